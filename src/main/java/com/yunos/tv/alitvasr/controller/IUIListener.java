/*
 * Declares the callback the voice UI uses to report that it has been shown or hidden.
 */
package com.yunos.tv.alitvasr.controller;

/**
 * Told by the voice UI when it shows or hides.
 */
public interface IUIListener {
    void onShow(boolean isShow);
}
