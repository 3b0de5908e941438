/*
 * Builds the boot splash screen. It inflates and binds its views, then either opens the dalsaria
 * splash ad container or marks the boot as finished at once, and in both cases starts a one-second
 * tick on the main thread. The listener objects it creates share its state (second, finished,
 * finishCallback and two disposables) through public fields and static accessors. notifyFinished
 * sets the flag and runs the callback with true only if a callback is set, so a callback set later
 * can only learn of completion through the flag. Timer and UI work are handed to RxJava
 * schedulers.
 */
package com.teldefen.newlive.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.video.data.local.LocalStore;
import app.video.live.manager.DistributionUtils;
import app.live.core.ui.listeners.BootLoadingInfoRunnable;
import app.live.core.ui.listeners.BootObservableSubscriber;
import app.live.core.ui.listeners.BootPostRunnable;
import app.live.core.ui.listeners.BootProgressRunnable;
import app.live.core.ui.listeners.CountdownConsumer;
import app.live.core.ui.listeners.CountdownErrorConsumer;
import app.live.core.ui.listeners.SplashAdDisplayListener;
import app.live.core.ui.listeners.TimeoutConsumer;
import app.live.core.ui.listeners.TimeoutErrorConsumer;

import com.teldefen.newlive.view.BaseFragment;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.tobyyaa.jine.R;
import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 加载闪屏
 */
public class BootAdFragment extends BaseFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView. These fields are null before that and again
     * after the binding's unbind.
     */
    @BindView(R.id.boot_ad_iv)
    public ImageView bootAdView;

    @BindView(R.id.boot_loading_process_bar)
    public ProgressBar progressBar;

    @BindView(R.id.boot_loading_info_tv)
    public TextView loadingInfoTv;

    /**
     * Handle of the ten-second timer from scheduleTimeout. It is cancelled in notifyFinished
     * before the callback runs.
     */
    public Disposable timeoutDisposable;
    /**
     * Set true by notifyFinished, or directly through setFinished. Listeners read it through
     * isFinished.
     */
    public boolean finished = false;
    /**
     * Handle of the repeating tick started by setPerSecond. Each new tick replaces and disposes
     * the previous one.
     */
    public Disposable intervalDisposable;
    /**
     * Written only through setSecond and read through getSecond, both of which are used by the
     * listener classes.
     */
    public int second;
    /**
     * May be null. Set through setFinishCallback, and run with true by notifyFinished.
     */
    public ParamRunnable<Boolean> finishCallback;

    // Accessors used by the listener classes
    public static int getSecond(BootAdFragment fragment) {
        return fragment.second;
    }

    public static Disposable getIntervalDisposable(BootAdFragment fragment) {
        return fragment.intervalDisposable;
    }

    public static boolean isFinished(BootAdFragment fragment) {
        return fragment.finished;
    }

    public static ParamRunnable getFinishCallback(BootAdFragment fragment) {
        return fragment.finishCallback;
    }

    public static void runScheduleTimeout(BootAdFragment fragment) {
        fragment.scheduleTimeout();
    }

    public static void runNotifyFinished(BootAdFragment fragment) {
        fragment.notifyFinished();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_boot_ad, container, false);
        // Binding must happen before any use of bootAdView below.
        ButterKnife.bind(this, view);

        // Only the dalsaria channel, or a stored dalsaria flag, shows the splash ad. Every other
        // channel reports finished at once.
        if (isDalsariaChannel(getActivity())) {
            showSplashAd();
        } else {
            notifyFinished();
        }

        // The channel is read again here, separately from isDalsariaChannel. Only the exact value
        // "sdl" swaps the background drawable.
        String channel = DistributionUtils.getChannel(getActivity());
        if ("sdl".equals(channel)) {
            bootAdView.setBackgroundResource(R.drawable.welcome_bg_touch);
        }

        // The tick starts on both branches, even when notifyFinished has already run.
        setPerSecond();

        return view;
    }

    /**
     * Observable.interval(1, SECONDS) first emits 0 after one second, then 1, 2 and so on, each
     * one second apart. observeOn moves every emission to the main thread. The old subscription is
     * disposed first so that two ticks never run at once.
     */
    public final void setPerSecond() {
        final int interval = 1;
        dispose(intervalDisposable);
        intervalDisposable = Observable.interval(interval, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownConsumer(this), new CountdownErrorConsumer(this));
    }

    /**
     * The flag is set before the null check, so a boot that finishes before anyone sets the
     * callback still shows finished == true. The timeout is disposed before the callback so it
     * cannot fire after the result is delivered.
     */
    public final void notifyFinished() {
        finished = true;
        if (finishCallback != null) {
            dispose(timeoutDisposable);
            finishCallback.run(true);
        }
    }

    /**
     * Observable.create is cold. Each subscriber gets its own run of BootObservableSubscriber, and
     * nothing runs until something subscribes.
     */
    public Observable<Boolean> createBootObservable() {
        return Observable.create(new BootObservableSubscriber(this));
    }

    /**
     * The display listener is attached before open() so it is already in place when the container
     * opens.
     */
    public final void showSplashAd() {
        DalsariaAdManager adManager = DalsariaAdManager.getInstance();
        IAdContainer container = adManager.createSplashAdContainer(getActivity());
        container.setOnAdDisplayListener(new SplashAdDisplayListener(this));
        container.open();
    }

    public void postToMainThread() {
        // scheduleDirect runs the runnable on the main looper, so this may be called from any
        // thread.
        AndroidSchedulers.mainThread().scheduleDirect(new BootPostRunnable(this));
    }

    /**
     * Each call restarts the full ten seconds. Observable.timer emits on RxJava's computation
     * scheduler by default, and there is no observeOn here, so TimeoutConsumer runs off the main
     * thread.
     */
    public final void scheduleTimeout() {
        dispose(timeoutDisposable);
        timeoutDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .subscribe(new TimeoutConsumer(this), new TimeoutErrorConsumer(this));
    }

    public void showLoadingInfo(final String loadingInfo) {
        // The text is handed to a main-thread runnable because this may be called from a
        // background thread.
        AndroidSchedulers.mainThread().scheduleDirect(new BootLoadingInfoRunnable(this, loadingInfo));
    }

    public void setProgress(final int progress) {
        AndroidSchedulers.mainThread().scheduleDirect(new BootProgressRunnable(this, progress));
    }

    /**
     * Returns the value it stored so that callers can assign and use it in one expression.
     */
    public static int setSecond(BootAdFragment fragment, int second) {
        fragment.second = second;
        return second;
    }

    public static void callDispose(BootAdFragment fragment, Disposable disposable) {
        fragment.dispose(disposable);
    }

    public static void forwardDispose(BootAdFragment fragment, Disposable disposable) {
        fragment.dispose(disposable);
    }

    /**
     * The channel test comes first and short-circuits, so the stored preference is read only when
     * the channel is not "dalsaria".
     */
    public final boolean isDalsariaChannel(Context context) {
        // True when the reported channel is exactly "dalsaria", or when the preference "dalsaria" is
        // true. The preference defaults to false when absent.
        return DistributionUtils.getChannel(context).equals("dalsaria")
                || LocalStore.getInstance(getActivity()).getPreferences().getBoolean("dalsaria", false);
    }

    public static boolean setFinished(BootAdFragment fragment, boolean finished) {
        fragment.finished = finished;
        return finished;
    }

    /**
     * Returns the runnable it stored, so callers can set and use it in one expression.
     */
    public static ParamRunnable setFinishCallback(BootAdFragment fragment, ParamRunnable runnable) {
        fragment.finishCallback = runnable;
        return runnable;
    }

}
