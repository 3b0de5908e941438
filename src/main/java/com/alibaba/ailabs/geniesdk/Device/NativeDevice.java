/*
 * Wraps another IDevice and forwards each call to it. When the wrapped device is null, each call
 * falls back to a fixed result: no-op for the send methods, null for device info, IP, MAC and TV
 * context, the input text unchanged for encrypt and decrypt, and true for screen status. It also
 * uses the Context to check whether one package is installed.
 */
package com.alibaba.ailabs.geniesdk.Device;

import android.content.Context;
import android.content.pm.PackageInfo;

public class NativeDevice implements IDevice {

    public IDevice mDevice;
    public Context mContext;

    public NativeDevice(IDevice device, Context context) {
        mDevice = device;
        mContext = context;
    }

    @Override
    public void sendCommand(int sessionId, String message) {
        if (mDevice != null) {
            mDevice.sendCommand(sessionId, message);
        }
    }

    @Override
    public void sendAttachment(int sessionId, byte[] data, int length) {
        if (mDevice != null) {
            mDevice.sendAttachment(sessionId, data, length);
        }
    }

    @Override
    public void sendAttachmentEnd(int sessionId) {
        if (mDevice != null) {
            mDevice.sendAttachmentEnd(sessionId);
        }
    }

    /**
     * Returns false only when the package lookup gives a non-null PackageInfo. If the package is
     * not installed, the lookup throws and the catch keeps the default of true. A null mContext
     * makes the lookup throw too, so it also yields true.
     */
    public boolean isNeedLocalConnector() {
        boolean needLocal = true;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo("com.yunos.tv.app.remotecontrolserver", 0);
            needLocal = packageInfo == null;
        } catch (Exception e) {
            // package not installed
        }
        return needLocal;

    }

    @Override
    public DeviceInfo getDeviceInfo() {
        if (mDevice != null) {
            return mDevice.getDeviceInfo();
        }
        return null;
    }

    /**
     * With no delegate, encrypt and decrypt both return their argument as is, so callers get plain
     * JSON back in both directions.
     */
    @Override
    public String encrypt(String json) {
        if (mDevice != null) {
            return mDevice.encrypt(json);
        } else {
            return json;
        }
    }

    @Override
    public String decrypt(String json) {
        if (mDevice != null) {
            return mDevice.decrypt(json);
        } else {
            return json;
        }
    }

    @Override
    public String getPublicIp() {
        if (mDevice != null) {
            return mDevice.getPublicIp();
        }
        return null;
    }

    @Override
    public String getMacAddr() {
        if (mDevice != null) {
            return mDevice.getMacAddr();
        }
        return null;
    }

    /**
     * Defaults to true when there is no delegate.
     */
    @Override
    public boolean getScreenStatus() {
        if(mDevice != null) {
            return mDevice.getScreenStatus();
        }

        return true;
    }

    @Override
    public String getTvContext(String packageName) {
        if(mDevice != null) {
            return mDevice.getTvContext(packageName);
        }
        return null;
    }

}
