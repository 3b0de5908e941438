/*
 * Drives an app card and a download widget through the download manager against a local APK
 * server, from the first click to launching the installed app. setUp builds one activity that
 * holds both views, and adds an observer that copies this package's download progress into the
 * widget. show points the card at a server path under a given id. Each test then clicks the card
 * and polls through server.await until the card, the manager's entry or the started activities
 * reach the expected state. assertInstallerOpened checks the installer intent against a content
 * URI derived from the download URL.
 */
package com.dalsaria.euthenia.ui.style.appcard;

import static app.download.core.ApkServer.APK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;

import app.download.core.ApkServer;
import app.download.core.DownloadManager;
import app.manager.DownloadObserver;
import app.model.DownloadEntry;
import app.model.DownloadStatus;

import com.dalsaria.euthenia.ui.style.exitapp.AppItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;

/**
 * Example: an app card and the round download widget for an app served from 127.0.0.1. Clicks on
 * the card download the APK through the download engine, pause and resume it; the finished APK goes
 * to the package installer, and once the app is installed the card says so and a click launches it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCardExampleTest {
    private static final String PKG = "com.example.card";
    private ApkServer server;
    private DownloadManager manager;
    private AppDownloadView card;
    private DownloadWidget widget;
    private AppItem item;

    @Before
    public void setUp() throws Exception {
        server = new ApkServer();
        // FileProvider keeps the files folder of the test that used it first.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = DownloadManager.getInstance(activity);
        item = new AppItem();
        item.name = "Example App";
        item.packageName = PKG;
        item.icon = Bitmap.createBitmap(119, 119, Bitmap.Config.ARGB_8888);
        item.icon.eraseColor(Color.BLUE);
        item.versionCode = "1";
        item.versionName = "1.0";
        // The checksum and size are computed from the same APK bytes that the server serves, so
        // the item describes exactly what the download will deliver.
        item.md5 = ApkServer.md5(APK);
        item.apkSize = APK.length;

        LinearLayout screen = new LinearLayout(activity);
        card = new AppDownloadView(activity);
        widget = new DownloadWidget(activity);
        screen.addView(card);
        screen.addView(widget);
        activity.setContentView(screen);
        // The widget shows the progress of the same download.
        manager.addObserver(new DownloadObserver() {
            @Override
            public void notifyUpdate(DownloadEntry entry) {
                // Only entries for this package move the widget. The progress is cast to int, so a
                // fraction is truncated; for example, 42.7 shows as 42.
                if (PKG.equals(entry.packName)) {
                    widget.updateProgress("下载中", (int) entry.progress);
                }
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The id is also the key that the manager's findEntry uses, and the URL comes from the local
     * server. Calling show again rebinds the same AppItem with new values.
     */
    private void show(String id, String path) {
        item.id = id;
        item.downloadUrl = server.url(path);
        card.setData(item);
    }

    private String statusText() {
        return card.downloadTextView.getText().toString();
    }

    private void assertInstallerOpened(String url) {
        // This pops the next started activity, so each call consumes one launch. The expected data
        // URI ends with the download URL's String.hashCode in hex followed by .apk; a URL whose
        // hash is 0x1f3a, for example, gives 1f3a.apk.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.tobyyaa.jine.apk/apk/" + Integer.toHexString(url.hashCode()) + ".apk", intent.getDataString());
    }

    @Test
    public void cardDownloadsPausesResumesInstallsAndLaunchesTheApp() throws Exception {
        show("example", "/gated.apk");
        // The first click only queues the download, so the waiting text shows at once. Progress
        // above zero means bytes have arrived, and the widget's ring has been fed by the observer
        // from setUp.
        card.performClick(); // none: download
        assertEquals("等待下载", statusText());
        assertTrue(server.await(() -> card.progressView.percent > 0));
        assertEquals("下载中", statusText());
        assertEquals(View.VISIBLE, card.progressView.getVisibility());
        assertTrue(widget.getDownloadingView().current > 0);

        card.performClick(); // downloading: pause
        assertTrue(server.await(() -> manager.findEntry("example").paused)); // the service has it before the rest is sent
        // The gate is opened only after the entry is marked paused, so the download stops with
        // part of the file still unsent.
        server.gate.countDown();
        assertTrue(server.awaitPaused("example"));
        assertEquals("暂停下载", statusText());
        assertEquals(DownloadStatus.paused, manager.findEntry("example").status);

        card.performClick(); // paused: resume
        // The resumed download runs to the end. The card hides its status text, the widget reaches
        // 100, and the installer starts with no further click.
        assertTrue(server.await(() -> card.downloadTextView.getVisibility() == View.GONE));
        assertEquals(DownloadStatus.completed, manager.findEntry("example").status);
        assertEquals(100, widget.getDownloadingView().current);
        assertInstallerOpened(item.downloadUrl);

        card.performClick(); // completed: install
        assertInstallerOpened(item.downloadUrl);

        // The installer installs the app.
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(card.getContext().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(card.getContext().getPackageManager()).addIntentFilterForActivity(main, launcher);
        card.setData(item);
        assertEquals(View.VISIBLE, card.installedLabel.getVisibility());

        card.performClick(); // installed: launch
        assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void aCardOffTheScreenFollowsNoDownloadAndEachWidgetKeepsItsRing() {
        show("off", "/plain.apk");
        // An entry built from the card's own data goes straight to the manager. While the card is
        // detached, the update must leave the progress view hidden; after the card is reattached,
        // the same update shows it.
        DownloadEntry entry = card.createDownloadInfo();
        entry.status = DownloadStatus.downloading;
        LinearLayout screen = (LinearLayout) card.getParent();
        screen.removeView(card);
        manager.notifyUpdate(entry);
        assertEquals(View.GONE, card.progressView.getVisibility());
        screen.addView(card);
        manager.notifyUpdate(entry);
        assertEquals(View.VISIBLE, card.progressView.getVisibility());

        // Building a second widget must not take the ring view away from the first widget.
        new DownloadWidget(card.getContext());
        assertSame(widget, widget.getDownloadingView().getParent());
    }

    @Test
    public void clickOnACompletedDownloadWhoseFileIsGoneDownloadsItAgain() throws Exception {
        show("gone", "/plain.apk");
        // This is a completed entry whose file was never written. The click must replace the entry
        // with a new one and download again, instead of opening the installer on a missing file.
        DownloadEntry done = card.createDownloadInfo();
        done.status = DownloadStatus.completed;
        done.filePath = new File(card.getContext().getFilesDir(), "gone.apk").getPath();
        manager.addEntry(done);

        card.performClick();
        assertNotSame(done, manager.findEntry("gone"));
        // A started activity is the only sign that the repeated download has finished, so the test
        // polls for one before reading the status.
        assertTrue(server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(DownloadStatus.completed, manager.findEntry("gone").status);
        assertInstallerOpened(item.downloadUrl);
    }
}
