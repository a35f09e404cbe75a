package com.mirilia.activity;

import android.content.Intent;

import com.mirilia.R;
import com.mirilia.common.addressbook.model.ChatMessage;
import com.mirilia.message.adapter.MessageAdapterListener;
import com.mirilia.service.common.config.AppConfig;

import java.util.ArrayList;

/**
 * A picture in the room opens full screen; a long press on a message quotes it: the input starts
 * with "@name: " and the message sent carries the quote.
 */
class ChatRoomAdapterListener implements MessageAdapterListener {
	private final ChatRoomActivity activity;

	ChatRoomAdapterListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureClicked(ChatMessage message) {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(AppConfig.buildImageUrl(message.getContent()));
		Intent intent = new Intent(activity, ShowChatroomImageActivity.class);
		intent.putStringArrayListExtra("picUrlList", urls);
		intent.putExtra("selectedIndex", 0);
		activity.startActivity(intent);
	}

	@Override
	public void onQuote(ChatMessage message) {
		activity.quoteId = message.getSenderId();
		activity.quoteContent = message.getSenderName() + ": " + message.getContent();
		activity.quotePrefix = activity.getString(R.string.chatroom_quote_prefix, message.getSenderName());
		activity.messageInput.setText(activity.quotePrefix);
		activity.messageInput.setSelection(activity.messageInput.getText().length());
		activity.showKeyboard();
	}
}
