package com.mirilia.utils;

public class ScreenUtils {
}
