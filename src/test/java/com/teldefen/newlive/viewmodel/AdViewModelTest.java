/*
 * Fetches a channel's discount badge from the live server through the ad view model. A channel
 * with a badge gets a file holding the server's image bytes. A channel without one gets a file
 * that does not exist, and a server that is gone gives an IOException.
 */
package com.teldefen.newlive.viewmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import liveserver.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewModelTest {

    @Test
    public void channelWithABadgeGetsItsFileOneWithoutGetsNone() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AdViewModel ads = new ViewModelProvider.AndroidViewModelFactory(app).create(AdViewModel.class);
        try (LiveServer server = LiveServer.start()) {
            // Has to run before any getDiscountImage call so the view model knows where the live
            // server is.
            LiveConfigViewModelTest.findLiveServer(app, server);

            File badge = ads.getDiscountImage("cctv5").blockingSingle();
            assertArrayEquals(Files.readAllBytes(new File("stubs/liveserver/data/files/discount.png").toPath()),
                    Files.readAllBytes(badge.toPath()));
            // No badge is not an error: the stream still emits one File, which does not exist.
            assertFalse(ads.getDiscountImage("cctv1").blockingSingle().exists());

            server.close();
            // Closed inside the try block, so this fetch meets a stopped server and must fail with
            // IOException.
            ads.getDiscountImage("cctv5").test().assertError(IOException.class);
        }
    }
}
