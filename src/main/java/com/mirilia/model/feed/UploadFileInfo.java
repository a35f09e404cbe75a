package com.mirilia.model.feed;

import java.io.Serializable;

/**
 * A file picked for upload: its local path, the name it gets on the server, its size and title.
 */
public class UploadFileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String path;
	private int size;
	private String title;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
