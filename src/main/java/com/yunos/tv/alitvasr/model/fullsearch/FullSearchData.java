/*
 * Holds search results as a list of ResultItemsList groups and finds a group by its itemID;
 * releaseData empties every group and then the outer list. setSearchData replaces the list
 * reference outright, and lookup, size, release and toString all walk it, so it must not be null.
 */
package com.yunos.tv.alitvasr.model.fullsearch;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情: 搜索数据类（搜索结果）
 */
public class FullSearchData {

    public static final String TAG = "FullSearchData";

    //搜索结果
    public List<ResultItemsList> items = new ArrayList<ResultItemsList>();

    /**
     * Returns the group's raw items field rather than calling getItems, so the result is null when
     * no group matches and also when that group's list was never created.
     */
    public List<SearchCommonItem> getItemsList(String id) {
        ResultItemsList list = getList(id);
        if (list != null) {
            return (List) list.items;
        }
        return null;
    }

    /**
     * 根据 id 获取列表
     */
    public ResultItemsList getList(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // Linear scan in list order, so with duplicate ids the first matching group is returned.
        for (ResultItemsList list : items) {
            if (TextUtils.equals(id, list.itemID)) {
                return list;
            }
        }
        return null;
    }

    /**
     *  获取 搜索结果
     */
    public List<ResultItemsList> getSearchData() {
        return items;
    }


    public int getSearchDataListSize(){
        return items.size();
    }

    public void releaseData(){
        for (ResultItemsList item : items) {
            item.clear();
        }
        items.clear();
    }

    /**
     *  保存 搜索结果
     */
    public void setSearchData(List<ResultItemsList> listList) {
        this.items = listList;
    }

    @Override
    public String toString() {
        // Each group is prefixed with ", ", so two groups print as FullSearchData{, first,
        // second}.
        StringBuilder sb = new StringBuilder();
        for (ResultItemsList item : items) {
            sb.append(", ").append(item.toString());
        }
        return "FullSearchData{" +
                sb.toString() +
                '}';
    }

}
