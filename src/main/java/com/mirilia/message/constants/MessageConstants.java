/*
 * Holds a protocol version and the two message type codes receiveMessage handles.
 */
package com.mirilia.message.constants;

public class MessageConstants {
    public static int protocolVersion = 100240;
    public final static Byte typeDefault = Byte.valueOf("0");
    public final static Byte typeNoticeRead = Byte.valueOf("1");
}
