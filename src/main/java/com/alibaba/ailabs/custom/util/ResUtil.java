package com.alibaba.ailabs.custom.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ResUtil {

    /**
     * The id of a resource of package pkg's R, e.g. ("com.alibaba.ailabs.custom", "raw",
     * "system_ready"). The SDK's R is generated beside the app's, so its ids hold whatever the
     * app's package is. Failing that the app's own resources are asked. 0 when neither has it.
     */
    public static int getResId(String pkg, String type, String name) {
        try {
            return Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            Context context = SystemInfo.getContext();
            return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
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
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * The app ships no FZZY font, so the system's default face stands in for it.
     */
    public static Typeface getFZZYRegular() {
        return Typeface.DEFAULT;
    }
}
