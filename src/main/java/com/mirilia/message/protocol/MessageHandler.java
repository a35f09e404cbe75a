/*
 * Receives decoded frames for a MessageConnection and dispatches on the leading type byte after
 * reading the int that follows it. Type 1 is acknowledged with an empty type-2 header and its
 * packs parsed by handleResponse, type 2 is a delivery receipt passed to
 * MessageReceiver.sendResponse, type 4 goes to handleRequest, and other types are ignored.
 */
package com.mirilia.message.protocol;

import com.mirilia.message.util.ByteReader;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class MessageHandler extends IoHandlerAdapter {

    private MessageConnection connection;

    public MessageHandler(MessageConnection connection) {
        this.connection = connection;
    }

    @Override
    public void sessionOpened(final IoSession session) {
    }

    @Override
    public void sessionClosed(final IoSession session) {
        // Lets the connection reset its replied flag whenever the session closes.
        if(connection.getCloseListener() != null)
            connection.getCloseListener().onClosed();
    }

    @Override
    public void messageReceived(final IoSession session, final Object msg) {
        ByteReader reader = new ByteReader((byte[]) msg);
        byte type = reader.readByte();
        int to = reader.readInt();

        switch (type) {
            case 1:
                PacketHandler.sendHeader((byte) 2, to, connection);
                PacketHandler.handleResponse(connection, session, reader);
                break;
            case 2:
                // For receipts the int read as to is the acknowledged message id; this next int is
                // skipped.
                reader.readInt();
                int userId = reader.readInt();
                long ts = 0;
                // a length of 4 means a timestamp follows
                if(reader.readInt() == 4){
                    ts = reader.readInt();
                }
                MessageReceiver.sendResponse(to,userId,ts);
                break;
            case 4:
                PacketHandler.handleRequest(connection, reader);
                break;
            default:
                break;
        }
    }

    @Override
    public void exceptionCaught(final IoSession session, final Throwable cause) {
    }
}
