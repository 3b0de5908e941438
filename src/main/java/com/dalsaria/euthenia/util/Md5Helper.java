/*
 * One shared, eagerly built instance hands out MD5 digests of byte arrays and leaves the hashing
 * itself to CryptoUtils.getMD5.
 */
package com.dalsaria.euthenia.util;

import com.toyl.utils.crypto.CryptoUtils;

public class Md5Helper {
    private static final Md5Helper instance = new Md5Helper();

    public static Md5Helper getInstance() {
        return instance;
    }

    /** The MD5 of the data as 32 lower-case hex digits, leading zeros kept. */
    public String md5(byte[] data) {
        return CryptoUtils.getMD5(data);
    }
}
