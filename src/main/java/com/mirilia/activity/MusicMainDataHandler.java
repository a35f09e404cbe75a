package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirilia.R;
import com.mirilia.common.addressbook.data.result.LoadResult;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.SongDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows what MusicMainPageActivity's tasks loaded: MSG_SONGS fills the header pager with the
 * album's songs and shows the first one in the player panel; MSG_FEEDS and MSG_MORE_FEEDS put the
 * feeds in the list (a first page replaces it, a further page is added) and keep the footer's
 * load-more button while the server has more. A failed load is told through the toast handler.
 */
public class MusicMainDataHandler extends Handler {
	static final int MSG_SONGS = 1;
	static final int MSG_FEEDS = 2;
	static final int MSG_MORE_FEEDS = 3;

	private final MusicMainPageActivity activity;

	public MusicMainDataHandler(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.obj == null) {
			activity.toastHandler.sendMessage(activity.toastHandler.obtainMessage(0, R.string.music_load_failed, 0));
			if (msg.what == MSG_MORE_FEEDS && activity.loadMoreButton != null) {
				activity.loadMoreButton.setVisibility(View.VISIBLE);
				activity.loadingLayout.setVisibility(View.INVISIBLE);
			}
			return;
		}
		if (msg.what == MSG_SONGS) {
			ArrayList songs = (ArrayList) msg.obj;
			activity.feedList = songs;
			activity.headerPager.setAdapter(new MusicMainPagerAdapter(activity, songs));
			if (!songs.isEmpty()) {
				SongDetail first = (SongDetail) songs.get(0);
				activity.playerLayout.setVisibility(View.VISIBLE);
				activity.titleView.setText(first.getTitle());
				activity.artistView.setText(first.getArtist());
				activity.positionView.setText("1/" + songs.size());
				activity.imageHandler.sendMessage(activity.imageHandler.obtainMessage(0, first.getCoverUrl()));
			}
			activity.updatePosition();
			return;
		}
		LoadResult result = (LoadResult) msg.obj;
		List<FeedItem> feeds = new ArrayList<FeedItem>();
		if (msg.what == MSG_MORE_FEEDS && activity.adapter.getFeeds() != null) {
			feeds.addAll(activity.adapter.getFeeds());
		}
		feeds.addAll(result.getItems());
		activity.adapter.setFeeds(feeds);
		activity.pageId = result.getNextCode();
		if (activity.pageId != null && activity.pageId.length() > 0) {
			activity.initFooter();
			activity.loadMoreButton.setVisibility(View.VISIBLE);
		} else if (activity.loadMoreButton != null) {
			activity.loadMoreButton.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.INVISIBLE);
		}
		activity.refreshHandler.sendEmptyMessage(0);
	}
}
