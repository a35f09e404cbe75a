package com.mirilia.utils;

public class AppUtils2 {
}
