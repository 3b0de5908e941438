package com.yunos.tv.alitvasr.model.fullsearch;

/**
 * An item of a full search's result list (FullSearchData.getItemsList).
 */
public class SearchCommonItem extends BaseResultItem {
}
