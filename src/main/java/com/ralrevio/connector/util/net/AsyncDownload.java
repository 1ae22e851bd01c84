/*
 * Copies one HTTP response body into a caller-supplied output stream on a background thread,
 * holding a partial wake lock while it runs. Begin parses the URL, starts a single DownloadThread
 * and acquires the lock. The thread copies 4 KB chunks, posts percentage progress, disconnects and
 * closes the stream, then posts onPostExecute. That step releases the wake lock and reports either
 * completion or one AsyncDownloadError. Every observer callback runs on the handler from
 * Handler.main.
 */
package com.ralrevio.connector.util.net;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.util.PowerPartialWakeLock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Performs an asynchronous file download with progress updates and cancel support
 * 
 */
public class AsyncDownload {
	
	private final Logger logger;

	public static class Cancelled extends Exception {
		private static final long serialVersionUID = 1L;

		private Cancelled() {}
	}

	private final String mUrl;
	private final OutputStream mOutputStream;
	private final int mConnectionTimeoutMs;
	
	private final PowerPartialWakeLock mWakeLock = new PowerPartialWakeLock("AsyncDownload");
	private final Context mContext;
	private final Observer mObserver;
	
	public enum AsyncStartDownloadResult {
		DOWNLOAD_IN_PROGRESS,
		FILE_ERROR,
		INVALID_URL_ERROR,
		SUCCESS;
		
		public boolean success() {
			return this == SUCCESS;
		}
	}
	
	public enum AsyncDownloadError {
		CONNECTION_ERROR,
		SERVER_ERROR,
		CANCELLED,
		CONNECTION_TIMEOUT
	}
	
	public interface Observer {
		public void onDownloadProgressChanged(AsyncDownload download, int progress);
		public void onDownloadFailed(AsyncDownload download, AsyncDownloadError error);
		public void onDownloadComplete(AsyncDownload download);
	}
	
	/**
	 * Guards downloadThread. Begin sets it and nothing clears it, so an instance downloads at most
	 * once, and a later begin returns DOWNLOAD_IN_PROGRESS even after completion.
	 */
	private final MustLock mustLock = new MustLock();
	
	private final class MustLock {
		DownloadThread downloadThread;
	}
	
	public AsyncDownload(String url, OutputStream outputStream, Context context, Observer observer) {
		// A timeout of zero leaves the connection's timeouts unset here.
		this(url, outputStream, context, 0, observer);
	}
	
	public AsyncDownload(String url, OutputStream outputStream, Context context, int connectionTimeoutMs, Observer observer) {
		this.logger = new Logger("AsyncDownload").setPrefix(url);
		this.mUrl = url;
		this.mOutputStream = outputStream;
		this.mContext = context;
		this.mObserver = observer;
		this.mConnectionTimeoutMs = connectionTimeoutMs;
	}
	
	public class DownloadThread extends Thread {
		final URL url;
		final Handler handler;
		final AtomicBoolean cancelled = new AtomicBoolean(false);
		
		public DownloadThread(URL url, Handler handler) {
			this.url           = url;
			this.handler       = handler;
		}
		
		private void publishProgress(final int progress) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mObserver.onDownloadProgressChanged(AsyncDownload.this, progress);
				}
			});
		}
		
		public void cancel() {
			cancelled.set(true);
			// The flag is checked after each read and again in the IOException handler, so a read
			// that fails because of the interrupt is reported as CANCELLED.
			interrupt();
		}

		@Override
		public void run() {
			AsyncDownloadError downloadError = null;

			byte[] data = new byte[4 * 1024];

			HttpURLConnection connection = null;
			try {
				logger.d("run START");

				connection = (HttpURLConnection) url.openConnection();
				if (mConnectionTimeoutMs > 0) {
					connection.setConnectTimeout(mConnectionTimeoutMs);
					connection.setReadTimeout(mConnectionTimeoutMs);
				}
				connection.connect();

				int responseCode = connection.getResponseCode();
				// Codes 400 and above skip the body and end as SERVER_ERROR.
				if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
					logger.e("run HTTP error", responseCode);
					downloadError = AsyncDownloadError.SERVER_ERROR;
				} else {
					final int total = connection.getContentLength();
					InputStream input = connection.getInputStream();

					int count;
					long fileLength = 0;
					// A read returning 0 or -1 ends the loop as a completed download. Cancellation
					// is only noticed after a chunk has arrived.
					while ((count = input.read(data, 0, data.length)) > 0) {
						if (cancelled.get() || isInterrupted()) {
							throw new Cancelled();
						}

						fileLength += count;
						mOutputStream.write(data, 0, count);

						// The content length is unknown (-1) for chunked responses
						if (total > 0) {
							// Multiplies as a long before dividing, so large files don't overflow.
							// For example, 6144 of 8192 bytes gives 75.
							publishProgress((int) (fileLength * 100 / total));
						}
					}
				}
			} catch (Cancelled e) {
				downloadError = AsyncDownloadError.CANCELLED;
			} catch (UnknownHostException e) {
				downloadError = AsyncDownloadError.CONNECTION_ERROR;
			} catch (SocketTimeoutException e) {
				downloadError = AsyncDownloadError.CONNECTION_TIMEOUT;
			} catch (IOException e) {
				String msg = e.getMessage();
				logger.e("run IOException", msg);
				if (cancelled.get()) {
					downloadError = AsyncDownloadError.CANCELLED;
				}
				else if (msg != null && msg.contains("Connection closed")) {
					downloadError = AsyncDownloadError.SERVER_ERROR;
				}
				else {
					downloadError = AsyncDownloadError.CONNECTION_ERROR;
				}
			} finally {
				if (connection != null)
					connection.disconnect();

				try {
					// The stream is closed on every outcome, so the caller must not reuse it after
					// begin.
					mOutputStream.close();
				} catch (IOException e) {
					logger.e("run error closing output stream");
					e.printStackTrace();
				}

				logger.d("run END", downloadError);
			}

			final AsyncDownloadError error = downloadError;
			// Posting the result makes onPostExecute and the observer run on the main handler
			// thread, not on this download thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					onPostExecute(error);
				}
			});
		}
		
		public void onPostExecute(AsyncDownloadError downloadError) {
			logger.d("onPostExecute");
			
			// Released only if held, because begin acquires the lock after the thread has already
			// started.
			if (mWakeLock.isHeld())
				mWakeLock.release();
			
			if (downloadError != null) {
				mObserver.onDownloadFailed(AsyncDownload.this, downloadError);
			}
			else {
				mObserver.onDownloadComplete(AsyncDownload.this);
			}
		}
	}
	
	public AsyncStartDownloadResult begin() {
		try {
			URL url = new URL(mUrl);
			synchronized (mustLock) {
				if (mustLock.downloadThread != null) {
					logger.e("begin already started");
					return AsyncStartDownloadResult.DOWNLOAD_IN_PROGRESS;
				}
				
				logger.d("begin starting download", mUrl);
				
				mustLock.downloadThread = new DownloadThread(url, Handler.main("AsyncDownload"));
				mustLock.downloadThread.start();
				// Acquired while still inside the lock; onPostExecute releases it.
				mWakeLock.acquire(mContext);
				
				return AsyncStartDownloadResult.SUCCESS;
			}
		} catch (MalformedURLException e) {
			logger.e("begin", e.getMessage());
			e.printStackTrace();
			// A malformed URL is rejected before any thread starts, so no wake lock is taken.
			return AsyncStartDownloadResult.INVALID_URL_ERROR;
		}
	}
	
	public void cancel() {
		synchronized (mustLock) {
			if (mustLock.downloadThread != null) {
				logger.d("cancel");
				mustLock.downloadThread.cancel();
			}
			else {
				// Also reached when begin was never called or did not start a thread.
				logger.e("cancel already cancelled");
			}
		}
	}

	public OutputStream getOutputStream() {
		return mOutputStream;
	}

	public String getUrl() {
		return mUrl;
	}
}
