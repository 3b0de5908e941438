/*
 * Turns two kinds of broadcast into assistant actions. An "alarm" intent becomes a trigger event
 * sent to the cloud. A "message" intent is forwarded as a numbered message to the device
 * controller's handler.
 */
package com.alibaba.ailabs.custom.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ailabs.custom.audio.AudioController;
import com.alibaba.ailabs.custom.message.TriggerEvent;
import com.alibaba.ailabs.geniesdk.util.LogUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("alarm".equals(action)){
            // The id extra may be absent; it is then passed on as a null trigger id.
            String alarmId = intent.getStringExtra("id");
            LogUtils.d("trigger alarm, id:" + alarmId);
            TriggerEvent triggerEvent = new TriggerEvent();
            triggerEvent.setTriggerType("alarmClock");
            triggerEvent.setTriggerId(alarmId);
            CloudEventSender.getInstance().sendSystemEvent(triggerEvent);
            // The event is always sent first. Only if audio is muted at that moment is mute lifted
            // and every LED effect stopped.
            if(AudioController.getInstance().isMute()){
                DeviceController.getInstance().applyMute(false);
                LedController.getInstance().stopAll();
            }
        }else if("message".equals(action)) {
            // A missing "msgId" extra gives -1, and that value is still posted to the handler.
            int messageId = intent.getIntExtra("msgId", -1);
            DeviceController.getInstance().sendEmptyMessage(messageId);
        }
    }
}
