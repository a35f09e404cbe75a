/*
 * Timer task that counts recording ticks in button.tickCount. Below 60 it sends tickHandler a
 * what=1 message with the count in arg1, and at tick 50 it also vibrates for 50 ms. At exactly 60
 * it sends what=2. The count rises on every run, so runs after tick 60 send nothing.
 */
package com.mirilia.message.util;

import android.content.Context;
import android.os.Message;
import android.os.Vibrator;

import com.mirilia.utils.log.AppLog;

import java.util.TimerTask;

class VoiceTimerTask extends TimerTask {
	final RecordButton button;
	
	VoiceTimerTask(RecordButton button){
		this.button = button;
	}
	
	@Override
	public void run() {
		if (button.tickCount == 60)
			button.tickHandler.sendEmptyMessage(2);
		else if (button.tickCount < 60) {
			AppLog.debug("free", "voiceTimer " + " VOICETIMETASK_NOTICE " + " " + button.tickCount);

			if (button.tickCount == 50) {
				Vibrator vibrator = (Vibrator) button.context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(50);
			}

			Message msg = button.tickHandler.obtainMessage();
	    	msg.what = 1;
	    	msg.arg1 = button.tickCount;
			button.tickHandler.sendMessage(msg);

			AppLog.debug("free", "voiceTimer " + " VOICETIMETASK_END " + " " + button.tickCount);
		}
		button.tickCount++;
	}
}
