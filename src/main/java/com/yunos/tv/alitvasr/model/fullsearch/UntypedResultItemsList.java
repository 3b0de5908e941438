/*
 * Holds one module of mixed search results: its items plus display fields such as title, type,
 * layout type, sort order and paging state. The items sit in an Object field, and every accessor
 * reaches them through the unchecked cast in getItems, so the field must hold a List or null for
 * the accessors to work.
 */
package com.yunos.tv.alitvasr.model.fullsearch;

import java.util.List;

/**
 * 详情: 多个已选结果
 */
public class UntypedResultItemsList {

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

    /**
     * total and totalText both carry the result count, one as a number and one as text; nothing
     * here keeps the two in step.
     */
    public int total; //搜索结果总数
    /**
     * curIndex is text, so a caller has to parse it before doing any arithmetic with it.
     */
    public String curIndex; //该类填充集数
    public boolean hasNext; //该类有无下一页

    /**
     * 是否无数据
     * */
    public boolean IsNoData() {
        // getItems does not create a list here, so this is true when items is unset as well as
        // when it is empty.
        List<Object> items = getItems();
        return items == null || items.size() <= 0;
    }

    //添加数据
    public void addItem(Object item) {
        // While items is unset, every item is dropped, including non-null ones.
        List<Object> items = getItems();
        if (item != null && items != null) {
            items.add(item);
        }
    }

    public int size() {
        List<Object> items = getItems();
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Gives the same result as size, and both return 0 while items is unset.
     */
    public int getCount() {
        List<Object> items = getItems();
        return items != null ? items.size() : 0;
    }

    /**
     * The cast is unchecked. Only the upper bound is checked; a negative index throws in List.get.
     */
    public <T> T getItem(int itemIndex) {
        // The raw List lets an element be cast to whatever T the caller's assignment asks for, so
        // a wrong T fails at the caller rather than here.
        List items = getItems();
        if (items != null && items.size() > itemIndex) {
            return (T) items.get(itemIndex);
        }
        return null;
    }

    public String toString() {
        List<Object> items = getItems();
        StringBuilder sb = new StringBuilder();
        sb.append("title=").append(title)
                .append(", type=").append(type)
                .append(", hasNext=").append(hasNext)
                .append(", sort=").append(sort);
        if (items!=null) {
            for (Object item : items) {
                // Any non-list value in items makes the cast in getItems fail here.
                sb.append("\n").append(item.toString());
            }
        }
        return sb.toString();
    }

    /**
     * Returns items as stored, with no lazy creation, so callers may get null.
     */
    public <T> T getItems() {
        return (T)items;
    }

    /**
     * Replaces items with the caller's list itself, unlike ResultItemsList, which appends.
     */
    public void setItems(List<Object> items) {
        // Later changes the caller makes to that list show up here, and addItem writes into the
        // caller's list.
        this.items = items;
    }
}
