/*
 * Callback receiving a Context; ImageCodeDialog calls it when its code image is tapped.
 */
package com.mirilia.views.custom_views;

import android.content.Context;

public interface RefreshListener {
	public void onRefresh(Context context);
}
