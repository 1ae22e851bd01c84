package com.ralrevio.common.threading;

import android.os.Looper;

/**
 * A Poller that runs the given Runnable at each poll.
 */
public class RunPoller extends Poller {

	private final Runnable mRunnable;

	/** A poller that runs on the main thread. */
	public static RunPoller main(int pollTimeMs, String name, Runnable runnable) {
		return new RunPoller(pollTimeMs, Looper.getMainLooper(), name, runnable);
	}

	public RunPoller(int pollTimeMs, Looper looper, String name, Runnable runnable) {
		super(pollTimeMs, looper, name);
		mRunnable = runnable;
	}

	@Override
	public void onPoll() {
		mRunnable.run();
	}
}
