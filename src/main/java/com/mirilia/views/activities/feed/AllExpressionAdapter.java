/*
 * Binds each FeedPraise in the host AllExpressionActivity's praiseList to one row of the
 * feed_praise_item layout. Rows are reused through an ExpressionViewHolder kept as the view tag,
 * and every bind sets the name, the avatar with a placeholder picked by praise level, and the
 * click handlers. For users who are neither in the address book nor the signed-in user, a visible
 * action text starts a ContactQueryTask whose result goes to an AllExpressionActivityHandler.
 * Tapping the row container opens the user's contact info through ExpressionClickListener.
 */
package com.mirilia.views.activities.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.ContactQueryTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

class AllExpressionAdapter extends BaseAdapter {
	final AllExpressionActivity activity;

	AllExpressionAdapter(AllExpressionActivity activity) {
		this.activity = activity;
	}

	/**
	 * praiseList is read live, so it must be non-null while the adapter is attached;
	 * ContactLoadHandler builds a new adapter after changing the list.
	 */
	public int getCount() {
		return activity.praiseList.size();
	}

	public Object getItem(int position) {
		return activity.praiseList.get(position);
	}

	/**
	 * Ids are plain positions, so they shift whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ExpressionViewHolder holder;
		// Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
		// from their tag.
		if (null == convertView) {
			holder = new ExpressionViewHolder();
			convertView = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.feed_praise_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.feed_praise_item_name_txt);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.feed_praise_item_avatar);
			holder.badge = (ImageView) convertView
					.findViewById(R.id.feed_praise_item_badge);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.feed_praise_item_container);
			holder.actionText = (TextView) convertView
					.findViewById(R.id.feed_praise_item_action_txt);
			convertView.setTag(holder);
		} else {
			holder = (ExpressionViewHolder) convertView.getTag();
		}
		AppLog.info("free", "num" + position);
		final FeedPraise praise = activity.praiseList.get(position);
		// The name comes from praiseIcon, which ContactLoadHandler fills with the display name of
		// each matched contact.
		holder.nameText.setText(praise.getPraiseIcon());
		holder.container.setVisibility(View.VISIBLE);
		holder.container
				.setBackgroundResource(R.drawable.activity_btn_mybg_default);
		activity.imageLoader.displayImage(
				Contact.getHeadPicUrlPath(praise.getPraHeadPic()),
				holder.avatar, activity.addressBook.placeholderRes);
		// A second request for the same URL follows; praiseLevel 1 picks alternateRes as
		// placeholder, any other value placeholderRes.
		if (praise.getPraiseLevel() == 1)
			activity.imageLoader.displayImage(
					Contact.getHeadPicUrlPath(praise.getPraHeadPic()),
					holder.avatar, activity.addressBook.alternateRes);
		else
			activity.imageLoader.displayImage(
					Contact.getHeadPicUrlPath(praise.getPraHeadPic()),
					holder.avatar, activity.addressBook.placeholderRes);

		// The action text is hidden for known contacts and for the signed-in user; its listener is
		// cleared too because a recycled row may still hold one from an earlier binding.
		if (null != activity.addressBook.findContact(praise.getUserId())) {
			holder.actionText.setVisibility(View.GONE);
			holder.actionText.setOnClickListener(null);
		} else if (activity.addressBook.getContact().getUid() == praise
				.getUserId()) {
			holder.actionText.setVisibility(View.GONE);
			holder.actionText.setOnClickListener(null);
		} else {
			holder.actionText.setVisibility(View.VISIBLE);
			holder.actionText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AppUtils.showProgressDialog("",
							activity.getResources().getString(R.string.loading),
							activity);
					// The query holds a single Contact carrying only the uid with allowFeed set to
					// true, and an empty string as its second argument.
					List<Contact> contacts = new ArrayList<Contact>();
					Contact contact = new Contact();
					contact.setAllowFeed(true);
					contact.setUid(praise.getUserId());
					contacts.add(contact);
					ContactQueryTask task = new ContactQueryTask(
							activity.addressBook.getUid(), "", contacts,
							activity.addressBook,
							new AllExpressionActivityHandler(activity));
					task.start();
				}
			});
		}
		// The badge is hidden on every row.
		holder.badge.setVisibility(View.GONE);
		// A new listener on every bind keeps a recycled row tied to the praise now at its
		// position.
		holder.container
				.setOnClickListener(new ExpressionClickListener(activity, praise));
		return convertView;
	}
}
