package com.mirilia.views.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilia.R;

/**
 * Entries of an action dialog list, one text row each, in the order given.
 */
public class ActionListAdapter extends BaseAdapter {
    private String[] actions;
    private LayoutInflater inflater;

    public ActionListAdapter(String[] actions, Context context) {
        this.actions = actions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return actions.length;
    }

    @Override
    public Object getItem(int position) {
        return actions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.action_list_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.action_text);
        textView.setText(actions[position]);
        return convertView;
    }
}
