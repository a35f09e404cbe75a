/*
 * Thread that, once started, calls contactProvider.updateUnRead with the message's getDuration()
 * value and 1, keeping that provider call off the thread that handled the click.
 */
package com.mirilia.views.actions;

import com.mirilia.model.media.PlaybackState;

class DownloadThread extends Thread
{

	final MessageDetailAdapter adapter;

	private PlaybackState message;

	public DownloadThread(MessageDetailAdapter adapter, PlaybackState message)
	{
		super();
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void run()
	{
		super.run();

		adapter.contactProvider.updateUnRead(message
				.getDuration(), 1);
	}
}
