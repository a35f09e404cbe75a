package com.mirilia.activity;

import android.view.View;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.common.addressbook.model.ChatMessage;
import com.mirilia.common.addressbook.model.ChatRoomCommand;
import com.mirilia.message.constant.MessageType;
import com.mirilia.message.util.AudioController;

import java.io.File;

/**
 * The send button sends the typed text to the room; the record button starts a voice message and,
 * tapped again, stops it and sends it. A message made offline is kept as failed (retry later).
 */
class ChatRoomSendClickListener implements View.OnClickListener {
	private final ChatRoomActivity activity;

	ChatRoomSendClickListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.sendButton) {
			String text = activity.messageInput.getText().toString();
			if (text.trim().length() == 0) {
				return;
			}
			ChatMessage message = activity.createChatMessage(text, MessageType.TEXT.byteValue(),
					activity.getNetworkStatus(), false);
			activity.session.getChatRoomMessages().add(message);
			activity.uiHandler.sendEmptyMessage(200);
			if (message.getStatus() == 0) {
				activity.roomManager.post(ChatRoomCommand.sendMessage(message));
			} else {
				message.getTimer().cancel();
				message.setTimer(null);
				activity.resultHandler.sendEmptyMessage(2);
			}
			activity.messageInput.setText("");
			activity.resetQuote();
		} else if (v == activity.recordButton) {
			if (activity.audioController == null || !activity.audioController.isRecording()) {
				File file = new File(AppApplication.getInstance(activity).getTempDirectory(),
						"chatroom_" + System.currentTimeMillis() + ".amr");
				activity.audioController = new AudioController(file);
				if (activity.audioController.start()) {
					activity.recordButton.setText(R.string.chatroom_record_stop);
				}
			} else {
				activity.audioController.stop();
				activity.recordButton.setText(R.string.chatroom_record);
				activity.onUploadRequested(0, 3, MessageType.VOICE.byteValue());
			}
		}
	}
}
