package com.mirilia.activity;

import com.mirilia.common.addressbook.model.ChatMessage;
import com.mirilia.common.addressbook.model.ChatRoomCommand;
import com.mirilia.utils.HttpHelper;

import java.io.File;

/**
 * Sends a file to the room: kind 2 the picture the user confirmed (pendingUpload), kind 3 the
 * voice just recorded. The file goes to the upload server under a new name, then a message of the
 * given type naming it goes to the room. Runs off the main thread.
 */
class ChatRoomUploadRunnable implements Runnable {
	private final ChatRoomActivity activity;
	private final int type;
	private final int kind;

	ChatRoomUploadRunnable(ChatRoomActivity activity, int type, int kind) {
		this.activity = activity;
		this.type = type;
		this.kind = kind;
	}

	@Override
	public void run() {
		upload(activity, kind, type);
	}

	static boolean upload(ChatRoomActivity activity, int kind, int type) {
		String path = null;
		if (kind == 2 && activity.pendingUpload != null) {
			path = activity.pendingUpload.getPath();
		} else if (kind == 3 && activity.audioController != null) {
			path = activity.audioController.getFile().getAbsolutePath();
		}
		if (path == null || !new File(path).exists()) {
			activity.resultHandler.sendEmptyMessage(1);
			return false;
		}
		int dot = path.lastIndexOf('.');
		String name = activity.session.getUserId() + "_" + System.currentTimeMillis()
				+ (dot > path.lastIndexOf('/') ? path.substring(dot) : "");
		ChatMessage message = activity.createChatMessage(name, type, activity.getNetworkStatus(), false);
		activity.session.getChatRoomMessages().add(message);
		activity.uiHandler.sendEmptyMessage(200);
		if (message.getStatus() == 0 && HttpHelper.uploadFile(path, name, activity.actionHandler, "")) {
			activity.roomManager.post(ChatRoomCommand.sendMessage(message));
			return true;
		}
		synchronized (activity) {
			if (message.getTimer() != null) {
				message.getTimer().cancel();
				message.setTimer(null);
			}
			activity.updateDisplayMessage(message.getMessageId(), -1);
		}
		activity.resultHandler.sendEmptyMessage(1);
		return false;
	}
}
