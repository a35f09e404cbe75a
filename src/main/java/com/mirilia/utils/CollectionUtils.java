package com.mirilia.utils;

public class CollectionUtils {
}
