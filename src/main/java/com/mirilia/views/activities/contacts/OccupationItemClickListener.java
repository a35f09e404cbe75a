/*
 * Stores the tapped occupation row's position in the static OccupationActivity.selectedIndex, so
 * the value is shared across all instances of the activity.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class OccupationItemClickListener implements OnItemClickListener {
    final OccupationActivity activity;

    OccupationItemClickListener(OccupationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View selectedView, int pos,
                            long id) {
        OccupationActivity.selectedIndex = pos;
    }
}
