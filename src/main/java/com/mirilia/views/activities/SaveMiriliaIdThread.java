package com.mirilia.views.activities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the mirilia id off the UI thread, since commit writes to disk synchronously.
 */
class SaveMiriliaIdThread extends Thread {
    
	final MainActivity activity;
	private String miriliaId;

	public SaveMiriliaIdThread(MainActivity activity, String miriliaId) {
		this.activity = activity;
		this.miriliaId = miriliaId;
	}

	@Override
	public void run() {
		super.run();
		// This is the same "mirilia" preferences file that ResourceSyncThread writes.
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("miriliaId", miriliaId);
		editor.commit();
	}

}
