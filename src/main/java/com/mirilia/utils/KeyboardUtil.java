package com.mirilia.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
	/**
	 * Requests the soft keyboard for editText and forces it with toggleSoftInput if the request is not accepted.
	 */
	public static void showKeyboard(EditText editText, Context context) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!inputManager.showSoftInput(editText,
				InputMethodManager.SHOW_FORCED)) {
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		}
	}

	public static void hideKeyboard(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from editText, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 

	}
}
