/*
 * Singleton created on first use whose upload writes one info-level log line per call, joining
 * type, name, data and extra; null data or extra appear as null, and no state is kept between
 * calls.
 */
package com.alibaba.ailabs.custom.tracker;

import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Records the user-trace events that the native core reports. The vendor's tracking service
 * can't be reached from here, so each record is written to the log.
 */
public class UserTrackUploader {

    public static UserTrackUploader instance;

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static UserTrackUploader getInstance() {
        if (instance == null) {
            synchronized (UserTrackUploader.class) {
                if (instance == null) {
                    instance = new UserTrackUploader();
                }
            }
        }
        return instance;
    }

    public void upload(String type, String name, JSONObject data, Map<String, String> extra) {
        LogUtils.i("track " + type + "/" + name + " " + data + " " + extra, UserTrackUploader.class);
    }
}
