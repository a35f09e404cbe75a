package com.mirilia.utils;

/** CollectionUtils under the name some callers use. */
public class ListHelper extends CollectionUtils {
}
