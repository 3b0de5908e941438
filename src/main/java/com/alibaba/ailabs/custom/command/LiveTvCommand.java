/*
 * Turns a payload carrying a nested appResult JSON string into a launch of an external live TV
 * app. handle first lets the base Command decide whether the command needs no further work. It
 * then parses appResult and acts only for one fixed domainId and intentId pair, passing the reply
 * text as the channel code. launchLiveTv cleans the shared MediaOutputBridge before starting the
 * activity, and handle reports true whether or not the launch happens.
 */
package com.alibaba.ailabs.custom.command;

import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.StringUtil;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * description: 启动直播电视功能
 */
public class LiveTvCommand extends Command {

    /**
     * The payload object from the command JSON, read once in the constructor and used by handle.
     */
    public JSONObject payload;

    public LiveTvCommand(JSONObject json) {
        super(json);
        payload = json.getJSONObject(CommandKey.payload.name());
    }

    @Override
    public boolean handle(int sessionId) {

        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", PauseCommand.class);
            return true;
        }


        // appResult is stored as a JSON string inside payload, so it is parsed a second time here
        // to reach its fields.
        JSONObject appResult = JSON.parseObject(payload.getString("appResult"));
        String domainId = appResult.getString("domainId");
        String intentId = appResult.getString("intentId");
        if ("16007".equals(domainId) && "17611".equals(intentId)) {
            String reply = appResult.getString("reply");
            /** 此处屏蔽含“频道”的语音 **/
            if (reply != null && !reply.contains("频道")) {
                launchLiveTv(reply);
            }
        }
        return true;
    }



    /**
     * Returns false without launching when code is empty or the package check fails; otherwise
     * returns true only if startActivity throws nothing.
     */
    public boolean launchLiveTv(String code) {
        if (StringUtil.isEmpty(code) || !SystemInfo.checkPackageExistAndNotify("com.qclive.tv"))
            return false;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //设置启动的包名以及包名全路径
        intent.setComponent(new ComponentName("com.qclive.tv", "com.qclive.tv.MainActivity"));
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity; CLEAR_TOP brings an already running MainActivity forward by closing the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("code", code);
        try {
            // Media output is cleaned before the launch; if startActivity then throws, that
            // cleanup is not undone.
            MediaOutputBridge.getInstance().clean();
            SystemInfo.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Start live TV exist error:" + e.getMessage());
            return false;
        }
    }


}
