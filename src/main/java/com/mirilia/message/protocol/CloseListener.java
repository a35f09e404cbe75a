/*
 * Callback run by MessageHandler.sessionClosed whenever the connection's session closes.
 */
package com.mirilia.message.protocol;

public interface CloseListener {
    void onClosed();
}
