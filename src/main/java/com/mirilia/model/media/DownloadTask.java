package com.mirilia.model.media;

import java.io.Serializable;

/**
 * A task entry with url, local path, file name, progress and total bytes. The order notice screen
 * also fills it with an order: title, coupon codes, price, status and time.
 */
public class DownloadTask implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String path;
	private String fileName;
	private int progress;
	private long totalBytes;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}
}
