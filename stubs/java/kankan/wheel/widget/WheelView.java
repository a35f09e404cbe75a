// Stand-in for android-wheel's WheelView (kankan.wheel.widget.WheelView); not served by any registry.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A picker shown as a scrolling list; the current item is the checked row, chosen by a tap.
 * a(adapter) sets the items, b(int) the current item, d() returns it, a(boolean) sets cyclic
 * scrolling (a list does not wrap, so it is only kept).
 */
public class WheelView extends ListView {
    private int currentItem;
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                b(position);
            }
        });
    }

    public void a(kankan.wheel.widget.a.c<?> adapter) {
        setAdapter(adapter);
        b(currentItem);
    }

    public void b(int index) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count == 0) {
            currentItem = Math.max(0, index);
            return;
        }
        int item = Math.max(0, Math.min(index, count - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        setItemChecked(item, true);
        setSelection(item);
        if (changed) {
            onCurrentItemChanged(item);
        }
    }

    public int d() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        return count == 0 ? currentItem : Math.min(currentItem, count - 1);
    }

    public void a(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * Hook for pickers that depend on this wheel.
     */
    protected void onCurrentItemChanged(int item) {
    }
}
