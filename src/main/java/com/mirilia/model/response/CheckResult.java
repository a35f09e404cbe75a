package com.mirilia.model.response;

import java.io.Serializable;

/**
 * The result code of a delete-friends request and the change time the server returns with it.
 */
public class CheckResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int result;
	private int changeTime;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(int changeTime) {
		this.changeTime = changeTime;
	}
}
