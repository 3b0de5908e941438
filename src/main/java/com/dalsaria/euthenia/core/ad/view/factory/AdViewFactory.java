/*
 * Subclasses create a view, bind an AdObject into it and recycle it later. The optional
 * AdCallback, null until it is set, reports bound ads that fail to show.
 */
package com.dalsaria.euthenia.core.ad.view.factory;

import android.content.Context;
import android.view.View;

import com.dalsaria.euthenia.core.ad.exception.AdException;
import com.dalsaria.euthenia.core.ad.model.AdObject;

/**
 * Makes, binds and recycles the view of one kind of ad.
 */
public abstract class AdViewFactory {

    /** Told, on the main thread, when a bound ad can't be shown. */
    public interface AdCallback {
        void onError(AdException e);
    }

    /**
     * Null until setAdCallback is called; the factory never sets it on its own.
     */
    private AdCallback adCallback;

    public abstract View createView(Context context);

    /** Returns false when the ad can't be bound to the view. */
    public abstract boolean bindView(View view, AdObject adObject);

    public abstract void recycleView(View view);

    public AdCallback getAdCallback() {
        return adCallback;
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }
}
