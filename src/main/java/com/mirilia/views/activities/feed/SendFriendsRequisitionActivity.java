/*
 * Empty activity type that takes all behaviour from MangerActivity.
 */
package com.mirilia.views.activities.feed;

import com.mirilia.views.activities.MangerActivity;

public class SendFriendsRequisitionActivity extends MangerActivity{
	
}
