package com.toyl.utils.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.toyl.utils.crypto.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void signatureMd5IsThatOfTheFirstCertificateAndEmptyWithoutOne() {
        Context context = RuntimeEnvironment.getApplication();
        Signature certificate = new Signature("308201a2300d06092a864886f70d01010b0500");
        install(context, "signed.pkg", certificate, new Signature("3082"));
        install(context, "unsigned.pkg");

        assertEquals(CryptoUtils.getMD5(certificate.toByteArray()), PackageUtils.getSignaturesMd5(context, "signed.pkg"));
        assertEquals(32, PackageUtils.getSignaturesMd5(context, "signed.pkg").length());
        assertEquals("", PackageUtils.getSignaturesMd5(context, "unsigned.pkg"));
        assertEquals("", PackageUtils.getSignaturesMd5(context, "not.installed"));
    }

    private static void install(Context context, String name, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.signatures = signatures.length == 0 ? null : signatures;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
