/*
 * Starts a row drag in a DragExtListView on long press by writing drag state straight into the
 * list's fields and then calling startDrag.
 */
package com.mirilia.views.custom_views;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

class DragGestureListener extends GestureDetector.SimpleOnGestureListener {

    DragGestureListener(DragExtListView dragExtListView) {
        this.listView = dragExtListView;
    }

    final DragExtListView listView;

    @Override
    public void onLongPress(final MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        // The same adapter position seeds both the drag source and the current drop target.
        listView.dragFromPosition = listView.dropPosition = listView.pointToPosition(x, y);
        if (listView.dropPosition == ListView.INVALID_POSITION)
            return;
        // Group rows cannot be dragged.
        if (ExpandableListView.getPackedPositionType(listView.getExpandableListPosition(listView.dragFromPosition)) == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
            return;

        // The child index is the adapter position minus the first visible position; for example,
        // position 12 with first visible 10 gives child 2.
        ViewGroup item = (ViewGroup) listView.getChildAt(listView.dropPosition - listView.getFirstVisiblePosition());
        listView.dragOffsetY = y - item.getTop();
        // rawY minus y is the list's top offset on screen, which converts list-local coordinates
        // to screen coordinates.
        listView.dragItemTop = (int) (ev.getRawY() - y);

        if (item != null && x > item.getLeft() - 20) {
            // Autoscroll zones are at least the top and bottom thirds; for example, height 900,
            // dragStartY 0 and y 400 give a top bound of min(400, 300) = 300 and a bottom bound of
            // max(400, 600) = 600.
            listView.scrollTopBound = Math.min(y - listView.dragStartY, listView.getHeight() / 3);
            listView.scrollBottomBound = Math.max(listView.dragStartY + y, listView.getHeight() * 2 / 3);

            item.setDrawingCacheEnabled(true);
            // A snapshot of the row's drawing cache becomes the image that follows the finger.
            Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
            listView.startDrag(bm, y);
        }
    }
}
