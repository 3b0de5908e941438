package app.download.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.database.DownloadDatabase;
import app.manager.DownloadObserver;
import app.model.DownloadEntry;
import app.model.DownloadStatus;
import com.ant.downloader.core.DownloadService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Downloads from a server on 127.0.0.1, through DownloadManager, DownloadService and the task. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final byte[] APK = new byte[40000];
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> seen = new ArrayList<>();
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;
    private Application app;
    private DownloadManager manager;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws IOException {
        new Random(7).nextBytes(APK);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        app = RuntimeEnvironment.getApplication();
        manager = DownloadManager.getInstance(app);
        manager.addObserver(new DownloadObserver() {
            @Override
            public void notifyUpdate(DownloadEntry entry) {
                seen.add(entry.status + " " + (int) entry.progress);
            }
        });
        service = Robolectric.buildService(DownloadService.class).create();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** /gated.apk sends 10000 bytes, then the rest once the gate opens; a Range request gets the rest at once. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(path + (range == null ? "" : " " + range));
        if (path.equals("/missing.apk")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        exchange.sendResponseHeaders(range == null ? 200 : 206, APK.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            if (path.equals("/gated.apk") && range == null) {
                out.write(APK, 0, 1000);
                out.flush();
                Thread.sleep(250); // past the progress rate limit
                out.write(APK, 1000, 9000);
                out.flush();
                gate.await(10, TimeUnit.SECONDS);
                from = 10000;
            }
            out.write(APK, from, APK.length - from);
        } catch (IOException | InterruptedException e) {
            // the client paused and hung up
        }
    }

    private DownloadEntry entry(String id, String path, String md5) {
        return new DownloadEntry(id, "http://127.0.0.1:" + server.getAddress().getPort() + path, "App", null,
                "com.example.app", 1, md5, "1.0", APK.length);
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** Hands the started services' intents to the service and runs the main looper until an update matches. */
    private void awaitUpdate(String regex) throws InterruptedException {
        for (int i = 0; i < 1000 && seen.stream().noneMatch(s -> s.matches(regex)); i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                service.withIntent(intent).startCommand(0, i);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(seen + " has no " + regex, seen.stream().anyMatch(s -> s.matches(regex)));
    }

    @Test
    public void downloadReportsProgressAndResumesAfterPauseWithRange() throws Exception {
        DownloadEntry entry = entry("gated", "/gated.apk", md5(APK));
        manager.addDownload(entry);
        awaitUpdate("downloading [1-9]\\d*");
        manager.pauseDownload(manager.findEntry("gated"));
        gate.countDown();
        awaitUpdate("paused .*");
        int pausedAt = entry.currentLength;
        assertTrue(pausedAt < APK.length);

        manager.resumeDownload(manager.findEntry("gated"));
        awaitUpdate("completed 100");
        assertEquals("/gated.apk bytes=" + (pausedAt - 1) + "-", requests.get(1));
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(manager.findEntry("gated").filePath)));
    }

    @Test
    public void failingUrlFallsBackToTheBackupUrl() throws Exception {
        DownloadEntry entry = entry("fallback", "/missing.apk", md5(APK));
        entry.reUrl = entry("", "/plain.apk", null).url;
        manager.addDownload(entry);
        awaitUpdate("completed 100");
        assertEquals(Arrays.asList("/missing.apk", "/plain.apk"), requests);
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(entry.filePath)));
    }

    @Test
    public void wrongMd5EndsPausedAfterThreeTries() throws Exception {
        DownloadEntry entry = entry("badmd5", "/plain.apk", md5(new byte[1]));
        entry.reUrl = entry.url;
        entry.reUrl2 = entry.url;
        manager.addDownload(entry);
        awaitUpdate("paused .*");
        assertEquals(3, requests.size());
        assertEquals(DownloadStatus.paused, DownloadDatabase.getInstance().getStatus("badmd5"));
    }
}
