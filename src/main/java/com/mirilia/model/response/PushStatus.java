/*
 * Two int status codes with a toString that prints both; for example, values 1 and 0 give
 * "headPicStatus 1 pushFeedResult 0".
 */
package com.mirilia.model.response;

public class PushStatus {
	private int headPicStatus;
	private int pushFeedResult;

	public int getHeadPicStatus() {
		return headPicStatus;
	}

	public void setHeadPicStatus(final int headPicStatus) {
		this.headPicStatus = headPicStatus;
	}

	public int getPushFeedResult() {
		return pushFeedResult;
	}

	public void setPushFeedResult(final int pushFeedResult) {
		this.pushFeedResult = pushFeedResult;
	}

	@Override
	public String toString() {
		return "headPicStatus " + headPicStatus + " pushFeedResult " + pushFeedResult;
	}
}
