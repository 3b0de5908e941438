/*
 * Plain holder that the IDevice implementation fills; every field is public and unchecked, and
 * holds null or 0 until set.
 */
package com.alibaba.ailabs.geniesdk.Device;

/**
 * What the core needs to know of the device: its directories, serial, system version, id type and
 * the CA file's path.
 */
public class DeviceInfo {
    public String configPath;
    public String workPath;
    public String sn;
    public String systemVer;
    public int deviceIDType;
    public String caPath;
}
