/*
 * Tests PlayerFragment against the host's server: how each URL scheme picks a player type and
 * headers, how errors are retried and the URL fetched again, how digit, arrow and swipe input
 * changes channel, and which loading and resume signals are emitted. A TestScheduler replaces the
 * computation scheduler, so digit timeouts and refetch delays move only when the test advances the
 * clock. ShadowMediaPlayer gives every source a 60 s duration and records each new player in
 * media, so tests fire errors and info events on the current player. These hooks are set before
 * the host exists, because playback starts when the fragment is shown.
 */
package com.teldefen.newlive.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.ui.listeners.VideoErrorListener;

import com.teldefen.media.TeldefenVideoView;
import com.tobyyaa.jine.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    private final TestScheduler clock = new TestScheduler();
    /**
     * Calls to the click and long-click listeners are recorded in order.
     */
    private final List<String> clicks = new ArrayList<>();
    private FragmentHost host;
    private PlayerFragment player;
    private ShadowMediaPlayer media;

    @Before
    public void setUp() throws IOException {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Each source reports a 60 000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Holds the most recently created player; a rebuilt player replaces it, which tests detect
        // with assertNotSame.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media = shadow);
        host = new FragmentHost();

        player = new PlayerFragment();
        player.setOnClickListener(view -> clicks.add("click"));
        player.setOnLongClickListener(view -> clicks.add("long"));
        host.show(player);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private String current() {
        return host.channels.getCurChannel().blockingGet().getId();
    }

    private String played() {
        TeldefenVideoView view = player.videoView;
        // Joins player type, URI and headers into one string. Headers go into a TreeMap, so keys
        // print sorted, Referer before User-Agent.
        return view.getPlayerType() + " " + view.getUri() + " " + (view.getHeaders() == null ? null : new TreeMap<>(view.getHeaders()));
    }

    private void fail(int times) {
        for (int i = 0; i < times; i++) {
            // Fires error 1 (unknown) with extra -1004 (I/O), then idles so the retry handling
            // runs before the next error.
            media.invokeErrorListener(1, -1004);
            host.idle();
        }
    }

    private void key(int keyCode) {
        // Sends only a down event, straight to the video view.
        player.videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private void touch(float fromY, float toY, long millis) {
        long down = SystemClock.uptimeMillis();
        // A swipe at x=100 from fromY to toY lasting millis; for example, 500 to 100 in 50 ms is
        // an upward swipe.
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void eachSchemePlaysWithItsPlayerTypeAndHeaders() {
        String address = host.server.address();
        // The first stream of the first channel: m3u8 with headers after '#'.
        assertEquals("1 http://" + address + "/media/cctv1/hd.m3u8 {Referer=http://" + address + "/, User-Agent=LiveBox}", played());
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        // changeSource(true) steps to the channel's next stream. sd.m3u8 keeps type 1 without
        // headers, and low.flv plays with type 2.
        host.channels.changeSource(true);
        host.idle();
        assertEquals("1 http://" + address + "/media/cctv1/sd.m3u8 null", played());
        host.channels.changeSource(true);
        host.idle();
        assertEquals("2 http://" + address + "/media/cctv1/low.flv null", played());
        player.play("soft://http://" + address + "/media/cctv5/sd.ts");
        assertEquals("2 http://" + address + "/media/cctv5/sd.ts null", played());
        player.play("cntvdrm://drm/cctv1");
        assertEquals("3 drm/cctv1 null", played());
        player.play("m3u8://" + address + "/media/cctv5/hd.m3u8#");
        assertEquals("1 http://" + address + "/media/cctv5/hd.m3u8 {}", played());
    }

    @Test
    public void errorsAreRetriedThenTheUrlIsFetchedAgain() {
        TestObserver<String> urls = host.channels.getPlayUrl().test();
        ShadowMediaPlayer first = media;
        // MAX_RETRIES errors rebuild the player without a new fetch. One more error fetches the
        // URL again, which returns the same URL and starts playing.
        fail(VideoErrorListener.MAX_RETRIES);
        assertNotSame(first, media);
        urls.assertValueCount(1);
        fail(1);
        urls.assertValueCount(2);
        assertEquals(urls.values().get(0), urls.values().get(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());

        // Another fetch waits until 3 s after the last; one that gets no URL says so.
        fail(VideoErrorListener.MAX_RETRIES + 1);
        // The next error's fetch is held back because 3 s have not passed since the last one.
        urls.assertValueCount(2);
        host.server.close();
        // Moving the last request time back meets the 3 s spacing, and the clock advance fires the
        // waiting fetch. With the server closed, the fetch fails, shows the network_error_exit
        // toast and clears loadingInProgress.
        player.lastRequestTime -= 3000; // as 3 s pass
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        host.idle();
        assertEquals(player.getString(R.string.network_error_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(player.loadingInProgress);
    }

    @Test
    public void digitsSwitchAfterThePauseUpDownAndSwipesStepOtherKeysGoOn() {
        // 1 and then 3 within the pause build 13 and show its name.
        key(KeyEvent.KEYCODE_1);
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        key(KeyEvent.KEYCODE_3);
        assertEquals("13 CCTV-13 新闻", player.numKeyView.getText().toString());
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        host.idle();
        // Two seconds after the last digit the switch has not happened; half a second more
        // switches to cctv13 and clears the number view and messageBuilder.
        assertEquals("cctv1", current());
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        host.idle();
        assertEquals("cctv13", current());
        assertEquals(View.GONE, player.numKeyView.getVisibility());
        assertNull(player.messageBuilder);

        // A number of no channel cancels its prefix's switch and is dropped after 6 s.
        key(KeyEvent.KEYCODE_5);
        key(KeyEvent.KEYCODE_9);
        assertEquals("59", player.numKeyView.getText().toString());
        // After 6 s the number view hides, and the channel stays cctv13.
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        host.idle();
        assertEquals(View.GONE, player.numKeyView.getVisibility());
        assertEquals("cctv13", current());

        // Down from cctv13 goes to cctv1. After isReverseChange flips the direction, the same key
        // returns to cctv13.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("cctv1", current());
        host.channels.isReverseChange();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("cctv13", current());
        // An upward swipe moves to cctv5, and a downward swipe returns to cctv13.
        touch(500, 100, 50);
        assertEquals("cctv5", current());
        touch(100, 500, 50);
        assertEquals("cctv13", current());

        // A still 50 ms touch counts as a click and a 1000 ms one as a long click; with
        // performLongClick the record is click, long, long.
        touch(300, 300, 50);
        touch(300, 300, 1000);
        player.videoView.performLongClick();
        assertEquals("[click, long, long]", clicks.toString());
        for (int code : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER}) {
            // The key listener returns false for menu, back and centre, leaving those keys to
            // other handlers.
            assertFalse(player.keyListener.onKey(player.videoView, code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
        }
    }

    @Test
    public void aSwitchPendingWhenTheViewGoesIsDropped() {
        // Digit 5 starts a pending switch; removing the fragment before it fires leaves cctv1
        // playing.
        key(KeyEvent.KEYCODE_5);
        host.activity.getFragmentManager().beginTransaction().remove(player).commitNow();
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        host.idle();
        assertEquals("cctv1", current());
    }

    @Test
    public void loadingAndResumedSignalsReachTheirObservables() {
        TestObserver<Boolean> loading = player.createLoadingObservable().test();
        TestObserver<Boolean> resumed = player.createPlayObservable().test();
        // Info 701 and 702 are buffering start and end, giving true then false. The error adds
        // another true and false as the player restarts.
        media.invokeInfoListener(701, 0);
        media.invokeInfoListener(702, 0);
        fail(1);
        host.idle();
        loading.assertValues(true, false, true, false);

        ShadowMediaPlayer before = media;
        // Pausing and resuming the activity builds a new player, starts it, and emits true on the
        // play observable.
        host.controller.pause().resume();
        host.idle();
        resumed.assertValue(true);
        assertNotSame(before, media);
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
    }
}
