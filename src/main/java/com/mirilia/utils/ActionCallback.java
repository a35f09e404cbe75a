/*
 * Empty marker interface; FeedItemHolder keeps an instance as its listener.
 */
package com.mirilia.utils;

public interface ActionCallback {
}
