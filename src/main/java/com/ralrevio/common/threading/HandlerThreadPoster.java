package com.ralrevio.common.threading;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * A named HandlerThread that runs posted Runnables. Posts made while the thread is stopped are
 * dropped.
 */
public class HandlerThreadPoster {

	private final String mName;
	private final int mPriority;

	private HandlerThread mThread;
	private Handler mHandler;

	public HandlerThreadPoster(String name) {
		this(name, Thread.NORM_PRIORITY);
	}

	public HandlerThreadPoster(String name, int priority) {
		mName = name;
		mPriority = priority;
	}

	/** Starts the thread if not already started. */
	public synchronized HandlerThreadPoster start() {
		if (mThread == null) {
			mThread = new HandlerThread(mName);
			mThread.setPriority(mPriority);
			mThread.start();
			mHandler = new Handler(mThread.getLooper(), mName);
		}
		return this;
	}

	public synchronized void stop() {
		if (mThread != null) {
			mThread.quit();
			mThread = null;
			mHandler = null;
		}
	}

	/** @return the thread's handler, or null while stopped. */
	public synchronized Handler getHandler() {
		return mHandler;
	}

	/** @return the thread's looper, or null while stopped. */
	public synchronized Looper getLooper() {
		return mThread != null ? mThread.getLooper() : null;
	}

	public synchronized boolean post(Runnable runnable) {
		return mHandler != null && mHandler.post(runnable);
	}

	public synchronized boolean postDelayed(Runnable runnable, long delayMs) {
		return mHandler != null && mHandler.postDelayed(runnable, delayMs);
	}
}
