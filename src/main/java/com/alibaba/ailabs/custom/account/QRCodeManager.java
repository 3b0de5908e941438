/*
 * Turns a string into a QR code bitmap with ZXing. The text is encoded into a bit matrix at the
 * requested size, and each dark module is copied into an ARGB bitmap as an opaque black pixel. A
 * logo, if one is given, is then drawn centred on top of the code.
 */
package com.alibaba.ailabs.custom.account;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeManager {

    public static Bitmap create2DCode(String url, int width, int height, Bitmap logo) throws WriterException {

        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);
        // Level H is the highest error-correction level, which leaves the most room for modules
        // hidden by a centred logo. A margin of 0 drops the quiet-zone border, so the matrix fills
        // the full width and height.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);

        // Java zero-fills the array, so light modules stay fully transparent. The array is
        // row-major, so pixel (x, y) is at index y * width + x; for example, (3, 2) in a 400-wide
        // image is index 803.
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    colors[y * width + x] = 0xFF000000;
                }
            }
        }

        Bitmap qrCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrCode.setPixels(colors, 0, width, 0, 0, width, height);

        if (logo != null) {
            Canvas canvas = new Canvas(qrCode);
            // Integer halving centres the logo. A logo larger than the code gives negative offsets
            // and is clipped at the edges.
            canvas.drawBitmap(logo, (qrCode.getWidth() - logo.getWidth()) / 2,
                              (qrCode.getHeight() - logo.getHeight()) / 2, new Paint());
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }

        return qrCode;
    }
}
