/*
 * Renders DrawerMenuDialog rows. Each adapter item is an Integer index into the dialog's items
 * vector, which getView uses to look up the title. The background is chosen by row position, and
 * the text color is either the theme color or the saved default.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirilia.R;

class DrawerMenuAdapter extends ArrayAdapter<Integer> {
    final DrawerMenuDialog dialog;
    /**
     * Saved once from the first freshly inflated title, before any recoloring, so recycled rows
     * can be reset.
     */
    private ColorStateList defaultTextColors;

    public DrawerMenuAdapter(DrawerMenuDialog drawerMenuDialog, Context context,
                             int i) {
        // The resource id passed to ArrayAdapter is not used for rows, because getView inflates
        // item_drawer_menu itself.
        super(context, i);
        this.dialog = drawerMenuDialog;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        if (view == null) {
            // Recycled rows are reused as they are.
            textView = (TextView) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_drawer_menu, viewGroup, false);
        } else {
            textView = (TextView) view;
        }
        TextView titleView = (TextView) textView.findViewById(R.id.item_drawer_menu_title);
        if (view == null && this.defaultTextColors == null) {
            this.defaultTextColors = titleView.getTextColors();
        }
        // Pick the row background by its place in the list.
        if (i == 0) {
            if (i == this.dialog.items.size() - 1) {
                textView.setBackgroundResource(R.drawable.selector_round_background_single);
            } else {
                textView.setBackgroundResource(R.drawable.selector_rect_background_top);
            }
        } else if (i == this.dialog.items.size() - 1) {
            textView.setBackgroundResource(R.drawable.selector_rect_background_bottom);
        } else {
            textView.setBackgroundResource(R.drawable.selector_rect_background_mid);
        }
        Integer intValue = getItem(i);
        // Only the item whose stored index is 0 is tinted, and only when highlightFirst is set.
        if (this.dialog.highlightFirst && intValue.intValue() == 0) {
            titleView.setTextColor(this.dialog.getContext().getResources().getColor(R.color.themeColor));
        } else if (this.defaultTextColors != null) {
            titleView.setTextColor(this.defaultTextColors);
        }
        titleView.setText(this.dialog.items.elementAt(intValue.intValue()).getTitle());
        return textView;
    }
}
