package com.mirilia.common.addressbook;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** The search box of PrecisionFindActivity takes digits only: a mirilia id or a phone number. */
class PrecisionFindKeyListener extends NumberKeyListener {

	private static final char[] DIGITS = "0123456789".toCharArray();

	PrecisionFindKeyListener(PrecisionFindActivity activity) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return DIGITS;
	}

	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
