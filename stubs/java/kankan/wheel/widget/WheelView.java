// Stand-in for android-wheel's WheelView (kankan.wheel.widget.WheelView); not served by any registry.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A picker shown as a scrolling list; the current item is the checked row, chosen by a tap.
 * setViewAdapter sets the items, setCurrentItem the current item, getCurrentItem returns it,
 * setCyclic sets cyclic scrolling (a list does not wrap, so it is only kept).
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
                setCurrentItem(position);
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        setAdapter(adapter);
        setCurrentItem(currentItem);
    }

    public void setCurrentItem(int index) {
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

    public int getCurrentItem() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        return count == 0 ? currentItem : Math.min(currentItem, count - 1);
    }

    public void setCyclic(boolean cyclic) {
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
