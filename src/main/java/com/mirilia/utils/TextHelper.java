package com.mirilia.utils;

/** service.common.config.StringUtils under the name some callers use. */
public class TextHelper extends com.mirilia.service.common.config.StringUtils {
}
