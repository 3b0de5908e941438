/*
 * Writes a new uuid through a system command when it differs from the value in a persisted system
 * property, then may send a DeviceController message. Unlike the other handlers, it does not
 * consult the base Command's handle first.
 */
package com.alibaba.ailabs.custom.command;

import android.text.TextUtils;

import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.fastjson.JSONObject;

/**
 * description: set uuid
 */
public class SetUuidCommand extends Command {

    public JSONObject payload;

    public String newUuid;

    public SetUuidCommand(JSONObject json) {
        super(json);
        payload = json.getJSONObject(CommandKey.payload.name());
        // The uuid comes from the top level of the command JSON, not from payload.
        newUuid = json.getString("uuid");
        priority = 2;
    }

    @Override
    public boolean handle(int sessionId) {
        try {
            String oldUuid = SystemInfo.getSystemProperty("persist.service.aligenie.uuid", "");
            LogUtils.d("oldUuid=" + oldUuid);
            // An empty stored value or any mismatch runs setuuid; an equal value skips it.
            if (TextUtils.isEmpty(oldUuid) || !oldUuid.equals(newUuid)) {
                SystemInfo.executeCmd("setuuid", newUuid);
            }
        } catch (Exception e) {
            // Failures are only logged, so the lightStyle check below still runs.
            LogUtils.e("Error setting uuid, e=" + e);
        }

        if ("new_message".equals(payload.getString("lightStyle"))) {
            DeviceController.getInstance().sendEmptyMessage(48);
        }
        return true;
    }
}
