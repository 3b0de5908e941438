/*
 * Resolves resource ids by name at run time, applies a typeface down a view tree, and caches one
 * font from the assets.
 */
package com.alibaba.ailabs.custom.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ResUtil {

    /**
     * The id of a resource of package pkg's R, e.g. ("com.alibaba.ailabs.custom", "raw",
     * "system_ready"). The SDK's R is generated beside the app's from the same resources, so its
     * ids hold whatever the app's package is. 0 when it has no such resource.
     */
    public static int getResId(String pkg, String type, String name) {
        try {
            // R$type is the binary name of the nested class, and getInt(null) reads its static
            // field.
            return Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            // Any failure (class, field or access) maps to 0, which Android never assigns to a
            // resource.
            return 0;
        }
    }

    /**
     * Sets the typeface on the view, or on every TextView inside it.
     */
    public static void applyFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses into every nested ViewGroup; views of any other kind are skipped.
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Read and written only inside synchronized getFZZYRegular, so the class lock guards it.
     */
    private static Typeface fzzyRegular;

    /**
     * The FZZY regular face of the app's assets, loaded once.
     */
    public static synchronized Typeface getFZZYRegular() {
        if (fzzyRegular == null) {
            fzzyRegular = Typeface.createFromAsset(SystemInfo.getContext().getAssets(), "fonts/FZZY_Regular.ttf");
        }
        return fzzyRegular;
    }
}
