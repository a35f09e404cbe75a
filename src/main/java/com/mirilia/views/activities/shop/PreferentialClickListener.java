package com.mirilia.views.activities.shop;

import android.view.View;
import com.mirilia.R;

/**
 * Closes the activity when its regulation text is tapped. Every other id is ignored.
 */
class PreferentialClickListener implements View.OnClickListener {
    final PreferentialregulationActivity activity;

    PreferentialClickListener(PreferentialregulationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_regulation_text:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
