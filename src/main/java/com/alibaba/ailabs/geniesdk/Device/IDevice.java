/*
 * Session output reaches the device as JSON commands or as attachment chunks closed by
 * sendAttachmentEnd, all tagged with the session id. The other methods answer the core's queries,
 * and encrypt and decrypt transform JSON text.
 */
package com.alibaba.ailabs.geniesdk.Device;

/**
 * The device the core serves: it receives the cloud's commands and TTS audio for a session and
 * answers the core's questions about the device.
 */
public interface IDevice {
    void sendCommand(int sessionId, String json);

    void sendAttachment(int sessionId, byte[] data, int length);

    void sendAttachmentEnd(int sessionId);

    DeviceInfo getDeviceInfo();

    String encrypt(String json);

    String decrypt(String json);

    String getPublicIp();

    String getMacAddr();

    boolean getScreenStatus();

    String getTvContext(String packageName);
}
