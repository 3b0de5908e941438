/*
 * Groups one block of search results. The entries live in an untyped items field that getItems
 * turns into an ArrayList on first use, and the other methods reach the entries through getItems,
 * so they see an empty list rather than null. The remaining fields describe the block: title,
 * type, layout, sort order, totals, paging and where a more link leads.
 */
package com.yunos.tv.alitvasr.model.fullsearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情: 多个已选结果
 */
public class ResultItemsList<T extends BaseResultItem> {

    public static final int MAX_LIST_SIZE = 12;

    // 每一项
    public Object items;
    public String itemID; //item标识
    public String title; // 模块标题
    public String type; // 模块类型
    public int layoutType; //layout类型
    public int sort; //分类序号
    public String totalText; //搜索结果总数
    public String moreUri; //更多URI
    public String morePkName; //更多PakcageName
    public String packageName; // 包名

    public int total; //搜索结果总数
    public String curIndex; //该类填充集数
    public boolean hasNext; //该类有无下一页

    /**
     * 是否无数据
     * */
    public boolean IsNoData() {
        List<T> items = getItems();
        return items == null || items.size() <= 0;
    }

    //添加数据
    public void addItem(T item) {
        // A null item is skipped without error.
        List<T> items = getItems();
        if (item != null && items != null) {
            items.add(item);
        }
    }

    public void clear() {
        List<T> items = getItems();
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
    }

    public int size() {
        List<T> items = getItems();
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public int getCount() {
        List<T> items = getItems();
        return items != null ? items.size() : 0;
    }

    /**
     * Returns null for an index at or past the end, while a negative index reaches items.get and
     * throws IndexOutOfBoundsException. This method's type parameter is separate from the class's
     * T, so the caller picks the cast.
     */
    public <T> T getItem(int itemIndex) {
        List items = getItems();
        if (items != null && items.size() > itemIndex) {
            return (T) items.get(itemIndex);
        }
        return null;
    }

    public String toString() {
        List<T> items = getItems();
        StringBuilder sb = new StringBuilder();
        sb.append("title=").append(title)
                .append(", type=").append(type)
                .append(", hasNext=").append(hasNext)
                .append(", sort=").append(sort);
        if (items!=null) {
            for (T item : items) {
                sb.append("\n").append(item.toString());
            }
        }
        return sb.toString();
    }

    // 首次访问时创建空列表
    public <T> T getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return (T)items;
    }

    /**
     * Appends to the current list instead of replacing it: two calls with two items each leave
     * four entries, and a null argument throws from addAll.
     */
    public void setItems(List<T> items) {
        ((List) getItems()).addAll(items);
    }
}
