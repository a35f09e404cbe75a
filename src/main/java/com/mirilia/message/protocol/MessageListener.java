/*
 * Callback that receives each message decoded by MessageSender.parseMessages.
 */
package com.mirilia.message.protocol;

public interface MessageListener {
    void onMessage(ReceivedMessage message);
}
