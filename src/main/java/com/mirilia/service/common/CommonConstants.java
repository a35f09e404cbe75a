package com.mirilia.service.common;

/** Reaches service.common.config.AppConfig and StringUtils as CommonConstants.AppConfig / .StringUtils. */
public class CommonConstants {

    public static class AppConfig extends com.mirilia.service.common.config.AppConfig {
    }

    public static class StringUtils extends com.mirilia.service.common.config.StringUtils {
    }
}
