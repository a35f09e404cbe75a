/*
 * Shows feed comments as rows with an avatar, author name, elapsed time and text, where the text
 * may start with a clickable "@ name" mention. The adapter keeps its own copy of the comments in
 * feeds. setPendingFeeds stores a list and calls refresh, which copies that list in through
 * setFeeds and then notifies the view. When a row is bound, the comment's status value serves as
 * the mentioned user's id, and the name is looked up first among the listed comments and then in
 * ContactDao. Tapping the avatar or author opens the author, and tapping the mention opens the
 * mentioned user.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactOpener;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FeedItemAdapter extends ArrayAdapter<FeedComment2> {
	
	private List<FeedComment2> feeds;
	Activity activity;

	public FeedItemAdapter(Activity activity, int resource, int textViewResourceId,
			Vector<FeedComment2> ob) {
		super(activity, resource, textViewResourceId, ob);

		if (feeds == null) {
			this.feeds = new ArrayList<FeedComment2>();
		}
		this.feeds.clear();
		this.feeds.addAll(ob);

		AppLog.info("LOG_MY", "ob##############################:" + ob.size());
		this.activity = activity;
		// Field initializers, including addressBookDoc = null below, run before this constructor
		// body, so this assignment is the value that stays.
		addressBookDoc = AppApplication.getInstance(activity.getApplicationContext())
			.getAddressBookDoc();
	}

	private int highlightIndex = -1;
	private List<FeedComment2> pendingFeeds;

	private AddressBookDoc addressBookDoc = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private SpannableString buildSpannableText(Context context,
			String username, String content, final int uid) {
		if (!TextUtil.isEmpty(username)) {
			// When a name is given, the text becomes "@ " + name + three spaces + content; e.g.
			// "Ann" and "hi" give "@ Ann   hi".
			content = "@ " + username + "   " + content;
		}

		// style content by foreground color
		ForegroundColorSpan fgSpan = new ForegroundColorSpan(activity.getResources()
				.getColor(R.color.pf_feed_text_black));
		BackgroundColorSpan bgSpan = new BackgroundColorSpan(0);// background transparent

		SpannableString spannable = new SpannableString(content);
		spannable.setSpan(fgSpan, 0, content.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!TextUtil.isEmpty(username)) {

			OnClickListener userClick = new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The mentioned user's uid comes from the final parameter, while the name and
					// picture are passed empty.
					ContactOpener cOpener = new ContactOpener(activity,
							uid, "", "");
					cOpener.openContactInfo();
				}
			};
			// The range end username.length() + 2 covers "@ " plus the name and stops before the
			// spaces; e.g. "@ Ann" spans 0 to 5.
			spannable.setSpan(
					new MentionClickSpan(this, userClick),
					0,
					username.length() + 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(bgSpan, 0, username.length() + 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return spannable;
	}

	public void refresh() {
		// A stored pending list is copied in again on every refresh; with none stored, only the
		// redraw happens.
		if (this.pendingFeeds != null) {
			setFeeds(this.pendingFeeds);
		}
		notifyDataSetChanged();
	}

	public void setFeeds(List<FeedComment2> feeds) {
		if (this.feeds == null) {
			this.feeds = new ArrayList<FeedComment2>();
		}
		this.feeds.clear();
		// The contents are copied into the adapter's own list, so later changes to the argument
		// list are not seen; no notify is sent here.
		this.feeds.addAll(feeds);

		for (FeedComment2 fc : this.feeds) {
			AppLog.info("LOG_MY", fc.getContext());
		}
	}

	public void setPendingFeeds(List<FeedComment2> feeds) {
		// A null argument keeps the earlier pending list, which refresh then applies again.
		if (feeds != null)
			this.pendingFeeds = feeds;
		refresh();
	}

	@Override
	public int getCount() {
		return feeds.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedItemHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_feed, parent, false);

			holder = new FeedItemHolder();
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.author = (TextView) convertView.findViewById(R.id.title);
			// The author color is set once at inflation and stays with the recycled view.
			holder.author.setTextColor(activity.getResources().
					getColor(R.color.pf_blue_crayon));
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.avatar = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(holder);
		} else {
			holder = (FeedItemHolder) convertView.getTag();
		}

		FeedComment2 feed = feeds.get(position);
		String profilePath = Contact.getHeadPicUrlPath(feed.getHeadPic());
		this.imageLoader.displayImage(profilePath, holder.avatar, addressBookDoc.iconOptions);
		FeedUserClickListener clickListener = new FeedUserClickListener(this, feed);

		holder.avatar.setOnClickListener(clickListener);
		holder.author.setOnClickListener(clickListener);

		Long datetime = feed.getChangeTime();
		String localeTime = "";
		// A change time of 0 leaves the time label empty instead of formatted.
		if (0L != datetime) {
			localeTime = AppUtils.formatElapsedTime(datetime,
					getContext());
		}
		holder.time.setText(localeTime);

		
		String feedContent = activity.getString(R.string.pf_star_auth) + " ";
		
		String userName = AppUtils.getDisplayName(feed, addressBookDoc, activity);
		holder.author.setText(userName);

		// The status field serves as the mentioned user's id; 0 or less means no mention.
		int subFeedId = feed.getStatus();
		String subUsername = "";
		// 查找subFeedId对应的用户昵称
		if (subFeedId > 0) {
			
			FeedComment2 subFeed = new FeedComment2();
			subFeed.setUserId(""+subFeedId);

			// 优先在本列表中查找用户昵称
			for (FeedComment2 f : feeds) {
				if (subFeedId == f.getAuthorId()) {
					// A matching row's content text is taken as the name.
					subUsername = f.getContent();
					break;
				}
			}
			// 在本列表中没找到则查通讯录表
			if (TextUtil.isEmpty(subUsername)) {
				DBContact contact = ContactDao.getInstance(addressBookDoc.
						getContactUid(), activity).findByUid(feed.getStatus());
				if (contact != null && contact.getContact()!= null) {
					subUsername = contact.getContact().getFinalName();
				}
			}
		}

		// A ClickableSpan tap fires only with the link movement method set. It is cleared
		// otherwise because a recycled row may still carry it from an earlier bind.
		if (!TextUtil.isEmpty(subUsername)) {
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
			holder.content.setClickable(true);
		} else {
			holder.content.setMovementMethod(null);
			holder.content.setClickable(false);
		}
		
		holder.content.setText(buildSpannableText(this.activity, subUsername
				, feed.getContext(), subFeedId));

		return convertView;
	}

}
