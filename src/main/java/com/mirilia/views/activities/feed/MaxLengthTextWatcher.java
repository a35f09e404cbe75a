/*
 * Warns with a bottom toast once the comment text reaches the activity's maxCommentLength; input
 * is neither trimmed nor blocked.
 */
package com.mirilia.views.activities.feed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;

class MaxLengthTextWatcher implements TextWatcher {
	final CommentActivity activity;

	MaxLengthTextWatcher(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The test is >=, so the toast appears as soon as the length equals the limit and again on
		// each later change. Example: with a limit of 140 the 140th character triggers it.
		if ((this.activity.maxCommentLength <= s.toString().length())) {
			int offset = (int) this.activity.getResources().getDimension(
					R.dimen.margin_lager);
			AppUtils
					.showCustomToast(
							this.activity,
							this.activity
									.getString(R.string.count_exceed_string_limit,
											this.activity.maxCommentLength),
							Gravity.BOTTOM, 0, offset);
		}
	}

}
