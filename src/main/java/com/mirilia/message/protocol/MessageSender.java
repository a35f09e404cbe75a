/*
 * Decodes message packs from server frames and encodes outgoing chat messages. parseMessages hands
 * each decoded message to the connection's MessageListener, which forwards it to MessageReceiver;
 * sendMessage writes a frame through PacketHandler on the connection's session.
 */
package com.mirilia.message.protocol;

import android.text.TextUtils;

import com.mirilia.message.util.ByteReader;
import com.mirilia.message.util.ByteWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MessageSender {

    private MessageConnection connection;

    public MessageSender(MessageConnection connection) {
        this.connection = connection;
    }

    public void parseMessages(ByteReader reader) {
        // Pack layout: a short count, then per message a long id, type byte, sender int, time int
        // in seconds, flag byte and string content, read in exactly this order.
        short size = reader.readShort();
        for (short i = 0; i < size; i++) {
            long msgId = reader.readLong();
            byte type = reader.readByte();
            int uid = reader.readInt();
            int date = reader.readInt();
            byte flag = reader.readByte();
            String content = reader.readString();
            ReceivedMessage message = new ReceivedMessage();
            message.setMsgId(msgId);
            message.setType(type);
            message.setUserId(uid);
            message.setContent(content);
            message.setFlag(flag);
            message.setTime(date);
            if (connection.getMessageListener() != null)
                connection.getMessageListener().onMessage(message);
        }
    }

    /**
     * Returns false without writing for empty content, a non-positive uid or a missing or closing
     * session; otherwise sends frame type 1, cmd 3, addressed to toId, and returns true unless
     * encoding throws.
     */
    public boolean sendMessage(long msgId,byte type,String content,int uid,int toId) {
        if (TextUtils.isEmpty(content) || uid <= 0 || connection.getSession() == null || connection.getSession().isClosing())
            return false;
        boolean result = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(ByteWriter.encodeLong(msgId));
            baos.write(ByteWriter.encodeByte(type));
            baos.write(ByteWriter.encodeInt(uid));
            baos.write(ByteWriter.encodeString(content));
            PacketHandler.sendDefaultPacket((short) 3, baos.toByteArray(), connection,toId);

            result = true;
        } catch (IOException ie) {

        }
        return result;
    }

}
