package com.mirilia.model.address;

import java.io.Serializable;

/**
 * A stored payment card or address entry: shareId the customer id, content the platform, url the
 * number or name, imageUrl the expiry date or phone, shareType 1 for the default entry.
 */
public class ShareInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shareId;
	private int shareType;
	private String content;
	private String url;
	private String imageUrl;
	private long createTime;
	private int defaultFlag;

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
}
