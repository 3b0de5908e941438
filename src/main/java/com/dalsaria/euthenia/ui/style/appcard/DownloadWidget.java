/*
 * Builds a round clickable badge from a white oval, a centered two-line text and a ProgressRing
 * drawn on top. updateProgress replaces the text and the ring position in one call. Every
 * constructor runs buildViews, which also stores this widget in the static weak reference that
 * getDownLoadwidget reads.
 */
package com.dalsaria.euthenia.ui.style.appcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaria.euthenia.util.ScreenScaler;

import java.lang.ref.WeakReference;

/**
 * 功能描述：退出下载app卡片---》点击的部分
 */
public class DownloadWidget extends FrameLayout {
    /**
     * The most recently built widget, while it is in use: building another replaces it. Each
     * widget keeps its own children.
     */
    public static WeakReference<DownloadWidget> instance;
    public View backgroundView;
    public TextView showTextTv;
    public ProgressRing ring;

    public DownloadWidget(Context context) {
        super(context);
        buildViews();
    }
    private void buildViews() {
        // Set inside buildViews so that every constructor updates it; the weak reference does not
        // keep the widget alive.
        instance = new WeakReference<>(this);
        // One params object serves all three children, so the oval, the text and the ring are the
        // same 156x156 box at 12,12 and overlap exactly.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenScaler.getInstance().scaleWidth(156), ScreenScaler.getInstance().scaleHeight(156));
        layoutParams.setMargins(
                ScreenScaler.getInstance().scaleWidth(12),
                ScreenScaler.getInstance().scaleHeight(12),
                0,
                0);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.WHITE);

        backgroundView = new View(getContext());
        backgroundView.setLayoutParams(layoutParams);
        backgroundView.setBackgroundDrawable(shape);
        addView(backgroundView);

        showTextTv = new TextView(getContext());
        showTextTv.setText("立即观看\n高清影视");
        showTextTv.setLayoutParams(layoutParams);
        showTextTv.setGravity(Gravity.CENTER);
        showTextTv.setTextSize(ScreenScaler.getInstance().scaleTextSize(28));
        addView(showTextTv);

        // 进度环最后添加，位于最上层
        ring = new ProgressRing(getContext());
        // Rotating 180 degrees about the X axis mirrors the ring top to bottom.
        ring.setRotationX(180);
        ring.setLayoutParams(layoutParams);
        // With a max of 100, updateProgress expects its progress value on a 0 to 100 scale, e.g.
        // 25 for a quarter.
        ring.setMax(100L);
        ring.setCurrent(0L);
        addView(ring);
    }

    public static DownloadWidget getDownLoadwidget() {
        // Null when no widget has been built or the last one has been garbage collected.
        return instance == null ? null : instance.get();
    }

    public DownloadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews();
    }

    public DownloadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews();
    }

    public TextView getClickTv() {
        return showTextTv;
    }

    public ProgressRing getDownloadingView() {
        return ring;
    }

    /**
     * 更新提示文字及进度
     */
    public void updateProgress(String msg, int progress) {
        Log.d("downloadmsg", "setMsg: " + msg + "---" + progress);
        showTextTv.setText(msg);
        // The int progress is widened to long for the ring.
        ring.setCurrent(progress);
    }
}
