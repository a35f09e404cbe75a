/*
 * Caches the three views of a blacklist row, so getView skips repeated findViewById lookups.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class BlacklistHolder {
	final BlacklistAdapter adapter;
	TextView name;
	ImageView avatar;
	TextView time;

	BlacklistHolder(BlacklistAdapter adapter) {
		this.adapter = adapter;
	}
}
