/*
 * setMax and setCurrent each store a value and call invalidate, and onDraw sweeps a stroked arc
 * from twelve o'clock.
 */
package com.dalsaria.euthenia.ui.style.appcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dalsaria.euthenia.util.ScreenScaler;

/**
 * A ring drawn clockwise from the top, as far as current is of max.
 */
public class ProgressRing extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    public long max = 100;
    public long current;

    public ProgressRing(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenScaler.getInstance().scaleWidth(8));
        paint.setColor(Color.parseColor("#FF4EA5AD"));
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setCurrent(long current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke width, so the outer edge of the ring stays inside the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // current is capped at max, and a max of 0 or less draws nothing; e.g. current 30 of max
        // 120 sweeps 90 degrees.
        canvas.drawArc(oval, -90, max > 0 ? 360f * Math.min(current, max) / max : 0, false, paint);
    }
}
