package com.yunos.tv.alitvasr.model.ai;

/**
 * The common part (name, pic, uri) of the app and video search results.
 */
public class AISearchCommonData extends AISearchCommonItem {
}
