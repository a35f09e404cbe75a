package com.mirilia.views.custom_views;

/**
 * Hears the letter index strip: the letter under the finger, and touch state 0 (touching) or 1
 * (released).
 */
public interface LetterListener {
    void onLetterSelected(String letter);

    void onTouchStateChanged(int state);
}
