/*
 * Holds an advertisement's link and display text, filled by parseAdInfo from a notice's JSON note.
 */
package com.mirilia.views.adapters;

public class AdInfo {
	
	private String url;
	private String text;
	
	public AdInfo() {
		super();
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

}
