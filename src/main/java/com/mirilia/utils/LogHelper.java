package com.mirilia.utils;

/**
 * Log calls by level (info, debug, verbose, warn), also reachable as LogHelper.AppLog; both are
 * utils.log.AppLog, which hands on to AppInitializer.
 */
public class LogHelper extends com.mirilia.utils.log.AppLog {

    public static class AppLog extends com.mirilia.utils.log.AppLog {
    }
}
