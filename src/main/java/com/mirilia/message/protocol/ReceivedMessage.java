/*
 * Plain holder for one decoded message pack, filled by MessageSender.parseMessages and read by
 * MessageReceiver.
 */
package com.mirilia.message.protocol;

public class ReceivedMessage {
    /**
     * Compared against the MessageConstants type codes to choose how the message is handled.
     */
    private byte type;

    private long msgId;

    private int userId;

    /**
     * Send time in seconds; with userId it forms the duplicate key for default messages.
     */
    private int time;

    private String content;

    private byte flag;

    public int getUserId() {
        return userId;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public byte getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
