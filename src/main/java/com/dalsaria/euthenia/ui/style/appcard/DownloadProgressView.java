/*
 * A view with three states that the show methods switch between. Each setter stores its value and
 * calls invalidate, so onDraw repaints from state and percent alone.
 */
package com.dalsaria.euthenia.ui.style.appcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The shade over an app's icon: while downloading it covers the part still to come, clockwise from
 * the top; paused, it covers the whole icon under a pause mark; completed, it is clear.
 */
public class DownloadProgressView extends View {
    private static final int DOWNLOADING = 0;
    private static final int PAUSED = 1;
    private static final int COMPLETED = 2;
    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    public int state = DOWNLOADING;
    /**
     * Percent done; values outside 0 to 100 are clamped when drawn.
     */
    public float percent;

    public DownloadProgressView(Context context) {
        super(context);
        // Black at alpha 0x99, about 60% opaque.
        shade.setColor(0x99000000);
        mark.setColor(Color.WHITE);
    }

    public void showDownloadingState() {
        state = DOWNLOADING;
        invalidate();
    }

    public void showPausedState() {
        state = PAUSED;
        invalidate();
    }

    public void showCompletedState() {
        state = COMPLETED;
        invalidate();
    }

    public void setDownloadProgress(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // COMPLETED matches neither branch, so nothing is drawn and the icon shows clear.
        if (state == PAUSED) {
            canvas.drawRect(0, 0, w, h, shade);
            // The pause mark is two white bars over 30% to 70% of the height, at 36-45% and 55-64%
            // of the width.
            canvas.drawRect(w * 0.36f, h * 0.3f, w * 0.45f, h * 0.7f, mark);
            canvas.drawRect(w * 0.55f, h * 0.3f, w * 0.64f, h * 0.7f, mark);
        } else if (state == DOWNLOADING) {
            // Half the diagonal, so the circle reaches the corners and the wedge covers the whole
            // rectangle.
            float r = (float) Math.hypot(w, h) / 2;
            oval.set(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
            // Degrees done: at 25 percent this is 90, so the wedge starts at 0 (three o'clock) and
            // sweeps 270 degrees clockwise back to the top, shading the three quarters still to
            // come.
            float done = 3.6f * Math.max(0, Math.min(percent, 100));
            canvas.drawArc(oval, -90 + done, 360 - done, true, shade);
        }
    }
}
