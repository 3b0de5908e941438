/*
 * Declares what a detail page supplies for a voice request: a sound type code and its data text.
 */
package com.yunos.tv.alitvasr.controller.session;

/**
 * A page that adds its sound type and data to the request context.
 */
public interface DetailContextListener {
    int getSoundType();

    String getSoundData();
}
