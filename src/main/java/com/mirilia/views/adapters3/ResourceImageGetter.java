/*
 * Reads an Html image source as a decimal drawable resource id, so a non-numeric source makes
 * Integer.parseInt throw. Bounds use the drawable's intrinsic size so the text layout can place
 * it.
 */
package com.mirilia.views.adapters3;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter {

	final FeedAdapter adapter;

	ResourceImageGetter(FeedAdapter feedAdapter) {
		adapter = feedAdapter;
	}

	public Drawable getDrawable(String source) {
		int resID = Integer.parseInt(source);
		Drawable drawable = adapter.activity.getResources().getDrawable(resID);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

}
