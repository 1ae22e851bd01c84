package com.ralrevio.common.android;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks runtime permissions.
 */
public class PermissionChecker {

	/** @return true if at least one of the permissions is granted. */
	public static boolean hasAny(Context context, String... permissions) {
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}
}
