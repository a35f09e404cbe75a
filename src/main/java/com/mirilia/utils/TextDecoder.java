package com.mirilia.utils;

public class TextDecoder {
}
