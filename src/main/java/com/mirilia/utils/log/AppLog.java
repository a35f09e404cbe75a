/*
 * Static entry points that pass each tag and message unchanged to the matching AppInitializer
 * method at verbose, debug, info or warn level.
 */
package com.mirilia.utils.log;

public class AppLog {

	public static void verbose(String tag, String message) {
		AppInitializer.verbose(tag, message);
	}

	public static void debug(String tag, String message) {
		AppInitializer.debug(tag, message);
	}

	public static void info(String tag, String message) {
		AppInitializer.info(tag, message);
	}
	public static void warn(String tag, String message) {
		AppInitializer.warn(tag, message);
	}
}
