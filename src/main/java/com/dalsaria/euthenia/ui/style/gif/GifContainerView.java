/*
 * Hosts one GifImageWidget, tagged "ad_gif", that FIT_XY stretches over a black background to fill
 * the whole container. initView adds the widget before running the BaseAdView setup.
 * setGifImageViewBytes loads new bytes into the widget and starts playback.
 */
package com.dalsaria.euthenia.ui.style.gif;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaria.euthenia.ui.view.BaseAdView;
import com.dalsaria.euthenia.ui.view.gif.GifImageWidget;

/**
 * 功能描述：专门用来显示Gif的View的Container
 * Container whose single gif child fills the whole ad area.
 */
public class GifContainerView extends BaseAdView {
    public GifImageWidget gifImageView;

    public GifContainerView(Context context) {
        super(context);
        initView(context);
    }

    public GifContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GifContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GifContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public final void initView(Context context) {
        // Built in initView, which each constructor calls.
        gifImageView = new GifImageWidget(context);
        gifImageView.setTag("ad_gif");
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundColor(Color.BLACK);
        gifImageView.setLayoutParams(createLayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(gifImageView);

        // The base setup runs after the gif is added, so any children it adds come later in
        // drawing order and sit above the gif.
        super.initView(context);
    }

    public void setGifImageViewBytes(byte[] gifData) {
        // Null data or a missing widget leaves the current image untouched; otherwise the new
        // bytes are loaded and startGif is called.
        if (gifImageView != null && gifData != null) {
            gifImageView.setBytes(gifData);
            gifImageView.startGif();
        }
    }
}
