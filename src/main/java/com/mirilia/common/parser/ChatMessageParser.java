package com.mirilia.common.parser;

import com.mirilia.common.addressbook.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "Msgs" of a GETMSG reply into chat room messages, all marked received and sent.
 */
public class ChatMessageParser {

	public static List<ChatMessage> parseMessages(JSONArray msgs) throws JSONException {
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		for (int i = 0; i < msgs.length(); i++) {
			JSONObject m = msgs.getJSONObject(i);
			ChatMessage message = new ChatMessage();
			message.setMessageId(m.optString("MsgId"));
			message.setSenderId(m.optInt("Uid"));
			message.setSenderName(m.optString("Name"));
			message.setSenderAvatar(m.optString("HeadPic"));
			message.setSenderLevel(m.optInt("Level"));
			message.setContent(m.optString("Content"));
			message.setContentType(m.optInt("Type"));
			message.setTimestamp(m.optLong("Time"));
			message.setQuoteId(m.optInt("QuoteId"));
			message.setQuoteContent(m.optString("QuoteContent"));
			message.setReceived(true);
			message.setStatus(1);
			messages.add(message);
		}
		return messages;
	}
}
