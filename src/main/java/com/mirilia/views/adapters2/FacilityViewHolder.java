/*
 * Per-row cache of a facility row's icon and label, filled in by FacilityAdapter.
 */
package com.mirilia.views.adapters2;

import android.widget.ImageView;
import android.widget.TextView;

class FacilityViewHolder {

	final FacilityAdapter owner;
	ImageView icon;
	TextView label;
	
	FacilityViewHolder(FacilityAdapter owner){
		this.owner = owner;
	}
	
}
