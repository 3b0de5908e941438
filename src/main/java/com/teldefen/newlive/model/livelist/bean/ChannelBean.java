package com.teldefen.newlive.model.livelist.bean;

/**
 * A channel as a category's list holds it.
 */
public class ChannelBean extends Channel {
}
