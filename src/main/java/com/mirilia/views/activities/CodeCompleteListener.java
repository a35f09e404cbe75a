/*
 * Callback fired when the verification code input reaches four characters.
 */
package com.mirilia.views.activities;

public interface CodeCompleteListener {
	void onComplete();
}
