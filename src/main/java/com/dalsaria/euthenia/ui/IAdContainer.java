/*
 * Set the listener before calling open, so that no display event is missed.
 */
package com.dalsaria.euthenia.ui;

/**
 * Shows one ad over an activity.
 */
public interface IAdContainer {

    void setOnAdDisplayListener(OnAdDisplayListener listener);

    /** Shows the ad; the listener hears how it goes, on the main thread. */
    void open();
}
