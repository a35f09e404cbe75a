package com.mirilia.service.common.util;

/** The same checks as service.common.config.StringUtils, under the name its callers use. */
public class StringUtils extends com.mirilia.service.common.config.StringUtils {
}
