package com.mirilia.utils;

public class SdcardUtil {
}
