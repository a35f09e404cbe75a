package com.mirilia.views.actions;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Received bubble row holder: the bubble, its progress row, the unheard-voice mark and the
 * download progress bar.
 */
class ProgressViewHolder extends ExtendedViewHolder {
    LinearLayout errorRow;
    LinearLayout progressRow;
    ImageView retryIcon;
    ProgressBar progressBar;
}
