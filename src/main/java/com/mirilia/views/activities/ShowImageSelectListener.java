/*
 * Keeps ShowImageBaseActivity's page indicator in step with the gallery. Each newly selected
 * position is passed to pageControl.updateDots, and losing the selection changes nothing.
 */
package com.mirilia.views.activities;

import android.view.View;
import android.widget.AdapterView;

import com.mirilia.utils.log.AppLog;

class ShowImageSelectListener implements AdapterView.OnItemSelectedListener {
    final ShowImageBaseActivity activity;

    ShowImageSelectListener(ShowImageBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected( AdapterView<?> parent,View view, int position, long id)
    {
        activity.pageControl.updateDots(position);
        AppLog.info("ShowImageBaseActivity", "onScreenChange");
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

}
