/*
 * Sends requests to the cloud side of the assistant. wakeUp checks the connection, then builds a
 * system-domain wakeup command and runs it on a background thread. sendSystemEvent serializes a
 * CustomInfo's extras to JSON and hands them, with its id, type and priority, to the Controller's
 * core. DeviceController uses sendSystemEvent for text-to-speech, and wakeUp arms DeviceController
 * message 41 so audio playback is recovered 15 s later.
 */
package com.alibaba.ailabs.custom.core;

import com.alibaba.ailabs.custom.CustomInfo;
import com.alibaba.ailabs.custom.command.CommandKey;
import com.alibaba.ailabs.custom.command.CommandName;
import com.alibaba.ailabs.custom.command.WakeupCommand;
import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.audio.input.DeviceStateManager;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.ResUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yunos.tv.alitvasr.controller.Controller;

public class CloudEventSender {
    public static CloudEventSender instance;

    /**
     * Lazy creation without locking; the first caller builds the shared sender.
     */
    public static CloudEventSender getInstance() {
        if (instance==null) {
            instance = new CloudEventSender();
        }
        return instance;
    }

    public boolean wakeUp() {
        // When offline it plays the network_error prompt and returns false without sending
        // anything.
        if (!DeviceStateManager.getInstance().isConnected()) {
            LogUtils.d("NetWork error, return!", WakeupCommand.class);
            MediaOutputBridge.getInstance().startPromptPlaying(ResUtil.getResId("com.alibaba.ailabs.custom", "raw", "network_error"));
            return false;
        }
        MediaOutputBridge.getInstance().ignoreNextTts(false);

        // Queues DeviceController message 41, which restores audio playback 15000 ms from now.
        DeviceController.getInstance().sendEmptyMessageDelayed(41,15000);

        // The command is built and handled on a new thread, so the caller gets true before the
        // wakeup is processed.
        new Thread() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put(CommandKey.commandDomain.name(), "system");
                object.put(CommandKey.commandName.name(), CommandName.wakeup.name());
                object.put(CommandKey.isLast.name(), true);
                object.put(CommandKey.attachmentCount.name(), 0);
                WakeupCommand command = new WakeupCommand(object);
                command.handle(0);
            }
        }.start();
        return true;
    }

    public void sendSystemEvent(CustomInfo info) {
            LogUtils.d("SEND sys event:" + JSON.toJSONString(info));

            // Only the extras are serialized; id, type and priority travel as separate arguments.
            Controller.getInstance().getAiLabsCore().sendEventToCloud(info.getId(), info.getType(), JSON.toJSONString(info.getExtras()), info.getPriority(), false);

    }
}
