package com.mirilia.service.common.config;

/** AppConfig under the name some callers use. */
public class CommonConstants extends AppConfig {

    /** Set while a shop feed is being sent (AppConfig.publishing for the feed screens). */
    public static boolean isSending;
}
