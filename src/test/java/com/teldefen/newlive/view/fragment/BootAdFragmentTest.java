/*
 * Checks that BootAdFragment's boot signal from createBootObservable emits a single true and
 * completes. That happens at once when no ad is shown, when the splash ad ends, or when ten
 * seconds pass with nothing finished. A TestScheduler replaces the computation scheduler, so
 * timers move only when tick advances it. tick then drains the main looper, so results posted back
 * to the main thread land before the assertions. Subscribers made before show and after the finish
 * get the same single value.
 */
package com.teldefen.newlive.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.video.data.local.LocalStore;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class BootAdFragmentTest {

    /**
     * A virtual clock: computation timers fire only when advanceTimeBy is called, so the timeout
     * is tested without real waiting.
     */
    private final TestScheduler clock = new TestScheduler();
    private Activity activity;

    @Before
    public void setUp() {
        // Installed before the activity and fragment exist, so every computation timer they create
        // uses the virtual clock. tearDown resets it, so later tests get the normal scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * commitNow creates the fragment's view before the call returns, so tests can assert on the
     * view right after show.
     */
    private BootAdFragment show(BootAdFragment boot) {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, boot).commitNow();
        return boot;
    }

    /**
     * The clock moves first and the main looper runs second, because timer results are delivered
     * on the main thread. For example, tick(10) fires everything due within 10 s and then its
     * main-thread follow-ups.
     */
    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootObservableEmitsOnceWhenTheBootFinishes() {
        BootAdFragment boot = new BootAdFragment();
        TestObserver<Boolean> early = boot.createBootObservable().test();
        early.assertNoValues();

        show(boot); // no ad for this channel: finished at once
        early.assertResult(true);
        // A second finish plus ten more seconds must not add a value: assertResult still sees
        // exactly one true followed by completion.
        boot.notifyFinished();
        tick(10);
        early.assertResult(true);

        // A subscriber arriving after the finish still gets true at once.
        boot.createBootObservable().test().assertResult(true);
        // The seconds ticker stops once the boot has finished.
        assertTrue(boot.intervalDisposable.isDisposed());
    }

    @Test
    public void bootObservableEmitsAfterTheTimeoutWhenNothingFinishes() {
        BootAdFragment boot = new BootAdFragment();
        TestObserver<Boolean> waiting = boot.createBootObservable().test();
        // Nine seconds is one short of the timeout, so nothing is emitted yet; the tenth second
        // releases the true.
        tick(9);
        waiting.assertNoValues();
        tick(1);
        waiting.assertResult(true);
    }

    @Test
    public void adChannelFinishesWhenTheSplashAdEnds() {
        // With this preference set, the fragment shows a splash ad. commit writes it
        // synchronously, so the value is in place when the fragment starts.
        LocalStore.getInstance(activity).getPreferences().edit().putBoolean("dalsaria", true).commit();
        ViewGroup content = activity.findViewById(android.R.id.content);
        BootAdFragment boot = new BootAdFragment();
        TestObserver<Boolean> waiting = boot.createBootObservable().test();
        show(boot);
        assertEquals(2, content.getChildCount()); // the fragment's view and the splash ad over it
        waiting.assertNoValues();

        // Three seconds of main-looper time end the splash ad. The second idle runs what that end
        // posts, which leaves only the fragment's view and lets the observable emit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, content.getChildCount());
        waiting.assertResult(true);
    }

    @Test
    public void loadingTextAndProgressAreShown() {
        BootAdFragment boot = show(new BootAdFragment());
        // Both setters are followed by idle, because their view updates may be posted to the main
        // thread.
        boot.showLoadingInfo("正在检查网络");
        boot.setProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在检查网络", boot.loadingInfoTv.getText().toString());
        assertEquals(40, boot.progressBar.getProgress());
    }
}
