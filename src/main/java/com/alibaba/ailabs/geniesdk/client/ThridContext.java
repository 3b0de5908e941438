/*
 * Plain holder with public fields; a new instance has version 0 until it is set.
 */
package com.alibaba.ailabs.geniesdk.client;

/**
 * A client's context for the core. Version 0 carries the client's raw text in context only.
 */
public class ThridContext {
    public int version;
    public String context;
    public String appInfo;
    public String selectList;
    public boolean canExitSkill;
}
