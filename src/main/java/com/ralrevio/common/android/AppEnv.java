package com.ralrevio.common.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the running app.
 */
public class AppEnv {

	/** @return true for a debuggable build. */
	public static boolean isDebug(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
