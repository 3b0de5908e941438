/*
 * Wraps the tree's root list for whatever code builds or parses it; the list is null until set,
 * and the setter keeps the reference it is given.
 */
package com.teldefen.newlive.model.livelist;

import com.teldefen.newlive.model.livelist.bean.PrimaryCategory;
import java.util.List;

/**
 * The channel tree. Index 0 is the favourites category, which the live server sends empty and the
 * app fills from the favourites it keeps.
 */
public class PrimaryCategoryList {

    private List<PrimaryCategory> primaryCategoryList;

    public List<PrimaryCategory> getPrimaryCategoryList() {
        return primaryCategoryList;
    }

    public void setPrimaryCategoryList(List<PrimaryCategory> primaryCategoryList) {
        this.primaryCategoryList = primaryCategoryList;
    }
}
