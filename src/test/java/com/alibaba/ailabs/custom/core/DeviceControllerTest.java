/*
 * Checks that the controller's asset copy leaves an installed tool alone when its bytes match the
 * bundled asset, and rewrites a tool whose bytes differ. The copies run on other threads, so each
 * check polls the file's MD5 against the asset's MD5 rather than asserting at once. A timestamp
 * marks the unchanged file so that any rewrite of it would show.
 */
package com.alibaba.ailabs.custom.core;

import static org.junit.Assert.assertEquals;

import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.util.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeviceControllerTest {

    /** The tools are copied on threads of their own: waits until the file holds the asset. */
    private static void awaitInstalled(File file) throws InterruptedException {
        String asset = MD5Utils.getAssetFileMD5(file.getName());
        // Polls every 10 ms up to 500 times, about five seconds, and the assert below reports a
        // mismatch that lasts past that.
        for (int i = 0; i < 500 && !asset.equals(MD5Utils.getFileMD5(file)); i++) {
            Thread.sleep(10);
        }
        assertEquals(asset, MD5Utils.getFileMD5(file));
    }

    @Test
    public void assetCopySkipsAnUnchangedToolAndReplacesAChangedOne() throws Exception {
        File ras = new File(SystemInfo.getContext().getFilesDir(), "ras");
        File curl = new File(SystemInfo.getContext().getFilesDir(), "curl");
        // The app's start created the controller, which installed both.
        awaitInstalled(ras);
        awaitInstalled(curl);
        // A marker time: if the second controller rewrote ras, its modification time would move
        // off 1000.
        ras.setLastModified(1000);
        // Replacing curl's bytes gives the second controller a file it must overwrite.
        Files.write(curl.toPath(), "old".getBytes("UTF-8"));

        // A fresh controller on the existing worker's looper runs the install step again.
        new DeviceController(DeviceController.workerThread.getLooper());
        awaitInstalled(curl);
        // Waiting for curl alone cannot show that ras was skipped, so this pause gives any late
        // copy of ras time to land before its time is checked.
        Thread.sleep(200);
        assertEquals(1000, ras.lastModified());
    }
}
