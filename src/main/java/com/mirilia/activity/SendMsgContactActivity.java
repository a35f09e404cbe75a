/*
 * Contact picker for private messages: it reuses ChoiceContactsActivity and, after the base
 * onCreate has set up titleText, replaces the title with the private_msg string.
 */
package com.mirilia.activity;

import android.os.Bundle;

import com.mirilia.R;
import com.mirilia.common.addressbook.ChoiceContactsActivity;

public class SendMsgContactActivity extends ChoiceContactsActivity {
	
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.titleText.setText(getResources().getString(R.string.private_msg));

	 }


}
