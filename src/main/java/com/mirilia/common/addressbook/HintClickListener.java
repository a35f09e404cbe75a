package com.mirilia.common.addressbook;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A tap on the hint over the search box: the hint goes and the box takes the typing. */
class HintClickListener implements View.OnClickListener {
	final FriendsActivity activity;

	HintClickListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hintView.setVisibility(View.GONE);
		activity.searchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
	}
}
