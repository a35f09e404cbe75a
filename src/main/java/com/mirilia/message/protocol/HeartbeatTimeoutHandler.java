/*
 * Closes the session when a heartbeat ping goes unanswered; close(false) lets queued writes flush
 * before closing, after which MessageHandler.sessionClosed resets the reply state.
 */
package com.mirilia.message.protocol;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class HeartbeatTimeoutHandler implements KeepAliveRequestTimeoutHandler{
    @Override
    public void keepAliveRequestTimedOut(KeepAliveFilter keepAliveFilter, IoSession ioSession) {
        ioSession.close(false);
    }
}
