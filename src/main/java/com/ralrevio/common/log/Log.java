/*
 * Static logging helpers, each taking a tag and up to five message parts joined by single spaces.
 * Every call first compares the global level from Logger.getLogLevel with its own level and goes
 * on only when the global level is at or below it. Because DEBUG_BUILD is false, the verbose,
 * debug, info and warn methods build the message but never pass it to android.util.Log; only the
 * error methods output anything. The two-letter variants use a flag to pick between a lower level
 * and error.
 */
package com.ralrevio.common.log;

/**
 * Wrapper around system log to stop logging on Release build.
 * 
 */
public class Log {
	
	// finals to remove code
	private static final boolean DEBUG_BUILD = false;
	
	/**
	 * Numeric levels matching android.util.Log's priority constants. A higher number is more
	 * severe, and a message passes when the global level is less than or equal to its number.
	 */
	public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    
    /**
     * Concatenation with "" turns a null part into "null" rather than throwing.
     */
    private static String fixMsg(Object o) {
    	return o + "";
    }
    /**
     * Parts are separated by one space, so ("a", 3) gives "a 3".
     */
    private static String fixMsg(Object o1, Object o2) {
    	return o1 + " " + o2;
    }
    private static String fixMsg(Object o1, Object o2, Object o3) {
    	return o1 + " " + o2 + " " + o3;
    }
    private static String fixMsg(Object o1, Object o2, Object o3, Object o4) {
    	return o1 + " " + o2 + " " + o3 + " " + o4;
    }
    private static String fixMsg(Object o1, Object o2, Object o3, Object o4, Object o5) {
    	return o1 + " " + o2 + " " + o3 + " " + o4 + " " + o5;
    }
    
	/**
	 * True when the global level is VERBOSE or lower; with Logger's default of WARN it returns
	 * false.
	 */
	public static boolean isv() {
		return Logger.getLogLevel() <= Log.VERBOSE;
	}
	
    /**
     * Under the default global level WARN (5), the test 5 <= 2 fails, so nothing is formatted at
     * all.
     */
    public static void v(String tag, Object o) {
    	if (Logger.getLogLevel() <= Log.VERBOSE) {
    		String msg = fixMsg(o);
    		if (DEBUG_BUILD) android.util.Log.v(tag, msg);
    	}
    }
    public static void v(String tag, Object o1, Object o2) {
    	if (Logger.getLogLevel() <= Log.VERBOSE) {
    		String msg = fixMsg(o1,o2);
    		if (DEBUG_BUILD) android.util.Log.v(tag, msg);
    	}
    }
    public static void v(String tag, Object o1, Object o2, Object o3) {
    	if (Logger.getLogLevel() <= Log.VERBOSE) {
    		String msg = fixMsg(o1,o2,o3);
    		if (DEBUG_BUILD) android.util.Log.v(tag, msg);
    	}
    }
    public static void v(String tag, Object o1, Object o2, Object o3, Object o4) {
    	if (Logger.getLogLevel() <= Log.VERBOSE) {
    		String msg = fixMsg(o1,o2,o3,o4);
    		if (DEBUG_BUILD) android.util.Log.v(tag, msg);
    	}
    }
    public static void v(String tag, Object o1, Object o2, Object o3, Object o4, Object o5) {
    	if (Logger.getLogLevel() <= Log.VERBOSE) {
    		String msg = fixMsg(o1,o2,o3,o4,o5);
    		if (DEBUG_BUILD) android.util.Log.v(tag, msg);
    	}
    }
    
    /**
     * When verbose is false, the same parts are logged as an error, which is the only branch that
     * reaches the system log.
     */
    public static void ve(String tag, boolean verbose, Object o) {
    	if (verbose) {
    		v(tag, o);
    	} else {
    		e(tag, o);
    	}
    }
    public static void ve(String tag, boolean verbose, Object o1, Object o2) {
    	if (verbose) {
    		v(tag, o1, o2);
    	} else {
    		e(tag, o1, o2);
    	}
    }
    public static void ve(String tag, boolean verbose, Object o1, Object o2, Object o3) {
    	if (verbose) {
    		v(tag, o1, o2, o3);
    	} else {
    		e(tag, o1, o2, o3);
    	}
    }
    public static void ve(String tag, boolean verbose, Object o1, Object o2, Object o3, Object o4) {
    	if (verbose) {
    		v(tag, o1, o2, o3, o4);
    	} else {
    		e(tag, o1, o2, o3, o4);
    	}
    }
    
    /**
     * DEBUG calls pass only when the global level is 3 or lower, that is, VERBOSE or DEBUG.
     */
    public static void d(String tag, Object o) {
    	if (Logger.getLogLevel() <= Log.DEBUG) {
    		String msg = fixMsg(o);
    		if (DEBUG_BUILD) android.util.Log.d(tag, msg);
    	}
    }
    public static void d(String tag, Object o1, Object o2) {
    	if (Logger.getLogLevel() <= Log.DEBUG) {
    		String msg = fixMsg(o1,o2);
    		if (DEBUG_BUILD) android.util.Log.d(tag, msg);
    	}
    }
    public static void d(String tag, Object o1, Object o2, Object o3) {
    	if (Logger.getLogLevel() <= Log.DEBUG) {
    		String msg = fixMsg(o1,o2,o3);
    		if (DEBUG_BUILD) android.util.Log.d(tag, msg);
    	}
    }
    public static void d(String tag, Object o1, Object o2, Object o3, Object o4) {
    	if (Logger.getLogLevel() <= Log.DEBUG) {
    		String msg = fixMsg(o1,o2,o3,o4);
    		if (DEBUG_BUILD) android.util.Log.d(tag, msg);
    	}
    }
    
    /**
     * The flag chooses debug output when true and error output when false.
     */
    public static void de(String tag, boolean debug, Object o) {
    	if (debug) {
    		d(tag, o);
    	} else {
    		e(tag, o);
    	}
    }
    public static void de(String tag, boolean debug, Object o1, Object o2) {
    	if (debug) {
    		d(tag, o1, o2);
    	} else {
    		e(tag, o1, o2);
    	}
    }
    public static void de(String tag, boolean debug, Object o1, Object o2, Object o3) {
    	if (debug) {
    		d(tag, o1, o2, o3);
    	} else {
    		e(tag, o1, o2, o3);
    	}
    }
    public static void de(String tag, boolean debug, Object o1, Object o2, Object o3, Object o4) {
    	if (debug) {
    		d(tag, o1, o2, o3, o4);
    	} else {
    		e(tag, o1, o2, o3, o4);
    	}
    }
    
    /**
     * INFO calls pass when the global level is 4 or lower.
     */
    public static void i(String tag, Object o) {
    	if (Logger.getLogLevel() <= Log.INFO) {
    		String msg = fixMsg(o);
    		if (DEBUG_BUILD) android.util.Log.i(tag, msg);
    	}
    }
    public static void i(String tag, Object o1, Object o2) {
    	if (Logger.getLogLevel() <= Log.INFO) {
    		String msg = fixMsg(o1, o2);
    		if (DEBUG_BUILD) android.util.Log.i(tag, msg);
    	}
    }
    public static void i(String tag, Object o1, Object o2, Object o3) {
    	if (Logger.getLogLevel() <= Log.INFO) {
    		String msg = fixMsg(o1, o2, o3);
    		if (DEBUG_BUILD) android.util.Log.i(tag, msg);
    	}
    }
    public static void i(String tag, Object o1, Object o2, Object o3, Object o4) {
    	if (Logger.getLogLevel() <= Log.INFO) {
    		String msg = fixMsg(o1, o2, o3, o4);
    		if (DEBUG_BUILD) android.util.Log.i(tag, msg);
    	}
    }
    
    /**
     * Logs at info when isInfo is true, otherwise as an error.
     */
    public static void ie(String tag, boolean isInfo, Object o) {
    	if (isInfo) {
    		i(tag, o);
    	} else {
    		e(tag, o);
    	}
    }
    public static void ie(String tag, boolean isInfo, Object o1, Object o2) {
    	if (isInfo) {
    		i(tag, o1, o2);
    	} else {
    		e(tag, o1, o2);
    	}
    }
    public static void ie(String tag, boolean isInfo, Object o1, Object o2, Object o3) {
    	if (isInfo) {
    		i(tag, o1, o2, o3);
    	} else {
    		e(tag, o1, o2, o3);
    	}
    }
    public static void ie(String tag, boolean isInfo, Object o1, Object o2, Object o3, Object o4) {
    	if (isInfo) {
    		i(tag, o1, o2, o3, o4);
    	} else {
    		e(tag, o1, o2, o3, o4);
    	}
    }
    
    /**
     * Error methods are not gated by DEBUG_BUILD, so at any global level of 6 or lower they print
     * through android.util.Log.e. A level above 6 silences them too.
     */
    public static void e(String tag, Object o) {
    	if (Logger.getLogLevel() <= Log.ERROR)
    	android.util.Log.e(tag, fixMsg(o));
    }
    public static void e(String tag, Object o1, Object o2) {
    	if (Logger.getLogLevel() <= Log.ERROR)
    	android.util.Log.e(tag, fixMsg(o1,o2));
    }
    public static void e(String tag, Object o1, Object o2, Object o3) {
    	if (Logger.getLogLevel() <= Log.ERROR)
    	android.util.Log.e(tag, fixMsg(o1,o2,o3));
    }
    public static void e(String tag, Object o1, Object o2, Object o3, Object o4) {
    	if (Logger.getLogLevel() <= Log.ERROR)
    	android.util.Log.e(tag, fixMsg(o1,o2,o3,o4));
    }
    
    
    /**
     * Warn calls pass at the default global level WARN, since 5 <= 5, but DEBUG_BUILD still keeps
     * them from output.
     */
    public static void w(String tag, Object o) {
    	if (Logger.getLogLevel() <= Log.WARN) {
    		String msg = fixMsg(o);
    		if (DEBUG_BUILD) android.util.Log.w(tag, msg);
    	}
    }
    public static void w(String tag, Object o1, Object o2) {
    	if (Logger.getLogLevel() <= Log.WARN) {
    		String msg = fixMsg(o1,o2);
    		if (DEBUG_BUILD) android.util.Log.w(tag, msg);
    	}
    }
    public static void w(String tag, Object o1, Object o2, Object o3) {
    	if (Logger.getLogLevel() <= Log.WARN) {
    		String msg = fixMsg(o1,o2,o3);
    		if (DEBUG_BUILD) android.util.Log.w(tag, msg);
    	}
    }
    public static void w(String tag, Object o1, Object o2, Object o3, Object o4) {
    	if (Logger.getLogLevel() <= Log.WARN) {
    		String msg = fixMsg(o1,o2,o3,o4);
    		if (DEBUG_BUILD) android.util.Log.w(tag, msg);
    	}
    }
}
