/*
 * Data holder whose getters are named apart from their fields: getCode returns title, and
 * getModelFlag returns url.
 */
package com.mirilia.model.response;

public class Banner {
	private String title;
	private String url;
	private MessageConfigs config;

	public String getCode() {
		return title;
	}

	public void setConfig(final MessageConfigs config) {
		this.config = config;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public MessageConfigs getConfigInfo() {
		return config;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public String getModelFlag() {
		return url;
	}
}
