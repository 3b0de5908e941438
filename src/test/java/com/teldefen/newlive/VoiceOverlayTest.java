/*
 * Drives the voice SDK core the way a talk session would and checks what VoiceOverlay shows. A
 * talk is opened with startTalk, fed volume and streamed text, and closed with stopTalk. It is
 * then answered through cloudResult with a ProtocolData whose type selects how the model line is
 * formatted. The helper after moves main-looper time so that posted UI work and the hide timer
 * run. The tests cover the main text, the model line for each result type, the delayed hide, the
 * onNativeShow calls that the core recorded, and a command result that starts another activity.
 */
package com.teldefen.newlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.ailabs.custom.audio.XiamiH5Activity;
import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.yunos.tv.alitvasr.controller.protocol.ProtocolData;
import com.yunos.tv.alitvasr.controller.protocol.ProtocolData.DataType;
import com.yunos.tv.alitvasr.controller.protocol.ProtocolExtra;
import com.yunos.tv.alitvasr.model.ForecastWeather;
import com.yunos.tv.alitvasr.model.FutureWeather;
import com.yunos.tv.alitvasr.model.RawWeatherData;
import com.yunos.tv.alitvasr.model.WeatherDetail;
import com.yunos.tv.alitvasr.model.ai.AISearchVideoData;
import com.yunos.tv.alitvasr.model.ai.AISearchVideoItem;
import com.yunos.tv.alitvasr.model.ai.alarm.AIAlarmData;
import com.yunos.tv.alitvasr.model.ai.alarm.AIAlarmItem;
import com.yunos.tv.alitvasr.model.ai.encyclopedia.AIEncyclopediaData;
import com.yunos.tv.alitvasr.model.fullsearch.FullSearchData;
import com.yunos.tv.alitvasr.model.fullsearch.ResultItemsList;
import com.yunos.tv.alitvasr.model.fullsearch.SearchCommonItem;
import com.yunos.tv.alitvasr.model.music.MusicItem;
import com.yunos.tv.alitvasr.model.music.MusicList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceOverlayTest {
    private AiLabsCore core;
    private VoiceOverlay overlay;

    @Before
    public void setUp() {
        core = AiLabsCore.getInstance();
        // UI manager 15 is expected to be a VoiceOverlay. Each test gets a fresh core because
        // TestApp rebuilds the singletons.
        overlay = (VoiceOverlay) core.uiManagers.get(15).getUiManager();
    }

    private static void after(long ms) {
        // Even a zero-length idleFor runs everything already due, which is how UI updates posted
        // by the core get applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The written text becomes the overlay's main text, and the model object feeds its model line.
     */
    private static ProtocolData result(int type, String written, Object model) {
        ProtocolData data = new ProtocolData();
        data.setType(type);
        data.setWrittenText(written);
        data.setData(model);
        return data;
    }

    @Test
    public void talkSessionAndItsResultShowOnTheOverlayThenItHides() {
        core.startTalk(2);
        after(0);
        assertTrue(overlay.isUiShowing());
        assertEquals(View.VISIBLE, overlay.view.getVisibility());
        // The level bar takes the volume directly, with no looper step in between.
        core.onVolume(2, 40);
        assertEquals(40, overlay.level.getProgress());
        // Partial stream text shows as it arrives. The final text and stopTalk then come before
        // the answer.
        core.onStream(2, "明天杭", false, false);
        after(0);
        assertEquals("明天杭", overlay.text.getText().toString());
        core.onStream(2, "明天杭州天气", true, false);
        core.stopTalk(2);

        RawWeatherData weather = new RawWeatherData();
        weather.setArea("杭州");
        ForecastWeather now = new ForecastWeather();
        now.setWeather("晴");
        now.setTemp("20");
        weather.setForecast(now);
        FutureWeather tomorrow = new FutureWeather();
        tomorrow.date = "明天";
        tomorrow.type = "小雨";
        tomorrow.min = "15";
        tomorrow.max = "19";
        weather.setFuture(Arrays.asList(tomorrow));
        core.cloudResult(result(DataType.WEATHER, "明天杭州有小雨", weather));
        after(0);
        assertEquals("明天杭州有小雨", overlay.text.getText().toString());
        // Weather shows area, condition and current temperature, then one line per future day as
        // date, type and min~max.
        assertEquals("杭州 晴 20\n明天 小雨 15~19", overlay.model.getText().toString());
        // The TV context reported for this package carries protocolVersion 2.
        assertEquals(2, JSON.parseObject(core.device.getTvContext("com.tobyyaa.jine")).getIntValue("protocolVersion"));

        // The overlay is still up one millisecond before HIDE_DELAY has passed since the answer,
        // and it is gone exactly at HIDE_DELAY.
        after(VoiceOverlay.HIDE_DELAY - 1);
        assertTrue(overlay.isUiShowing());
        after(1);
        assertFalse(overlay.isUiShowing());
        List<Object> shown = new ArrayList<>();
        // The first argument of each recorded onNativeShow call is collected. The result must be
        // exactly one show followed by one hide.
        for (Object[] call : core.calls("onNativeShow")) {
            shown.add(call[0]);
        }
        assertEquals(Arrays.asList(true, false), shown);
    }

    @Test
    public void eachResultTypeShowsItsModel() {
        WeatherDetail detail = new WeatherDetail();
        detail.setArea("杭州");
        detail.setWeather_name("小雨");
        detail.setCurTemp("18");
        detail.setMinTemp("15");
        detail.setMaxTemp("20");
        MusicList music = new MusicList();
        MusicItem song = new MusicItem();
        song.setAudioName("晴天");
        song.setAudioAnchor("周杰伦");
        MusicItem other = new MusicItem();
        other.setAudioName("七里香");
        music.setDisplayItemList(Arrays.asList(song, other));
        FullSearchData search = new FullSearchData();
        ResultItemsList<SearchCommonItem> films = new ResultItemsList<>();
        films.title = "电影";
        SearchCommonItem film = new SearchCommonItem();
        film.setName("流浪地球");
        films.addItem(film);
        search.items.add(films);
        AISearchVideoData videos = new AISearchVideoData();
        videos.setName("科幻片");
        AISearchVideoItem video = new AISearchVideoItem();
        video.setName("星际穿越");
        videos.getVideoDetails().add(video);
        AIAlarmData alarms = new AIAlarmData();
        AIAlarmItem alarm = new AIAlarmItem();
        // GregorianCalendar months count from zero, so month 4 is printed as 05 in the expected
        // text.
        alarm.setTime(new GregorianCalendar(2024, 4, 1, 7, 30).getTimeInMillis());
        alarm.setMusicName("起床");
        alarms.setAlarms(Arrays.asList(alarm));
        AIEncyclopediaData answer = new AIEncyclopediaData();
        answer.setResponse("珠穆朗玛峰高8848米");
        // Each row holds a result type, its model and the text the model line must show. Music
        // joins name and anchor with a dash, and a song without an anchor shows its name alone.
        Object[][] cases = {
                {DataType.AI_WEATHER, detail, "杭州 小雨 18 15~20"},
                {DataType.MUSIC, music, "晴天 - 周杰伦\n七里香"},
                {DataType.FULL_SEARCH, search, "电影\n流浪地球"},
                {DataType.AI_VIDEO_FULLSEARCH, videos, "科幻片\n星际穿越"},
                {DataType.AI_ALARM, alarms, "05-01 07:30 起床"},
                {DataType.AI_ENCYCLOPEDIA, answer, "珠穆朗玛峰高8848米"},
        };
        // One closed talk serves every case, and each new result replaces the model line while the
        // overlay is still showing.
        core.startTalk(2);
        core.stopTalk(2);
        for (Object[] c : cases) {
            core.cloudResult(result((Integer) c[0], "答", c[1]));
            after(0);
            assertEquals(c[2], overlay.model.getText().toString());
            assertEquals(View.VISIBLE, overlay.model.getVisibility());
        }

        // A chat result has neither written text nor a model, so the spoken text fills the main
        // line and the model line is hidden.
        ProtocolData chat = result(DataType.CHAT, null, null);
        chat.setSpokenTextWhenNull("你好");
        core.cloudResult(chat);
        after(0);
        assertEquals("你好", overlay.text.getText().toString());
        assertEquals(View.GONE, overlay.model.getVisibility());
    }

    @Test
    public void aCommandNamingAScreenStartsItAndTheOverlayHides() {
        core.startTalk(2);
        core.stopTalk(2);
        ProtocolData music = result(DataType.MUSIC, "播放晴天", new MusicList());
        ProtocolExtra extra = new ProtocolExtra();
        // The command's action names an activity, and its JSON carries the page id. Instead of
        // showing the result, the overlay hides and that activity is started.
        extra.setCommandInfo("music", "ACTION.show.xiami.h5", "{\"xiami_h5_id\":1770}");
        music.setExtraData(extra);
        core.cloudResult(music);
        after(0);
        assertFalse(overlay.isUiShowing());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ACTION.show.xiami.h5", started.getAction());
        // The started intent is replayed into the real activity so that its web page can be
        // checked.
        ActivityController<XiamiH5Activity> page = Robolectric.buildActivity(XiamiH5Activity.class, started).setup();
        ShadowWebView web = shadowOf(page.get().musicH5);
        // The page loads a song URL built from the id with autoplay on and then starts the web
        // player. Pausing and stopping the activity send the matching player calls as JavaScript.
        assertEquals("http://h.wapa.xiami.com/song.html?tmautoplay=1&id=1770", web.getLastLoadedUrl());
        assertEquals("javascript:player.start()", web.getLastEvaluatedJavascript());
        page.pause();
        assertEquals("javascript:player.pause()", web.getLastEvaluatedJavascript());
        page.stop();
        assertEquals("javascript:player.stop()", web.getLastEvaluatedJavascript());
    }
}
