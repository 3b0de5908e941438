/*
 * Checks that the config view model finds the live server. It reads the config server address from
 * the app's preferences, asks that server for the live server, and stores the answer under
 * KEY_LIVE_SERVER. findLiveServer wraps that sequence for the other view model tests.
 */
package com.teldefen.newlive.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.video.data.local.LocalStore;
import liveserver.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class LiveConfigViewModelTest {

    private LiveServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws IOException {
        // The one test server answers as both the config server and the live server, so the answer
        // is its own address.
        server = LiveServer.start();
    }

    @After
    public void stop() {
        server.close();
    }

    private LiveConfigViewModel viewModel() {
        // The factory that ViewModelProviders uses; its shared instance keeps the first test's app.
        return new ViewModelProvider.AndroidViewModelFactory(app).create(LiveConfigViewModel.class);
    }

    /**
     * Writes only the config server key, with apply(), before the view model is created.
     */
    private void setConfigServer(String address) {
        LocalStore.getInstance(app).getPreferences().edit()
                .putString(LiveConfigViewModel.KEY_CONFIG_SERVER, address).apply();
    }

    @Test
    public void configServerNamesTheLiveServer() {
        setConfigServer(server.address());

        viewModel().getLiveServer().test().assertResult(server.address());
        // The found address is also saved under KEY_LIVE_SERVER.
        assertEquals(server.address(), LocalStore.getInstance(app).getPreferences()
                .getString(LiveConfigViewModel.KEY_LIVE_SERVER, null));
    }

    @Test
    public void unsetOrDownConfigServerIsAnError() {
        // With no config server set the lookup fails with IOException, as it does when the
        // configured server is closed.
        viewModel().getLiveServer().test().assertError(IOException.class);

        setConfigServer(server.address());
        server.close();
        viewModel().getLiveServer().test().assertError(IOException.class);
    }

    /** Points the config server at the stand-in and finds the live server, as the app does at its start. */
    static void findLiveServer(Application app, LiveServer server) {
        // Other tests call this before creating their view model; assertComplete throws in the
        // caller if the lookup fails, so a later failure is not about a missing live server.
        LocalStore.getInstance(app).getPreferences().edit()
                .putString(LiveConfigViewModel.KEY_CONFIG_SERVER, server.address()).apply();
        new ViewModelProvider.AndroidViewModelFactory(app).create(LiveConfigViewModel.class).getLiveServer().test().assertComplete();
    }
}
