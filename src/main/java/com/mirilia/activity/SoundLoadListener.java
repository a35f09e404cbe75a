package com.mirilia.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the send sound of the book and music share screens once it has loaded, at the ring
 * volume divided by 8 (as the moment editor does).
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

	private final Context context;

	SoundLoadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_RING) / 8f;
		int streamId = soundPool.play(sampleId, 1, 1, 0, 0, 1f);
		soundPool.setVolume(streamId, volume, volume);
	}
}
