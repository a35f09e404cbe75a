/*
 * Holds the header fields of one packet: a sequence number, a protocol version (default 1), a
 * fixed platform string, client type 3, a short flags value and the content string. The static
 * constants number the packet kinds listed in the comment beside them.
 */
package com.mirilia.message.util;

public class PacketHeader {
    // 数据包类型 0---文字（默认） 1---图片 2---语音文件 3---其它文件
    public static short TYPE_TEXT = 0;
    public static short TYPE_IMAGE = 1;
    public static short TYPE_VOICE = 2;
    public static short TYPE_FILE = 3;

    private int sequence = 0;
    private int version = 1;
    private String platform = "Android";
    private int clientType = 3;
    public short flags = 0;
    private String content;

    /**
     * Sets only sequence and content; the other fields keep their defaults. content has no setter,
     * so it stays fixed once constructed.
     */
    public PacketHeader(int sequence, String content) {
        this.sequence = sequence;
        this.content = content;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public int getClientType() {
        return clientType;
    }

    public short getFlags() {
        return flags;
    }

    public String getContent() {
        return content;
    }
}
