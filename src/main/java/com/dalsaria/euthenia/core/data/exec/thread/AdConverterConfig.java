/*
 * Immutable settings shared by all converters: the logo bitmap, fixed at construction.
 */
package com.dalsaria.euthenia.core.data.exec.thread;

import android.graphics.Bitmap;

/**
 * What the converters give every ad: the logo shown on ads whose logo flag is set (may be null).
 */
public class AdConverterConfig {
    /**
     * Held by reference, so every converter shares the same Bitmap instance.
     */
    public final Bitmap logoBitmap;

    public AdConverterConfig(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }
}
