/*
 * Gives PrimaryCategory and CategoryChannelList, which both extend it, their shared name field.
 */
package com.teldefen.newlive.model.livelist.bean;

/**
 * A named category of the channel tree.
 */
public class Category {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
