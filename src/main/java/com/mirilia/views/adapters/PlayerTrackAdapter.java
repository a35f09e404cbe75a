/*
 * Base for track-list adapters that follow the player. A PlayerEngineListener updates
 * currentTrackId and the playing flag and posts message codes to messageHandler. messageHandler
 * redraws the list and, after a stream error or stop, calls the onTrackFinished hook. The
 * constructor registers the listener with JamendoApplication and creates a PlayerRefreshHandler
 * for this adapter.
 */
package com.mirilia.views.adapters;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.mirilia.R;
import com.teleca.jamendo.JamendoApplication;
import com.teleca.jamendo.api.PlaylistEntry;
import com.teleca.jamendo.media.PlayerEngineListener;

public abstract class PlayerTrackAdapter extends BaseAdapter {
	protected String currentTrackId = null;
	protected boolean playing = false;
	protected PlayerEngineListener playerListener;

	private final int refreshCode = 100;

	protected PlayerRefreshHandler refreshHandler;
	Handler messageHandler;

	
	
	public PlayerTrackAdapter(){
		 playerListener = new PlayerEngineListener() {			
				@Override
				public void onTrackProgress(int value) {					
					playing = true;
				}
				
				@Override
				public void onTrackChanged(PlaylistEntry track) {
					currentTrackId = track.getSong().getId();
					
					playing = true;
				}
				
				@Override
				public boolean onTrackStart() {
					playing = true;
	
					// Callbacks post codes instead of redrawing directly, so notifyDataSetChanged
					// runs on messageHandler's looper thread.
					Message message = messageHandler.obtainMessage();
					message.what = updateCode;
					messageHandler.sendMessage(message);
					
					return true;
				}
				
				@Override
				public void onTrackPause() {
					playing = true;
				}
				
				@Override
				public void onTrackStreamError() {
					Message message = messageHandler.obtainMessage();
					message.what = errorCode;
					messageHandler.sendMessage(message);
				}
				
				@Override
				public void onTrackStop() {
					currentTrackId = null;
					playing = false;
					
					Message message = messageHandler.obtainMessage();
					message.what = stopCode;
					messageHandler.sendMessage(message);
				}
			};
			refreshHandler = new PlayerRefreshHandler(this);

			JamendoApplication.getInstance().setPlayerEngineListener(playerListener);
	}

	


	private final int errorCode = 1;
	private final int stopCode = 2;
	private final int updateCode = 3;
	{
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case errorCode:
					notifyDataSetChanged();
					onTrackFinished();
					Toast.makeText(JamendoApplication.getInstance(), R.string.track_played_error, Toast.LENGTH_LONG).show();
					break;
				case stopCode:
					notifyDataSetChanged();
					onTrackFinished();
					break;
				case updateCode:
					notifyDataSetChanged();
					break;
				}
			}
		};
	}
	
	/**
	 * Does nothing by default; a subclass may override it to act after the redraw that follows an
	 * error or stop.
	 */
	protected void onTrackFinished() {};
}
