/*
 * Starts VideoActivity through Robolectric against a LiveServer on the local machine. The tests
 * cover channel playback, switching intents, the channel panel, exiting, the authorisation and
 * signature checks, upgrade offers and starting on boot. setUp hands RxJava's computation timers
 * to a TestScheduler and makes io work run in place, so pass can move that clock and the main
 * looper by the same amount. The server address is stored as the config server before any start.
 * start runs the activity to resumed and then lets 200 ms pass so that loading settles.
 */
package com.teldefen.newlive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.video.data.local.LocalStore;
import app.video.live.manager.AppState;

import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.teldefen.newlive.App;
import com.teldefen.newlive.model.upgrade.UpgradeResult;
import com.teldefen.newlive.view.fragment.UpgradeFragment;
import com.teldefen.newlive.viewmodel.ChannelListViewModel;
import com.teldefen.newlive.viewmodel.LiveConfigViewModel;
import com.tobyyaa.jine.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import liveserver.LiveServer;

/**
 * The app as Android starts it, against the live server stand-in. The start test is also the
 * README's start command: it writes out what the screen shows and the voice SDK's parts.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * This is a manual clock for every computation-scheduler timer, and only pass advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    private final App app = App.get();
    private LiveServer server;
    private ActivityController<VideoActivity> controller;
    private VideoActivity activity;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Trampoline runs io work on the calling thread, so a server call finishes within the step
        // that makes it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Every media source reports a duration of 60 000 ms and a preparation delay of 0, so the
        // video view can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // ViewModelProviders.of(activity) takes the shared default factory, which keeps the first test's Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // With the shared factory cleared, the next lookup builds a new one around the current
        // Application.
        factory.set(null, null);
        server = LiveServer.start();
        LocalStore.getInstance(app).getPreferences().edit()
                .putString(LiveConfigViewModel.KEY_CONFIG_SERVER, server.address()).commit();
    }

    @After
    public void tearDown() {
        // controller is still null if a test failed before start. Otherwise the activity is
        // paused, stopped and destroyed before the server closes.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        // reset removes both scheduler hooks that setUp installed.
        RxJavaPlugins.reset();
    }

    private void start(Intent intent) {
        // The activity class is set here, so callers pass only an action and extras.
        controller = Robolectric.buildActivity(VideoActivity.class, intent.setClass(app, VideoActivity.class)).setup();
        activity = controller.get();
        pass(200);
    }

    /** Both clocks (RxJava's computation scheduler and the main looper) move on. */
    private void pass(long millis) {
        // The Rx clock moves first, so work that its timers post to the main looper is run by the
        // idleFor that follows.
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // pass(0) runs whatever handling the key presses posted.
        pass(0);
    }

    private String playing() {
        // blockingGet waits for the view model's current channel, which the preceding pass should
        // already have settled.
        return activity.channelListViewModel.getCurChannel().blockingGet().getId();
    }

    /**
     * Walks the tree depth-first and keeps the non-empty text of visible TextViews. A view that is
     * not visible skips its whole subtree.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private void closeUpgrade() {
        ((UpgradeFragment) activity.getFragmentManager().findFragmentById(R.id.upgrade_fragment_container)).closeButton.performClick();
    }

    @Test
    public void startPlaysTheLastChannelAndOffersTheNewerBuild() {
        // The stored last channel decides what plays when the intent names none.
        LocalStore.getInstance(app).getPreferences().edit().putString(ChannelListViewModel.KEY_LAST_CHANNEL, "cctv5").commit();
        start(new Intent(Intent.ACTION_MAIN));

        assertTrue(activity.isInitialized);
        assertEquals("cctv5", playing());
        // The stream URL is the server address followed by /media/<id>/hd.m3u8.
        assertEquals("http://" + server.address() + "/media/cctv5/hd.m3u8", activity.playerFragment.videoView.getUri().toString());
        assertEquals("CCTV-5 体育", activity.infoFragment.channelNameView.getText().toString());
        assertEquals(View.VISIBLE, activity.upgradeFragmentContainer.getVisibility());
        UpgradeFragment upgrade = (UpgradeFragment) activity.getFragmentManager().findFragmentById(R.id.upgrade_fragment_container);
        // The server offers build 98, so the upgrade panel shows with the install button focused.
        assertEquals("发现新版本 98.01 (98)", upgrade.versionView.getText().toString());
        assertTrue(upgrade.installButton.hasFocus());

        List<String> screen = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), screen);
        AiLabsCore core = AiLabsCore.getInstance();
        // This prints the playing URI, the visible texts and the voice SDK's class names, and
        // asserts nothing.
        System.out.println("playing: " + activity.playerFragment.videoView.getUri() + "\nscreen: " + screen
                + "\nvoice SDK: device " + core.device.mDevice.getClass().getSimpleName()
                + ", player " + core.getPlayer().getClass().getSimpleName()
                + ", recorder " + core.globalRecorder.getIRecord().getClass().getSimpleName()
                + ", UI manager " + core.uiManagers.get(15).getUiManager().getClass().getSimpleName());
    }

    @Test
    public void intentsSwitchByIdByNameAndToTheNext() {
        start(new Intent().putExtra("channelId", "cctv2"));
        assertEquals("cctv2", playing());
        // Each new intent to the running activity switches the channel, whether it names a channel
        // id, a channel name or the next command.
        controller.newIntent(new Intent().putExtra("channelName", "cctv13"));
        pass(200);
        assertEquals("cctv13", playing());
        controller.newIntent(new Intent().putExtra("cmd", "next"));
        pass(200);
        assertEquals("cctv1", playing()); // the last of its list: round to the first
        // After changeSource(true), an unknown id leaves the channel unchanged, and the current
        // source id reads 1.
        activity.channelListViewModel.changeSource(true);
        pass(200);
        controller.newIntent(new Intent().putExtra("channelId", "nosuch"));
        pass(200);
        assertEquals("cctv1", playing());
        assertEquals(1, (int) activity.channelListViewModel.sourceIdContinuousObservable().blockingFirst());
    }

    @Test
    public void okOpensThePanelOnThePlayingChannelCategoriesBrowseAPickSwitchesAndIdleHidesIt() throws InterruptedException {
        start(new Intent().putExtra("channelId", "cctv5"));
        closeUpgrade();
        // OK opens the panel on the playing channel: cctv5 sits at category position 1 and channel
        // position 2.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        pass(100);
        assertEquals(View.VISIBLE, activity.primaryCategoryView.getVisibility());
        assertTrue(activity.categoryAdapter.getFocusedHolder().itemView.isFocused());
        assertEquals(1, activity.categoryAdapter.getPosition()); // 央视
        assertEquals(2, activity.singleCategoryFragment.channelAdapter.getPosition()); // CCTV-5

        // Thread.sleep moves real time, which neither pass clock covers.
        Thread.sleep(1000); // picks within 1 s of a category change are dropped
        activity.singleCategoryFragment.channelListView.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The pick takes effect within the next second and 200 ms of test time, and the panel
        // closes with it.
        pass(1000);
        pass(200);
        assertEquals("cctv13", playing());
        assertEquals(View.GONE, activity.primaryCategoryView.getVisibility());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        pass(100);
        press(KeyEvent.KEYCODE_DPAD_DOWN); // the idle timer starts again; the focus goes down (ViewRootImpl's part)
        activity.primaryCategoryView.findViewHolderForAdapterPosition(2).itemView.requestFocus(); // 卫视, a multi category
        // Focusing the multi category for 500 ms tags the secondary container with its position
        // and loads its first region's channels.
        pass(500);
        assertEquals(2, activity.secondaryFragmentContainer.getTag());
        assertEquals(3, activity.multiCategoryFragment.channelAdapter.getItemCount()); // 华东's channels
        // Counted from the down press, the panel is still visible at 500 + 14 450 = 14 950 ms and
        // gone by 15 450 ms, so the idle hide falls inside that window.
        pass(14450);
        assertEquals(View.VISIBLE, activity.primaryCategoryView.getVisibility());
        pass(500);
        assertEquals(View.GONE, activity.primaryCategoryView.getVisibility());
    }

    @Test
    public void backTwiceExits() {
        start(new Intent());
        closeUpgrade();
        // The first back shows the exit prompt and leaves the process alive; the second back kills
        // it.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(activity.getString(R.string.press_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void refusedDeviceAndForeignSignatureAreWarnedThenTheAppEnds() {
        start(new Intent()); // the stand-in authorises no device
        pass(2000);
        // Two seconds in, the fake-device warning is the latest toast. By 22 s, five toasts have
        // shown and the process has been killed.
        assertEquals(activity.getString(R.string.using_fake), ShadowToast.getTextOfLatestToast());
        pass(20000);
        assertEquals(5, ShadowToast.shownToastCount());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        ShadowToast.reset();
        activity.checkSignature(); // Robolectric's own package carries no certificate: no check
        pass(22000);
        assertEquals(0, ShadowToast.shownToastCount());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tobyyaa.jine";
        // A package entry with a signature the check rejects makes the same check warn five times
        // and then kill the process.
        info.signatures = new Signature[] {new Signature("308201a2300d06092a864886f70d01010b0500")};
        shadowOf(app.getPackageManager()).installPackage(info);
        activity.checkSignature();
        pass(22000);
        assertEquals(5, ShadowToast.shownToastCount());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        ShadowToast.reset();
        server.close(); // no answer is no authorisation either
        // With the server closed, auth gets no answer and ends the same way: five toasts, then the
        // process is killed.
        activity.auth();
        pass(22000);
        assertEquals(5, ShadowToast.shownToastCount());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void noUpgradeForThisBuildOrAWrongMd5() {
        start(new Intent()); // offers build 98 (startPlaysTheLastChannelAndOffersTheNewerBuild)
        UpgradeResult result = new UpgradeResult();
        // Build 97 gets no upgrade fragment. Build 98 with this md5 gets none either, so
        // createUpgradeFragment returns null in both cases.
        result.setVersionCode(97);
        assertNull(activity.createUpgradeFragment(result));
        result.setVersionCode(98);
        result.setUrl("http://" + server.address() + "/liveplay/apk/newlive.apk");
        result.setBakUrl(result.getUrl());
        result.setMd5("00000000000000000000000000000000");
        assertNull(activity.createUpgradeFragment(result));
    }

    @Test
    public void bootStartsTheAppOnlyWithAutoBootOn() {
        // With launched cleared, a boot broadcast starts nothing until auto boot is stored as
        // true; after that, a boot broadcast starts VideoActivity.
        AppState.launched = false;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        LocalStore.getInstance(app).getPreferences().edit().putBoolean(ChannelListViewModel.KEY_AUTO_BOOT, true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
