/*
 * Shows a music H5 page in a WebView and controls the page's JavaScript player through the
 * activity lifecycle. onStart loads the page for a numeric audio id from the launching intent.
 * onResume, onPause and onStop send the page's player start, pause and stop commands. The page
 * reports play state back through the "android" bridge, and those reports are only logged.
 */
package com.alibaba.ailabs.custom.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.ResUtil;
import com.alibaba.ailabs.custom.util.StringUtil;

public class XiamiH5Activity extends Activity{
    public WebView musicH5;
    public final String xiamiUrl = "http://h.wapa.xiami.com/song.html?tmautoplay=1&id=";
    public String audioId = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name through ResUtil instead of R constants.
        setContentView(ResUtil.getResId("com.alibaba.ailabs.custom", "layout", "activity_h5"));
        musicH5 = (WebView)findViewById(ResUtil.getResId("com.alibaba.ailabs.custom", "id", "music_h5_page"));

        //设置webview参数
        WebSettings webSettings = musicH5.getSettings();
        //设置启用js脚本
        webSettings.setJavaScriptEnabled(true);
        //设置播放不需要用户手动
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        musicH5.setWebChromeClient(new WebChromeClient());
        musicH5.setWebViewClient(new WebViewClient());
        // Exposes this activity to page scripts as "android". Only methods marked
        // @JavascriptInterface can be called.
        musicH5.addJavascriptInterface(this,"android");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("onStart is called");
        Intent intent = getIntent();
        // Only this action loads anything. The id must be non-empty and numeric before it is
        // appended to the base URL, and otherwise the site's start page loads.
        if (null != intent && null != intent.getAction()) {
            if (intent.getAction().equals("ACTION.show.xiami.h5")) {
                String xiami_audio_id = intent.getStringExtra("xiami_h5_id");
                if (StringUtil.isNotEmpty(xiami_audio_id) && StringUtil.isNumeric(xiami_audio_id)) {
                    LogUtils.d("xiamiUrl:" + xiamiUrl + xiami_audio_id);
                    musicH5.loadUrl(xiamiUrl + xiami_audio_id);
                } else {
                    musicH5.loadUrl("http://h.wapa.xiami.com/");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("onResume is called");
        // onResume follows onStart, so this targets the page that onStart just asked for. Script
        // results go to MyValueCallback, which discards them.
        musicH5.evaluateJavascript("javascript:player.start()",new MyValueCallback());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("onStop is called");
        musicH5.evaluateJavascript("javascript:player.stop()",new MyValueCallback());
    }
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("onPause is called");
        musicH5.evaluateJavascript("javascript:player.pause()",new MyValueCallback());
    }

    /**
     * Two overloads let the page report state with or without a type. This one only logs both
     * values.
     */
    @JavascriptInterface
    public void onPlayStateChange(int state,int type){
        LogUtils.d("state is :"+state+"  ;type is :"+type);
    }

    @android.webkit.JavascriptInterface
    public void onPlayStateChange(int state ){
        LogUtils.d("state is :"+state);
        // As the log messages state, 1 means playing, 2 paused and 4 finished. Other values are
        // ignored.
        if(state == 1){
            LogUtils.d("H5 player is paly");
        }else if(state == 2){
            LogUtils.d("H5 player is pause");
        }else if(state == 4){
            LogUtils.d("H5 player is finish");
        }
    }

    private class MyValueCallback implements ValueCallback {
        @Override
        public void onReceiveValue(Object value) {

        }
    }
}
