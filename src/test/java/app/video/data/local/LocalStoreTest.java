package app.video.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.teldefen.newlive.model.upgrade.UpgradeResult;
import com.toyl.utils.crypto.CryptoUtils;
import com.toyl.utils.http.HttpUtils;
import com.toyl.utils.sys.PackageUtils;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import liveserver.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /** As VideoActivity.createUpgradeFragment: the offered APK from url, else from bakUrl, checked by MD5. */
    @Test
    public void upgradeApkComesFromBakUrlWhenUrlFails() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        LocalStore store = LocalStore.getInstance(app);
        try (LiveServer server = LiveServer.start()) {
            UpgradeResult result = HttpUtils.get().url("http://" + server.address()
                    + "/liveplay/upgrade/4.0/com.example.jine/device1/97.json?tm=0").build().get(UpgradeResult.class);
            assertEquals(98, result.getVersionCode());

            String deadUrl = result.getUrl().replace("newlive.apk", "missing.apk");
            assertThrows(IOException.class, () -> store.download("newlive.apk", deadUrl));
            assertNull(store.getCachedFile("newlive.apk"));

            File apk = store.download("newlive.apk", result.getBakUrl());
            assertEquals(apk, store.getCachedFile("newlive.apk"));
            assertEquals(result.getMd5(), CryptoUtils.getMD5(apk));
            assertTrue(PackageUtils.isValidApk(app, apk));
            assertEquals(98, app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).versionCode);
        }
    }
}
