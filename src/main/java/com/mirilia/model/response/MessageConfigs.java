/*
 * Versioned list of message configs with a timestamp. getConfigs, getConfigList and
 * getMessageConfigs all return the same list object. getConfigCTime returns the timestamp field.
 */
package com.mirilia.model.response;

import com.mirilia.provider.MessageConfig;

import java.util.List;

public class MessageConfigs {
	private List<MessageConfig> configs;
	private long timestamp;
	private int version;

	public List<MessageConfig> getConfigs() {
		return configs;
	}

	public List<MessageConfig> getConfigList() {
		return configs;
	}

	public List<MessageConfig> getMessageConfigs() {
		return configs;
	}

	public void setVersion(final int version) {
		this.version = version;
	}

	public void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	public void setConfigs(final List<MessageConfig> configs) {
		this.configs = configs;
	}

	public int getVersion() {
		return version;
	}

	public long getConfigCTime() {
		return timestamp;
	}
}
