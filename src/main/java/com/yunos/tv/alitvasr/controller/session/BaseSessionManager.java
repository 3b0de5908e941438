/*
 * Builds the JSON business-data string that goes with a voice session. It merges an optional
 * client page description, sound fields from an optional DetailContextListener and a fixed
 * page-size limit. It also holds per-session state: the controller, the session id and the
 * feedback type. setDetailContextListener installs or clears the listener that
 * getClientBusinessData reads, and resetData sets the feedback type back to
 * FEEDBACK_SEARCH_RESULT.
 */
package com.yunos.tv.alitvasr.controller.session;

import android.content.Context;
import android.text.TextUtils;

import com.yunos.tv.alitvasr.controller.Controller;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSessionManager {
    public Controller mController;
    public Context mContext;
    public int mSessionId;

    public int mFeedbackType;
    public int SOUND_PAGE_TYPE_NONE = 0;

    public DetailContextListener mDetailContextListener;

    public static final int FEEDBACK_SEARCH_RESULT		= 0;
    public static final int FEEDBACK_SEARCH_NORESULT		= 1;
    public static final int FEEDBACK_OPR_SUCCESS			= 2;
    public static final int FEEDBACK_OPR_ERROR			= 3;
    public static final int FEEDBACK_OPR_NORESPONSE		= 4;
    public static final int FEEDBACK_CHAT					= 5;
    public static final int FEEDBACK_WEATHER				= 6;
    public static final int FEEDBACK_NO_SUPPORT			= 7;
    public static final int FEEDBACK_UNKNOWN				= 8;
    public static final int FEEDBACK_NO_HEAR				= 9;
    public static final int FEEDBACK_OTHER				= 10;
    public static final int FEEDBACK_APP_JUMP				= 11;
	
    public BaseSessionManager(Context context) {
        super();

        // context must be non-null; only its application context is kept, so the manager does not
        // hold an Activity.
        mContext = context.getApplicationContext();
    }

    public void updateClientContext() {
    }

    public String getClientBusinessData() {
        // With no client data, the output holds only the sound fields (when a listener is set) and
        // a context containing pageSizeMax.
        return getClientBusinessData(null);
    }

    /**
     * clientData is parsed as a JSON string with keys pageType, data, package and context. If it
     * does not parse, the fields already put are kept and context stays the fresh empty object.
     */
    public String getClientBusinessData(String clientData) {
        JSONObject businessData = new JSONObject();
        JSONObject context = new JSONObject();

        if (!TextUtils.isEmpty(clientData)) {
            try {
                JSONObject clientPkgObj = new JSONObject(clientData);
                businessData.put("pageType", clientPkgObj.optInt("pageType"));
                businessData.put("pageData", clientPkgObj.optJSONObject("data"));
                businessData.put("packageName", clientPkgObj.optString("package"));
                // Replaces the fresh object created above, so pageSizeMax is added to the client's
                // own context.
                context = clientPkgObj.optJSONObject("context");
                // keep a context object so pageSizeMax is still sent
                if (context == null) {
                    context = new JSONObject();
                }
                businessData.put("context", context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != mDetailContextListener) {
            try {
                businessData.put("soundType", mDetailContextListener.getSoundType());
                // soundData is left out when the listener returns null or an empty string, while
                // soundType is always written once a listener is set.
                if (!TextUtils.isEmpty(mDetailContextListener.getSoundData())) {
                    businessData.put("soundData", mDetailContextListener.getSoundData());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // Runs whether or not parsing succeeded. Context is stored as JSON text, not as a
            // nested object, and overwrites the object put above; with no client data and no
            // listener the result is {"context":"{\"pageSizeMax\":20}"}.
            context.put("pageSizeMax", 20);
            businessData.put("context", context.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return businessData.toString();
    }

    public Controller getController() { 
        return mController;
    }

    public int getFeedbackType() {
        return this.mFeedbackType;
    }

    public int getSessionId() { 
        return this.mSessionId;
    }

    /**
     * Only the feedback type is reset; the session id, controller and listener keep their values.
     */
    public void resetData() {
        mFeedbackType			= FEEDBACK_SEARCH_RESULT;
    }

    public void setController(Controller controller) {
        mController = controller;
    }

    /**
     * A non-null listener always replaces the current one. A null listener clears it only when the
     * stored sound type equals type or type is SOUND_PAGE_TYPE_NONE (0): with a stored type of 3,
     * (null, 5) keeps it and (null, 0) clears it.
     */
    public void setDetailContextListener(DetailContextListener listener, int type) {

        if (null != listener) {
            //如果参数不为空，设置
            mDetailContextListener = listener;
        } else {
            if (null != mDetailContextListener) {
                //如果参数为空，且接口实例不为空，判断soundPageType是否和传入参数相同，相同设空。
                if (mDetailContextListener.getSoundType() == type || SOUND_PAGE_TYPE_NONE == type) {
                    mDetailContextListener = null;
                }
            }
        }
    }

    public void setFeedbackType(int type) {
        this.mFeedbackType = type;
    }
}
