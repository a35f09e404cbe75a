package com.mirilia.common.addressbook.model;

import java.io.Serializable;
import java.util.Timer;

/**
 * One message of the chat room: sent by this user (status -1 failed, 0 sending, 1 sent) or
 * received from the room (GETMSG). The id is the sender's millis followed by its uid, so the
 * server's echo of an own message is matched to the local copy by it.
 */
public class ChatMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;
	private String content;
	private int contentType;
	private boolean received;
	private long timestamp;
	private int status;
	private int senderId;
	private String senderName;
	private String senderAvatar;
	private int senderLevel;
	private transient Timer timer;
	private int quoteId;
	private String quoteContent;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** A MessageType value: text, picture or voice. */
	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public boolean isReceived() {
		return received;
	}

	public void setReceived(boolean received) {
		this.received = received;
	}

	/** Seconds since the epoch. */
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSenderId() {
		return senderId;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public void setSenderAvatar(String senderAvatar) {
		this.senderAvatar = senderAvatar;
	}

	public int getSenderLevel() {
		return senderLevel;
	}

	public void setSenderLevel(int senderLevel) {
		this.senderLevel = senderLevel;
	}

	/** The timeout timer of an own message still waiting for its echo; null once settled. */
	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public int getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(int quoteId) {
		this.quoteId = quoteId;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}
}
