package com.ralrevio.connector.util.net;

import android.net.Uri;

/**
 * Builds a URL from a base and query parameters, encoding the parameters.
 */
public class UrlBuilder {

    private Uri.Builder mBuilder = new Uri.Builder();

    public UrlBuilder setUrl(String url) {
        mBuilder = Uri.parse(url).buildUpon();
        return this;
    }

    public UrlBuilder addQuery(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
        return this;
    }

    public String buildUrl() {
        return mBuilder.build().toString();
    }
}
