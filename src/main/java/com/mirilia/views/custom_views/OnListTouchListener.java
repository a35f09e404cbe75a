package com.mirilia.views.custom_views;

/**
 * A screen that hears touches on its SelfDefineListView: the list's ConfirmListener2, by the name
 * the screens use.
 */
public interface OnListTouchListener extends ConfirmListener2 {
}
