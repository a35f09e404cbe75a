/*
 * Supplies the outcome of an SMS code request: a code, a success flag and a result bundle.
 */
package com.mirilia.views.activities;

import android.os.Bundle;

public interface SmsResultProvider {
	int getCode();
	boolean isSuccess();
	Bundle getResult();
}
