package com.mirilia.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mirilia.R;

/**
 * The room's state as the screen shows it: 1 the room is full, 2 waiting to get in, 3 the room
 * refused a message, 4 a message failed, 5 the user left the room (the screen closes), 6 the
 * user was moved out (said, then the screen closes), 7 no network, 10 the list is drawn again, 11
 * the first visit's tip.
 */
class ChatRoomStateHandler extends Handler {
	private final ChatRoomActivity activity;

	ChatRoomStateHandler(ChatRoomActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	private void hint(int text) {
		activity.hintView.setText(text);
		activity.hintView.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			hint(R.string.chatroom_full);
			break;
		case 2:
			hint(R.string.chatroom_wait);
			break;
		case 3:
			Toast.makeText(activity, R.string.chatroom_send_refused, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(activity, R.string.chatroom_send_failed, Toast.LENGTH_SHORT).show();
			break;
		case 5:
			activity.finishWithTransition();
			break;
		case 6:
			Toast.makeText(activity, R.string.chatroom_moved_out, Toast.LENGTH_LONG).show();
			activity.finishWithTransition();
			break;
		case 7:
			hint(R.string.chatroom_no_network);
			break;
		case 10:
			activity.refreshMessageList();
			break;
		case 11:
			hint(R.string.chatroom_first_tip);
			break;
		default:
			break;
		}
	}
}
