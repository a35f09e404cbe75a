package com.mirilia.utils;

/** CollectionUtils under the name some callers use. */
public class CollectionUtils2 extends CollectionUtils {
}
