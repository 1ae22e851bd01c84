/*
 * Downloads a URL into a file by running an AsyncDownload on a buffered stream over that file and
 * translating its callbacks. Begin deletes any existing file, creates the parent directories and
 * an empty file, then starts the inner download. On failure the partial file is deleted before the
 * caller is told; on success the caller receives the file. Cancel forwards to the inner download
 * once one exists.
 */
package com.ralrevio.connector.util.net;

import android.content.Context;

import com.ralrevio.common.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AsyncFileDownload {
	
	private final Logger logger;

	private final String mUrl;
	private final File mFile;
	private final int mConnectionTimeoutMs;
	
	private final Context mContext;
	private final Observer mObserver;
	
	public interface Observer {
		public void onDownloadProgressChanged(AsyncFileDownload asyncFileDownload, int progress);
		public void onDownloadFailed(AsyncFileDownload asyncFileDownload, AsyncDownload.AsyncDownloadError error);
		public void onDownloadComplete(AsyncFileDownload asyncFileDownload, File file);
	}
	
	private static class MustLock {
		AsyncDownload download;
	}
	
	/**
	 * Holds the inner download so cancel, possibly called on another thread, can reach it. Each
	 * begin replaces it.
	 */
	private final MustLock mustLock = new MustLock();

	public AsyncFileDownload(String url, File file, Context context, Observer observer) {
		this(url, file, context, 0, observer);
	}
	
	public AsyncFileDownload(String url, File file, Context context, int connectionTimeoutMs, Observer observer) {
		this.logger = new Logger("AsyncFileDownload").setPrefix(url);
		this.mUrl = url;
		this.mFile = file;
		this.mContext = context;
		this.mConnectionTimeoutMs = connectionTimeoutMs;
		this.mObserver = observer;
	}
	
	public AsyncDownload.AsyncStartDownloadResult begin() {
		if (mFile.exists()) {
			// A failed delete is only logged. The FileOutputStream below then truncates the
			// existing file.
			if (!mFile.delete())
				logger.w("begin delete FAILED", mFile);
		}

		try {
			// For a bare file name getParentFile is null, and the resulting exception ends as
			// FILE_ERROR in the outer catch.
			mFile.getParentFile().mkdirs();
			mFile.createNewFile();
		
			try {
				OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(mFile));
				
				AsyncDownload.Observer downloadObserver = new AsyncDownload.Observer() {
					
					@Override
					public void onDownloadProgressChanged(AsyncDownload download, int progress) {
						logger.d("<< onDownloadProgressChanged", progress);
						mObserver.onDownloadProgressChanged(AsyncFileDownload.this, progress);
					}
					
					@Override
					public void onDownloadFailed(AsyncDownload download, AsyncDownload.AsyncDownloadError error) {
						logger.d("<< onDownloadFailed", error);
						
						// Removing the partial file means a failed or cancelled download leaves
						// nothing at that path.
						if (mFile.isFile()) {
							if (!mFile.delete())
								logger.e("onDownloadFailed delete FAILED", mFile);
						}
						
						mObserver.onDownloadFailed(AsyncFileDownload.this, error);
					}

					@Override
					public void onDownloadComplete(AsyncDownload download) {
						logger.d("<< onDownloadComplete");
						mObserver.onDownloadComplete(AsyncFileDownload.this, mFile);
					}
				};

				AsyncDownload download = new AsyncDownload(mUrl, outputStream, mContext, mConnectionTimeoutMs, downloadObserver);
				synchronized (mustLock) {
					mustLock.download = download;
				}
				// The inner result is passed through unchanged, including DOWNLOAD_IN_PROGRESS and
				// INVALID_URL_ERROR.
				return download.begin();
			} catch (FileNotFoundException e) {
				logger.e("begin open output stream FAILED", e.getMessage());
				e.printStackTrace();
				return AsyncDownload.AsyncStartDownloadResult.FILE_ERROR;
			}
		} catch (Exception e) {
			logger.e("begin Exception", e);
			e.printStackTrace();
			return AsyncDownload.AsyncStartDownloadResult.FILE_ERROR;
		}
	}
	
	public void cancel() {
		logger.d("cancel");
		AsyncDownload download = null;
		synchronized (mustLock) {
			download = mustLock.download;
		}
		if (download != null)
			download.cancel();
	}

	public File getFile() {
		return mFile;
	}

	public String getUrl() {
		return mUrl;
	}
}
