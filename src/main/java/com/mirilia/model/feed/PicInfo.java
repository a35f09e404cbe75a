package com.mirilia.model.feed;

import java.io.Serializable;

/**
 * A picture saved to the device: the uid it was saved for, its file name and the date (yyyy-MM-dd).
 */
public class PicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String logonUid;
	private String picName;
	private String dateTime;

	public PicInfo(String logonUid, String picName, String dateTime) {
		this.logonUid = logonUid;
		this.picName = picName;
		this.dateTime = dateTime;
	}

	public String getLogonUid() {
		return logonUid;
	}

	public String getPicName() {
		return picName;
	}

	public String getDateTime() {
		return dateTime;
	}
}
