/*
 * Handles menu row clicks: it reports the title and position to that row's callback, if any, and
 * then closes the dialog.
 */
package com.mirilia.views.custom_views;

import android.view.View;
import android.widget.AdapterView;
import com.mirilia.utils.log.AppLog;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final DrawerMenuDialog dialog;

    ItemClickListener(final DrawerMenuDialog drawerMenuDialog) {
        this.dialog = drawerMenuDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Positions outside items are only logged, which keeps elementAt from throwing.
        if (i < this.dialog.items.size()) {
            ItemSelectListener itemSelectListener = this.dialog.callbacks.elementAt(i);
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(this.dialog.items.elementAt(i).getTitle(), i);
            }
        } else {
            AppLog.debug("DrawerMenu", "Unexptect position:\t" + i + "\t" + this.dialog.items.size() + "\t" + this.dialog.callbacks.size());
        }
        // The dialog is dismissed on every click, including out-of-range positions and rows
        // without a callback.
        this.dialog.dismiss();
    }
}
