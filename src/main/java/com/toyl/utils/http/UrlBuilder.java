/*
 * Wraps Uri.Builder in a fluent builder that turns a scheme, a host:port authority, a path and
 * query parameters into one URL string.
 */
package com.toyl.utils.http;

import android.net.Uri;

/**
 * Builds scheme://server/path?k=v, with the path and the values encoded.
 */
public class UrlBuilder {

    private final Uri.Builder builder = new Uri.Builder();

    public UrlBuilder scheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    /**
     * A host, with its port if any ("host:port").
     */
    public UrlBuilder server(String server) {
        // encodedAuthority takes the text as given, so a port after the colon is kept as it is
        // rather than escaped.
        builder.encodedAuthority(server);
        return this;
    }

    public UrlBuilder path(String path) {
        builder.path(path);
        return this;
    }

    public UrlBuilder addParam(String key, String value) {
        // Parameters are appended in call order, and a repeated key adds a second pair.
        builder.appendQueryParameter(key, value);
        return this;
    }

    public String build() {
        return builder.build().toString();
    }
}
