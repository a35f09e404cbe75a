/*
 * Cached views of one praise avatar row, stored as that row's tag.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;

class AvatarHolder {
    ImageView avatarView;
    ImageView overlayView;
}
