/*
 * Runs when a voice message finishes playing. It stops the player and sends the adapter's
 * audioHandler a what 1 message with gender, orientation and fhashcode so the row's icon can be
 * switched back. It then tries to auto-play the following message, and finally plays the
 * sound-pool effect if sound is enabled.
 */
package com.mirilia.views.actions;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.LogHelper;

class VoicePlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener
{
	final MessageDetailAdapter adapter;
	private PlaybackState message;
	private MediaPlayer player;
	private int orientation;
	private int fileHashCode;
	private int gender;

	public VoicePlaybackCompletionListener(MessageDetailAdapter adapter,
			PlaybackState message,
			MediaPlayer player, int orientation, int fhashcode,
			int gender)
	{
		this.adapter = adapter;
		this.message = message;
		this.player = player;
		this.orientation = orientation;
		this.fileHashCode = fhashcode;
		this.gender = gender;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{

		 LogHelper.info("MessageDetailAdapter",
		 "setVoiceStatus mMediaPlayer stop");
		// The player given to the constructor is stopped, not the mp argument; the two differ only
		// if this listener is attached to another player.
		player.stop();

		Message msg2 = adapter.audioHandler.obtainMessage();
		msg2.what = 1;
		Bundle bundle2 = new Bundle();
		bundle2.putInt("gender", gender);
		bundle2.putInt("orientation", orientation);
		bundle2.putInt("fhashcode", fileHashCode);
		msg2.setData(bundle2);
		adapter.audioHandler.sendMessage(msg2);
		
		// play the next unheard voice message automatically
		int index = adapter.messages.indexOf(message);
		// If the message has left the list, indexOf is -1 and the first entry is tried; when the
		// message is the last entry, nothing is auto-played.
		if(index+1<adapter.messages.size())
		{
			if(1!=adapter.messages.get(index+1).getRepeatMode())
			{
				if(adapter.getItemViewType(index+1)==0)
				{
					if(adapter.messages.get(index+1).getBufferPercent()==2)
					{
						// The next row is found by an id equal to the hashCode of its
						// getDuration() value as a string; if no such view is found, nothing
						// happens.
						View view  =  adapter.listView.findViewById(String.valueOf(adapter.messages.get(index+1).getDuration()).hashCode());
						if(view!=null)
						{
							LinearLayout ll = (LinearLayout) view.findViewById(R.id.message_error_row);
							ll.performClick();
						}
					}
				}
			}
		}
		// Here the sound plays after the auto-play attempt, whereas the inline completion listener
		// in AttachmentClickListener plays it first.
		if (AppUtils.isSoundEnabled(adapter.activity))
		{
			adapter.soundPool.play(1, 0.2f, 0.2f, 0, 0, 1.0f);
		}
	
	}
}
