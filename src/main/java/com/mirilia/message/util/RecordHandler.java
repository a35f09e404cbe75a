/*
 * Passes the volume level carried in each message's what field to the button's volume viewer, and
 * drops messages while not recording.
 */
package com.mirilia.message.util;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {
	final RecordButton button;
	
	RecordHandler(RecordButton button){
		this.button = button;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (button.recording) {
			button.volumeViewer.setVolume(msg.what);
		}
	}
}
