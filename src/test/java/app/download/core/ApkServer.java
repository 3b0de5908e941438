/*
 * Test fixture that pairs a local HTTP server with a DownloadService built by Robolectric. A test
 * points a download at url(path), then calls await or awaitPaused. Those keep handing the app's
 * started-service intents to the service and draining the main looper. Meanwhile the server logs
 * each request in requests and, for the gated paths, holds the body back until the test counts
 * down gate.
 */
package app.download.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.database.DownloadDatabase;
import app.model.DownloadStatus;

import com.ant.downloader.core.DownloadService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Serves an APK on 127.0.0.1 for the download tests, and runs the DownloadService that fetches it.
 * /missing.apk answers 404; /flaky.apk answers 404 the first time; /moved.apk answers 302; /chunked.apk
 * sends no length; /gated.apk sends 10000 bytes, then the rest once the gate opens; a Range request gets
 * the rest at once, but for /norange.apk, which is gated too and always sends the whole file.
 */
public class ApkServer {
    public static final byte[] APK = new byte[40000];
    /**
     * Each entry is the path, plus a space and the Range header when one was sent, e.g.
     * "/gated.apk bytes=10000-". Server pool threads append while the test thread reads.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * It has a count of one, so once opened it stays open and every later gated response sends its
     * rest at once.
     */
    public final CountDownLatch gate = new CountDownLatch(1);
    private final HttpServer server;
    private final ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();

    static {
        // A fixed seed gives the same bytes on every run, so an expected digest such as md5(APK)
        // stays valid.
        new Random(7).nextBytes(APK);
    }

    public ApkServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a gated response wait on the gate without blocking other requests,
        // such as the resume's Range request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    public static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** Hands the started services' intents to the service and runs the main looper until done holds. */
    public boolean await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of looper work plus a 10 ms sleep, so the method gives up after ten
        // seconds or more and returns done's last value.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Intent intent;
            // Robolectric does not run started services by itself, so each intent the app started
            // is taken from the shadow application and delivered to the controller, with the round
            // number as the start id.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service.withIntent(intent).startCommand(0, i);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /**
     * Waits until the worker has stored the pause of that download, which it does just after it
     * reports the pause, and lets the main looper handle the report: the service then has no task
     * for it, and a resume starts one.
     */
    public boolean awaitPaused(String id) throws InterruptedException {
        boolean stored = await(() -> DownloadDatabase.getInstance().getStatus(id) == DownloadStatus.paused);
        shadowOf(Looper.getMainLooper()).idle();
        return stored;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(path + (range == null ? "" : " " + range));
        // && binds tighter than ||, and indexOf finds the first exact entry, so /flaky.apk gets a
        // 404 only when this request is its first one.
        if (path.equals("/missing.apk") || path.equals("/flaky.apk") && requests.indexOf(path) == requests.size() - 1) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (path.equals("/moved.apk")) {
            exchange.getResponseHeaders().add("Location", url("/plain.apk"));
            exchange.sendResponseHeaders(302, 5);
            exchange.getResponseBody().write("moved".getBytes());
            exchange.close();
            return;
        }
        boolean ranged = range != null && !path.equals("/norange.apk");
        // Expects the open form bytes=N-: removing the non-digits leaves N, e.g. bytes=10000-
        // gives 10000.
        int from = ranged ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        // A length of 0 makes HttpServer use chunked encoding. Otherwise the length is what
        // remains after from, e.g. 30000 when from is 10000.
        exchange.sendResponseHeaders(ranged ? 206 : 200, path.equals("/chunked.apk") ? 0 : APK.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            // Only unranged requests are held back. The two flushes, at 1000 and at 10000 bytes,
            // give the client progress to report before the body stalls on the gate.
            if ((path.equals("/gated.apk") || path.equals("/norange.apk")) && range == null) {
                out.write(APK, 0, 1000);
                out.flush();
                Thread.sleep(250); // past the progress rate limit
                out.write(APK, 1000, 9000);
                out.flush();
                // The result of await is ignored, so after ten seconds the rest is sent even if
                // the gate never opened.
                gate.await(10, TimeUnit.SECONDS);
                from = 10000;
            }
            // The bytes written always add up to the declared length; for a gated path that is
            // 1000 + 9000 + 30000 = 40000.
            out.write(APK, from, APK.length - from);
        } catch (IOException | InterruptedException e) {
            // the client paused and hung up
        }
    }
}
