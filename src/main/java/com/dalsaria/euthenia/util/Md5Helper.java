package com.dalsaria.euthenia.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {
    private static final Md5Helper instance = new Md5Helper();

    public static Md5Helper getInstance() {
        return instance;
    }

    /** The MD5 of the data as 32 lower-case hex digits, leading zeros kept. */
    public String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
