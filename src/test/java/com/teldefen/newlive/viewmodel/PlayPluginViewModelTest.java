/*
 * Tests the play-plugin view model's programme guide and plugin download against the live test
 * server. A Robolectric shadow replaces the app clock, so each guide query reads a time the test
 * sets with at(). The guide tests check now, next and the now-index through a day and across
 * midnight, and that an unknown guide gives empty results. The plugin test checks that the dex
 * file lands in the cache with the server's bytes.
 */
package com.teldefen.newlive.viewmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;

import com.teldefen.newlive.model.livelist.EpgList;
import com.teldefen.newlive.model.livelist.bean.Epg;
import com.toyl.utils.date.SimpleDateUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.OffsetDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import liveserver.LiveServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayPluginViewModelTest.ShadowClock.class)
public class PlayPluginViewModelTest {

    /** The app's clock, set by the test. */
    @Implements(value = SimpleDateUtils.class, isInAndroidSdk = false)
    public static class ShadowClock {
        /**
         * Static, so it keeps its value across tests; set it with at() before any guide query.
         */
        static long now;

        @Implementation
        protected static long getFixTimeMillis() {
            return now;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private LiveServer server;
    private PlayPluginViewModel model;

    @Before
    public void start() throws IOException {
        server = LiveServer.start();
        // The live server must be found before the view model is created.
        LiveConfigViewModelTest.findLiveServer(app, server);
        model = new ViewModelProvider.AndroidViewModelFactory(app).create(PlayPluginViewModel.class);
    }

    @After
    public void stop() {
        server.close();
    }

    /** Sets the clock to that local time in the guide's time zone (UTC+8). */
    private static void at(String time) {
        // "19:30:00" becomes 19:30 at +08:00, which is 11:30 UTC, as epoch milliseconds.
        ShadowClock.now = OffsetDateTime.parse("2024-05-01T" + time + "+08:00").toInstant().toEpochMilli();
    }

    private String nowAndNext(String epgId) {
        // blockingSingle throws if either stream is empty, so this helper suits only guides that
        // exist.
        return model.getNowEpg(epgId).blockingSingle().getName() + "/" + model.getNextEpg(epgId).blockingSingle().getName();
    }

    @Test
    public void nowAndNextByTheClockAcrossMidnightNoneForAnUnknownGuide() {
        at("19:30:00");
        assertEquals("新闻联播/黄金档剧场", nowAndNext("cctv1"));
        EpgList list = model.getEpgList("cctv1").blockingSingle();
        // The entry at the now-index is the same programme as getNowEpg, with its start time
        // 19:00.
        Epg now = list.getEpgs().get(list.getNowIndex());
        assertEquals("新闻联播 19:00", now.getName() + " " + now.getTime());

        // The day's last programme runs into the next day's first.
        at("23:59:59");
        assertEquals("晚间新闻/朝闻天下", nowAndNext("cctv1"));
        at("01:00:00");
        // At 01:00 the previous night's last programme is still now and the now-index is 0.
        assertEquals("晚间新闻/朝闻天下", nowAndNext("cctv1"));
        assertEquals(0, model.getEpgList("cctv1").blockingSingle().getNowIndex());
        // A guide whose day begins at midnight.
        at("00:00:00");
        assertEquals("体育新闻/体育晨报", nowAndNext("cctv5"));
        at("14:00:00");
        assertEquals("足球之夜/体坛快讯", nowAndNext("cctv5"));

        // An unknown guide completes with no value for now, next and the whole list.
        model.getNowEpg("cctv2").test().assertResult();
        model.getNextEpg("cctv2").test().assertResult();
        model.getEpgList("cctv2").test().assertResult();
    }

    @Test
    public void pluginIsDownloadedIntoTheCache() throws IOException {
        // The stream emits the path of the downloaded dex file.
        File plugin = new File(model.getDexPath().blockingSingle());

        assertEquals(app.getCacheDir(), plugin.getParentFile());
        assertArrayEquals(Files.readAllBytes(new File("stubs/liveserver/data/files/player_plugin.dex").toPath()),
                Files.readAllBytes(plugin.toPath()));
    }
}
