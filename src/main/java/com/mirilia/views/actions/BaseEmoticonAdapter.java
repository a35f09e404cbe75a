package com.mirilia.views.actions;

import android.widget.BaseAdapter;

/**
 * Base of the emoticon grids: holds the listener told of a chosen cell (may be null).
 */
public abstract class BaseEmoticonAdapter extends BaseAdapter {
    protected EmoticonListener listener;
}
