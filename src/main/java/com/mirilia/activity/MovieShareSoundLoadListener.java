package com.mirilia.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the movie share screen's send sound once it has loaded, at the ring volume divided by 8.
 */
class MovieShareSoundLoadListener implements SoundPool.OnLoadCompleteListener {

	final MovieShareActivity activity;

	MovieShareSoundLoadListener(MovieShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_RING) / 8f;
		int streamId = soundPool.play(activity.soundId, 1, 1, 0, 0, 1f);
		soundPool.setVolume(streamId, volume, volume);
	}
}
