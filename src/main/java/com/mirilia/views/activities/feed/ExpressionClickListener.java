/*
 * Opens the contact info of the user behind one praise row when its container is tapped, passing
 * that praise's uid and head picture with an empty name.
 */
package com.mirilia.views.activities.feed;

import android.view.View;

import com.mirilia.model.feed.FeedPraise;
import com.mirilia.utils.ContactOpener;

class ExpressionClickListener implements View.OnClickListener {
	final AllExpressionActivity activity;
	private FeedPraise praise;

	ExpressionClickListener(AllExpressionActivity activity, FeedPraise praise) {
		this.activity = activity;
		this.praise = praise;
	}

	@Override
	public void onClick(View v) {
		new ContactOpener(activity, praise.getUserId(), "",
				praise.getPraHeadPic()).openContactInfo();
	}

}
