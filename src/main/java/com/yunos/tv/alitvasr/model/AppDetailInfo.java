package com.yunos.tv.alitvasr.model;

/**
 * One app of a result's app list (ProtocolExtra.appDetailInfo).
 */
public class AppDetailInfo {
}
