/*
 * On a tap, passes couponId and content, with an empty string between them, to a new ContactOpener
 * and opens contact info.
 */
package com.mirilia.views.actions;

import android.app.Activity;
import android.view.View;

import com.mirilia.utils.ContactOpener;

class ShareClickListener implements View.OnClickListener
{
	final MessageDetailAdapter adapter;
	private Activity activity;
	private int couponId;
	private String subject;
	private String content;

	public ShareClickListener(MessageDetailAdapter adapter, Activity activity, int couponId,String subject,String content)
	{
		this.adapter = adapter;
		this.activity = activity;
		this.couponId = couponId;
		this.subject = subject;
		this.content= content;
	}

	@Override
	public void onClick(View v)
	{
		// A couponId of zero or below makes the tap do nothing.
		if(couponId>0)
		{
			ContactOpener opener = new ContactOpener(activity, couponId, "",
					content);
			opener.openContactInfo();
		}
	}
}
