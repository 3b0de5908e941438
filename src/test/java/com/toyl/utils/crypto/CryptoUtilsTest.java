/*
 * Checks that CryptoUtils.getMD5 gives lower-case hex and keeps leading zeros, for a file and for
 * a byte array.
 */
package com.toyl.utils.crypto;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void md5IsLowerCaseHexWithLeadingZerosKept() throws Exception {
        File file = folder.newFile("a.apk");
        // This input's digest begins with seven zero digits.
        Files.write(file.toPath(), "jk8ssl".getBytes(StandardCharsets.US_ASCII));

        // All 32 digits, leading zeros included.
        assertEquals("0000000018e6137ac2caab16074784a6", CryptoUtils.getMD5(file));
        // A zero-length array is accepted.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CryptoUtils.getMD5(new byte[0]));
    }
}
