package com.mirilia.utils;

public class LogHelper {
}
