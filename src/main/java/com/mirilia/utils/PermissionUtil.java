/*
 * Returns true only when the calling process or this app holds the named permission.
 */
package com.mirilia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

	public static boolean hasPermission(Context context, String premissionName) {
		return (context.checkCallingOrSelfPermission(premissionName) == PackageManager.PERMISSION_GRANTED);
	}

}
