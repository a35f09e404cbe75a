/*
 * Bottom dialog showing one button for each string in items, plus a cancel button wired to the
 * caller's click listener. The items array, the inflater and the item listener are package-visible
 * because ChoiceAdapter reads them from this dialog when it draws and clicks rows.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.mirilia.R;

public class ListChoiceDialog extends Dialog {

    private Button      cancelButton;

    private ListView    listView;

    LayoutInflater      inflater;

    String[]            items;

    ItemPickListener    itemListener;

    public ListChoiceDialog(String[] items, Context context, View.OnClickListener l) {
        super(context, R.style.CommonDialog);

        setContentView(R.layout.dialog_list_choice);

        cancelButton = (Button) this.findViewById(R.id.cancel_dialog);
        cancelButton.setOnClickListener(l);

        // items and inflater are set before the adapter is attached, because the adapter reads
        // both from this dialog.
        this.items = items;
        inflater = getLayoutInflater();
        listView = (ListView) this.findViewById(R.id.list_view);
        listView.setAdapter(new ChoiceAdapter(this));

        // 位于底部

        Window pw = this.getWindow();
        pw.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams attributes = pw.getAttributes();
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        pw.setAttributes(attributes);
        pw.setGravity(Gravity.BOTTOM);
    }

    /**
     * This can be called after construction, since rows look up the listener only when tapped.
     * With no listener set, a tap just closes the dialog.
     */
    public void setItemListener(ItemPickListener l) {
        itemListener = l;
    }
}
