/*
 * Writes a MomentsFragment's current feed list to the database on its own thread, using the
 * fragment's application and user id.
 */
package com.mirilia.views.fragments;

public class MomentsRefreshThread extends Thread {
	final MomentsFragment fragment;

	protected MomentsRefreshThread(MomentsFragment momentsFragment) {
		this.fragment = momentsFragment;
	}

	@Override
	public void run() {
		super.run();
		fragment.saveFeedsToDb(fragment.feedList, fragment.application,
				fragment.userId);
	}
}
