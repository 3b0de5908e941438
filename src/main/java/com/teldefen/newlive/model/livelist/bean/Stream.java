/*
 * Plain holder pairing one definition label with one play URL; nothing here parses the URL, so the
 * scheme and header suffix described below are read only by whatever plays it.
 */
package com.teldefen.newlive.model.livelist.bean;

/**
 * One source of a channel: its definition ("高清", "标清") and its play URL, whose scheme
 * (http, m3u8://, flv://, soft://, cntvdrm://; "#Key:value|..." after the address for headers)
 * chooses how the player plays it.
 */
public class Stream {

    private String definition;
    private String url;

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
