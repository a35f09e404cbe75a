package com.mirilia.views.actions;

/**
 * Received face row holder; it adds nothing to the simple one.
 */
class PlainViewHolder extends SimpleViewHolder {
}
