package com.mirilia.activity;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The delete key removes a face tag ("</12>") before the cursor as a whole.
 */
class ChatRoomKeyListener implements View.OnKeyListener {
	private static final Pattern LAST_TAG = Pattern.compile("</\\d{1,3}>$");

	private final ChatRoomActivity activity;

	ChatRoomKeyListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		Editable text = activity.messageInput.getText();
		int end = activity.messageInput.getSelectionStart();
		if (end <= 0 || end != activity.messageInput.getSelectionEnd()) {
			return false;
		}
		Matcher m = LAST_TAG.matcher(text.subSequence(0, end));
		if (m.find()) {
			text.delete(m.start(), end);
			return true;
		}
		return false;
	}
}
