/*
 * Wraps AsyncDownload so that the body collects in an in-memory buffer and, on completion, is
 * decoded as UTF-8 and handed to the observer. Progress and failure are passed on unchanged,
 * failures after a log line. Every callback names this wrapper, not the inner download, as its
 * source.
 */
package com.ralrevio.connector.util.net;

import android.content.Context;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Downloads a URL into memory through AsyncDownload and hands on the body as UTF-8 text.
 */
public class AsyncStringDownload {

    public interface Observer {
        void onDownloadProgressChanged(AsyncStringDownload download, int progress);

        void onDownloadFailed(AsyncStringDownload download, AsyncDownload.AsyncDownloadError error);

        void onDownloadComplete(AsyncStringDownload download, String result);
    }

    private final Logger logger;
    private final String mUrl;
    private final Context mContext;
    private final Observer mObserver;

    public AsyncStringDownload(String url, Context context, Observer observer) {
        // The URL is the log prefix, so lines from parallel downloads can be told apart.
        logger = new Logger("AsyncStringDownload").setPrefix(url);
        mUrl = url;
        mContext = context;
        mObserver = observer;
    }

    public AsyncDownload.AsyncStartDownloadResult begin() {
        // Each begin call gets a fresh buffer, so a second call never sees the first body; the
        // whole body stays in memory until it is decoded.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        AsyncDownload download = new AsyncDownload(mUrl, outputStream, mContext, new AsyncDownload.Observer() {

            @Override
            public void onDownloadProgressChanged(AsyncDownload download, int progress) {
                // The inner AsyncDownload is never exposed, so the wrapper is reported and
                // observers can match it against the object they created.
                mObserver.onDownloadProgressChanged(AsyncStringDownload.this, progress);
            }

            @Override
            public void onDownloadFailed(AsyncDownload download, AsyncDownload.AsyncDownloadError error) {
                logger.d("<< onDownloadFailed", error);
                mObserver.onDownloadFailed(AsyncStringDownload.this, error);
            }

            @Override
            public void onDownloadComplete(AsyncDownload download) {
                // The bytes are decoded once, after the last one arrives, so a multi-byte UTF-8
                // character split across received chunks is still decoded whole.
                mObserver.onDownloadComplete(AsyncStringDownload.this,
                        new String(outputStream.toByteArray(), StandardCharsets.UTF_8));
            }
        });
        // AsyncDownload's start result is returned unchanged, so the caller sees its outcome
        // directly.
        return download.begin();
    }
}
