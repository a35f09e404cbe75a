/*
 * List adapter that draws one button for each entry of the owning ListChoiceDialog's items array,
 * reading that dialog's fields directly. Tapping a button reports its position to the dialog's
 * item listener, if one is set, and then closes the dialog. Each button's background drawable
 * depends on whether its row is alone, first, last or in between.
 */
package com.mirilia.views.custom_views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mirilia.R;

class ChoiceAdapter extends BaseAdapter {

    final ListChoiceDialog dialog;

    ChoiceAdapter(ListChoiceDialog dialog) {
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
        // A fresh row is inflated on every call, so each button gets its own listener bound to its
        // position.
        View contentView = dialog.inflater.inflate(R.layout.list_item_list_choice, null);
        Button contentButton = (Button) contentView.findViewById(R.id.btn_choice_content);
        contentButton.setText(dialog.items[position]);
        contentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.itemListener != null) {
                    dialog.itemListener.onItemPicked(position);
                }
                dialog.dismiss();
            }
        });
        // Example with three items: row 0 gets the top-radius drawable, row 1 the no-radius one
        // and row 2 the bottom-radius one. A single item gets the fully rounded one.
        if (position == 0 && 1 == getCount()) {
            contentButton.setBackgroundResource(R.drawable.bg_button_radius);
        } else if (position == 0) {
            contentButton.setBackgroundResource(R.drawable.bg_button_top_radius);
        } else if (getCount() - 1 == position) {
            contentButton.setBackgroundResource(R.drawable.bg_button_bottom_radius);
        } else if (position > 0 && position < getCount() - 1) {
            contentButton.setBackgroundResource(R.drawable.bg_button_no_radius);
        }
        return contentView;
    }
}
