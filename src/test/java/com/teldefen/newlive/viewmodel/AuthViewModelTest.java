package com.teldefen.newlive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.video.data.local.LocalStore;
import liveserver.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class AuthViewModelTest {

    @Test
    public void liveServerRefusesTheDeviceAndNoAnswerIsAnError() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(app);
        AuthViewModel auth = factory.create(AuthViewModel.class);
        auth.auth().test().assertError(IOException.class);

        try (LiveServer server = LiveServer.start()) {
            LocalStore.getInstance(app).getPreferences().edit()
                    .putString(LiveConfigViewModel.KEY_CONFIG_SERVER, server.address()).apply();
            factory.create(LiveConfigViewModel.class).getLiveServer().test().assertComplete();

            auth.auth().test().assertResult(false);
            server.close();
            auth.auth().test().assertError(IOException.class);
        }
    }
}
