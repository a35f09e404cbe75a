package com.mirilia.service.common.config;

/**
 * String checks used everywhere; service.common.util.StringUtils, service.common.utils.StringUtils,
 * service.common.core.StringUtils, StringUtil and StringChecker are the same class under other names.
 */
public class StringUtils {

    /** True for null, "" and the text "null". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /** True when empty or only whitespace. */
    public static boolean isBlank(String str) {
        return isEmpty(str) || str.trim().length() == 0;
    }

    /** True when the text is one or more digits and nothing else. */
    public static boolean isPureNumber(String str) {
        return !isEmpty(str) && str.matches("[0-9]+");
    }
}
