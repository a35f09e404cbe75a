/*
 * Adapts a list of contacts to rows showing the avatar and the display name. In mode 1 each row
 * shows a check icon. Tapping it toggles that contact's uid in selectedUids and redraws the list.
 * getSelectedContacts maps the stored uids back to contacts in the current list.
 */
package com.mirilia.views.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends ArrayAdapter {
	private List<Contact> contacts;
	private Context context;
	/**
	 * Cached from contacts.size() in the constructor and in setContacts. Changes made to the list
	 * elsewhere are not counted until setContacts runs again.
	 */
	private int count;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private AddressBookDoc addressBookDoc;
	private int selectMode = 1;
	/**
	 * Holds uids in the order they were tapped. setContacts does not clear it, so selections
	 * survive a list swap.
	 */
	List<Integer> selectedUids = new ArrayList<Integer>();

	public ContactAdapter(Context context, List<Contact> contacts, int mode) {
		super(context, com.mirilia.R.layout.item_message);
		this.selectMode = mode;
		this.contacts = contacts;
		this.context = context;
		this.count = contacts.size();
		addressBookDoc = AppApplication.getInstance(context).getAddressBookDoc();
	}

	public Contact getContact(int position) {
		return contacts.get(position);
	}
	
	/**
	 * The result follows selection order, not list order. A uid with no contact in the current
	 * list is dropped, and a uid shared by two contacts adds both.
	 */
	public List<Contact> getSelectedContacts() {
		List<Contact> rskContacts = new ArrayList<Contact>();
		for (int uid : selectedUids) {
			for (int i = 0; i < contacts.size(); i++) {
				if (uid == contacts.get(i).getUid()) {
					rskContacts.add(contacts.get(i));
				}
			}
		}
		return rskContacts;
	}

	public void setContacts(List<Contact> contacts, int mode) { 
		this.selectMode = mode;
		this.contacts = contacts;
		this.count = contacts.size();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.count;
	}
	
	@Override
	public Object getItem(int position) {
		return getContact(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse their holder from the tag, so everything below must reset every
		// view's state.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_message, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.chatnameview);
			holder.avatarView  = (ImageView)convertView.findViewById(R.id.iconview);
			holder.checkView = (ImageView)convertView.findViewById(R.id.bcheckview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		Contact contact = contacts.get(position);
		imageLoader.displayImage(contact.getHeadPicUrlPath(), holder.avatarView, addressBookDoc.iconOptions);
		holder.nameView.setText(contact.getFinalName());
		holder.nameView.setTextColor(context.getResources().getColor(R.color.color_black));
		// mode 1 shows a check box per contact, mode 2 hides it
		if (selectMode == 1) {
			final Contact clickedContact = contacts.get(position);
			holder.checkView.setVisibility(View.VISIBLE);
			// A recycled row's old listener would toggle a different contact's uid, so a new one
			// bound to this position replaces it.
			holder.checkView.setOnClickListener(null);
			holder.checkView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (!selectedUids.contains(clickedContact.getUid())) {
						selectedUids.add(Integer.valueOf(clickedContact.getUid()));
					} else {
						// Boxing with Integer.valueOf makes this remove by value. A bare int would
						// call remove(int) and remove by index instead.
						selectedUids.remove(Integer.valueOf(clickedContact.getUid()));
					}
					// Redrawing is what switches the check icon below between selected and normal.
					notifyDataSetChanged();
				}
			});
			if (selectedUids.contains(contact.getUid())) {
				holder.checkView.setImageResource(com.mirilia.R.drawable.check_selected);
			} else {
				holder.checkView.setImageResource(com.mirilia.R.drawable.check_normal);
			}
		} else if (selectMode == 2) {
			holder.checkView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
