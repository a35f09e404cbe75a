/*
 * Encodes values into fresh byte arrays in big-endian order, most significant byte first;
 * ByteReader decodes the same layout. Strings become a 4-byte length followed by their UTF-8
 * bytes. Every method is static and keeps no state between calls.
 */
package com.mirilia.message.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 字节数组编码类
 */
public class ByteWriter {
    public static byte[] encodeByte(byte b) {
        ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
        bOutputStream.write(b & 0xFF);
        return bOutputStream.toByteArray();
    }

    public static byte[] encodeInt(int i) {
        ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
        // Each shift moves the next byte into the lowest position. For example, 0x01020304 becomes
        // {1, 2, 3, 4}, and -1 becomes four 0xFF bytes.
        byte temp = (byte) ((i >>> 24) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) ((i >>> 16) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) ((i >>> 8) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) (i & 0xFF);
        bOutputStream.write(temp);
        return bOutputStream.toByteArray();
    }

    public static byte[] encodeLong(long l) {
        ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
        // Writes eight bytes, from bits 63-56 down to bits 7-0, matching ByteReader.readLong,
        // which reads two ints.
        byte temp = (byte) ((l >>> 56) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) ((l >>> 48) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) ((l >>> 40) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) ((l >>> 32) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) ((l >>> 24) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) ((l >>> 16) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) ((l >>> 8) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) (l & 0xFF);
        bOutputStream.write(temp);
        return bOutputStream.toByteArray();
    }

    public static byte[] encodeString(String s) {
        ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
        try {
            // The prefix counts UTF-8 bytes, not chars: "é" is one char but two bytes, so its
            // prefix is 2. A null string throws NullPointerException. The catch exists for the
            // checked exceptions these calls declare.
            byte[] temp = s.getBytes("UTF-8");
            bOutputStream.write(encodeInt(temp.length));
            bOutputStream.write(temp);
        } catch (IOException e) {
        }
        return bOutputStream.toByteArray();
    }

    public static byte[] encodeShort(short n) {
        ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
        // Writes the high byte and then the low byte, so (short) 0x1234 becomes {0x12, 0x34}.
        byte temp = (byte) ((n >>> 8) & 0xFF);
        bOutputStream.write(temp);
        temp = (byte) (n & 0xFF);
        bOutputStream.write(temp);
        return bOutputStream.toByteArray();
    }
}
