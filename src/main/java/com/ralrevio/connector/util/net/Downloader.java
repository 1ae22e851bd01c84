/*
 * Copies an HTTP response body into an OutputStream or a File, either on the calling thread or on
 * the AsyncTask thread pool. DownloadSync turns the source into a URL and the destination into a
 * stream, then opens the connection with 20 second timeouts and lets the callback adjust it. It
 * copies 4 KB chunks while reporting percentage progress and maps each kind of failure to a
 * DownloadResult. Once the connection attempt starts, the stream is closed on every path.
 * DownloadAsync runs downloadSync in the background and returns a flag the caller sets to true to
 * cancel.
 */
package com.ralrevio.connector.util.net;

import android.os.AsyncTask;

import com.ralrevio.common.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

public class Downloader {
	private static final Logger logger = new Logger("Downloader");

	private static final int CONNECTION_TIMEOUT_MS = 20 * 1000;

	public static class Cancelled extends Exception {
		private static final long serialVersionUID = 1L;

		private Cancelled() {}
	}

	public enum DownloadResult {
		SUCCESS,
		CONNECTION_ERROR,
		SERVER_ERROR,
		CANCELLED,
		CONNECTION_TIMEOUT,
		FILE_ERROR,
		BAD_URL;

		public boolean success() {
			return this == SUCCESS;
		}
	}

	/**
	 * Every hook is a no-op by default, so callers override only what they need.
	 */
	public abstract static class DownloadCallback {
		public void onPreConnect(HttpURLConnection connection) {}

		public void onProgress(int progress) {}

		public void onPreComplete(DownloadResult result) {}

		public void onComplete(DownloadResult result) {}
	}

	public static AtomicBoolean downloadAsync(final Object source, final Object destination,
			final DownloadCallback callback) {
		final AtomicBoolean cancelHandle = new AtomicBoolean(false);

		new AsyncTask<Void, Integer, DownloadResult>() {

			@Override
			protected DownloadResult doInBackground(Void... params) {
				// This wrapper runs on the background thread. It forwards onPreConnect directly,
				// while onProgress goes through publishProgress so the caller's onProgress runs on
				// the UI thread.
				DownloadResult result = downloadSync(source, destination, cancelHandle, new DownloadCallback() {

					@Override
					public void onPreConnect(HttpURLConnection connection) {
						callback.onPreConnect(connection);
					}

					@Override
					public void onProgress(int progress) {
						publishProgress(progress);
					}
				});
				// Runs on the background thread before onComplete is delivered on the UI thread.
				callback.onPreComplete(result);
				return result;
			}

			@Override
			protected void onProgressUpdate(Integer... progress) {
				callback.onProgress(progress[0]);
			}

			@Override
			protected void onPostExecute(DownloadResult result) {
				callback.onComplete(result);
			}

			@Override
			protected void onCancelled(DownloadResult result) {
				callback.onComplete(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// Setting the flag only takes effect after the next chunk is read, so a stalled read still
		// waits out the 20 second read timeout.
		return cancelHandle;
	}

	/**
	 * Must not be called from UI thread.
	 */
	public static DownloadResult downloadSync(Object source, Object destination, AtomicBoolean cancelHandle,
			DownloadCallback callback) {

		URL url = toURL(source);
		if (url == null)
			return DownloadResult.BAD_URL;

		OutputStream outputStream = toOutputStream(destination);
		if (outputStream == null)
			return DownloadResult.FILE_ERROR;

		int length = -1;

		DownloadResult result = DownloadResult.SUCCESS;

		HttpURLConnection connection = null;

		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
			connection.setReadTimeout(CONNECTION_TIMEOUT_MS);
			// Lets the caller adjust the connection before it is opened
			callback.onPreConnect(connection);

			connection.connect();

			int responseCode = connection.getResponseCode();
			if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
				logger.e("downloadSync HTTP error", responseCode);
				// The finally block still runs on this return, disconnecting and closing the
				// output stream.
				return DownloadResult.SERVER_ERROR;
			}

			length = connection.getContentLength();

			InputStream input = connection.getInputStream();

			int count;
			long fileLength = 0;
			byte[] data = new byte[4 * 1024];

			while ((count = input.read(data, 0, data.length)) > 0) {
				if (cancelHandle.get())
					throw new Cancelled();
				// An interrupted thread is treated the same as a set cancel flag.
				if (Thread.currentThread().isInterrupted())
					throw new Cancelled();

				fileLength += count;
				outputStream.write(data, 0, count);

				// The content length is unknown (-1) for chunked responses
				if (length > 0) {
					// For example, 3 MB received of 4 MB gives 75.
					callback.onProgress((int) (fileLength * 100 / length));
				}
			}

		} catch (Cancelled e) {
			result = DownloadResult.CANCELLED;
		} catch (UnknownHostException e) {
			result = DownloadResult.CONNECTION_ERROR;
		} catch (SocketTimeoutException e) {
			result = DownloadResult.CONNECTION_TIMEOUT;
		} catch (IOException e) {
			String msg = e.getMessage();
			logger.e("downloadSync IOException", msg);
			// Every other IOException becomes CONNECTION_ERROR, including a failed write to the
			// destination.
			if (msg != null && msg.contains("Connection closed")) {
				result = DownloadResult.SERVER_ERROR;
			} else {
				result = DownloadResult.CONNECTION_ERROR;
			}
		} finally {
			if (connection != null)
				connection.disconnect();
			try {
				outputStream.close();
			} catch (IOException e) {
				logger.e("downloadSync closing output stream");
				e.printStackTrace();
			}
		}

		logger.d("downloadSync", result, length);

		return result;
	}

	private static OutputStream getOutputStream(File file) {
		// A directory is refused with null rather than being replaced.
		if (file.isDirectory()) {
			logger.e("getOutputStream is directory", file);
			return null;
		}

		if (file.isFile()) {
			// If an existing file can't be deleted, the download is refused instead of writing
			// into it.
			if (!file.delete()) {
				logger.e("getOutputStream delete failed");
				return null;
			}
		}

		try {
			// For a file with no parent path, getParentFile is null and the outer catch returns
			// null.
			file.getParentFile().mkdirs();
			file.createNewFile();

			try {
				return new BufferedOutputStream(new FileOutputStream(file));
			} catch (FileNotFoundException e) {
				logger.e("getOutputStream FileNotFoundException", e);
				e.printStackTrace();
				return null;
			}
		} catch (Exception e) {
			logger.e("getOutputStream Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	private static OutputStream toOutputStream(Object destination) {
		if (destination instanceof OutputStream) {
			return (OutputStream) destination;
		}
		else if (destination instanceof File) {
			return getOutputStream((File) destination);
		}
		else {
			// Any other type is reported through Logger.assert_. A null destination throws
			// NullPointerException from getClass first.
			Logger.assert_("Invalid type " + destination.getClass());
			return null;
		}
	}

	/**
	 * Accepts a URL as it is or parses a String. A malformed string gives null, which downloadSync
	 * reports as BAD_URL.
	 */
	private static URL toURL(Object obj) {
		if (obj instanceof URL) {
			return (URL) obj;
		}
		else if (obj instanceof String) {
			try {
				return new URL((String) obj);
			} catch (MalformedURLException e) {
				logger.e("toURL MalformedURLException", e);
				return null;
			}
		}
		else {
			Logger.assert_("Invalid type " + obj.getClass());
			return null;
		}
	}
}
