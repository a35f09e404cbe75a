package com.mirilia.utils;

public class NetworkUtils {
}
