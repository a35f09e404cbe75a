package com.mirilia.views.actions;

/**
 * Choices made on the expression panel: a big emoticon to send, a face to put into the input,
 * and the delete key.
 */
public interface EmoticonListener {
    void onSelected(int position, int resIndex, int resId);

    void onEmoticonSelected(int groupIndex, int position, int resId);

    void onDeleteClicked();
}
