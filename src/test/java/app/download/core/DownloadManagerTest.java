/*
 * Runs real downloads against a local ApkServer and checks what the shared DownloadManager reports
 * through an observer. setUp starts a new server for each test and registers an observer that
 * turns every update into a "status progress" string in seen. awaitUpdate polls that list through
 * the server's await. Each test chooses a server path and then checks two things: the requests the
 * server logged, and the bytes written to disk, which must equal APK exactly. pauseAndResume
 * covers the pause and resume sequence shared by the first two tests.
 */
package app.download.core;

import static app.download.core.ApkServer.APK;
import static app.download.core.ApkServer.md5;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.manager.DownloadObserver;
import app.model.DownloadEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Downloads from a server on 127.0.0.1, through DownloadManager, DownloadService and the task. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Holds strings such as "downloading 37", "paused 42" or "completed 100", in the order the
     * observer was called; awaitUpdate matches regexes against them.
     */
    private final List<String> seen = new ArrayList<>();
    private ApkServer server;
    private Application app;
    private DownloadManager manager;

    @Before
    public void setUp() throws IOException {
        server = new ApkServer();
        app = RuntimeEnvironment.getApplication();
        manager = DownloadManager.getInstance(app);
        manager.addObserver(new DownloadObserver() {
            @Override
            public void notifyUpdate(DownloadEntry entry) {
                // The cast truncates, so a progress of 99.6 records as 99 and only a full download
                // can match "completed 100".
                seen.add(entry.status + " " + (int) entry.progress);
            }
        });
    }

    @After
    public void tearDown() {
        // The server is created per test, so its requests list holds only this test's requests.
        server.stop();
    }

    private DownloadEntry entry(String id, String path, String md5) {
        // Declaring APK.length as the size lets progress and the pause point be measured against
        // the real body.
        return new DownloadEntry(id, server.url(path), "App", null, "com.example.app", 1, md5, "1.0", APK.length);
    }

    private void awaitUpdate(String regex) throws InterruptedException {
        // On a timeout the message carries the whole seen list, which shows which statuses did
        // arrive.
        assertTrue(seen + " has no " + regex, server.await(() -> seen.stream().anyMatch(s -> s.matches(regex))));
    }

    /** Downloads a gated path, pauses it after the first bytes, resumes it; returns where it paused. */
    private int pauseAndResume(String id, String path) throws Exception {
        DownloadEntry entry = entry(id, path, md5(APK));
        manager.addDownload(entry);
        // The regex needs a nonzero first digit: "downloading 12" matches and "downloading 0" does
        // not, so some bytes have arrived before the pause.
        awaitUpdate("downloading [1-9]\\d*");
        manager.pauseDownload(manager.findEntry(id));
        assertTrue(server.await(() -> entry.paused)); // the service has it before the rest is sent
        // The gate is released only after the pause has reached the entry, so the first request
        // cannot finish the file before the pause.
        server.gate.countDown();
        awaitUpdate("paused .*");
        assertTrue(server.awaitPaused(id));
        int pausedAt = entry.currentLength;
        // The pause must land short of the full length, otherwise the resume would have nothing
        // left to fetch.
        assertTrue(pausedAt < APK.length);

        manager.resumeDownload(manager.findEntry(id));
        awaitUpdate("completed 100");
        // A byte-for-byte comparison, so a resume written at the wrong offset fails here.
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(manager.findEntry(id).filePath)));
        return pausedAt;
    }

    @Test
    public void downloadReportsProgressAndResumesAfterPauseWithRange() throws Exception {
        int pausedAt = pauseAndResume("gated", "/gated.apk");
        // requests.get(1) is the resume request; for a pause at 1000 bytes it must be "/gated.apk
        // bytes=999-".
        assertEquals("/gated.apk bytes=" + (pausedAt - 1) + "-", server.requests.get(1));
    }

    @Test
    public void resumeAnsweredWithTheWholeFileWritesItFromTheStart() throws Exception {
        pauseAndResume("norange", "/norange.apk");
        // Only the first download and the resume were sent; pauseAndResume has already checked
        // that the whole-file answer produced the exact APK bytes.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void bodyWithoutLengthIsDownloadedInOneRequest() throws Exception {
        // A size of 0 declares no known length for this entry.
        DownloadEntry entry = new DownloadEntry("chunked", server.url("/chunked.apk"), "App", null, "com.example.app", 1, md5(APK), "1.0", 0);
        manager.addDownload(entry);
        awaitUpdate("completed 100");
        // A single request shows the task neither retried nor resumed once the body ended.
        assertEquals(Arrays.asList("/chunked.apk"), server.requests);
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(entry.filePath)));
    }

    @Test
    public void failingUrlFallsBackToTheBackupUrl() throws Exception {
        DownloadEntry entry = entry("fallback", "/missing.apk", md5(APK));
        // reUrl is the backup that the second try takes after the main URL fails.
        entry.reUrl = server.url("/plain.apk");
        manager.addDownload(entry);
        awaitUpdate("completed 100");
        assertEquals(Arrays.asList("/missing.apk", "/plain.apk"), server.requests);
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(entry.filePath)));
    }

    @Test
    public void secondTryWithoutBackupUrlTakesTheMainUrlAgain() throws Exception {
        DownloadEntry entry = entry("flaky", "/flaky.apk", md5(APK));
        manager.addDownload(entry);
        awaitUpdate("completed 100");
        // With no backup set, both tries go to the same main URL.
        assertEquals(Arrays.asList("/flaky.apk", "/flaky.apk"), server.requests);
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(entry.filePath)));
    }

    @Test
    public void redirectOnTheLastTryEndsPaused() throws Exception {
        DownloadEntry entry = entry("moved", "/moved.apk", null);
        // Both backups point at the same redirecting path, so all three tries meet the redirect
        // and none completes.
        entry.reUrl = entry.url;
        entry.reUrl2 = entry.url;
        manager.addDownload(entry);
        assertTrue(server.awaitPaused("moved"));
        assertEquals(3, server.requests.size());
        assertFalse(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("completed")));
    }

    @Test
    public void wrongMd5EndsPausedAfterThreeTries() throws Exception {
        // The expected checksum comes from a different body, so every try fails verification and
        // the entry ends paused.
        DownloadEntry entry = entry("badmd5", "/plain.apk", md5(new byte[1]));
        entry.reUrl = entry.url;
        entry.reUrl2 = entry.url;
        manager.addDownload(entry);
        awaitUpdate("paused .*");
        assertEquals(3, server.requests.size());
        assertTrue(server.awaitPaused("badmd5"));
    }
}
