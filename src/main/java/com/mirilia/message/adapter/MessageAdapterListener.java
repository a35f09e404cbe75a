package com.mirilia.message.adapter;

import com.mirilia.common.addressbook.model.ChatMessage;

/**
 * Taps on a message row's content: a picture to open, or a long press on a message to quote it.
 */
public interface MessageAdapterListener {
	void onPictureClicked(ChatMessage message);

	void onQuote(ChatMessage message);
}
