package com.mirilia.message.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The room server's answer to one command, as ChatRoomMessageService posts it: the command's name
 * (getAction), its Result (getState), the Reason of an OUTROOM (getResultCode) and the messages a
 * GETMSG brought.
 */
public class ChatRoomResponse {

	private String command;
	private int result;
	private int reason;
	private List messages = new ArrayList();

	public void setCommand(String command) {
		this.command = command;
	}

	public String getAction() {
		return command;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getState() {
		return result;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public int getResultCode() {
		return reason;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	public List getMessages() {
		return messages;
	}
}
