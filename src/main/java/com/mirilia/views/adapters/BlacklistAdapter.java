/*
 * Binds a list of blocked contacts to rows that show an avatar, the nickname and a block-time
 * line, and opens a contact's info when its avatar is tapped. Each row keeps a BlacklistHolder as
 * its tag, so recycled rows skip view lookups. The date pattern and the AddressBookDoc image
 * options are fetched once in the constructor and reused on every bind.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.BlockContact;
import com.mirilia.utils.log.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter {

	private List<BlockContact> blacklist;
	private Activity activity;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SimpleDateFormat dateFormat;
	protected AddressBookDoc addressBookDoc = null;
	
	public BlacklistAdapter(Activity activity) {
		super();
		this.activity = activity;
		this.blacklist = new ArrayList<BlockContact>();
		// The date pattern comes from a string resource, so it follows the app's localized
		// resources.
		this.dateFormat = new SimpleDateFormat(this.activity.getResources().getString(R.string.blackListAdapterSimpleDateFormat));
		addressBookDoc = AppApplication.getInstance(activity)
				.getAddressBookDoc();
	}

	public List<BlockContact> getBlacklist() {
		return blacklist;
	}

	/**
	 * Only the reference is swapped and nothing is notified, so a visible list redraws only after
	 * notifyDataSetChanged.
	 */
	public void setBlacklist(List<BlockContact> blacklist) {
		this.blacklist = blacklist;
	}

	@Override
	public int getCount() {
		return this.blacklist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.blacklist.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		BlockContact blockContact = this.blacklist.get(position);
		AppLog.info("BlackListAdapter", "getView");
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			rowView = inflater.inflate(R.layout.item_blacklist, null);

			BlacklistHolder blacklistHolder = new BlacklistHolder(this);
			// The holder's name field holds the tv_block_time view and its time field holds the
			// title view; the setText calls below follow that pairing.
			blacklistHolder.name = (TextView) rowView.findViewById(R.id.tv_block_time);
			blacklistHolder.avatar = (ImageView) rowView
					.findViewById(R.id.iv_avatar);
			blacklistHolder.time = (TextView) rowView.findViewById(R.id.title);
			
			rowView.setTag(blacklistHolder);
		}
		BlacklistHolder holder = (BlacklistHolder) rowView.getTag();
		
		String profilePath = Contact.getHeadPicUrlPath(
				blockContact.getHeadPic());
		AppLog.info("BlackListAdapter", "profilePath " + profilePath);
		this.imageLoader.displayImage(profilePath, holder.avatar, addressBookDoc.iconOptions);

		holder.time.setText(blockContact.getNickName());
		// getBlockTime is scaled by 1000L to milliseconds in long arithmetic, so large values do
		// not overflow int; e.g. 1500 becomes 1500000.
		String time = this.dateFormat.format(Long.valueOf(blockContact
				.getBlockTime() * 1000L));	
		String removeBlacklist=this.activity.getResources().getString(R.string.removeFromBlacklist);
		holder.name.setText(String.format(removeBlacklist, time));

		// A new listener is set on every bind, so a recycled row opens the contact it now shows.
		holder.avatar.setOnClickListener(new BlacklistContactClickListener(
				this, blockContact, this.activity));

		return rowView;
	}
}
