package com.ralrevio.common.threading;

import android.os.Looper;

import com.ralrevio.common.log.Logger;

/**
 * Checks which thread the caller is on.
 */
public class ThreadChecker {

	/** Asserts that the caller is not on the main thread. */
	public static void assertWorker() {
		Logger.assertTrue(Looper.myLooper() != Looper.getMainLooper(), "Called on the main thread");
	}
}
