// Stand-in for android-wheel's ArrayWheelAdapter (kankan.wheel.widget.adapters.ArrayWheelAdapter); not served by any registry.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Items of a WheelView, shown as text. setItemResource sets the item layout, setItemTextResource
 * the id of the TextView in it (without a layout, a plain TextView is used), getItemText returns an
 * item, setItems replaces the items.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context context;
    private T[] items;
    private int itemResource;
    private int itemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public T getItemText(int index) {
        return index >= 0 && index < getCount() ? items[index] : null;
    }

    public void setItems(T[] newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (itemResource != 0) {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            } else {
                TextView text = new TextView(context);
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                text.setPadding(padding, padding, padding, padding);
                view = text;
            }
            if (view.getBackground() == null) {
                // The wheel's current item is the list's checked (activated) row.
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[] { android.R.attr.state_activated }, new ColorDrawable(0xFFDDDDDD));
                view.setBackground(background);
            }
        }
        TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource)
                : view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            T item = getItemText(position);
            text.setText(item == null ? "" : item.toString());
        }
        return view;
    }
}
