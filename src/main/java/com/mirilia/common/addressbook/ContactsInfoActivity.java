/*
 * Extends the friend detail screen so that local contacts and friends without a binding get their
 * own bind prompt and their own placeholder name and avatar. showBindDialog picks one of two
 * confirmation dialogs. onCreate overwrites the name and avatar views that the parent class
 * provides.
 */
package com.mirilia.common.addressbook;

import android.os.Bundle;

import com.mirilia.common.ContactBindChecker;
import com.mirilia.common.widget.ConfirmDialog;

public class ContactsInfoActivity extends FriendsInfoActivity
{

	/**
	 * Seconds since the epoch at the time this instance was created, truncated to int.
	 */
	int createdTime=(int) (System.currentTimeMillis() / 1000);
	protected ContactsHelper contactsHelper;

	@Override
	protected void showBindDialog()
	{
		// Local contacts get a bind prompt that names the contact. For other contacts, the second
		// prompt appears only when the checker reports no binding between the current user id and
		// friendId.
		if(contact.isLocalContact())
		{
			
			String title=getString(2131231228);
			String message=getString(2131231229)+" "+contact.getName()+" ?";		
			String  confirmText=getResources().getString(2131230811);
		
			ConfirmDialog dialog=new ConfirmDialog(this, title, message, false, false);
			dialog.setConfirmButton(confirmText, new BindConfirmListener(this, dialog));
			dialog.setCancelButton(getResources().getString(2131231140), new BindCancelListener(this, dialog));
		
		}
		else if(!new ContactBindChecker(dataStore.getUserId(), friendId, this).check())
		{
			String title=getString(2131231282);
			String	message=getString(2131231809);
			String  confirmText=getResources().getString(2131230811);
			
			ConfirmDialog dialog=new ConfirmDialog(this, title, message, false, false);
			dialog.setConfirmButton(confirmText, new FacebookConfirmListener(this, dialog));
			dialog.setCancelButton(getResources().getString(2131230802), new FacebookCancelListener(this, dialog));
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The fields used below are inherited, so the parent's onCreate runs before they are read.
		super.onCreate(savedInstanceState);
		
		if(!contact.isLocalContact())
		{
			// For a non-local contact, the placeholder pair depends on whether the data store
			// already knows this user id. A null lookup selects the second pair of resources.
			if(dataStore.findUser(friendId)!=null)	
			{
				nameView.setText(getResources().getString(2131231806));
				avatarView.setImageResource(2130838242);
			}
			else
			{
				nameView.setText(2131231537);
				avatarView.setImageResource(2130837534);
			}
		}
		else if(contact.isLocalContact())
		{
			nameView.setText(2131231286);
			avatarView.setImageResource(2130838256);
		}
		else
		{
			nameView.setText(2131231537);
			avatarView.setImageResource(2130837534);
		}

	}
	
}
