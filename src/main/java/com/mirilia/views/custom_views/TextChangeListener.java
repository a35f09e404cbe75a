/*
 * Callback with the same three hooks and arguments as Android's TextWatcher, under different
 * method names.
 */
package com.mirilia.views.custom_views;

import android.text.Editable;

public interface TextChangeListener {
    public void onBeforeChange(CharSequence s, int start, int count, int after);

    public void onChanged(CharSequence s, int start, int before, int count);

    public void onAfterChange(Editable s);
}
