/*
 * Adds one inflated view to the WindowManager as an overlay window and removes it again, recording
 * which of the two holds in showing. Every delayed hide goes through one Handler on the main
 * looper and one shared hide task. Recording callbacks fill the level bar and the text.
 * onRecognizeResult turns the result into display lines with describe, which picks fields by data
 * type and joins them with line and join. Both onPretreatedResult overloads share one path that
 * turns the SDK's screen commands into activity starts.
 */
package com.teldefen.newlive;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.listeners.VoiceOverlayHideTask;

import com.alibaba.ailabs.custom.core.AliGenieSDK;
import com.alibaba.ailabs.custom.core.Constants;
import com.alibaba.ailabs.custom.util.DateUtils;
import com.tobyyaa.jine.R;
import com.yunos.tv.alitvasr.controller.IUIListener;
import com.yunos.tv.alitvasr.controller.protocol.ProtocolData;
import com.yunos.tv.alitvasr.controller.protocol.ProtocolData.DataType;
import com.yunos.tv.alitvasr.model.ForecastWeather;
import com.yunos.tv.alitvasr.model.FutureWeather;
import com.yunos.tv.alitvasr.model.RawWeatherData;
import com.yunos.tv.alitvasr.model.WeatherDetail;
import com.yunos.tv.alitvasr.model.ai.AISearchAppData;
import com.yunos.tv.alitvasr.model.ai.AISearchVideoData;
import com.yunos.tv.alitvasr.model.ai.alarm.AIAlarmData;
import com.yunos.tv.alitvasr.model.ai.alarm.AIAlarmItem;
import com.yunos.tv.alitvasr.model.ai.encyclopedia.AIEncyclopediaData;
import com.yunos.tv.alitvasr.model.fullsearch.BaseResultItem;
import com.yunos.tv.alitvasr.model.fullsearch.FullSearchData;
import com.yunos.tv.alitvasr.model.fullsearch.ResultItemsList;
import com.yunos.tv.alitvasr.model.music.MusicItem;
import com.yunos.tv.alitvasr.model.music.MusicList;
import com.yunos.tv.alitvasr.ui.interfaces.IUiManager;

import org.json.JSONObject;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The app's voice UI: a panel over the screen's bottom that shows while a talk session records
 * (the level, then the partial and final text), then the recognition result's text and, by the
 * result's type, its model as lines. It hides itself HIDE_DELAY after the session stops or the
 * result shows. A command that names one of the SDK's screens starts that screen. The SDK calls it
 * on the main thread, onVolume excepted.
 */
public class VoiceOverlay implements IUiManager {
    /**
     * In milliseconds, as Handler.postDelayed takes it: 5 s.
     */
    public static final long HIDE_DELAY = 5000;

    public final Context context;
    public final WindowManager windowManager;
    public final View view;
    public final ProgressBar level;
    public final TextView text;
    public final TextView model;
    /**
     * Bound to the main looper, so the hide task runs on the main thread whichever thread posted
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public IUIListener listener;
    /**
     * volatile so isUiShowing, read from any thread, sees the last value that show or hideUi
     * wrote.
     */
    public volatile boolean showing;
    /**
     * One instance for the overlay's whole life. removeCallbacks matches by identity, so show,
     * hideUi and hideLater can cancel a pending hide only because they all post and remove this
     * same object.
     */
    private final Runnable hideTask = new VoiceOverlayHideTask(this);

    public VoiceOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent, so the root's layout attributes are dropped; the
        // WindowManager.LayoutParams built in show size the view instead.
        view = LayoutInflater.from(context).inflate(R.layout.voice_overlay, null);
        level = view.findViewById(R.id.voice_level);
        text = view.findViewById(R.id.voice_text);
        model = view.findViewById(R.id.voice_model);
    }

    private void show() {
        // A pending hide from the last session is dropped first, so an old timer does not pull
        // away a panel that is shown again.
        handler.removeCallbacks(hideTask);
        if (!showing) {
            // Full width and as tall as its content. TYPE_PHONE is no longer allowed for apps from
            // Android O, where TYPE_APPLICATION_OVERLAY replaces it. FLAG_NOT_FOCUSABLE leaves key
            // focus, and so the remote's keys, with the window below.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.BOTTOM;
            // Guarded by showing because adding a view that is already attached throws; the
            // listener hears only of real changes.
            windowManager.addView(view, lp);
            showing = true;
            if (listener != null) {
                listener.onShow(true);
            }
        }
    }

    @Override
    public void hideUi() {
        handler.removeCallbacks(hideTask);
        if (showing) {
            // removeView on a view that is not attached throws, hence the showing check.
            windowManager.removeView(view);
            showing = false;
            if (listener != null) {
                listener.onShow(false);
            }
        }
    }

    @Override
    public void setUIListener(IUIListener uiListener) {
        listener = uiListener;
    }

    @Override
    public boolean isUiShowing() {
        return showing;
    }

    @Override
    public void onRecordStart(int sessionId) {
        show();
        // A new session starts from an empty level, no text and a hidden model, whatever the last
        // session left.
        level.setProgress(0);
        text.setText(null);
        model.setText(null);
        model.setVisibility(View.GONE);
    }

    private void hideLater() {
        // Removing before posting keeps at most one hide pending and restarts the count: a stop at
        // 0 s and a result at 2 s hide the panel at 7 s.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY);
    }

    @Override
    public void onRecordStop(int sessionId) {
        hideLater();
    }

    @Override
    public void onVolume(int sessionId, int volume) {
        // The volume goes to the bar unscaled, so it is read against whatever max the bar has.
        level.setProgress(volume);
    }

    @Override
    public void onStreaming(int sessionId, String streamingContent, boolean isFinal) {
        // Each call replaces the text rather than appending to it.
        text.setText(streamingContent);
    }

    /**
     * A command that names one of the voice SDK's screens (the QR login, the H5 music page) starts
     * it, with the command's params as its extras, and the overlay hides (1).
     */
    @Override
    public int onPretreatedResult(int sessionId, String commandDomain, String command, JSONObject commandParams,
                                  String question) {
        // Every other command returns 0 and starts nothing.
        if (!Constants.ACTION_SHOW_QRCODE.equals(command) && !Constants.ACTION_SHOW_XIAMI_H5.equals(command)) {
            return 0;
        }
        // setPackage limits the match to this app's own activities. FLAG_ACTIVITY_NEW_TASK is
        // needed because the context App passes is an Application, not an Activity.
        Intent screen = new Intent(command).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (commandParams != null) {
            for (Iterator<String> keys = commandParams.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every value into text: params {"id": 5, "auto": true} give the
                // extras "id" = "5" and "auto" = "true".
                screen.putExtra(key, commandParams.optString(key));
            }
        }
        context.startActivity(screen);
        return 1;
    }

    @Override
    public int onPretreatedResult(int sessionId, ProtocolData data, String commandDomain, String command,
                                  JSONObject commandParams, String question) {
        // The ProtocolData is not used; this overload answers exactly as the one above.
        return onPretreatedResult(sessionId, commandDomain, command, commandParams, question);
    }

    @Override
    public void onRecognizeResult(int sessionId, ProtocolData data) {
        // The lines are built before show, so the overlay appears only once describe has finished.
        String lines = describe(data);
        show();
        // The written text wins; when it is null or empty, the spoken text shows instead.
        text.setText(TextUtils.isEmpty(data.getWrittenText()) ? data.getSpokenText() : data.getWrittenText());
        model.setText(lines);
        // An empty description hides the model view, so no blank gap stays under the text.
        model.setVisibility(lines.isEmpty() ? View.GONE : View.VISIBLE);
        hideLater();
    }

    /** The result's model as lines of text, by the result's type; "" for a type without one. */
    public static String describe(ProtocolData data) {
        StringBuilder out = new StringBuilder();
        // Each case reads the model its type carries. A type not listed, or a model whose fields
        // are all empty, gives an empty string.
        switch (data.getType()) {
            case DataType.WEATHER: {
                RawWeatherData weather = data.getData();
                ForecastWeather now = weather.getForecast();
                // Missing parts drop out: area "North", weather "Sunny" and temp "25" give "North
                // Sunny 25", and with no forecast the line is just "North".
                line(out, join(" ", weather.getArea(), now == null ? null : now.getWeather(), now == null ? null : now.getTemp()));
                if (weather.getFuture() != null) {
                    for (FutureWeather day : weather.getFuture()) {
                        // The inner join builds the range: min "18" and max "24" give "18~24";
                        // with only one of them, that one stands alone; with neither, the line is
                        // just the date and type.
                        line(out, join(" ", day.getDate(), day.getWeather_type(), join("~", day.getMin_temp(), day.getMax_temp())));
                    }
                }
                break;
            }
            case DataType.AI_WEATHER: {
                WeatherDetail weather = data.getData();
                line(out, join(" ", weather.getArea(), weather.getWeather_name(), weather.getCurTemp(),
                        join("~", weather.getMinTemp(), weather.getMaxTemp())));
                break;
            }
            case DataType.MUSIC: {
                MusicList music = data.getData();
                if (music.getDisplayItemList() != null) {
                    for (MusicItem item : music.getDisplayItemList()) {
                        // Name "Song" and anchor "Singer" give "Song - Singer"; a missing anchor
                        // leaves just "Song".
                        line(out, join(" - ", item.getAudioName(), item.getAudioAnchor()));
                    }
                }
                break;
            }
            case DataType.FULL_SEARCH:
            case DataType.FULL_SEARCH_RECOMMAND: {
                FullSearchData search = data.getData();
                // Each group adds its title line, then one line per item name, so the groups
                // follow one another in the order the data holds them.
                for (ResultItemsList<?> group : search.getSearchData()) {
                    line(out, group.title);
                    names(out, group.<List<? extends BaseResultItem>>getItems());
                }
                break;
            }
            case DataType.AI_VIDEO_FULLSEARCH: {
                AISearchVideoData search = data.getData();
                line(out, search.getName());
                names(out, search.getVideoDetails());
                break;
            }
            case DataType.AI_APP: {
                AISearchAppData search = data.getData();
                line(out, search.getName());
                names(out, search.getAppDetails());
                break;
            }
            case DataType.AI_ALARM: {
                AIAlarmData alarms = data.getData();
                if (alarms.getAlarms() != null) {
                    for (AIAlarmItem alarm : alarms.getAlarms()) {
                        // getTime is read as epoch milliseconds by new Date and formatted with the
                        // pattern "MM-dd HH:mm", with the music name after it.
                        line(out, join(" ", DateUtils.format(new Date(alarm.getTime()), "MM-dd HH:mm"), alarm.getMusicName()));
                    }
                }
                break;
            }
            case DataType.AI_ENCYCLOPEDIA: {
                AIEncyclopediaData answer = data.getData();
                line(out, answer.getResponse());
                break;
            }
            default:
                break;
        }
        return out.toString();
    }

    private static void names(StringBuilder out, List<? extends BaseResultItem> items) {
        // A null list adds nothing, and line skips items whose name is empty.
        if (items != null) {
            for (BaseResultItem item : items) {
                line(out, item.getName());
            }
        }
    }

    private static void line(StringBuilder out, String line) {
        if (!TextUtils.isEmpty(line)) {
            // The newline goes only between lines, never before the first or after the last: "a",
            // "", "b" give "a\nb".
            out.append(out.length() == 0 ? "" : "\n").append(line);
        }
    }

    private static String join(String separator, String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            // An empty part is skipped together with its separator, so join("~", "", "24") gives
            // "24", not "~24". All-empty parts give "", which an outer join or line then drops.
            if (!TextUtils.isEmpty(part)) {
                joined.append(joined.length() == 0 ? "" : separator).append(part);
            }
        }
        return joined.toString();
    }

    @Override
    public void onNotify(int key, Object data, int arg2, int arg3) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public String getTvContext(boolean simpleAsr, String datas) {
        // The arguments play no part; the SDK's own TV context is returned as it is.
        return AliGenieSDK.getInstance(context).getTvContext();
    }
}
