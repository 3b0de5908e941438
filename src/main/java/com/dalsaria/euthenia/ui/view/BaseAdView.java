/*
 * FrameLayout base for ad views: a subclass adds its content, then initView places the tip at the
 * top right and the logo over that content. The setters then show or hide these per ad, and
 * release stops gif children and clears the logo.
 */
package com.dalsaria.euthenia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.euthenia.ui.view.gif.GifImageWidget;
import com.dalsaria.euthenia.util.DrawableUtils;
import com.dalsaria.euthenia.util.ScreenScaler;

/**
 * The frame of an ad view: the "广告" tip and the logo, drawn over what a subclass adds first. The
 * constructors build nothing; each subclass calls initView once.
 */
public class BaseAdView extends FrameLayout {
    /**
     * Null until initView runs; the setters below use it, so initView must be called first.
     */
    public TextView adTipView;
    public ImageView logoView;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run only once; a second call adds a second tip and a second logo.
     */
    public void initView(Context context) {
        ScreenScaler screen = ScreenScaler.getInstance();
        adTipView = new TextView(context);
        adTipView.setText("广告");
        adTipView.setTextColor(Color.WHITE);
        adTipView.setTextSize(screen.scaleTextSize(24));
        adTipView.setPadding(screen.scaleWidth(10), 0, screen.scaleWidth(10), 0);
        adTipView.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0x99000000, 6f));
        // Starts hidden; setSplashAdTipVisible decides whether it shows.
        adTipView.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        tipParams.setMargins(0, screen.scaleHeight(30), screen.scaleWidth(30), 0);
        // Added after the subclass's content, so the tip is drawn over it; any child added later
        // would cover the tip.
        addView(adTipView, tipParams);

        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        // No gravity is set here; setLogoBitmap supplies it when a logo is shown.
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup.LayoutParams createLayoutParams(int left, int top, int width, int height) {
        // With no gravity set, FrameLayout places a child at the top left, so the margins act as x
        // and y; e.g. (100, 50, 300, 200) puts a 300 by 200 child at 100,50.
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }

    public void setSplashAdTipVisible(boolean visible) {
        adTipView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the logo: at the top left of a pause ad, at the bottom left of any other. */
    public void setLogoBitmap(Bitmap bitmap, boolean isPauseAd) {
        ((LayoutParams) logoView.getLayoutParams()).gravity = Gravity.LEFT | (isPauseAd ? Gravity.TOP : Gravity.BOTTOM);
        logoView.setImageBitmap(bitmap);
        logoView.setVisibility(VISIBLE);
    }

    /** With the tag hidden, the "广告" tip does not show. */
    public void setAdTagHideEnable(boolean hide) {
        // This can only hide: false leaves the tip as it was, so call it after
        // setSplashAdTipVisible for the hide to take effect.
        if (hide) {
            adTipView.setVisibility(GONE);
        }
    }

    /** Stops the gif children and drops the logo. */
    public void release() {
        // Only direct children are checked; a GifImageWidget nested deeper is not released.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof GifImageWidget) {
                ((GifImageWidget) getChildAt(i)).release();
            }
        }
        // Clears the bitmap reference and hides the logo; the tip's visibility stays as it was.
        logoView.setImageBitmap(null);
        logoView.setVisibility(GONE);
    }
}
