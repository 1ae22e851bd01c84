/*
 * Per-tag logger instances over a shared global level, plus static assertion helpers. buildMsg
 * builds each message as the thread id, an optional prefix from a Provider, then the parts
 * separated by spaces. A message passes only if both the global level and the instance's local
 * level are at or below the call's level. Only the error methods send the text to
 * android.util.Log; the others format it and stop. setLogLevel also forwards the level to
 * CruxLogger.
 */
package com.ralrevio.common.log;

import com.ralrevio.crux.utility.CruxLogger;

import java.text.DecimalFormat;

/**
 * Thread-safe logger.
 * 
 */
public class Logger {
	
	private static boolean sThrowOnAssert = false;

	/**
	 * A failed check is logged under the tag "ASSERT" and throws AssertionError only when
	 * setThrowOnAssert(true) was called.
	 */
	public static synchronized void assertTrue(boolean b, Object ... msgs) {
		if (b) return;
		
		String msg = buildMsg(null, msgs);
		
		android.util.Log.e("ASSERT", msg);
		
		if (sThrowOnAssert) 
			throw new AssertionError(msg);
	}
	
	public static synchronized void assert_(Object ... msgs) {
		assertTrue(false, msgs);
	}

	/**
	 * DecimalFormat is not thread-safe, so it is used only inside synchronized (DF2); 3.14159
	 * prints as "3.14".
	 */
	private final static DecimalFormat DF2 = new DecimalFormat("0.00");

	public interface Provider {
		String getLogPrefix();
	}
	
	/**
	 * An inner class, so each instance is tied to the Logger that created it in setPrefix.
	 */
	public class ProviderInstance implements Provider {
		final String prefix;
		public ProviderInstance(String prefix) {
			this.prefix = prefix;
		}
		@Override
		public String getLogPrefix() {
			return prefix;
		}
	}
	
	public static String buildMsg(Provider lp, Object ... msgs) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(Thread.currentThread().getId());
		sb.append("] ");
		if (lp != null) {
			sb.append("[");
			sb.append(lp.getLogPrefix());
			sb.append("] ");
		}
		for (Object msg : msgs) {
			if ((msg instanceof Float) || (msg instanceof Double)) {
				synchronized (DF2) {
					sb.append(DF2.format(msg));
					sb.append(" ");
				}
			} else {
				sb.append(String.valueOf(msg));
				sb.append(" ");
			}
		}
		// trim removes the space after the last part, so thread 12, prefix "cam" and parts ("fps",
		// 29.971) give "[12] [cam] fps 29.97".
		return sb.toString().trim();
	}
	
	/**
	 * Defaults to WARN, so with no call to setLogLevel only warn and error calls pass the global
	 * check.
	 */
	private static int sSysLogLevel = Log.WARN;
	
	public static synchronized int getLogLevel() {
		return sSysLogLevel;
	}
	
	public static synchronized boolean isThrowOnAssert() {
		return sThrowOnAssert;
	}
	
	public static synchronized void setLogLevel(int logLevel) {
		sSysLogLevel = logLevel;
		CruxLogger.setLogLevel(logLevel);
	}
	
	/** Throw when assert fails */
	public static synchronized void setThrowOnAssert(boolean throwOnAssert) {
		sThrowOnAssert = throwOnAssert;
	}
	
	private static final String TAG = "Logger";
	
	private final String mTag;
	/**
	 * -1 is below every level, so by default the local check never blocks. disable sets 999, above
	 * ERROR (6), which blocks every call.
	 */
	private int mLocalLogLevel = -1;
	private Provider mPrefix;
	
	public Logger(String tag) {
		// Spaces in the tag become dashes, so "Data Logger" becomes "Data-Logger".
		this.mTag = tag.replaceAll(" ", "-");;
	}
	
	public synchronized String getTag() {
		return mTag;
	}
	
	public synchronized Logger disable() {
		mLocalLogLevel = 999;
		return this;
	}
	
	public synchronized Logger setLocalLogLevel(int logLevel) {
		mLocalLogLevel = logLevel;
		return this;
	}
	
	public synchronized Logger setPrefix(String prefix) {
		this.mPrefix = new ProviderInstance(prefix);
		return this;
	}
	
	public synchronized Logger setPrefix(com.ralrevio.common.log.Logger.Provider prefix) {
		this.mPrefix = prefix;
		return this;
	}

	public synchronized boolean isv() {
		return sSysLogLevel <= Log.VERBOSE && mLocalLogLevel <= Log.VERBOSE;
	}

	public synchronized void v(Object ... msgs) {
		if (isv()) {
			// message is formatted but not output at this level
			buildMsg(mPrefix, msgs);
		}
	}
	
	public synchronized void ve(boolean verbose, Object ... msgs) {
		if (verbose)
			v(msgs);
		else
			e(msgs);
	}

	public synchronized void d(Object ... msgs) {
		if (sSysLogLevel <= Log.DEBUG && mLocalLogLevel <= Log.DEBUG) {
			// message is formatted but not output at this level
			buildMsg(mPrefix, msgs);
		}
	}
	
	public synchronized void de(boolean verbose, Object ... msgs) {
		if (verbose)
			d(msgs);
		else
			e(msgs);
	}
	
	public synchronized void i(Object ... msgs) {
		if (sSysLogLevel <= Log.INFO && mLocalLogLevel <= Log.INFO) {
			// message is formatted but not output at this level
			buildMsg(mPrefix, msgs);
		}
	}
	
	public synchronized void ie(boolean info, Object ... msgs) {
		if (info)
			i(msgs);
		else
			e(msgs);
	}
	
	public synchronized void iw(boolean info, Object ... msgs) {
		if (info)
			i(msgs);
		else
			w(msgs);
	}
	
	public synchronized void w(Object ... msgs) {
		if (sSysLogLevel <= Log.WARN && mLocalLogLevel <= Log.WARN) {
			// message is formatted but not output at this level
			buildMsg(mPrefix, msgs);
		}
	}
	
	public synchronized void we(boolean w, Object ... msgs) {
		if (w)
			w(msgs);
		else
			e(msgs);
	}
	
	public synchronized void e(Object ... msgs) {
		if (sSysLogLevel <= Log.ERROR && mLocalLogLevel <= Log.ERROR) { 
			String s = buildMsg(mPrefix, msgs);
			android.util.Log.e(mTag, s);
		}
	}
	
	/**
	 * After the error is logged, throwing and catching an exception prints the current call stack
	 * to standard error.
	 */
	public synchronized void es(Object ... msgs) {
		e(msgs);
		try {
			throw new Exception("Logger Stack Trace");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
