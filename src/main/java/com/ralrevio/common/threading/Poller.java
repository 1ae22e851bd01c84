package com.ralrevio.common.threading;

import android.os.Looper;

/**
 * Calls onPoll() periodically on the handler's thread while polling.
 */
public abstract class Poller {

	private final MustLock lock = new MustLock();

	private static class MustLock {
		// guarded by lock(this)
		int pollTimeMs;
		long pollCount = 0;
		boolean running = false;
	}
	
	private final Handler mPollHandler;

	/**
	 * Under the lock this reschedules before calling onPoll, so a stop() from inside onPoll
	 * cancels the next poll. onPoll itself runs outside the lock. A run already past this check
	 * may still call onPoll once after stop().
	 */
	private final Runnable mPollRunnable = new Runnable() {

		@Override
		public synchronized void run() {
			boolean callPoll;

			synchronized (lock) {
				callPoll = lock.running;
				if (callPoll) {
					lock.pollCount++;
					schedulePoll();
				}
			}

			if (callPoll) {
				onPoll();
			}
		}

	};

	/**
	 * @deprecated Use {@link #Poller(int, String)} instead.
	 */
	@Deprecated
	public Poller(int pollTimeMs) {
		lock.pollTimeMs = pollTimeMs;
		mPollHandler = new Handler("Poller");
	}

	public Poller(int pollTimeMs, String name) {
		lock.pollTimeMs = pollTimeMs;
		mPollHandler = new Handler(name);
	}

	public Poller(int pollTimeMs, Looper looper, String name) {
		lock.pollTimeMs = pollTimeMs;
		mPollHandler = new Handler(looper, name);
	}

	/**
	 * Called on a regular basis on handlers thread while poller isPolling()
	 */
	public abstract void onPoll();

	public synchronized long getPollCount() {
		synchronized (lock) {
			return lock.pollCount;
		}
	}

	/**
	 * For example, 5 polls at 1000 ms give 5000. setPollTimeMs zeroes the count, so the product
	 * never mixes two periods.
	 */
	public synchronized long getPollCountMs() {
		synchronized (lock) {
			return lock.pollCount * lock.pollTimeMs;
		}
	}

	public synchronized long getPollCountSec() {
		return getPollCountMs() / 1000;
	}

	public synchronized boolean isPolling() {
		synchronized (lock) {
			return lock.running;
		}
	}

	public synchronized void resetPollCount() {
		synchronized (lock) {
			lock.pollCount = 0;
		}
	}

	public synchronized void restart() {
		restart(false);
	}

	/**
	 * Does not check running, so calling it while stopped still posts a poll. That poll is dropped
	 * when run() sees running is false.
	 */
	public void schedulePoll() {
		synchronized (lock) {
			mPollHandler.removeCallbacks(mPollRunnable); // Drop any pending poll
														 // before rescheduling
			mPollHandler.postDelayed(mPollRunnable, lock.pollTimeMs);
		}
	}

	/**
	 * This also zeroes pollCount, and restarts the poller only if it is running.
	 */
	public synchronized void setPollTimeMs(int pollTimeMs) {
		synchronized (lock) {
			lock.pollTimeMs = pollTimeMs;
			if (lock.running) {
				restart();
			} else {
				lock.pollCount = 0;
			}
		}
	}

	public synchronized boolean start() {
		return start(false);
	}

	public synchronized boolean stop() {
		synchronized (lock) {
			boolean wasRunning = lock.running;
			lock.running = false;
			mPollHandler.removeCallbacks(mPollRunnable);
			return wasRunning;
		}
	}

	/**
	 * Starts the poller (if not already started) with option to poll
	 * immediately.
	 * 
	 * @return true if poller started
	 */
	public synchronized boolean start(boolean pollImmediately) {
		synchronized (lock) {
			if (!lock.running) {
				lock.running = true;
				lock.pollCount = 0;
				if (pollImmediately) {
					// Runs on the handler thread as soon as possible instead of after one period.
					mPollHandler.post(mPollRunnable);
				} else {
					schedulePoll();
				}
				return true;
			} else {
				return false;
			}
		}
	}

	public synchronized void restart(boolean pollImmediately) {
		synchronized (lock) {
			// stop() and start() take the same lock again; Java monitors allow this re-entry.
			stop();
			start(pollImmediately);
		}
	}
}
