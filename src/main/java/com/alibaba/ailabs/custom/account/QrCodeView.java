/*
 * Custom layout that shows a login QR code and builds it off the UI thread. showLoginQrCode posts
 * the text to a worker HandlerThread, which encodes it into a 400x400 bitmap, stores that in
 * mQrCodeBitmap and signals mUIHandler to show it in the ImageView. init must run before
 * showLoginQrCode, because it creates the worker handler. quit stops the worker thread and
 * recycles the bitmap.
 */
package com.alibaba.ailabs.custom.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.ResUtil;
import com.google.zxing.WriterException;

public class QrCodeView extends LinearLayout {

    public static final String QR_CODE_LOGIN_URL = "https://qrlogin.taobao.com/qrcodelogin/generateQRCode4Login.do" +
                                                   "?shortURL=true&from=tb";
    public static final String QR_CODE_CHECK_LOGIN_URL = "https://qrlogin.taobao.com/qrcodelogin/qrcodeLoginCheck" +
                                                         ".do?lt=m&lgToken=";

    public static final int QR_CODE_CHEK_NEW_LOGIN_MSG = 1;
    public static final int QR_CODE_REFRESH_MSG        = 2;

    public ImageView     mQrCodeView;
    public Bitmap        mQrCodeBitmap;
    public HandlerThread mHandlerThread;
    public Handler       mWorkerHandler;

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout and view ids are looked up by name through ResUtil. Inflating with attachToRoot
        // true makes the inflated content a child of this LinearLayout.
        LayoutInflater.from(context).inflate(ResUtil.getResId("com.alibaba.ailabs.custom", "layout", "qrcode_layout_app"), this, true);
        mQrCodeView = (ImageView) findViewById(ResUtil.getResId("com.alibaba.ailabs.custom", "id", "qrcode_view_app"));
    }

    public void init() {
        mHandlerThread = new HandlerThread("qrcode-login");
        mHandlerThread.start();
        mWorkerHandler = new WorkHandler(mHandlerThread.getLooper());
    }

    public void quit() {
        // Queued render requests are discarded before the looper is stopped.
        mWorkerHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        if (mQrCodeBitmap != null) {
            mQrCodeBitmap.recycle();
        }
    }

    public void showLoginQrCode(String uuid) {
        if (mQrCodeView != null) {
            LogUtils.d("mQrCodeView is not null");
            mWorkerHandler.obtainMessage(QR_CODE_CHEK_NEW_LOGIN_MSG, uuid).sendToTarget();

        } else {
            LogUtils.d("mQrCodeView is null");
        }
    }

    /**
     * This field is initialised during construction with the no-argument Handler, so it binds to
     * the constructing thread's looper. That is the thread where setImageBitmap runs.
     */
    public Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case QR_CODE_REFRESH_MSG:
                    LogUtils.d("refresh qrcode");
                    mQrCodeView.setImageBitmap(mQrCodeBitmap);
                    break;
                default:
                    break;
            }
        }
    };

    class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case QR_CODE_CHEK_NEW_LOGIN_MSG:
                    try {
                        String qrCodeStrObject = (String) msg.obj;
                        LogUtils.d(qrCodeStrObject, QrCodeView.class);
                        // The bitmap is written here on the worker thread and read on the UI
                        // thread through the shared field. An encoding failure is only logged, and
                        // the previous image stays shown.
                        mQrCodeBitmap = QRCodeManager.create2DCode(qrCodeStrObject, 400, 400, null);
                        mUIHandler.sendEmptyMessage(QR_CODE_REFRESH_MSG);
                    } catch (WriterException e) {
                        LogUtils.e("Error creating qrcode.");
                    }
                    break;
            }
        }
    }
}
