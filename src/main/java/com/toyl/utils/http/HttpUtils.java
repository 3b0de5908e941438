/*
 * Performs blocking HTTP GETs over HttpURLConnection. A Builder collects the URL and builds a
 * Request, which either parses the body as JSON into a type or streams it to a file. Both paths
 * share open(), which sets the timeouts and rejects any status but 200, and copy(), which moves
 * bytes through an 8 KB buffer. get swallows every failure and returns null, while download lets
 * IOExceptions reach the caller.
 */
package com.toyl.utils.http;

import com.alibaba.fastjson.JSON;
import com.toyl.utils.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP GETs: HttpUtils.get().url(url).build().get(Type.class).
 */
public final class HttpUtils {

    /**
     * Applies to connecting and to each read separately, so a slow but steady download can take
     * far longer than ten seconds in total.
     */
    private static final int TIMEOUT_MS = 10000;

    private HttpUtils() {
    }

    public static Builder get() {
        return new Builder();
    }

    public static final class Builder {

        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Request build() {
            return new Request(url);
        }
    }

    public static final class Request {

        private final String url;

        Request(String url) {
            this.url = url;
        }

        /**
         * The JSON body mapped to the type by fastjson; null when the request or the mapping fails.
         */
        public <T> T get(Class<T> type) {
            try (InputStream in = open()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                copy(in, body);
                // The whole body is held in memory and decoded as UTF-8, whatever charset the
                // response declares.
                return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8), type);
            } catch (Exception e) {
                Log.w("GET " + url + " failed: " + e);
                return null;
            }
        }

        /**
         * Writes the body to the file (through a temporary file beside it) and returns the file.
         */
        public File download(File file) throws IOException {
            // The target name appears only after the whole body has been copied, and a false
            // result from renameTo becomes an exception.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = open(); OutputStream out = new FileOutputStream(part)) {
                copy(in, out);
            }
            if (!part.renameTo(file)) {
                throw new IOException("can't move the download to " + file);
            }
            return file;
        }

        private InputStream open() throws IOException {
            if (url == null) {
                throw new IOException("no url");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request. HttpURLConnection follows same-protocol redirects
            // by default, so only the final status is checked.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // On an error no stream is handed back that could close the connection, so it is
                // released here.
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
            return connection.getInputStream();
        }

        private static void copy(InputStream in, OutputStream out) throws IOException {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
