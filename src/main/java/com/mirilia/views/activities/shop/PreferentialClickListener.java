package com.mirilia.views.activities.shop;

import android.view.View;
import com.mirilia.R;

/**
 * Handles only the close button. Every other id is ignored.
 */
class PreferentialClickListener implements View.OnClickListener {
    final PreferentialregulationActivity activity;

    PreferentialClickListener(PreferentialregulationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
