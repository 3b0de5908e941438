/*
 * File helpers for the SDK: deleting session leftovers by extension, reading small text files
 * whole, and unpacking app assets to disk. deleteFiles ignores each file's result,
 * copyFileFromAssets logs and returns false, and readFile lets IOException reach its caller.
 */
package com.alibaba.ailabs.custom.util;

import com.alibaba.ailabs.geniesdk.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileUtil {

    /**
     * Deletes the files directly in dir whose name ends with "." + ext, e.g. the "<sessionId>.tts"
     * files a stopped session left behind. Sub-directories are left alone.
     */
    public static void deleteFiles(File dir, String ext) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or can't be read, and that case does
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The dot is part of the suffix, so with ext "tts" a file named "a.xtts" stays.
            if (file.isFile() && file.getName().endsWith("." + ext)) {
                deleteFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * A null or empty path, or a missing file, returns false.
     */
    public static boolean deleteFile(String path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        boolean deleted = new File(path).delete();
        // The outcome is logged whether the delete worked or not.
        LogUtils.d("delete " + path + ":" + deleted, FileUtil.class);
        return deleted;
    }

    /**
     * The whole content, trimmed; a sysfs node such as /sys/class/net/wlan0/address gives
     * "aa:bb:cc:dd:ee:ff".
     */
    public static String readFile(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = file.readLine()) != null) {
                // readLine strips the line terminator, so a newline is added back after each line;
                // trim later drops the last one and any surrounding spaces.
                content.append(line).append('\n');
            }
            return content.toString().trim();
        } finally {
            // Closed in finally, so the file is released even when a read throws.
            file.close();
        }
    }

    /**
     * Copies an asset of the app to destPath, replacing what is there. Returns false when the
     * asset can't be read or the file can't be written.
     */
    public static boolean copyFileFromAssets(String assetName, String destPath) {
        try {
            InputStream in = SystemInfo.getContext().getAssets().open(assetName);
            OutputStream out = new FileOutputStream(destPath);
            try {
                byte[] buffer = new byte[4096];
                int len;
                // read returns -1 only at the end of the asset, and each chunk of up to 4096 bytes
                // is written as it was read.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("copy asset " + assetName + " failed", FileUtil.class, e);
            return false;
        }
    }
}
