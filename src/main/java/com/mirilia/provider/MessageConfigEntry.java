/*
 * Pairs a Long id with a MessageConfig; getMessageConfig and getConfig return the same object.
 */
package com.mirilia.provider;

import java.io.Serializable;

public class MessageConfigEntry implements Serializable {
	private Long id;
	private MessageConfig messageConfig;

	public MessageConfigEntry(Long id, MessageConfig messageConfig) {
		this.id = id;
		this.messageConfig = messageConfig;
	}

	public Long getId() {
		return id;
	}

	public MessageConfig getMessageConfig() {
		return messageConfig;
	}

	public MessageConfig getConfig() {
		return messageConfig;
	}

}
