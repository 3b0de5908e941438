package com.yunos.tv.alitvasr.model.fullsearch;

/**
 * A video found by a search (ProtocolData.FilmSkipData).
 */
public class SearchVideoItem extends BaseResultItem {
}
