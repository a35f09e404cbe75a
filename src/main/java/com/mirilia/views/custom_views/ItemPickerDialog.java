/*
 * Bottom-anchored dialog that lists the strings of collect_various_count_array as buttons through
 * ItemAdapter, which reads this dialog's package-private items, inflater and listener fields. The
 * cancel button reports to the click listener passed in, while item picks go to the separate
 * OnItemPickedListener, which may stay null.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.mirilia.R;

public class ItemPickerDialog extends Dialog {

    private Button cancelButton;
    String[] items;
    LayoutInflater inflater;
    private ListView listView;

    OnItemPickedListener listener;

    public ItemPickerDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.DialogStyle);

        setContentView(R.layout.dialog_item_picker_layout);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(listener);
        // items and inflater must be set before the adapter is attached, since ItemAdapter reads
        // them when the list asks for rows.
        items = context.getResources().getStringArray(R.array.collect_various_count_array);

        inflater = getLayoutInflater();
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ItemAdapter(this));

        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * The adapter reads this field at click time, so it may be set after construction.
     */
    public void setOnItemPickedListener(OnItemPickedListener listener) {
        this.listener = listener;
    }
}
