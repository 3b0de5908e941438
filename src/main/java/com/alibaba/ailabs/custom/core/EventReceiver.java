/*
 * Maps remote-control and system broadcasts to assistant actions. The start and stop record
 * actions open or close a talk session in the core. Mute and master-volume changes post messages
 * to the device controller. Bluetooth adapter-off and connection changes post messages and keep
 * SystemInfo's connected flag up to date. Any other action is only logged.
 */
package com.alibaba.ailabs.custom.core;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.AiLabsCore;

public class EventReceiver extends BroadcastReceiver {
    /**
     * These action names are public, non-final statics read on every broadcast. Reassigning one
     * changes what onReceive matches from then on.
     */
    public  static  String remoteStartRecordAction="action_remote_start_record";
    public  static String remoteStopRecordAction="action_remote_stop_record";
    public  static String remoteMuteAction="action_remote_mute";
    public static String masterVolumeAction="android.media.MASTER_VOLUME_CHANGED_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if (remoteStartRecordAction.equals(action)){
            LogUtils.i("receive startRecord broadcast from remote controller",EventReceiver.class);
            // Starts the talk session and then tells the cloud about the wake-up. Stop passes the
            // same argument 2, here and in KeyAccessibilityService.
            AiLabsCore.getInstance(context).startTalk(2);
            CloudEventSender.getInstance().wakeUp();
        }else if (remoteStopRecordAction.equals(action)){
            LogUtils.i("receive stopRecord broadcast from remote controller!",EventReceiver.class);
            AiLabsCore.getInstance(context).stopTalk(2);
        }else if(remoteMuteAction.equals(action)){
            LogUtils.i("receive mute broadcast!");
            // Obtaining an empty message and sending it has the same effect as
            // sendEmptyMessage(38).
            Message message = DeviceController.getInstance().obtainMessage(38);
            DeviceController.getInstance().sendMessage(message);
        }else if(masterVolumeAction.equals(action)){
            DeviceController.getInstance().sendEmptyMessage(39);
        }else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // 处理蓝牙状态打开/关闭的情况
            LogUtils.i("receive BT STATE_CHANGED broadcast!",EventReceiver.class);
            // The default 0 is not STATE_OFF, so a missing extra does nothing. Only STATE_OFF is
            // acted on, and states such as turning on or on are ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0);
            switch (state){
                case BluetoothAdapter.STATE_OFF:
                    LogUtils.d("STATE_OFF",EventReceiver.class);
                    DeviceController.getInstance().sendEmptyMessage(5);
                    break;
            }
        }else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // 处理蓝牙连接/断开连接的情况
            LogUtils.i("receive BT CONNECTION_STATE_CHANGED broadcast!",EventReceiver.class);
            // A missing extra defaults to disconnected and is handled as a disconnection. Message
            // 5 is the same one sent for adapter-off, so the handler sees both cases alike.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,BluetoothAdapter.STATE_DISCONNECTED);
            switch (state){
                case BluetoothAdapter.STATE_CONNECTED:
                    LogUtils.d("STATE_CONNECTED",EventReceiver.class);
                    DeviceController.getInstance().sendEmptyMessage(9);
                    SystemInfo.setBluetoothConnected(true);
                    break;
                case BluetoothAdapter.STATE_DISCONNECTED:
                    LogUtils.d("STATE_DISCONNECTED",EventReceiver.class);
                    DeviceController.getInstance().sendEmptyMessage(5);
                    SystemInfo.setBluetoothConnected(false);
                    break;
            }
        } else {
            // Any action not matched above, including ones the filter delivers, ends here with
            // only a log line.
            LogUtils.d("action=" + action, EventReceiver.class);
        }

    }
}
