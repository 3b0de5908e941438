/*
 * Performs one blocking GET for each download call and buffers the whole body in memory. Every
 * failure becomes null, whether a bad URL, a timeout or a status other than 200.
 */
package com.dalsaria.euthenia.util.loader.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Fetches a URL whole into memory.
 */
public class HttpDownloader {
    private static final int TIMEOUT_MILLIS = 15000;

    /** The body of a GET with the given request headers (may be null), or null when it fails. */
    public byte[] download(String url, Map<String, String> headers) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Both limits are 15 s; the read limit applies to each wait for data, not to the whole
            // body.
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // setRequestProperty replaces any value already set for the same header name.
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only HTTP connections are checked. getResponseCode sends the request, so a refused
            // or timed-out connection surfaces here as an IOException and ends as null.
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                ((HttpURLConnection) connection).disconnect();
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
