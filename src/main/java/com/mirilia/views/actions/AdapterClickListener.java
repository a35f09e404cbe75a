/*
 * Click listener that only asks the adapter's onItemActionListener to hide the keyboard, and does
 * nothing when that listener is null.
 */
package com.mirilia.views.actions;

import android.view.View;

class AdapterClickListener implements View.OnClickListener
{
	final MessageDetailAdapter adapter;

	AdapterClickListener(MessageDetailAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.onItemActionListener != null)
			adapter.onItemActionListener.onHideKeyboard();

	}
}
