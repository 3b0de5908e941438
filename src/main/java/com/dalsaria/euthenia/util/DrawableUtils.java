/*
 * Builds GradientDrawable backgrounds in code: filled rectangles with uniform or per-corner radii,
 * and a StateListDrawable that switches between two bordered copies of the same rounded fill on
 * focus.
 */
package com.dalsaria.euthenia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

    /** A filled rectangle with its own radius at each corner: top-left, top-right, bottom-right, bottom-left. */
    public static Drawable createCornerDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // setCornerRadii takes an x and a y radius for each corner, in this order; repeating each
        // value keeps every corner circular rather than elliptical.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    public static Drawable createRoundDrawable(int color, float radius) {
        return createCornerDrawable(color, radius, radius, radius, radius);
    }

    /** A rounded border: the first colour and width while focused, the second otherwise. */
    public static Drawable createStrokeDrawable(Context context, int focusedColor, int focusedWidth, int color, int width,
                                                int fillColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, stroke(focusedColor, focusedWidth, fillColor, radius));
        // The empty state set matches any state, and a StateListDrawable takes the first entry
        // that matches, so this entry must stay after the focused one.
        drawable.addState(new int[0], stroke(color, width, fillColor, radius));
        return drawable;
    }

    private static Drawable stroke(int color, int width, int fillColor, float radius) {
        // The cast holds because createRoundDrawable returns what createCornerDrawable built; each
        // call makes a fresh drawable, so the two states never share a stroke.
        GradientDrawable drawable = (GradientDrawable) createRoundDrawable(fillColor, radius);
        drawable.setStroke(width, color);
        return drawable;
    }
}
