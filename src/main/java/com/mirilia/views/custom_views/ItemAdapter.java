/*
 * Lists the owning ItemPickerDialog's items as buttons. A click passes the row position to the
 * dialog's OnItemPickedListener, if one is set, and then always dismisses the dialog.
 */
package com.mirilia.views.custom_views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mirilia.R;

class ItemAdapter extends BaseAdapter {
    final ItemPickerDialog dialog;

    ItemAdapter(final ItemPickerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.items.length;
    }

    @Override
    public Object getItem(int position) {
        return dialog.items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View listItemView = dialog.inflater.inflate(R.layout.list_dialog_item, null);
        Button button = (Button) listItemView.findViewById(R.id.item_button);
        button.setText(dialog.items[position]);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.listener != null) {
                    dialog.listener.onItemPicked(position);
                }
                dialog.dismiss();
            }
        });

        // Backgrounds round only the outer corners of the list. A single item is rounded all
        // round; otherwise row 0 gets the top selector and the last row the bottom one. With 3
        // items, rows 0, 1 and 2 get top, middle and bottom.
        if (position == 0 && 1 == getCount()) {
            button.setBackgroundResource(R.drawable.default_btn_item_round_selector);
        } else if (position == 0) {
            button.setBackgroundResource(R.drawable.btn_item_round_top_selector);
        } else if (getCount() - 1 == position) {
            button.setBackgroundResource(R.drawable.btn_item_round_bottom_selector);
        } else if (position > 0 && position < getCount() - 1) {
            button.setBackgroundResource(R.drawable.btn_item_round_selector);
        }

        return listItemView;
    }
}
