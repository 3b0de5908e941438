/*
 * Static helpers that look up package data through PackageManager and ActivityManager. The
 * fingerprint path starts with getSignatureFromPackage, which reads the first signing
 * certificate's bytes. getMd5FingerprintFromSign parses those bytes as X.509, then getThumbPrint
 * hashes the encoded certificate with SHA-1 and bytesToHex renders the digest as lowercase hex.
 * Lookup failures are printed and turned into null rather than thrown, so callers must expect
 * null.
 */
package com.alibaba.ailabs.geniesdk.client;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class AppUtils {

    /**
     * Each byte yields two characters, high nibble first, and masking before the shift keeps the
     * index in 0..15 even for negative bytes. For example, byte 0xA5 (-91) gives (0xA5 & 0xF0) >>
     * 4 = 10, which is 'a', and 0x05 gives '5', so the result is "a5".
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789abcdef".toCharArray();
        StringBuffer hexString = new StringBuffer(2 * bytes.length);
        int c;
        for (int j = 0; j < bytes.length; j++) {
            c = (bytes[j] & 0xF0) >> 4;
            hexString.append(hexArray[c]);
            c = bytes[j] & 0x0F;
            hexString.append(hexArray[c]);
        }
        return hexString.toString();

    }
    
    /**
     * Returns null when the package or its signature can't be read. Otherwise it returns the hex
     * SHA-1 digest produced through getThumbPrint, which is 40 characters for the 20-byte digest.
     */
    public static String getMd5FingerprintFromPackage(Context context, String pgkName) {
        byte[] sig = getSignatureFromPackage(context, pgkName);
        if (sig != null) {
            return getMd5FingerprintFromSign(sig);
        }
        return null;
    }
    
    public static String getMd5FingerprintFromSign(byte[] sig) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sig));

            String thumbPrint = getThumbPrint(cert);
            return thumbPrint;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static byte[] getSignatureFromPackage(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array is used, so a package with several
            // signers is fingerprinted by that one alone.
            byte[] signature = packageInfo.signatures[0].toByteArray();
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    // Hex SHA-1 digest of the encoded certificate
    public static String getThumbPrint(X509Certificate cert) throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] publicKey = md.digest(cert.getEncoded());
        return bytesToHex(publicKey);

    }
    
    @SuppressWarnings("deprecation")
    public static String getTopPackage(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task and reads its base activity's package. An empty list makes
        // get(0) throw out of this method, since nothing here catches it.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        String currentApp = tasks.get(0).baseActivity.getPackageName();

        return currentApp;
    }
    
    public static String getVerisonName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
