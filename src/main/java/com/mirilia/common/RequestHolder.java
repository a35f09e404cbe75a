package com.mirilia.common;

/** A share screen's pending request; the screen drops it when it closes. */
public class RequestHolder {
}
