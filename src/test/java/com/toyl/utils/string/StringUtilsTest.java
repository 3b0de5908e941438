/*
 * Checks that StringUtils.escape output, placed as query values of a proxy URL, comes back
 * unchanged from Android's Uri query parser under Robolectric.
 */
package com.toyl.utils.string;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void escapedValuesComeBackFromTheQueryParser() {
        // A stream address and its headers, as PlayerFragment puts them into its proxy URL.
        String address = "http://tv.example/live/1.m3u8?a=1&b=2 3";
        String headers = "Referer:http://tv.example/#x|User-Agent:Box 1.0+中文";
        // Unescaped, the address's '&' would start a new parameter, the headers' '#' would begin
        // the fragment and '+' would decode as a space.
        Uri uri = Uri.parse("http://proxy.example?ext=m3u8&url=" + StringUtils.escape(address)
                + "&header=" + StringUtils.escape(headers));

        assertEquals(address, uri.getQueryParameter("url"));
        assertEquals(headers, uri.getQueryParameter("header"));
    }
}
