/*
 * Plain holder for three strings the UI needs: a package name, a link string and a search id. It
 * has getters and setters and no checks. ProtocolData.getUiData creates one per result the first
 * time it is asked.
 */
package com.yunos.tv.alitvasr.controller.protocol;

/**
 * UI界面显示所需要的数据
 *
 */

public class ProtocolUIData {

    public String packageName;
    public String protocol;
    public String searchId;

    /**
     * 获取包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取链接
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * 获取searchId
     */
    public String getSearchId() {
        return searchId;
    }


    /**
     * 设置包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置链接
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * 设置 searchId
     */
    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

}
