/*
 * Describes an HTTP request by its method, URL and body type, with hooks for the request body, an
 * output file, extra request properties and progress. async runs sync on the AsyncTask thread pool
 * and passes its result, which may be null, to a NetResultCallback: first on the background
 * thread, then on the UI thread. getOutputStream prepares a fresh file for writing a response to
 * disk.
 */
package com.ralrevio.common.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.ralrevio.common.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetRequest {

    private static final Logger L = new Logger("NetRequest");

    /**
     * Static, so enableLog affects every request in the process.
     */
    private static boolean sLog = false;

    /**
     * The private constructor means only NetRequest code can create this exception.
     */
    public static class Cancelled extends Exception {
        private Cancelled() {
            // Do not instantiate
        }
    }

    public static void enableLog(boolean log) {
        sLog = log;
    }

    public enum NetRequestMethod {
        PUT, POST, DELETE, GET
    }

    public enum NetRequestType {
        REQ_JSON_STR,
        REQ_JSON_FILE,
        REQ_FILE
    }

    /**
     * Returns null on any failure: when the path is a directory, when an existing file cannot be
     * deleted, or when the file still is not a file after creation. An existing file is deleted
     * first, so the stream starts from an empty file. Missing parent directories are created, and
     * the result of mkdirs is ignored because the isFile check afterwards catches the outcome.
     */
    private static OutputStream getOutputStream(@NonNull File outputFile) {
        if (outputFile.isDirectory()) {
            L.e("getOutputStream is directory", outputFile);
            return null;
        }

        if (outputFile.isFile()) {
            boolean deleteOk = outputFile.delete();
            if (!deleteOk) {
                L.e("getOutputStream delete failed");
                return null;
            }
        }

        try {
            File dir = outputFile.getParentFile();
            if (dir != null) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }

            outputFile.createNewFile();

            if (!outputFile.isFile()) {
                L.e("getOutputStream failed to setup file", outputFile);
                return null;
            }

            try {
                return new BufferedOutputStream(new FileOutputStream(outputFile));
            } catch (FileNotFoundException e1) {
                L.e("getOutputStream FileNotFoundException", e1);
                e1.printStackTrace();
            }
        } catch (Exception e2) {
            L.e("getOutputStream Exception", e2);
            e2.printStackTrace();
        }
        return null;
    }


    private final String mUrl;
    private final NetRequestMethod mMethod;
    private final NetRequestType mType;

    private final AtomicBoolean mCancelHandle = new AtomicBoolean(false);

    public NetRequest(@NonNull NetRequestMethod method, @NonNull String url, @NonNull NetRequestType type) {
        mUrl = url;
        mMethod = method;
        mType = type;
    }

    /**
     * Send this request synchronously.
     * <p/>
     * Not to be called on the main thread.
     */
    @WorkerThread
    @Nullable
    public NetResult sync() {
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    @UiThread
    public void async(final NetResult.NetResultCallback callback) {
        // The anonymous task holds the callback and this request until it finishes, which the
        // StaticFieldLeak suppression allows.
        new AsyncTask<Void, Void, NetResult>() {

            @Override
            public NetResult doInBackground(Void... params) {
                final NetResult netResult = sync();
                if (callback != null) {
                    // onPreComplete runs on the background thread before onPostExecute, so it can
                    // do extra work on the result without blocking the UI thread.
                    callback.onPreComplete(netResult);
                }
                return netResult;
            }

            @Override
            public void onPostExecute(NetResult netResult) {
                if (callback != null) {
                    callback.onComplete(netResult);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @NonNull
    public String getRequestContent() {
        // The body is empty by default; NetRequestJson returns its JSON text here.
        return "";
    }

    @Nullable
    public File getOutputFile() {
        // The base version raises an assertion and returns null, so a request type that writes its
        // response to a file has to supply its own.
        Logger.assert_("Forget to override getOutputFile");
        return null;
    }

    public String[] getRequestProperties() {
        return null;
    }

    public void onProgress(int percentProgress) {

    }
}
