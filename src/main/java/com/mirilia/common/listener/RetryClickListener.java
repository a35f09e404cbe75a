package com.mirilia.common.listener;

import android.content.Context;
import android.view.View;

import com.mirilia.common.addressbook.model.ChatMessage;
import com.mirilia.message.adapter.MessageDisplayListener;

/**
 * The retry icon of a message that failed to send: hands the message back to be sent again.
 */
public class RetryClickListener implements View.OnClickListener {
	private final ChatMessage message;
	private final MessageDisplayListener listener;

	public RetryClickListener(Context context, ChatMessage message, MessageDisplayListener listener) {
		this.message = message;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		v.setOnClickListener(null);
		if (listener != null) {
			listener.onResend(message);
		}
	}
}
