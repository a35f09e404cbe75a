package com.mirilia.utils;

public class DeviceUtil {
}
