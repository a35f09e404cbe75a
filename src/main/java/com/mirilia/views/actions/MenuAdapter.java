package com.mirilia.views.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cells of the chat's "more" grid. Each item holds "itemimage" (a drawable id) and "itemtext";
 * a tap hands the drawable id to the listener, which tells the entries apart by it.
 */
public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> items;
    private MenuSelectListener listener;

    public MenuAdapter(Context context, ArrayList<HashMap<String, Object>> items, MenuSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_item, parent, false);
        }
        final HashMap<String, Object> item = items.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_imageview);
        TextView textView = (TextView) convertView.findViewById(R.id.item_textview);
        imageView.setImageResource((Integer) item.get("itemimage"));
        textView.setText((String) item.get("itemtext"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectItem((Integer) item.get("itemimage"));
                }
            }
        });
        return convertView;
    }
}
