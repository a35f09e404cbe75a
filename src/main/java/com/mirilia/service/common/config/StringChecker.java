package com.mirilia.service.common.config;

/** The same checks as service.common.config.StringUtils, under the name its callers use. */
public class StringChecker extends com.mirilia.service.common.config.StringUtils {
}
