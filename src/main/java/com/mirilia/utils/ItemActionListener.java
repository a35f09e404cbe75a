package com.mirilia.utils;

import android.view.View;

/**
 * Receives a feed item's taps: a single tap selects it, a double or long press acts on it.
 */
public interface ItemActionListener {

    void onItemSelected(View view);

    void onItemLongPressed(View view);
}
