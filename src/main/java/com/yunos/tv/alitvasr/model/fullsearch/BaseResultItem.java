/*
 * Holds the common fields of one search result entry, a name, uri, item id and picture, and is the
 * bound for the entries of ResultItemsList.
 */
package com.yunos.tv.alitvasr.model.fullsearch;

/**
 * 详情: 通用类，存放搜索结果中子项的数据
 */
public class BaseResultItem {
    public String name; // 名称
    public String uri; // 数据标签
    /**
     * Has no getter or setter, so it is read and written through the public field.
     */
    public String itemId; //item标识
    public String pic;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUri() {
        return uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "BaseResultItem{" +
                "name='" + name + '\'' +
                ", uri='" + uri + '\'' +
                ", itemId='" + itemId + '\'' +
                '}';
    }
}
