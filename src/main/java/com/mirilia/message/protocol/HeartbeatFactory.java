/*
 * Supplies MINA's KeepAliveFilter with one-byte heartbeats, the byte -1 as ping and -2 as reply.
 * The filter checks every decoded message with isRequest and isResponse and answers pings with
 * getResponse, so each message must be a byte array or the casts throw.
 */
package com.mirilia.message.protocol;

import java.util.Arrays;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class HeartbeatFactory implements KeepAliveMessageFactory{
    private static final byte[] requestBytes = {(byte)-1};
    private static final byte[] responseBytes = {(byte)-2};
    @Override
    public Object getRequest(IoSession ioSession) {
        return requestBytes;
    }

    @Override
    public Object getResponse(IoSession ioSession, Object o) {
        return responseBytes;
    }

    @Override
    public boolean isRequest(IoSession ioSession, Object o) {
        byte[] buffer = (byte[]) o;
        return Arrays.equals(buffer, requestBytes);
    }

    @Override
    public boolean isResponse(IoSession ioSession, Object o) {
        return Arrays.equals((byte[])o, responseBytes);
    }
}
