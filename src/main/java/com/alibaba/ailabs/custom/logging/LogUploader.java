/*
 * Singleton that logs traces and events tagged with extraTag and looks up the public IP on first
 * need: getIp returns the stored value, fetches it directly off the main thread, or starts one
 * background fetch on it. fetchIp is synchronized, so callers at the same time wait for one
 * look-up and then read the stored result.
 */
package com.alibaba.ailabs.custom.logging;

import android.os.Looper;

import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Records the SDK's user traces and events. The vendor's log service can't be reached from here,
 * so each record is written to the log, tagged with the uuid of the last command.
 */
public class LogUploader {

    public static LogUploader instance;
    public String extraTag;
    /**
     * volatile, so a value written by the look-up thread is seen by the next getIp on the main
     * thread.
     */
    public volatile String ip = "";
    public volatile boolean fetchingIp = false;

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Every later trace and event carries this uuid until it is set again; before the first call
     * the tag is logged as null.
     */
    public void setExtraTag(String uuid) {
        extraTag = uuid;
    }

    /**
     * args may be null.
     */
    public void uploadUserTrace(String page, String action, JSONObject args) {
        LogUtils.i("trace " + page + "/" + action + " " + args + " tag=" + extraTag, LogUploader.class);
    }

    public void upload(String eventId, String tag, JSONObject data, Map<String, String> extra) {
        LogUtils.i("event " + eventId + "/" + tag + " " + data + " " + extra + " tag=" + extraTag, LogUploader.class);
    }

    /**
     * The device's public IP from SystemInfo.getIpInfo, kept once known. The look-up never runs
     * on the main thread: there it is started in the background and "" is returned meanwhile.
     * Offline it is "".
     */
    public String getIp() {
        if (ip.length() > 0) {
            return ip;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return fetchIp();
        }
        // The flag keeps repeated calls on the main thread from each starting a thread; it is
        // cleared after fetchIp returns.
        if (!fetchingIp) {
            fetchingIp = true;
            new Thread("ip-lookup") {
                @Override
                public void run() {
                    fetchIp();
                    fetchingIp = false;
                }
            }.start();
        }
        return "";
    }

    /**
     * The answer is JSON whose "data" object holds the "ip".
     */
    private synchronized String fetchIp() {
        // Checked again under the lock, so a caller that waited behind another fetch returns the
        // stored ip without a second request.
        if (ip.length() == 0) {
            try {
                JSONObject info = JSON.parseObject(SystemInfo.getIpInfo());
                JSONObject data = info == null ? null : info.getJSONObject("data");
                // A reply without data or ip leaves ip empty, so the next getIp tries again; a
                // parse failure is logged and handled the same way.
                if (data != null && data.getString("ip") != null) {
                    ip = data.getString("ip");
                }
            } catch (RuntimeException e) {
                LogUtils.e("bad ip info", LogUploader.class, e);
            }
        }
        return ip;
    }
}
