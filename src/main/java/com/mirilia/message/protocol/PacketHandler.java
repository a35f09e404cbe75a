/*
 * Builds and parses the framed protocol: a type byte, a to int, then version, sequence and body
 * length ints, followed by a short pack count and packs of cmd short, length int and data.
 * handleResponse and handleRequest walk the packs, sending cmd 3 to MessageSender and cmd 2 to
 * handleStatus, while sendPacket and sendHeader write headers from the connection's PacketHeader.
 */
package com.mirilia.message.protocol;

import com.mirilia.message.util.ByteReader;
import com.mirilia.message.util.ByteWriter;
import com.mirilia.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.mina.core.session.IoSession;

public class PacketHandler {

    /**
     * Reads the next int, the body length in the frame layout, and returns 100 when it is at least
     * 2 and equals the bytes still unread, else 101.
     */
    private static short checkVersion(IoSession session, ByteReader reader) {
        int version = reader.readInt();
        return version >= 2 && version == reader.remaining() ? (short) 100 : (short) 101;
    }

    public static void handleRequest(MessageConnection connection, ByteReader reader) {
        reader.readInt();
        reader.readInt();

        // Called for its read: it consumes the body length so the pack count below is read from
        // the right offset.
        checkVersion(connection.getSession(), reader);

        short packCount = reader.readShort();

        for (short i = 0; i < packCount; ++i) {
            short cmd = reader.readShort();
            int length = reader.readInt();

            switch (cmd) {
                case 2:
                    handleStatus(connection, reader);
                    break;
                default:
                    // Unknown packs are skipped by their length; handled ones consume their own
                    // bytes instead.
                    reader.skip(length);
            }
        }

    }

    public static void handleResponse(MessageConnection connection, IoSession session, ByteReader reader) {

        reader.readInt();
        reader.readInt();

        checkVersion(session, reader);

        short packCount = reader.readShort();
        for (short i = 0; i < packCount; i++) {
            short cmd = reader.readShort();
            int size = reader.readInt();
            switch (cmd) {
                case 3:
                    connection.getMessageSender().parseMessages(reader);
                    break;
                default:
                    reader.skip(size);
            }
        }
    }

    /**
     * Writes a bare header with body length 0; MessageHandler uses it with type 2 to acknowledge a
     * type-1 frame, echoing its to value.
     */
    public static boolean sendHeader(byte type,int toId, MessageConnection connection) {
        boolean result = false;
        ByteArrayOutputStream package_ba = new ByteArrayOutputStream();
        try {
            package_ba.write(ByteWriter.encodeByte(type));
            //to
            package_ba.write(ByteWriter.encodeInt(toId));
            package_ba.write(ByteWriter.encodeInt(connection.getPacketBuilder().getVersion()));
            package_ba.write(ByteWriter.encodeInt(connection.getPacketBuilder().getSequence()));
            package_ba.write(ByteWriter.encodeInt(0));
            connection.getSession().write(package_ba.toByteArray());
            result = true;
        } catch (IOException e) {
        }

        return result;
    }

    public static boolean sendPacket(byte type,short cmd, byte[] data, MessageConnection connection,int toId) {
        boolean bResult = true;
        ByteArrayOutputStream package_ba = new ByteArrayOutputStream();
        try {
            package_ba.write(ByteWriter.encodeByte(type));
            package_ba.write(ByteWriter.encodeInt(toId));
            package_ba.write(ByteWriter.encodeInt(connection.getPacketBuilder().getVersion()));
            package_ba.write(ByteWriter.encodeInt(connection.getPacketBuilder().getSequence()));
            // Body length counts the pack count short, cmd short and data length int ahead of
            // data; for example 20 data bytes give 2 + 2 + 4 + 20 = 28.
            package_ba.write(ByteWriter.encodeInt(data.length + 2 + 2 + 4));
            // Each frame carries exactly one pack.
            package_ba.write(ByteWriter.encodeShort((short) 1));
            package_ba.write(ByteWriter.encodeShort(cmd));
            package_ba.write(ByteWriter.encodeInt(data.length));
            package_ba.write(data);

            connection.getSession().write(package_ba.toByteArray());

        } catch (IOException ex) {
            LogHelper.AppLog.info("free", "packDefaultPackage :" + ex.getMessage());
            bResult = false;
        }
        return bResult;
    }

    public static boolean sendDefaultPacket( short cmd, byte[] data, MessageConnection connection,int toId) {
        return sendPacket((byte) 1, cmd, data, connection, toId);
    }

    /**
     * Turns the status pack into send's result: a server status other than 1 passes through, a
     * sequence mismatch gives 2, a non-positive new version gives 4, else the version is adopted
     * and flags become 1. For example status 1, matching sequence and version 7 store 7 and make
     * send return 1.
     */
    public static void handleStatus(MessageConnection connection, ByteReader reader) {
        int sequence = reader.readInt();
        int newVersion = reader.readInt();
        short status = reader.readShort();
        if (status != 1) {
            connection.getPacketBuilder().setFlags(status);
        } else if (connection.getPacketBuilder().getSequence() != sequence) {
            connection.getPacketBuilder().setFlags((short) 2);
        } else if (newVersion <= 0) {
            connection.getPacketBuilder().setFlags((short) 4);
        } else {
            connection.getPacketBuilder().setVersion(newVersion);
            connection.getPacketBuilder().setFlags((short) 1);
        }
    }
}
