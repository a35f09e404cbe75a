package com.mirilia.views.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirilia.model.feed.FeedUserInfo;
import com.mirilia.provider.NearbyInfoDao;

import java.util.List;

/**
 * Stores the gender filter in the "mirilia" preferences, then saves the list through
 * NearbyInfoDao, off the UI thread.
 */
class SaveFeedsThread extends Thread {
	private List<FeedUserInfo> feeds;
	final NearbyFragment fragment;

	/**
	 * infos is a raw List stored unchecked, so it must hold only FeedUserInfo.
	 */
	public SaveFeedsThread(NearbyFragment nearbyFragment, List infos) {
		this.fragment = nearbyFragment;
		this.feeds = infos;
	}

	@Override
	public void run() {
		super.run();
		SharedPreferences settings = fragment.activity.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("gender", fragment.genderFilter);
		// commit() writes synchronously, which blocks only this worker thread.
		editor.commit();
		NearbyInfoDao.getInstance(fragment.userId, fragment.activity).saveAll(feeds);
	}
}
