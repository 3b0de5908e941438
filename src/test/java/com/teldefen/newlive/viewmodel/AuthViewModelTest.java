package com.teldefen.newlive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
            LiveConfigViewModelTest.findLiveServer(app, server);

            auth.auth().test().assertResult(false);
            server.close();
            auth.auth().test().assertError(IOException.class);
        }
    }
}
