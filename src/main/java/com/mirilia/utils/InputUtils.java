package com.mirilia.utils;

import android.content.Context;
import android.widget.EditText;

/** KeyboardUtil under the names some callers use. */
public class InputUtils extends KeyboardUtil {

    public static void showSoftInput(EditText editText, Context context) {
        showKeyboard(editText, context);
    }

    public static void hideSoftInput(EditText editText, Context context) {
        hideKeyboard(editText, context);
    }
}
