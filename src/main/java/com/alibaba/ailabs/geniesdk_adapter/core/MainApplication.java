/*
 * Abstract Android application base that starts the Genie SDK on creation from four values each
 * concrete app supplies: device secret key, UI manager, recorder and command pre-handler. It also
 * acts as the user tracer, passing tracked events to the log uploader.
 */
package com.alibaba.ailabs.geniesdk_adapter.core;

import android.app.Application;
import android.content.Intent;

import com.alibaba.ailabs.custom.bean.IPreOnCommand;
import com.alibaba.ailabs.custom.core.AliGenieSDK;
import com.alibaba.ailabs.custom.logging.LogUploader;
import com.alibaba.ailabs.geniesdk.audioin.recorder.BaseRecorder;
import com.alibaba.ailabs.geniesdk.ut.IUserTracer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yunos.tv.alitvasr.ui.interfaces.IUiManager;

import java.util.Iterator;
import java.util.Map;

public abstract class MainApplication extends Application implements IUserTracer {

    /**
     * 请使用平台提供的设备密钥
     *
     * @return
     */
    public abstract String getDevSecretKey();

    /**
     * 使用平台提供的默认ui管理器，或者需要实现IUIManager接口自定义界面
     *
     * @return
     */
    public abstract IUiManager getUIManager();

    /**
     * 根据板子是否使用双麦录音
     *
     * @return
     */
    public abstract BaseRecorder getRecorder();

    /**
     * 如果需要自行处理端侧语音指令，请在PreOnNLPResultImpl中拦截并处理
     *
     * @return
     */
    public abstract IPreOnCommand getPreOnNLPResultImpl();


    @Override
    public void onCreate() {
        super.onCreate();

        // The four abstract getters are called here, after super.onCreate(), so subclasses must be
        // able to answer them this early.
        AliGenieSDK.getInstance(this).init(getDevSecretKey(), getUIManager(),getRecorder(), getPreOnNLPResultImpl());
    }

    private void startService(String serviceName) {
        try {
            // Builds an explicit intent naming a class in this app's own package; any failure is
            // printed rather than thrown.
            Intent intent = new Intent();
            intent.setClassName(this.getPackageName(), serviceName);
            startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void send(String eventId, String tag, String bizType, Map<String, String> map) {
        Iterator<String> iterator = map.keySet().iterator();
        try {
            // bizType must be JSON whose "result" field is itself a JSON string, e.g.
            // {"result":"{\"k\":1}"} passes on the object {"k":1}; a parse error is printed and
            // the event dropped.
            JSONObject jsonObject = JSON.parseObject(bizType);
            String result = jsonObject.getString("result");
            LogUploader.getInstance().upload(eventId, tag, JSON.parseObject(result), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
