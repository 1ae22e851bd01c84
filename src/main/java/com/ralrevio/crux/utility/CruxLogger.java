package com.ralrevio.crux.utility;

/**
 * Log level of the crux (track data) code, kept in step with com.ralrevio.common.log.Logger.
 */
public class CruxLogger {

	private static int sLogLevel = android.util.Log.WARN;

	public static synchronized void setLogLevel(int logLevel) {
		sLogLevel = logLevel;
	}
}
