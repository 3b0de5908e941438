/*
 * Serves a gif from a local HTTP server and runs it through GifAdConverter and GifAdViewBinder.
 * The converter turns an AdInfo with one content entry into a GifAd. Binding that ad fetches the
 * bytes by URL, checks them against the given MD5, decodes the frames into the container view and
 * caches the bytes, so a later conversion already carries them. Failures come back through the
 * binder's ad callback into errors, which the tests read to tell a refused download from a good
 * one.
 */
package com.dalsaria.euthenia.ui.style.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import app.download.core.ApkServer;

import com.dalsaria.euthenia.core.ad.exception.AdException;
import com.dalsaria.euthenia.core.data.entity.ad.AdContent;
import com.dalsaria.euthenia.core.data.entity.ad.AdInfo;
import com.dalsaria.euthenia.core.data.entity.ad.AdMeta;
import com.dalsaria.euthenia.core.data.exec.thread.AdConverterConfig;
import com.dalsaria.euthenia.util.loader.cache.MediaCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A gif ad served from 127.0.0.1, converted by GifAdConverter and shown by GifAdViewBinder. */
@RunWith(RobolectricTestRunner.class)
public class GifAdViewBinderTest {
    private final GifAdConverter converter = new GifAdConverter(new AdConverterConfig(null));
    private final GifAdViewBinder binder = new GifAdViewBinder();
    /**
     * Collects every AdException that the binder reports; a successful run must leave this list
     * empty.
     */
    private final List<AdException> errors = new ArrayList<>();
    private byte[] gif;
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // The placeholder gif (red circle, green square, blue triangle), with zeros after its end
        // until its MD5 begins with a zero.
        byte[] base;
        // available() is taken as the whole asset length, and readFully throws if fewer bytes
        // arrive.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("splash_ad.gif")) {
            base = new byte[in.available()];
            new DataInputStream(in).readFully(base);
        }
        // Each pass pads one more zero byte past the asset's end and hashes again. For asset
        // length n the loop tries n, n+1, n+2 and so on, and stops with gif set to the first copy
        // whose MD5 hex starts with 0.
        for (int n = base.length; !ApkServer.md5(gif = Arrays.copyOf(base, n)).startsWith("0"); n++) {
        }
        // Port 0 lets the system pick a free port; url is then built from the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.gif", exchange -> {
            // The exact body length is announced before the bytes are written, so the client reads
            // a fixed-length response.
            exchange.sendResponseHeaders(200, gif.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(gif);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.gif";
        binder.setAdCallback(errors::add);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds an ad with one content entry for the served URL. Passing the gif's own MD5 lets the
     * download pass its check; any other value makes it fail.
     */
    private AdInfo adInfo(String md5) {
        return new AdInfo(new AdMeta(Collections.singletonList(new AdContent(url, md5)), 0, true, null), 0, null);
    }

    private static boolean awaitMain(BooleanSupplier done) throws InterruptedException {
        // Runs queued main-looper work and sleeps 10 ms between checks, up to 500 times, so it
        // gives up after about 5 seconds and returns the last check.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private static int centrePixel(GifContainerView view) {
        // Samples the point (80, 45) of the bitmap currently set on the image view. That bitmap
        // changes as the frames advance.
        return ((BitmapDrawable) view.gifImageView.getDrawable()).getBitmap().getPixel(80, 45);
    }

    @Test
    public void gifAdIsDownloadedPlayedAndCached() throws Exception {
        GifAd ad = (GifAd) converter.convert(adInfo(ApkServer.md5(gif)));
        // Nothing is cached yet, so the first conversion carries no bytes until binding downloads
        // them.
        assertNull(ad.getGifBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GifContainerView view = (GifContainerView) binder.createView(activity);
        activity.setContentView(view);
        assertTrue(binder.bindView(view, ad));
        assertEquals(View.VISIBLE, view.adTipView.getVisibility());

        assertTrue(awaitMain(() -> view.gifImageView.getDrawable() != null));
        // The gif has three frames. The first is mostly red at the sample point, and 500 ms of
        // main-looper time later the frame shown there is mostly green.
        assertEquals(3, view.gifImageView.decoder.getFrameCount());
        assertTrue(Color.red(centrePixel(view)) > 200 && Color.blue(centrePixel(view)) < 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Color.green(centrePixel(view)) > 150 && Color.red(centrePixel(view)) < 100);

        // A new conversion of the same ad now returns exactly the served bytes, which shows that
        // they were cached.
        assertArrayEquals(gif, ((GifAd) converter.convert(adInfo(ApkServer.md5(gif)))).getGifBytes());
        binder.recycleView(view);
        assertNull(view.gifImageView.getDrawable());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void gifWhoseMd5DoesNotMatchIsRefused() throws Exception {
        GifContainerView view = (GifContainerView) binder.createView(RuntimeEnvironment.getApplication());
        // The MD5 of a single zero byte does not match the served gif. Binding still returns true,
        // but the download is refused: the error arrives through the callback, no drawable is set
        // and nothing is cached for the URL.
        assertTrue(binder.bindView(view, converter.convert(adInfo(ApkServer.md5(new byte[1])))));

        assertTrue(awaitMain(() -> !errors.isEmpty()));
        assertEquals("Download gif fail", errors.get(0).getMessage());
        assertNull(view.gifImageView.getDrawable());
        assertNull(MediaCache.getInstance().getCachedBytes(url));
    }

    @Test
    public void adWithoutContentIsNotConverted() {
        // An ad with an empty content list makes convert throw AdException instead of returning an
        // ad.
        AdInfo empty = new AdInfo(new AdMeta(Collections.<AdContent>emptyList(), 0, null, null), 0, null);
        assertThrows(AdException.class, () -> converter.convert(empty));
    }
}
