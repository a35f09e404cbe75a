package com.mirilia.common.utils;

import com.mirilia.utils.log.AppLog;

/** The older screens' log calls, written through the app's AppLog. */
public class LogUtils {

	public static void log(String tag, String message) {
		AppLog.verbose(tag, message);
	}

	public static void debug(String tag, String message) {
		AppLog.debug(tag, message);
	}

	public static void info(String tag, String message) {
		AppLog.info(tag, message);
	}
}
