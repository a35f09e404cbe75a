/*
 * Lets rows of an expandable list be dragged and dropped once setIsDragger(true) is called.
 * startDrag shows the given bitmap in a floating window at the touch point. While isDragging is
 * set, onTouchEvent sends moves to onDragMove, which repositions that window, tracks the row under
 * the finger and scrolls near the edges, and sends the release to onDragDrop. onDragDrop turns the
 * start and drop flat positions into packed type, group and child values and passes them to the
 * DragDropper, refreshing the adapter when it returns true. While dragging is enabled,
 * onInterceptTouchEvent also feeds touches to a gesture detector.
 */
package com.mirilia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.mirilia.common.utils.LogUtils;

public class DragExtListView extends ExpandableListView
{
    int dragOffset;
    int dropPosition;
    int startPosition;
    int touchOffset;

    public DragExtListView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    private boolean isDragging = false;
    private ImageView dragView = null;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    int scrollOffset;
    int upperBound;
    int lowerBound;
    private DragDropper dropper = null;
    private boolean isDragger = false;

    private DragGestureListener dragGestureListener = new DragGestureListener(
            this);
    private GestureDetector gestureDetector = new GestureDetector(
            dragGestureListener);

    public void removeDragView()
    {
        if (dragView != null)
        {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * paramInt is the touch y in list coordinates; the floating image is placed at that y shifted
     * by dragOffset minus touchOffset.
     */
    public void onDragMove(int paramInt)
    {
        if (dragView != null)
        {
            layoutParams.alpha = 0.8F;
            layoutParams.y = (paramInt - touchOffset + dragOffset);
            windowManager.updateViewLayout(dragView, layoutParams);
        }

        // Keeps the last valid row under the finger, so passing over gaps between rows does not
        // lose the drop target.
        int i = pointToPosition(0, paramInt);
        if (i != INVALID_POSITION)
        {
            dropPosition = i;
        }

        // scroll the list when dragging near its top or bottom edge
        int j = 0;
        // Inside the top band, the target row is placed 8 pixels lower, which scrolls toward the
        // start; inside the bottom band it moves 8 pixels up, which scrolls toward the end.
        if (paramInt < upperBound)
            j = 8;
        else if (paramInt > lowerBound)
            j = -8;

        if (j != 0)
        {
            int k = dropPosition;
            // Converts the flat position to an index among the visible children, as getChildAt
            // expects.
            int m = k - getFirstVisiblePosition();
            setSelectionFromTop(k, j + getChildAt(m).getTop());
        }
    }

    public void startDrag(Bitmap paramBitmap, int paramInt)
    {
        isDragging = true;
        // Any floating image left from an earlier drag is removed before the new window is added.
        removeDragView();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = 48;
        layoutParams.x = 0;
        layoutParams.y = (paramInt - touchOffset + dragOffset);
        layoutParams.width = -2;
        layoutParams.height = -2;
        layoutParams.flags = 408;
        layoutParams.format = -3;
        layoutParams.windowAnimations = 0;
        ImageView localImageView = new ImageView(getContext());
        localImageView.setImageBitmap(paramBitmap);
        windowManager = ((WindowManager) getContext().getSystemService(
                "window"));
        windowManager.addView(localImageView, layoutParams);
        dragView = localImageView;
    }

    public void onDragDrop(int paramInt)
    {
        int i = pointToPosition(0, paramInt);

        if (i != -1)
        {
            dropPosition = i;
        }

        // A release above the first visible row maps to position 0, and one below the last visible
        // row maps to the adapter's last position; otherwise the row under the finger, or the last
        // one tracked, is used.
        if (paramInt < getChildAt(0).getTop())
        {
            dropPosition = 0;
        }
        else if (paramInt > getChildAt(getChildCount() - 1).getBottom())
        {
            dropPosition = (-1 + getAdapter().getCount());
        }

        // A drop is reported only for positions from 1 to count minus 1, and only when a dropper
        // is set.
        if ((dropPosition > 0) && (dropPosition < getAdapter().getCount())
                && this.dropper != null)
        {
            if (!isDragger)
            {
                return;
            }
            // getExpandableListPosition packs each flat position into a long, from which the type,
            // group and child are read below.
            long l1 = getExpandableListPosition(startPosition);
            long l2 = getExpandableListPosition(dropPosition);

            int type1 = getPackedPositionType(l1);
            int type2 = getPackedPositionType(l2);

            int child1 = getPackedPositionChild(l1);
            int child2 = getPackedPositionChild(l2);
            
            int group1 = getPackedPositionGroup(l1);
            int group2 = getPackedPositionGroup(l2);
            
            boolean bool = this.dropper.drop(startPosition,type1,group1,child1,dropPosition,type2,group2,child2);
            if (bool)
            {
                BaseExpandableListAdapter localBaseAdapter = (BaseExpandableListAdapter) getExpandableListAdapter();

                localBaseAdapter.notifyDataSetChanged();
            }

            removeDragView();
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
    {
        if (isDragger)
        {
            this.gestureDetector.onTouchEvent(paramMotionEvent);
        }
        return super.onInterceptTouchEvent(paramMotionEvent);
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        boolean i;
        if (isDragger == false)
        {
            return super.onTouchEvent(paramMotionEvent);
        }
        if (isDragging == false)
        {
            return super.onTouchEvent(paramMotionEvent);
        }
        // Without a floating image or a known target row, the event is handled as a normal list
        // touch.
        if ((dragView == null) || (dropPosition == INVALID_POSITION))
        {
            LogUtils.debug("DBG", "NULLIMG");

            return super.onTouchEvent(paramMotionEvent);
        }

        switch (paramMotionEvent.getAction())
        {
            // Any other action, such as a cancel or a new down, ends the drag without a drop and
            // returns false.
            default:
                removeDragView();
                isDragging = false;
                i = false;
                break;
            case MotionEvent.ACTION_MOVE:
                onDragMove((int) paramMotionEvent.getY());
                i = true;
                break;
            case MotionEvent.ACTION_UP:
                int j = (int) paramMotionEvent.getY();
                // The image is removed before the drop, so it disappears even when onDragDrop
                // reports nothing.
                removeDragView();
                onDragDrop(j);
                isDragging = false;
                i = true;
                break;
        }

        return i;
    }

    public void setDroper(DragDropper paramDragDropper)
    {
        dropper = paramDragDropper;
    }

    public void setIsDragger(boolean paramBoolean)
    {
        isDragger = paramBoolean;
    }

    /**
     * Child click listeners are ignored here; click handling has to be set on each child view.
     */
    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        LogUtils.warn("DragExtListView", "setOnChildClickListener doesn't take effect in DragExtListView, please set click event to each child");
    }
}
