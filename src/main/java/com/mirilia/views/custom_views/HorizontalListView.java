package com.mirilia.views.custom_views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list whose rows run from left to right. It lays out only the items in view, reuses the views
 * that scroll out, scrolls and flings with the finger, and reports taps and long presses to the
 * AdapterView item listeners.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Adapter position of the first child. */
    private int firstIndex = 0;
    /** Left edge of the first child, at or left of 0. */
    private int childLeftOffset = 0;
    /** Scroll offset the children are laid out at. */
    private int currentX = 0;
    /** Scroll offset asked for by the finger or the fling. */
    private int nextX = 0;
    private int maxX = Integer.MAX_VALUE;
    private boolean dataChanged = false;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final LinkedList<View> recycled = new LinkedList<View>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    // Keeps an enclosing vertical list from taking over a sideways drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int index = childIndexAt(e.getX(), e.getY());
                if (index >= 0) {
                    int position = firstIndex + index;
                    performItemClick(getChildAt(index), position, adapter.getItemId(position));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = childIndexAt(e.getX(), e.getY());
                if (index >= 0 && getOnItemLongClickListener() != null) {
                    int position = firstIndex + index;
                    getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
                            getChildAt(index), position, adapter.getItemId(position));
                }
            }
        });
    }

    private int childIndexAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    public void setListAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void bindAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    private void addAndMeasure(View child, int index) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        int widthSpec;
        if (params.width > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        } else if (params.width == LayoutParams.MATCH_PARENT) {
            widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        }
        int heightSpec;
        if (params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (params.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    private View obtainView(int position) {
        return adapter.getView(position, recycled.poll(), this);
    }

    private void recycle(View child) {
        removeViewInLayout(child);
        recycled.offer(child);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // New data: start again from the first item.
            while (getChildCount() > 0) {
                recycle(getChildAt(0));
            }
            firstIndex = 0;
            childLeftOffset = 0;
            currentX = 0;
            nextX = 0;
            maxX = Integer.MAX_VALUE;
            scroller.forceFinished(true);
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        int width = getWidth();
        childLeftOffset += currentX - nextX;

        // Drop the children that left the view on the left.
        while (getChildCount() > 0) {
            View first = getChildAt(0);
            int w = first.getMeasuredWidth();
            if (childLeftOffset + w > 0) {
                break;
            }
            childLeftOffset += w;
            recycle(first);
            firstIndex++;
        }
        int rightEdge = childLeftOffset;
        for (int i = 0; i < getChildCount(); i++) {
            rightEdge += getChildAt(i).getMeasuredWidth();
        }
        // Drop the children that left the view on the right.
        while (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            int w = last.getMeasuredWidth();
            if (rightEdge - w < width) {
                break;
            }
            rightEdge -= w;
            recycle(last);
        }
        // Fill the right side.
        int count = adapter.getCount();
        int next = firstIndex + getChildCount();
        while (rightEdge < width && next < count) {
            View child = obtainView(next);
            addAndMeasure(child, -1);
            rightEdge += child.getMeasuredWidth();
            next++;
        }
        if (next >= count) {
            // The last item is laid out: the scroll may go no further than its right edge.
            maxX = Math.max(0, nextX + rightEdge - width);
        }
        // Fill the left side.
        while (childLeftOffset > 0 && firstIndex > 0) {
            firstIndex--;
            View child = obtainView(firstIndex);
            addAndMeasure(child, 0);
            childLeftOffset -= child.getMeasuredWidth();
        }

        int x = childLeftOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, 0, x + w, child.getMeasuredHeight());
            x += w;
        }
        currentX = nextX;

        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
