package com.alibaba.ailabs.geniesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.ailabs.custom.util.FileUtil;
import com.alibaba.ailabs.custom.util.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class MD5UtilsTest {

    /** The rule the tool install rests on: an unchanged copy matches its asset, a changed one doesn't. */
    @Test
    public void installedAssetMatchesItsAssetUntilChanged() throws Exception {
        SystemInfo.setContext(RuntimeEnvironment.getApplication());
        File ras = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ras");
        FileUtil.copyFileFromAssets("ras", ras.getAbsolutePath());
        assertEquals(32, MD5Utils.getAssetFileMD5("ras").length());
        assertEquals(MD5Utils.getAssetFileMD5("ras"), MD5Utils.getFileMD5(ras));

        FileWriter out = new FileWriter(ras, true);
        out.write("#");
        out.close();
        assertNotEquals(MD5Utils.getAssetFileMD5("ras"), MD5Utils.getFileMD5(ras));
    }
}
