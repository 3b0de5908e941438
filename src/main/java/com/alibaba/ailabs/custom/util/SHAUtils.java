/*
 * Computes SHA-family digests and HMAC-SHA256 signatures, returning either raw digest bytes or
 * lowercase hex text. The byte[] overloads return the digest directly and let
 * NoSuchAlgorithmException escape. The String overloads hash the string's platform-default-charset
 * bytes and hex-encode the result inline. HMACSHA256 is the only caller shown of
 * byteArrayToHexString, which relies on byteToHexString and the hexDigits table.
 */
package com.alibaba.ailabs.custom.util;

import android.text.TextUtils;

import com.alibaba.ailabs.geniesdk.util.LogUtils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SHAUtils {
    public static final String KEY_SHA = "SHA";
    public static final String KEY_SHA1 = "SHA-1";
    public static final String KEY_SHA256 = "SHA-256";

    /**
     * Each call gets a fresh MessageDigest, so concurrent callers share no digest state; the
     * algorithm name passed is the KEY_SHA constant.
     */
    public static byte[] encryptSHA(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest sha = null;
        sha = MessageDigest.getInstance(KEY_SHA);
        sha.update(data);
        return sha.digest();
    }

    public static byte[] encryptSHA1(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest sha = null;
        sha = MessageDigest.getInstance(KEY_SHA1);
        sha.update(data);
        return sha.digest();
    }

    public static byte[] encryptSHA256(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest sha = null;
        sha = MessageDigest.getInstance(KEY_SHA256);
        sha.update(data);
        return sha.digest();
    }

    /**
     * Returns 64 lowercase hex characters (32 MAC bytes, two characters each), or "" when the
     * algorithm is missing or init rejects the key. An empty or null key makes the SecretKeySpec
     * constructor throw IllegalArgumentException, which is not among the caught exceptions.
     */
    public static String HMACSHA256(byte[] bytes, byte[] key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            return byteArrayToHexString(mac.doFinal(bytes));
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e.toString());
        } catch (InvalidKeyException e) {
            LogUtils.e(e.toString());
        }
        return "";
    }

    public static String encryptSHA(String sourceStr) throws NoSuchAlgorithmException {
        // Null and empty strings short-circuit to "" without touching MessageDigest.
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        MessageDigest sha = null;
        sha = MessageDigest.getInstance(KEY_SHA);
        // getBytes() uses the platform default charset, so non-ASCII input hashes differently if
        // that charset differs.
        sha.update(sourceStr.getBytes());
        byte messageDigest[] = sha.digest();
        // Create Hex String
        StringBuffer hexString = new StringBuffer();
        // 字节数组转换为 十六进制 数
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255: -16 becomes 240 and prints
            // "f0", where toHexString without the mask would give "fffffff0".
            String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
            // Values below 16 produce one digit (5 gives "5"), so a leading 0 keeps every byte at
            // two characters ("05") and the output at twice the digest length.
            if (shaHex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(shaHex);
        }
        return hexString.toString();
    }

    public static String encryptSHA1(String sourceCodeStr) throws NoSuchAlgorithmException {

        if (TextUtils.isEmpty(sourceCodeStr)) {
            return "";
        }
        MessageDigest sha = null;
        sha = MessageDigest.getInstance(KEY_SHA1);
        sha.update(sourceCodeStr.getBytes());
        byte messageDigest[] = sha.digest();
        // Create Hex String
        StringBuffer hexString = new StringBuffer();
        // 字节数组转换为 十六进制 数
        for (int i = 0; i < messageDigest.length; i++) {
            String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
            if (shaHex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(shaHex);
        }
        return hexString.toString();

    }

    /**
     * Unlike the other String overloads, a missing algorithm is logged here and reported as ""
     * instead of thrown, so callers see the same result as for empty input.
     */
    public static String encryptSHA256(String sourceCodeStr) {

        if (TextUtils.isEmpty(sourceCodeStr)) {
            return "";
        }

        try {
            MessageDigest sha = null;
            sha = MessageDigest.getInstance(KEY_SHA256);
            sha.update(sourceCodeStr.getBytes());
            byte messageDigest[] = sha.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e.toString());
        }

        return "";
    }

    /**
     * Concatenates two lowercase hex digits per byte; an empty array yields "".
     */
    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    public static String byteToHexString(byte b) {
        // Adding 256 maps negative bytes onto 0..255. For example, -1 becomes 255, giving d1 = 15
        // and d2 = 15, i.e. "ff"; 10 gives d1 = 0 and d2 = 10, i.e. "0a".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * Indexed by a value 0..15 from byteToHexString; the order must stay 0-9 then a-f for the
     * output to be hex.
     */
    public static final String hexDigits[] = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

}
