/*
 * Acts as the device adapter for the speech SDK: it fills device information at construction,
 * answers queries for MAC address, public IP, screen state and TV context, and receives the SDK's
 * callbacks. Audio attachments are streamed into TtsManager, and attachmentSessionId marks whether
 * a stream is in progress so that a start trace is uploaded once per stream. Command text is
 * filtered, optionally consumed by a pre-handler, parsed, and queued in commandList by priority.
 * When a command marked last arrives, the whole queue is handed to a new thread and run in order.
 */
package com.alibaba.ailabs.custom.core;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.alibaba.ailabs.custom.audio.TtsManager;
import com.alibaba.ailabs.custom.bean.IPreOnCommand;
import com.alibaba.ailabs.custom.command.Command;
import com.alibaba.ailabs.custom.command.CommandParser;
import com.alibaba.ailabs.custom.command.ControlManager;
import com.alibaba.ailabs.custom.logging.LogUploader;
import com.alibaba.ailabs.custom.util.FileUtil;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.StringUtil;
import com.alibaba.ailabs.geniesdk.Device.DeviceInfo;
import com.alibaba.ailabs.geniesdk.Device.IDevice;
import com.alibaba.fastjson.JSONObject;
import com.yunos.tv.alitvasr.controller.Controller;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CoreDevice implements IDevice {
    public DeviceInfo deviceInfo = null;
    public Context context;
    public IPreOnCommand preOnCommand;

    /**
     * Holds commands waiting for a last command, highest priority first; guarded by its own
     * monitor in sendCommand.
     */
    public LinkedList<Command> commandList = new LinkedList<>();

    /**
     * 0 means no attachment stream is in progress; otherwise it holds the session of the current
     * stream.
     */
    public int attachmentSessionId = 0;
    public String macAddress;

    public CoreDevice(String workPath, String configPath, Context context, String caPath) {
        deviceInfo = new DeviceInfo();
        // Stores the application context, which lives as long as the process, so later
        // system-service lookups do not depend on the caller's component.
        this.context = context.getApplicationContext();
        deviceInfo.configPath = configPath;
        deviceInfo.workPath = workPath;
        deviceInfo.sn = Build.SERIAL;
        deviceInfo.systemVer = Build.VERSION.RELEASE;
        deviceInfo.deviceIDType = 0;
        deviceInfo.caPath = caPath;
    }

    public void setMacAddr(String macAddr) {
        this.macAddress = macAddr;
    }


    @Override
    public String decrypt(String s) {
        return s;
    }

    @Override
    public String encrypt(String s) {
        return s;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public String getMacAddr() {
        // Returns a found or injected address without a lookup; the fallback address below is not
        // cached, so a failed lookup is retried on the next call.
        if (macAddress != null) {
            return macAddress;
        }

        String mac = null;

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            NetworkInterface wlan = null;
            NetworkInterface eth = null;

            for (NetworkInterface nif : all) {
                LogUtils.d("network name:" + nif.getName());
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    wlan = nif;

                }

                if (nif.getName().equalsIgnoreCase("eth0")) {
                    eth = nif;
                }
            }

            byte[] macBytes = null;
            StringBuilder sb = new StringBuilder();
            // wlan0 is preferred; eth0 is used only when wlan0 is absent or reports no hardware
            // address.
            if (wlan != null) {
                macBytes = wlan.getHardwareAddress();
            }
            if (macBytes == null && eth != null) {
                macBytes = eth.getHardwareAddress();
            }

            if (macBytes != null) {
                // Each byte is written as two upper-case hex digits plus a colon, and the trailing
                // colon is then dropped: bytes 0x0A and 0xFF give "0A:FF:" and then "0A:FF".
                for (byte b : macBytes) {
                    sb.append(String.format("%02X:", b));
                }

                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                mac = sb.toString();
            }

        } catch (Exception e) {
            LogUtils.e("get mac address failed, e=" + e);
        }

        // When the interface API yields nothing, the sysfs address files are read in the same
        // order, wlan0 first.
        if (mac == null) {
            LogUtils.w("Can not get mac address by API, try to read sys note");
            try {
                mac = FileUtil.readFile("/sys/class/net/wlan0/address");
            } catch (IOException e) {
                LogUtils.e("Read wlan mac from /sys/class/net/wlan0/address failed, e=" + e);
            }

            if (mac == null) {
                try {
                    mac = FileUtil.readFile("/sys/class/net/eth0/address");
                } catch (IOException e) {
                    LogUtils.e("Read eth mac from /sys/class/net/eth0/address failed, e=" + e);
                }
            }
        }

        if (mac == null) {
            return "02:00:00:00:00:00";
        }

        this.macAddress = mac;
        return macAddress;
    }

    @Override
    public String getPublicIp() {
        return LogUploader.getInstance().getIp();
    }

    @Override
    public boolean getScreenStatus() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Returns false when no PowerManager is available.
        if (pm != null) {
            return pm.isScreenOn();
        }
        return false;
    }

    @Override
    public String getTvContext(String requester) {
        Controller controller = Controller.getInstance();
        // Returns null when the controller or its UI manager is not available.
        if (controller != null && controller.getUiManager() != null) {
            return controller.getUiManager().getTvContext(true, requester);
        }
        return null;
    }


    @Override
    public void sendAttachment(int sessionId, byte[] bytes, int length) {
        LogUtils.d("####sendAttachment: " + sessionId);

        // Only the first chunk after a stream ends records the session and uploads the start
        // trace; every chunk, the first included, is passed to TtsManager. A session id of 0
        // leaves the field at 0, so each chunk of such a session uploads a start trace.
        if (attachmentSessionId == 0) {
            attachmentSessionId = sessionId;

            JSONObject json = new JSONObject();
            json.put("tts", "start");
            LogUploader.getInstance().uploadUserTrace("Server", "BinaryReceive", json);
        }
        TtsManager.getInstance().appendData(sessionId, bytes, length);
    }

    @Override
    public void sendAttachmentEnd(int sessionId) {
        LogUtils.d("####sendAttachmentEnd: " + sessionId);

        JSONObject json = new JSONObject();
        json.put("tts", "stop");
        LogUploader.getInstance().uploadUserTrace("Server", "BinaryReceive", json);

        // Resetting to 0 lets the first chunk of the next stream upload its own start trace.
        attachmentSessionId = 0;
        TtsManager.getInstance().appendDataFinish(sessionId);
    }

    @Override
    public void sendCommand(int sessionId, String cmdText) {
        // Empty text, or text containing this fixed phrase, is dropped before any parsing.
        if (StringUtil.isEmpty(cmdText) || cmdText.contains("随时听候您的吩咐")) {
            LogUtils.d("************************");
            return;
        }

        LogUtils.d("####sendCommand: " + cmdText);


        if (ControlManager.getInstance().getIgnoredSessionId() == sessionId) {
            LogUtils.e("Should ignore this session, don't deal!sessionId=" + sessionId);
            return;
        }

        boolean isPreRet = false;

        // A pre-handler result of 1 means it consumed the command; any other value, or no
        // pre-handler, lets parsing continue.
        if (preOnCommand != null) {
            isPreRet = 1 == preOnCommand.pretreatedNLPResult(sessionId, cmdText);
        }


        if (isPreRet) {
            LogUtils.i("PreResultCallback already deal with this command,skip do rest!");
            return;
        }

        Command cmd = CommandParser.getInstance().parseCommand(cmdText);
        if (cmd == null) {
            LogUtils.e("Not a valid command, don't deal!");
            return;
        }


        synchronized (commandList) {
            // keep the list ordered by descending priority
            int needInsertBefore = -1;
            // The new command goes before the first entry with strictly lower priority, so equal
            // priorities keep arrival order: with priorities 5,3,3 a new 3 is appended, and a new
            // 4 lands at index 1.
            for (int i = 0; i < commandList.size(); i++) {
                LogUtils.d("cmdList:" + i);
                if (cmd.getPriority() > commandList.get(i).getPriority()) {
                    needInsertBefore = i;
                    LogUtils.d("need insert command before:" + needInsertBefore);
                    break;
                }
            }

            if (needInsertBefore != -1) {
                commandList.add(needInsertBefore, cmd);
            } else {
                commandList.add(cmd);
            }


            LogUtils.i("isLast=" + cmd.isLast());
            // Commands accumulate across calls until one reports isLast; only then is the queue
            // run.
            if (!cmd.isLast()) {
                return;
            }

            // The worker gets a copy, and the shared list is cleared while still locked, so
            // commands arriving later start a new batch without touching the one being run. Every
            // command in the batch is handled with the session id of the call that carried the
            // last command.
            final LinkedList<Command> commands = (LinkedList<Command>) commandList.clone();
            commandList.clear();
            new Thread() {
                @Override
                public void run() {
                    LogUtils.i("Will exec " + commands.size());
                    for (Command aCommand : commands) {
                        LogUtils.i(">>>>>>> Now exec cmd:" + aCommand.getCommandName());
                        aCommand.handle(sessionId);
                    }
                }
            }.start();
        }
    }

    /**
     * Passing null turns off pretreatment for later commands.
     */
    public void setPreOnCommand(IPreOnCommand preOnCommand) {
        this.preOnCommand = preOnCommand;
    }
}
