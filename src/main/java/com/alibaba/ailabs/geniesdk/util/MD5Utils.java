/*
 * Computes MD5 digests as hex strings, either of a string's bytes or of a file or app asset read
 * as a stream. MD5 and the stream path emit 32 upper-case hex chars, two per digest byte, while
 * the md5 overloads emit lower-case hex through BigInteger, which drops leading zeros. MD5 prints
 * any failure and returns null, the file, asset and stream methods print and return "", and the
 * md5 overloads return null only when the algorithm is unavailable.
 */
package com.alibaba.ailabs.geniesdk.util;

import com.alibaba.ailabs.custom.util.SystemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取MD5工具类
 */
public class MD5Utils {
    public static final String MD5(String s) {

        final char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            // getBytes uses the platform default charset, so non-ASCII text hashes differently
            // across charsets; a null s throws here and is caught, giving null.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest
                    .getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens to a sign-extended int, but masking after the shift keeps only
                // bits 4 to 7; for 0xAB (-85) this gives 'A', then 'B' from the low nibble.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileMD5(File file) {
        // Directories and missing paths give "" without opening anything.
        if (!file.isFile()) {
            return "";
        }
        try {
            return getStreamMD5(new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The digest of an asset of the app, in getFileMD5's format, so that an installed copy can be
     * compared with it. "" when the asset can't be read.
     */
    public static String getAssetFileMD5(String assetName) {
        try {
            return getStreamMD5(SystemInfo.getContext().getAssets().open(assetName));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getStreamMD5(InputStream in) {
        final char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'
        };
        byte[] buffer = new byte[1024];
        MessageDigest digest = null;
        // The stream is closed on every path, including the early return on a read or algorithm
        // error.
        try (in) {
            digest = MessageDigest.getInstance("MD5");
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] md = digest.digest();
        int j = md.length;
        char str[] = new char[j * 2];
        int k = 0;
        for (int i = 0; i < j; i++) {
            byte byte0 = md[i];
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }


    public static String md5(String string) {

        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            // Signum 1 treats the hash as unsigned; toString(16) omits leading zeros, so a hash
            // starting 0x0F yields a 31-char string starting with "f".
            BigInteger bi = new BigInteger(1, hash);
            return bi.toString(16);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    public static String md5(byte[] data) {

        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(data);
            BigInteger bi = new BigInteger(1, hash);
            return bi.toString(16);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

}
