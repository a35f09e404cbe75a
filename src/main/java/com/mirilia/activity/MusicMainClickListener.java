package com.mirilia.activity;

import android.view.View;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.SongDetail;

/**
 * Clicks of MusicMainPageActivity: the send button keeps the typed words, with the song shown in
 * the header, as a music share that the unsent-feed sender posts; the list title goes back to
 * the top of the list; the header image shows or hides the player panel.
 */
public class MusicMainClickListener implements View.OnClickListener {
	private final MusicMainPageActivity activity;

	public MusicMainClickListener(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.publish_submit) {
			publish();
		} else if (id == R.id.publish_music_list_title) {
			activity.listView.setSelection(0);
		} else if (id == R.id.head_image) {
			activity.playerLayout.setVisibility(activity.playerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	private void publish() {
		String text = activity.contentInput.getText().toString().trim();
		if (text.length() == 0 || activity.feedList == null || activity.feedList.isEmpty()) {
			Toast.makeText(activity, R.string.music_publish_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		SongDetail song = (SongDetail) activity.feedList.get(activity.headerPager.getCurrentItem());
		Contact self = activity.serviceManager.getCurrentContact();
		FeedItem feed = new FeedItem();
		feed.setReplyCount(activity.serviceManager.getUserId());
		if (self != null) {
			feed.setDateText(self.getUserId());
		}
		feed.setSourceName(text);
		FeedMessage message = new FeedMessage();
		message.setFeed(feed);
		message.setFeedType("music");
		message.setBaiduMusicDetail(song);
		MusicMainPageActivity.postFeed(activity, message);
		activity.contentInput.setText("");
		activity.hideKeyboard();
		Toast.makeText(activity, R.string.music_publish_saved, Toast.LENGTH_SHORT).show();
	}
}
