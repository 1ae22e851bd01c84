/*
 * Opens an HttpURLConnection for a URL after warming its host with HostResolver.resolveHost, so it
 * can block through the resolver's retries and must be called on a worker thread. A URL whose
 * connection is not HTTP, such as a file URL, gives an IOException. A null method leaves the
 * connection's default, GET.
 */
package com.ralrevio.common.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpURLConnectionFactory {

    public HttpURLConnectionFactory() {
    }

    public static HttpURLConnection create(@NonNull URL url) throws IOException {
        return create(url, null);
    }

    public static HttpURLConnection create(@NonNull URL url, @Nullable String method) throws IOException {
        HostResolver.resolveHost(url.getHost());
        URLConnection urlConnection = url.openConnection();
        if (!(urlConnection instanceof HttpURLConnection))
            throw new IOException("Unexpected class " + urlConnection);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
        if (method != null)
            httpUrlConnection.setRequestMethod(method);
        return httpUrlConnection;
    }
}
