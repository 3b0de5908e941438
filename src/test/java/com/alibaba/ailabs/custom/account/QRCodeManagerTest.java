/*
 * Round-trips a URL through QRCodeManager.create2DCode and ZXing's QRCodeReader to show that the
 * 240×240 bitmap encodes exactly that text. The pixels are read out, made opaque and framed before
 * decoding, as the inline comments explain.
 */
package com.alibaba.ailabs.custom.account;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeManagerTest {

    @Test
    public void qrCodeReadsBackAsTheLoginUrl() throws Exception {
        String url = "https://login.example/qr?key=42";
        Bitmap code = QRCodeManager.create2DCode(url, 240, 240, null);

        int[] pixels = new int[240 * 240];
        // getPixels copies the bitmap row by row into ARGB ints, with a stride of 240 per row.
        code.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        // The unset modules are transparent; read them as white, as the screen shows them.
        for (int i = 0; i < pixels.length; i++) {
            // 0 is fully transparent; 0xFFFFFFFF is opaque white.
            if (pixels[i] == 0) pixels[i] = 0xFFFFFFFF;
        }
        // The code has no quiet zone: put it on a white border before reading it back.
        int[] framed = new int[280 * 280];
        java.util.Arrays.fill(framed, 0xFFFFFFFF);
        // Row y of the code lands at row y+20 and column 20 of the frame, leaving 20 white pixels
        // on every side: 240 + 2×20 = 280.
        for (int y = 0; y < 240; y++) System.arraycopy(pixels, y * 240, framed, (y + 20) * 280 + 20, 240);

        // HybridBinarizer turns the luminance of the framed pixels into black and white before the
        // reader looks for the code.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(280, 280, framed)))).getText();
        assertEquals(url, read);
    }
}
