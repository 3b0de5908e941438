/*
 * An accessibility service that intercepts F12. Pressing F12 starts a talk session and signals a
 * wake-up, any other F12 action stops it, and the key is consumed. All other keys pass through. On
 * creation it writes itself into secure settings as the enabled accessibility service.
 */
package com.alibaba.ailabs.custom.core;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.geniesdk.AiLabsCore;

public class KeyAccessibilityService extends AccessibilityService {

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        int action = event.getAction();
        LogUtils.d("onKeyEvent code=" + code + ",action=" + action, KeyAccessibilityService.class);
        // Returning true consumes F12 so other apps never see it. Returning false leaves every
        // other key untouched.
        if (code == KeyEvent.KEYCODE_F12) {
            if (action == KeyEvent.ACTION_DOWN) {
                LogUtils.d("receive startRecord key", KeyAccessibilityService.class);
                AiLabsCore.getInstance(this).startTalk(2);
                CloudEventSender.getInstance().wakeUp();
            } else {
                LogUtils.d("receive stopRecord broadcast from remote controller!", KeyAccessibilityService.class);
                AiLabsCore.getInstance(this).stopTalk(2);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        LogUtils.d("onServiceConnected", KeyAccessibilityService.class);
        getServiceInfo();
    }

    /**
     * Events are not used. Only key filtering matters to this service.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {
        LogUtils.d("onInterrupt", KeyAccessibilityService.class);
    }

    /**
     * Replaces the whole enabled-services list with just this component and turns accessibility
     * on. Writing secure settings needs the WRITE_SECURE_SETTINGS permission, or Android throws a
     * SecurityException.
     */
    private void enableService() {
        String enabledServicesSetting = new ComponentName(getPackageName(), KeyAccessibilityService.class.getName()).flattenToString();
        LogUtils.d("enabledServicesSetting:" + enabledServicesSetting, KeyAccessibilityService.class);
        Settings.Secure.putString(getContentResolver(), "enabled_accessibility_services", enabledServicesSetting);
        Settings.Secure.putInt(getContentResolver(), "accessibility_enabled", 1);
    }

    @Override
    public void onCreate() {
        LogUtils.i("####### KeyAccessibilityService is onCreate #######", KeyAccessibilityService.class);
        super.onCreate();
        // Runs after super.onCreate so the service context is ready to give out its content
        // resolver.
        enableService();
    }
}
