/*
 * Reads big-endian integers and length-prefixed UTF-8 strings in sequence from a byte array, using
 * the layout ByteWriter produces. One cursor, readPos, advances with every read. The primitive
 * reads do not check bounds, so reading past the end throws ArrayIndexOutOfBoundsException. skip
 * can move the cursor beyond limit, which makes remaining negative.
 */
package com.mirilia.message.util;

import java.io.UnsupportedEncodingException;

public class ByteReader {
    private byte[] data;
    private int readPos = 0;
    private int limit;

    public ByteReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int remaining() {
        return limit - readPos;
    }

    public void skip(int length) {
        readPos += length;
    }

    public byte readByte() {
        return (byte) (data[readPos++] & 0x000000FF);
    }

    public short readShort() {
        // Bytes 0x12 then 0x34 give 0x1234. The masks keep a negative low byte such as 0xFF from
        // sign-extending over the high byte.
        short sValue = (short) (((short) (data[readPos++] << 8) & 0x0000FF00) | ((short) ((data[readPos++] & 0x000000FF)) & 0x00FF));
        return sValue;
    }

    public int readInt() {
        // The & 0xFFFF on the second short stops a negative low half from filling the upper 16
        // bits with ones.
        int iValue = (((int) (readShort()) << 16) & 0xFFFF0000) | ((int) (readShort()) & 0x0000FFFF);
        return iValue;
    }

    public long readLong() {
        long lValue = (((long) (readInt()) << 32) & 0xFFFFFFFF00000000L) | ((long) (readInt()) & 0x00000000FFFFFFFFL);
        return lValue;
    }

    public String readString() {
        // A negative prefix yields an empty string. A prefix larger than what is left is clamped,
        // so a prefix of 10 with 4 bytes left reads those 4 bytes.
        int length = readInt();
        if (length < 0) {
            length = 0;
        } else if (length > remaining()) {
            length = Math.max(0, remaining());
        }
        byte[] buf = new byte[length];
        int i = 0;
        while ((i < length) && readPos < limit) {
            buf[i++] = data[readPos++];
        }
        String temp = "";
        try {
            temp = new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return temp;
    }
}
