// Stand-in for android-wheel's ArrayWheelAdapter (obfuscated kankan.wheel.widget.a.c); not served by any registry.
package kankan.wheel.widget.a;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Items of a WheelView, shown as text. b(int) sets the item layout, c(int) the id of the
 * TextView in it (without a layout, a plain TextView is used), d(int) returns an item, a(T[])
 * replaces the items.
 */
public class c<T> extends BaseAdapter {
    private final Context context;
    private T[] items;
    private int itemResource;
    private int itemTextResource;

    public c(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void b(int itemResource) {
        this.itemResource = itemResource;
    }

    public void c(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public T d(int index) {
        return index >= 0 && index < getCount() ? items[index] : null;
    }

    public void a(T[] newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return d(position);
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
            T item = d(position);
            text.setText(item == null ? "" : item.toString());
        }
        return view;
    }
}
