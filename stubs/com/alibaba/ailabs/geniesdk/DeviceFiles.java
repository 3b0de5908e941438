/*
 * Overwrites any existing copies; a missing resource gives a null stream, and Files.copy then
 * throws NullPointerException, which is not wrapped.
 */
package com.alibaba.ailabs.geniesdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the files a device keeps in its lib folders: puts the placeholders of stubs/device
 * (libcapem.so, the CA file, and libvad_res.so, the VAD model) in the app's files folder, one of
 * the places where AliGenieSDK looks for them. The start and the tests call it before the SDK
 * starts.
 */
public class DeviceFiles {

    public static void put(Context context) {
        for (String name : new String[] {"libcapem.so", "libvad_res.so"}) {
            try (InputStream in = DeviceFiles.class.getResourceAsStream("/device/" + name)) {
                Files.copy(in, new File(context.getFilesDir(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
