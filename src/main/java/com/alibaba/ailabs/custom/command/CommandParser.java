/*
 * Turns one raw command string into a Command object chosen by its commandName field. parseCommand
 * parses the JSON and walks an if-else chain comparing each CommandName constant with commandName.
 * It builds the matching subclass, which reads its own fields from the same JSON object. A few
 * names are acted on during parsing instead of producing a command. Those names, unknown names and
 * malformed JSON all come back as null, so callers must check before calling handle.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.input.DeviceStateManager;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 指令解析类
 */

public class CommandParser {

    /**
     * Created on the first getInstance call and reused afterwards; the field is public, so it can
     * also be replaced directly.
     */
    public static CommandParser instance;

    public static CommandParser getInstance() {
        if (instance == null) {
            instance = new CommandParser();
        }
        return instance;
    }

    /**
     * 接收到一个指令后，根据commandName创建对应的指令。
     * @param input 新收到的一个指令
     * @return 创建好的指令，无效或未定义的指令返回null
     */
    public Command parseCommand(String input) {
        JSONObject jsonObject = null;
        try {
            // A parse exception is logged and leaves jsonObject null, so malformed input is turned
            // away by the null check below rather than thrown.
            jsonObject = JSON.parseObject(input);
        } catch (Exception e) {
            LogUtils.e("Command parse error!");
        }

        if (jsonObject == null) {
            LogUtils.e("It is a invalid command, just return!");
            return null;
        }
        Command command = null;
        // Each test calls equals on the constant, so a missing (null) commandName fails every
        // branch and reaches the final else; the chain stops at the first match.
        if (CommandName.success.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a Common Success command, do nothing!");
            // The name success builds a HeartbeatCommand; other names also map to differently
            // named classes, e.g. standby to SleepCommand, onlineDataSync to AlarmClockCommand,
            // adjustLight to SetUuidCommand, appSend to LiveTvCommand and playLocalPrompt to
            // PromptCommand.
            command = new HeartbeatCommand(jsonObject);
        } else if (CommandName.error.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            // Both this log line and ErrorCommand's constructor dereference payload, so an error
            // command without a payload object throws out of parseCommand instead of returning
            // null.
            LogUtils.d("It is a ERROR command, errorCode:" + jsonObject.getJSONObject(CommandKey.payload.name()).getIntValue
                    ("errorCode")
                    + ",errorMsg:" + jsonObject.getJSONObject(CommandKey.payload.name()).getString("errorMsg"));
            command = new ErrorCommand(jsonObject);
        } else if (CommandName.standby.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a standby command!");
            command = new SleepCommand(jsonObject);
        } else if (CommandName.wakeup.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a wakeup command!");
            // wakeup is handled right here with fixed arguments and leaves command null; doa and
            // vadend below work the same way, so these names never reach a handle call.
            DeviceStateManager.getInstance().onWakeup(1.0, "ni hao tian mao");
        } else if (CommandName.exit.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a exit command!");
            command = new ExitCommand(jsonObject);
        } else if (CommandName.audioPlay.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a audioPlay command!");
            command = new PlayAudioCommand(jsonObject);
        } else if (CommandName.audioPlayOneTime.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a audioPlayOneTime command!");
            command = new AudioPlayOneTimeCommand(jsonObject);
        } else if (CommandName.audioResume.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a audioResume command!");
            command = new AudioResumeCommand(jsonObject);
        } else if (CommandName.audioPause.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a audioPause command!");
            command = new PauseCommand(jsonObject);
        } else if (CommandName.audioSuspend.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a audioSuspend command!");
            command = new AudioSuspendCommand(jsonObject);
        } else if (CommandName.audioSeek.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a audioSeek command!");
            command = new AudioSeekCommand(jsonObject);
        } else if (CommandName.voiceBroadcast.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a voiceBroadcast command!");
            command = new TtsCommand(jsonObject);
        } else if (CommandName.adjustVolume.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a adjustVolume command!");
            command = new VolumeCommand(jsonObject);
        } else if (CommandName.deviceSetting.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a deviceSetting command!");
            command = new DeviceSettingCommand(jsonObject);
        } else if (CommandName.countDown.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a countDown command!");
            command = new CountDownCommand(jsonObject);
        } else if (CommandName.onlineDataSync.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a onlineDataSync command!");
            command = new AlarmClockCommand(jsonObject);
        } else if (CommandName.setMute.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a setMute command!");
            command = new MuteCommand(jsonObject);
        } else if (CommandName.adjustLight.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a adjustLight command!");
            command = new SetUuidCommand(jsonObject);
        } else if (CommandName.onlineStatusNotify.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a onlineStatusNotify command!");
            command = new OnlineStatusNotifyCommand(jsonObject);
        } else if (CommandName.doa.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a doa command!");
            // The angle is read from the top level of the object, not from payload; getIntValue
            // gives 0 when it is absent.
            DeviceStateManager.getInstance().onDoaResult(jsonObject.getIntValue("angle"));
        } else if (CommandName.vadend.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a vadend command!");
            DeviceStateManager.getInstance().onVADEnd();
            // Besides notifying DeviceStateManager, vadend also posts an empty message with what
            // 25 to DeviceController.
            DeviceController.getInstance().sendEmptyMessage(25);
        } else if (CommandName.diagnoseOpen.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a diagnoseOpen command!");
            command = new DiagnoseOpenCommand(jsonObject);
        } else if (CommandName.appSend.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a appSend command!");
            command = new LiveTvCommand(jsonObject);
        } else if (CommandName.onResult.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a onresult command!");
            command = new OnResultCommand(jsonObject);
        } else if (CommandName.playLocalPrompt.name().equals(jsonObject.getString(CommandKey.commandName.name()))) {
            LogUtils.d("It is a playLocalPrompt command!");
            command = new PromptCommand(jsonObject);
        } else {
            LogUtils.d("It is a no define command!");
        }

        // A null result means either an unknown name, one of the names handled inline above, or a
        // null commandName.
        return command;
    }


}
