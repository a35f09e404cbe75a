package com.mirilia.views.actions;

/**
 * Told when a row of the chat list is tapped, so the screen can close its keyboard.
 */
public interface ActionCallback {
    void onHideKeyboard();
}
