/*
 * Computes MD5 digests of a file's contents or of a byte array and formats them as fixed-width
 * lower-case hex. Failures are logged, and an empty string is returned instead of an exception.
 */
package com.toyl.utils.crypto;

import com.toyl.utils.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits, zero-padded.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * The MD5 of a file's bytes, or "" when the file can't be read.
     */
    public static String getMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.t(e);
            return "";
        }
    }

    public static String getMD5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            Log.t(e);
            return "";
        }
    }

    private static String hex(byte[] digest) {
        // Signum 1 makes the digest read as a positive number, and %032x puts back the leading
        // zeros that BigInteger drops. For example, a digest whose first byte is 0x0f would
        // otherwise print only 31 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
