/*
 * Callback receiving a Context; ImageCodeDialog calls it when its input is confirmed.
 */
package com.mirilia.views.custom_views;

import android.content.Context;

public interface ConfirmListener {
	public void onConfirm(Context context);
}
