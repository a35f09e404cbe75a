package com.mirilia.message.adapter;

import com.mirilia.common.addressbook.model.ChatMessage;

/**
 * A message row's retry icon was tapped: the failed message is to be sent again.
 */
public interface MessageDisplayListener {
	void onResend(ChatMessage message);
}
