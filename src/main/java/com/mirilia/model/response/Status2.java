/*
 * Status reply with an int code and a message string, each with a getter and a setter.
 */
package com.mirilia.model.response;

public class Status2 {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(final int code) {
		this.code = code;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
