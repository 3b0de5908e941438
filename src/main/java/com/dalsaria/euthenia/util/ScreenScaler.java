/*
 * Converts design pixels to this screen's pixels, or to sp, by the ratio of the system display's
 * size to the design size, and reads the metrics anew on every call.
 */
package com.dalsaria.euthenia.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales sizes given in pixels of a 1920x1080 design to this screen.
 */
public class ScreenScaler {
    private static final float DESIGN_WIDTH = 1920f;
    private static final float DESIGN_HEIGHT = 1080f;
    private static final ScreenScaler instance = new ScreenScaler();

    public static ScreenScaler getInstance() {
        return instance;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int scaleWidth(int px) {
        // The int product comes first, then the float division, and Math.round gives the nearest
        // pixel: px 300 on a 1280-wide screen is 384000 / 1920 = 200.
        return Math.round(px * metrics().widthPixels / DESIGN_WIDTH);
    }

    public int scaleHeight(int px) {
        return Math.round(px * metrics().heightPixels / DESIGN_HEIGHT);
    }

    /** A text size in design pixels, scaled, in sp for TextView.setTextSize. */
    public float scaleTextSize(int px) {
        // Scales by width, then divides by scaledDensity: px 30 on a 1280-wide screen with
        // scaledDensity 1.5 gives 20 / 1.5 ≈ 13.3 sp.
        return px * metrics().widthPixels / DESIGN_WIDTH / metrics().scaledDensity;
    }
}
