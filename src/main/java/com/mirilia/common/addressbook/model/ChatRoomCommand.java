package com.mirilia.common.addressbook.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command for the chat room server (INROOM, SENDMSG, GETMSG, OUTROOM) with its fields; posted to
 * ChatRoomEventManager, where ChatRoomMessageService runs it.
 */
public class ChatRoomCommand {

	private final String name;
	private final JSONObject data = new JSONObject();

	public ChatRoomCommand(String name) {
		this.name = name;
	}

	/** The command of a message to send: its id, content, type and quote, and who sends it. */
	public static ChatRoomCommand sendMessage(ChatMessage message) {
		ChatRoomCommand command = new ChatRoomCommand("SENDMSG");
		command.put("MsgId", message.getMessageId());
		command.put("Content", message.getContent());
		command.put("Type", message.getContentType());
		command.put("QuoteId", message.getQuoteId());
		command.put("QuoteContent", message.getQuoteContent());
		command.put("Name", message.getSenderName());
		command.put("HeadPic", message.getSenderAvatar());
		command.put("Level", message.getSenderLevel());
		return command;
	}

	public String getName() {
		return name;
	}

	public ChatRoomCommand put(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public JSONObject getData() {
		return data;
	}
}
