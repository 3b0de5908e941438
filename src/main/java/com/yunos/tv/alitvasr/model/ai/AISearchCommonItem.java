/*
 * Holds the name, picture and URI shared by search results, all as strings with no checks.
 */
package com.yunos.tv.alitvasr.model.ai;

/**
 * 公共的名字，路径，图片
 */

public class AISearchCommonItem {
    public static final String TAG = "AISearchCommonItem";
    public String name; //搜索到的名称
    public String pic;
    public String uri;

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

    /**
     * Prints the three fields in declaration order, with null shown as null inside quotes.
     */
    @Override
    public String toString() {
        return "AISearchCommonItem{" +
                "name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
