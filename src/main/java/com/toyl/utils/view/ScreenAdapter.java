/*
 * Rewrites a Resources object's display metrics in place, so that its density follows from the
 * screen's pixel width divided by a fixed design width.
 */
package com.toyl.utils.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales a Resources' display metrics so that the screen is a fixed number of dp wide, whatever its
 * pixel width: layouts written for that design width fill the screen the same way.
 */
public final class ScreenAdapter {

    private ScreenAdapter() {
    }

    /**
     * The context is not read: a caller may pass the activity whose getResources() calls this.
     */
    public static void adaptWidth(Context context, Resources resources, int designWidth) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: a screen 1920 pixels wide with designWidth 960 gives a density of 2, so 960 dp
        // span the screen, and densityDpi becomes 320. Text keeps the user's font scale on top of
        // that.
        float density = metrics.widthPixels / (float) designWidth;
        metrics.density = density;
        metrics.scaledDensity = density * resources.getConfiguration().fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
