package com.mirilia.message.constant;

/**
 * Content types of a chat room message (ChatMessage.getContentType).
 */
public class MessageType {
	public static final Byte TEXT = Byte.valueOf((byte) 0);
	public static final Byte PICTURE = Byte.valueOf((byte) 1);
	public static final Byte VOICE = Byte.valueOf((byte) 2);
}
