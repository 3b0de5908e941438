/*
 * Cleanup can go in onAdFinish and onAdError, since one of the two ends every opened ad.
 */
package com.dalsaria.euthenia.ui;

import com.dalsaria.euthenia.core.ad.exception.AdException;

/**
 * How an IAdContainer's ad goes. After open, either onAdError comes, or onAdShow and then one of
 * onAdFinish and onAdError.
 */
public interface OnAdDisplayListener {

    void onAdShow();

    /** The ad has ended and is gone. */
    void onAdFinish();

    /** There is no ad, or it could not be shown; it is gone. */
    void onAdError(AdException e);
}
