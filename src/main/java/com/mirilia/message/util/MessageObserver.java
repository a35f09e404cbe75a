/*
 * Callback that receives each message object passed to the hub's notify methods.
 */
package com.mirilia.message.util;

/**
 * 消息回调接口
 */
public interface MessageObserver {
    void onMessage(Object message);
}
