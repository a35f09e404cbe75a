/*
 * Opens a menu dialog when any image item in ShowImageBaseActivity is long-pressed.
 */
package com.mirilia.views.activities;

import android.view.View;
import android.widget.AdapterView;

import com.mirilia.views.custom_views.ConfirmDialog2;

class ShowImageLongClickListener implements AdapterView.OnItemLongClickListener {
    final ShowImageBaseActivity activity;

    ShowImageLongClickListener(ShowImageBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
        // The dialog is created once, wired to the activity's clickListener, and then reused.
        // Returning true consumes the long press.
        if (activity.menuDialog == null) {
            activity.menuDialog = new ConfirmDialog2(activity,activity.clickListener);
        }
        activity.menuDialog.show();
        return true;
    }

}
