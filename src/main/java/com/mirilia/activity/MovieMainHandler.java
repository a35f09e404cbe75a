package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

import com.mirilia.fragment.MovieFragment;
import com.mirilia.fragment.MovieHandler;

/**
 * The handler MovieMainActivity gives both its movie fragments: each load result comes with its
 * fragment as the message obj and is shown in that fragment.
 */
public class MovieMainHandler extends Handler {
	private final MovieMainActivity activity;

	public MovieMainHandler(MovieMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof MovieFragment && !activity.isFinishing()) {
			MovieHandler.show((MovieFragment) msg.obj, msg.what);
		}
	}
}
