package com.yunos.tv.remotecontrol.packet;

// A packet handed to an IdcModule, which pulls it in order: pre_encode, length, encode.
interface ModuleListener {
    boolean decode(in byte[] buf);
    void encode(out byte[] buf);
    int length();
    void pre_encode();
}
