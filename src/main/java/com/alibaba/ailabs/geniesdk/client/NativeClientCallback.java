/*
 * Adapts one client's remote IAliTVASRCallback to the IClientCallback interface used by
 * AiLabsCore. Recognition results and streaming text are packed into Bundles and sent through
 * handleASRCommand, whose string-map reply becomes a ClientReturn. Numeric status codes become
 * named status Bundles. Context requests are parsed into a ThridContext, enriched with the top
 * package's name, certificate fingerprint and version from AppUtils. Every remote call catches its
 * exceptions, so a dead or failing client shows up as null, false or a default result rather than
 * an exception.
 */
package com.alibaba.ailabs.geniesdk.client;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yunos.tv.alitvasr.IAliTVASRCallback;

import java.util.Map;

import org.json.JSONObject;

public class NativeClientCallback implements IClientCallback {

    /**
     * Bundle key read from the client's reply to ID_IS_FOREGROUND.
     */
    public static final String KEY_IS_FOREGROUND = "is_foreground";
    public static final int ID_MIN = 10001;
    public static final int ID_IS_FOREGROUND = ID_MIN;

    public IAliTVASRCallback mCallback;
    public Context mContext;

    public NativeClientCallback(IAliTVASRCallback callback, Context context) {
        mCallback = callback;
        mContext = context;
    }

    @Override
    public String getContext() {
        try {
            return mCallback.getAppContextData(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Version 0, which is also the default when the key is missing, keeps the raw string as the
     * whole context. Any other version splits out context, selectList and canExitSkill, and builds
     * appInfo from the top package plus the client's secretKey. A null or non-JSON reply makes the
     * JSONObject constructor throw, leaving the returned object with its default fields.
     */
    public ThridContext getThridContext() {
        ThridContext context = new ThridContext();
        try {
            String context1 = getContext();
            JSONObject jsonObject = new JSONObject(context1);
            context.version = jsonObject.optInt("version", 0);
            if (context.version == 0) {
                context.context = context1;
            } else {
                context.context = jsonObject.optString("context");

                // Never null here, because getCurrentAppInof builds its JSONObject before anything
                // that can throw. Failed lookups yield null values, and put leaves those keys out.
                JSONObject appInfo = getCurrentAppInof();
                appInfo.put("secretKey", jsonObject.optString("secretKey"));

                context.appInfo = appInfo.toString();
                context.selectList = jsonObject.optString("selectList");
                context.canExitSkill = jsonObject.optBoolean("canExitSkill");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    @Override
    public boolean isForegroundApp() {
        try {
            Bundle data = asrToClient(ID_IS_FOREGROUND, null);
            // No reply, or a reply without the key, counts as background.
            return data != null && data.getBoolean(KEY_IS_FOREGROUND);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onASRStatus(int status, int volume) {
        // Codes 1 to 5 map to status names and any other code sends nothing. For example, status 5
        // with volume 40 sends status "volume_update" with volume 40.
        String value = null;
        switch (status) {
        case 1:
            value = "start_recording";
            break;
        case 2:
            value = "stop_recording";
            break;
        case 3:
            value = "start_recognizing";
            break;
        case 4:
            value = "stop_recognizing";
            break;
        case 5:
            value = "volume_update";
            break;
        default:
            break;
        }

        if (value != null) {
            sendAsrStatus(value, volume);
        }
    }

    @Override
    public ClientReturn handleCommand(String text, String dmResult, String nluResult, String nlgResult) {
        JSONObject root = new JSONObject();

        JSONObject nlg = null;
        JSONObject nlu = null;
        JSONObject dm = null;
        // Each result is parsed on its own, and a null or malformed string leaves that object
        // null. Putting a null value leaves its key out of root instead of failing the other
        // results.
        if (dmResult != null) {
            try {
                dm = new JSONObject(dmResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (nluResult != null) {
            try {
                nlu = new JSONObject(nluResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (nlgResult != null) {
            try {
                nlg = new JSONObject(nlgResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            root.put("nlg_result", nlg);
            root.put("nlu_result", nlu);
            root.put("dm_result", dm);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("asr", text);
        bundle.putString("nlp", root.toString());

        return handleASRCommand(bundle);
    }

    @Override
    public ClientReturn onStream(String text, boolean eof) {
        Bundle asr = new Bundle();
        asr.putString("asr", text);
        // The finish flag is a string: "1" on the last chunk and "0" before it.
        asr.putString("finish", eof ? "1" : "0");

        return handleASRCommand(asr);
    }

    private Bundle asrToClient(int id, Bundle data) {
        try {
            return mCallback.asrToClient(id, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bundle getSceneInfo(Bundle data) {
        try {
            return mCallback.getSceneInfo(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ClientReturn handleASRCommand(Bundle asr) {
        try {
            Map<String, String> ret = mCallback.handleASRCommand(asr);
            String handled = null;
            if (ret != null) {
                handled = ret.get("handled");
            }

            // Boolean.parseBoolean accepts only "true", ignoring case. So "yes", "1" or a missing
            // key make this return null, as does any remote failure.
            if (!TextUtils.isEmpty(handled) && Boolean.parseBoolean(handled)) {
                ClientReturn result = new ClientReturn();
                result.successMessage = ret.get("successMessage");
                result.errorMessage = ret.get("errorMessage");
                result.errorCode = ret.get("errorCode");
                result.spokenMessage = ret.get("spokenMessage");
                result.isHandled = true;
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void sendAsrStatus(String status, int volume) {
        try {
            Bundle asrStatus = new Bundle();
            asrStatus.putString("status", status);
            // A negative volume omits the key entirely.
            if (volume >= 0) {
                asrStatus.putInt("volume", volume);
            }
            mCallback.onASRStatusUpdate(asrStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject getCurrentAppInof() {
        JSONObject appInfo = null;
        try {
            appInfo = new JSONObject();
            String packageName = AppUtils.getTopPackage(mContext);
            appInfo.put("packageName", packageName);
            String fingerPrint = AppUtils.getMd5FingerprintFromPackage(mContext, packageName);
            appInfo.put("fingerPrint", fingerPrint);
            String appVersion = AppUtils.getVerisonName(mContext, packageName);
            appInfo.put("appVersion", appVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }
}
