/*
 * Opens a profile screen for a user id from the calling activity, choosing among three screens.
 * The own-account screen is used when the address book matches the uid. The friend screen is used
 * for a confirmed friend found in the address book. Anyone else gets the contact screen, built
 * from the name, head picture and gender given to the constructor. Each branch starts its activity
 * and then applies the same slide animation, and a utp set through setUtp is written onto the
 * friend or stranger contact before launch.
 */
package com.mirilia.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.views.activities.contacts.AccountInfoActivity;
import com.mirilia.views.activities.contacts.ContactsInfoActivity;
import com.mirilia.views.activities.contacts.FriendsInfoActivity;

public class ContactOpener {
	/**
	 * Default only; both constructors overwrite it with the name passed in.
	 */
	private String name = "****";
	private Activity activity;
	/**
	 * Sent as the "from" extra to the friend and stranger screens; it is not assigned in this
	 * class, so it keeps the int default of 0.
	 */
	private int from;
	private int uid;
	private String headPic;
	/**
	 * The three-argument constructor leaves this at -1, so a stranger contact built from it gets
	 * gender -1.
	 */
	private int gender=-1;
	private int utp=-444;
	private AddressBookDoc addressBookDoc;

	public ContactOpener(Activity activity, int uid,String name ,String headPic) {
		this.uid=uid;
		this.activity=activity;
		this.addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
		this.name=name;
		this.headPic=headPic;
	}

	/**
	 * Same as the other constructor, and also sets the gender that is copied onto a stranger
	 * contact.
	 */
	public ContactOpener(Activity activity, int uid,String name ,String headPic, int gender) {
		this.uid=uid;
		this.activity=activity;
		this.addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
		this.name=name;
		this.headPic=headPic;
		this.gender = gender;
	}
	
	public void openContactInfo(){
		// The own-account check runs first, so the logged-in user's uid never reaches the friend
		// or stranger screens.
		if(addressBookDoc.matchesUid(uid)){
			Intent intent=new Intent(activity, AccountInfoActivity.class);
			activity.startActivity(intent);
			// When this activity is embedded in a parent activity, the transition is applied on
			// the parent so the animation still plays.
			if(activity.getParent()!=null){
				activity.getParent().overridePendingTransition(R.anim.slide_drawer_right_v, R.anim.slide_drawer_right_h);
			}else{
				activity.overridePendingTransition(R.anim.slide_drawer_right_v, R.anim.slide_drawer_right_h);
			}
		}else{
			Contact mContact=addressBookDoc.getContactByUid(uid);
			// A contact that is in the address book but not a confirmed friend falls through to
			// the stranger branch, as does a uid with no contact.
			if(mContact!=null&&mContact.isSureFriend()){
				if(utp!=-444){
					mContact.setUtp(utp);
				}
				Intent intent = new Intent(activity, FriendsInfoActivity.class);
				// Only the uid, the stranger flag and the source are sent; no contact object is
				// attached for a friend.
				intent.putExtra("id", mContact.getUid());
				intent.putExtra("isStranger", false);
				intent.putExtra("from", from);
				activity.startActivity(intent);
				if(activity.getParent()!=null){
					activity.getParent().overridePendingTransition(R.anim.slide_drawer_right_v, R.anim.slide_drawer_right_h);
				}else{
					activity.overridePendingTransition(R.anim.slide_drawer_right_v, R.anim.slide_drawer_right_h);
				}
			} else {
				// The stranger contact is built only from constructor values, so none of the
				// address book data is used here.
				Contact strangerContact = new Contact();
				strangerContact.setUid(uid);
				strangerContact.setHeadPic(headPic);
				strangerContact.setFinalName(name);
				strangerContact.setGender(gender);
				if(utp!=-444){
					strangerContact.setUtp(utp);
				}
				Intent intent = new Intent(activity, ContactsInfoActivity.class);
				Bundle bundle = new Bundle();
				// The uid is sent both under "id" and inside the serialized contact, and name and
				// head picture are sent both as strings and inside the contact.
				bundle.putSerializable("id", strangerContact.getUid());
				bundle.putSerializable("contact", strangerContact);
				bundle.putString("name", name);
				bundle.putString("headpic", headPic);
				bundle.putBoolean("isStranger", true);
				// "from" goes straight onto the intent while the rest goes into the bundle;
				// putExtras merges both into the same extras.
				intent.putExtra("from", from);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				if(activity.getParent()!=null){
					activity.getParent().overridePendingTransition(R.anim.slide_drawer_right_v, R.anim.slide_drawer_right_h);
				}else{
					activity.overridePendingTransition(R.anim.slide_drawer_right_v, R.anim.slide_drawer_right_h);
				}
			}
		}
	}
	
	/**
	 * Sets the utp applied to the opened contact; -444 leaves it unchanged.
	 * */
	public void setUtp(int utp) {
		this.utp = utp;
	}
}
