/*
 * Names that CommandParser compares, through name(), with the commandName field. Constants without
 * a branch there, such as bluetoothPair or vadbegin, make parseCommand return null. Several others
 * map to differently named classes.
 */
package com.alibaba.ailabs.custom.command;

public enum CommandName {
    success,
    error,
    wakeup, // 唤醒
    standby, // 待机
    finishInit, // 初始化完成
    guestDeviceActiveResp, // 设备激活 响应
    memberDeviceActiveResp, // 设备激活 响应
    memberLogoutResp,
    audioPlay,  // 播放指令
    audioPlayOneTime,
    audioResume,
    audioPause,
    audioSuspend,
    audioSeek,
    setMute,    // 设置静音
    voiceBroadcast, // tts播报
    playLocalPrompt,
    exit,   // 退出
    countDown,
    adjustVolume,   // 设置音量
    adjustLight,// 设置灯效
    tvboxSend,
    diagnoseOpen,
    subDeviceSearch,
    subDeviceUnbind,
    subDeviceDirective,
    subDeviceMatch,
    bluetoothPair, // 蓝牙配对
    bluetoothSwitch,
    guestNoAccess,
    deviceSetting,
    onlineDataSync,
    bluetoothDisconnect,
    appSend,
    onlineStatusNotify,
    doa,
    vadbegin,
    vadend,
    onResult
}
