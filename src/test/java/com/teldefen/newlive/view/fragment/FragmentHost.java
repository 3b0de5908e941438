/*
 * Builds a FragmentActivity connected to a local LiveServer, so fragment tests run against a real
 * channel list. The constructor's order matters. First io work is made synchronous. Then the
 * server starts and its address is stored under the config key. Then the activity is built, its
 * view models are fetched through a factory bound to this test's Application, and the channel list
 * is loaded and checked. Tests then drive the UI with show, idle and press, and must call close to
 * stop the server and undo the scheduler hooks.
 */
package com.teldefen.newlive.view.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.teldefen.newlive.model.livelist.bean.PrimaryCategory;
import com.teldefen.newlive.viewmodel.AdViewModel;
import com.teldefen.newlive.viewmodel.AuthViewModel;
import com.teldefen.newlive.viewmodel.ChannelListViewModel;
import com.teldefen.newlive.viewmodel.LiveConfigViewModel;
import com.teldefen.newlive.viewmodel.PlayPluginViewModel;

import java.io.Closeable;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.video.data.local.LocalStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import liveserver.LiveServer;

/**
 * A plain FragmentActivity for the fragments, with the live server stand-in and the activity's
 * view models made for this test's Application (the factory that ViewModelProviders shares keeps
 * the first test's); server calls run at once (io on the caller's thread).
 */
final class FragmentHost implements Closeable {

    final Application app = RuntimeEnvironment.getApplication();
    final LiveServer server;
    final ActivityController<FragmentActivity> controller;
    final FragmentActivity activity;
    final ChannelListViewModel channels;
    final PlayPluginViewModel guides;

    FragmentHost() throws IOException {
        // Trampoline runs io work on the calling thread, so the test() calls below finish before
        // they return. Tests may replace this handler after construction.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = LiveServer.start();
        // Written before any view model exists, so LiveConfigViewModel reads this server's
        // address.
        LocalStore.getInstance(app).getPreferences().edit()
                .putString(LiveConfigViewModel.KEY_CONFIG_SERVER, server.address()).apply();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        ViewModelProvider models = ViewModelProviders.of(activity, new ViewModelProvider.AndroidViewModelFactory(app));
        // assertComplete fails the setup right away if the config fetch errors.
        models.get(LiveConfigViewModel.class).getLiveServer().test().assertComplete();
        // AdViewModel and AuthViewModel are only fetched, which creates them in the activity's
        // store through this factory before any fragment asks for them.
        models.get(AdViewModel.class);
        models.get(AuthViewModel.class);
        guides = models.get(PlayPluginViewModel.class);
        channels = models.get(ChannelListViewModel.class);
        // The channel list must load (true) before any fragment is shown; tree reads it back.
        channels.loadChannels(server.address()).test().assertResult(true);
    }

    List<PrimaryCategory> tree() {
        // blockingFirst returns the list the constructor already loaded, so it does not wait.
        return channels.getContinuousCategoryList().blockingFirst().getPrimaryCategoryList();
    }

    <F extends Fragment> F show(F fragment) {
        // commitNow creates the view synchronously, and idle then runs whatever the fragment
        // posted while starting.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a full press, down then up, through the activity. It then runs 100 ms of main-looper
     * time so delayed focus moves and posted handlers finish.
     */
    void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Override
    public void close() {
        server.close();
        // The reset also drops any scheduler handler a test installed after the constructor.
        RxJavaPlugins.reset();
    }
}
