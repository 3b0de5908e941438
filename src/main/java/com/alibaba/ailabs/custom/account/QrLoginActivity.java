/*
 * Full-screen activity that hosts a QrCodeView for login. Intents with action ACTION.showQrCode
 * carry the code text in the __qrcode_key extra. onStart renders it from the current intent, and
 * onNewIntent renders it from a newly delivered one. A local broadcast with action
 * ACTION.stop_activity finishes the activity, and onDestroy unregisters that receiver and stops
 * the view's worker thread.
 */
package com.alibaba.ailabs.custom.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.ResUtil;

public class QrLoginActivity extends Activity {

    public QrCodeView            mQrCodeLoginView;
    public LocalBroadcastManager localBroadcastManager;
    public BroadcastReceiver     stopReceiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must be called before setContentView; Android throws if it comes
        // after.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResUtil.getResId("com.alibaba.ailabs.custom", "layout", "qrlogin_layout_app"));
        mQrCodeLoginView = (QrCodeView) findViewById(ResUtil.getResId("com.alibaba.ailabs.custom", "id", "qrcode_login_view_app"));
        init();
    }

    private void init() {
        // Starts the view's worker thread. onCreate runs before onStart, so the handler exists
        // before onStart calls showLoginQrCode.
        mQrCodeLoginView.init();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver is kept in stopReceiver so that onDestroy can unregister the same instance.
        localBroadcastManager.registerReceiver(stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("ACTION.stop_activity".equals(intent.getAction())) {
                    QrLoginActivity.this.finish();
                }
            }
        }, new IntentFilter("ACTION.stop_activity"));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a new intent for a running instance. It replaces getIntent(), so a later
        // onStart renders this code again.
        setIntent(intent);
        if (intent != null && intent.getAction() != null && intent.getAction().equals("ACTION.showQrCode")) {
            String qrcode = intent.getStringExtra("__qrcode_key");
            LogUtils.d("qrcode=" + qrcode);
            mQrCodeLoginView.showLoginQrCode(qrcode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning to the foreground re-renders the code from the
        // current intent.
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("ACTION.showQrCode")) {
            String qrcode = getIntent().getStringExtra("__qrcode_key");
            LogUtils.d("qrcode=" + qrcode);
            mQrCodeLoginView.showLoginQrCode(qrcode);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in init.
        localBroadcastManager.unregisterReceiver(stopReceiver);
        mQrCodeLoginView.quit();
        super.onDestroy();
    }

}
