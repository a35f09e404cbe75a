// Stand-in for the pull-to-refresh library's grid with header and footer rows (com.stay.pull.lib.GridViewWithHeaderAndFooter); not served by any registry.
package com.stay.pull.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose header and footer views each take a whole row. Header rows come first, then
 * the adapter's items, then (from the next row on) the footer rows. getCount() and the scroll
 * positions count every cell; item clicks report the adapter's own position and are not sent
 * for header and footer cells.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<FullRow> headers = new ArrayList<FullRow>();
    private final List<FullRow> footers = new ArrayList<FullRow>();
    private final RowAdapter rowAdapter = new RowAdapter();
    private int columns = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(new FullRow(view));
        rowAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(new FullRow(view));
        rowAdapter.notifyDataSetChanged();
    }

    public boolean removeHeaderView(View view) {
        return remove(headers, view);
    }

    public boolean removeFooterView(View view) {
        return remove(footers, view);
    }

    public int getFooterViewCount() {
        return footers.size();
    }

    private boolean remove(List<FullRow> rows, View view) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).content == view) {
                rows.get(i).removeView(view);
                rows.remove(i);
                rowAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        rowAdapter.setAdapter(adapter);
        super.setAdapter(rowAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemPosition = rowAdapter.itemPosition(position);
                if (itemPosition >= 0) {
                    listener.onItemClick(parent, view, itemPosition, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measured = Math.max(1, getNumColumns());
        if (measured != columns) {
            columns = measured;
            rowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds a header or footer view and measures it at the grid's full inner width.
     */
    private class FullRow extends FrameLayout {
        final View content;

        FullRow(View content) {
            super(GridViewWithHeaderAndFooter.this.getContext());
            this.content = content;
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An empty cell that fills the rest of a row; it takes the height of the cell before it, so the
     * row keeps the height of its content (the grid places the next row under a row's last cell).
     */
    private static class FillerCell extends View {
        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int index = parent.indexOfChild(this);
                if (index > 0) {
                    height = parent.getChildAt(index - 1).getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class RowAdapter extends BaseAdapter {
        private ListAdapter adapter;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        void setAdapter(ListAdapter newAdapter) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
            adapter = newAdapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
            notifyDataSetChanged();
        }

        private int headerCells() {
            return headers.size() * columns;
        }

        private int itemCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        private int fillerCells() {
            int rest = itemCount() % columns;
            return footers.isEmpty() || rest == 0 ? 0 : columns - rest;
        }

        /** The adapter position of a cell, or -1 for header, footer and filler cells. */
        int itemPosition(int position) {
            int item = position - headerCells();
            return item >= 0 && item < itemCount() ? item : -1;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCount() + fillerCells() + footers.size() * columns;
        }

        @Override
        public Object getItem(int position) {
            int item = itemPosition(position);
            return item >= 0 ? adapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = itemPosition(position);
            return item >= 0 ? adapter.getItemId(item) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter == null ? 1 : Math.max(1, adapter.getViewTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            int item = itemPosition(position);
            return item >= 0 ? adapter.getItemViewType(item) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = itemPosition(position);
            if (item >= 0) {
                return adapter.isEnabled(item);
            }
            return rowAt(position) != null;
        }

        /** The header or footer row whose first cell this is, else null. */
        private FullRow rowAt(int position) {
            if (position < headerCells()) {
                return position % columns == 0 ? headers.get(position / columns) : null;
            }
            int footerStart = headerCells() + itemCount() + fillerCells();
            if (position >= footerStart) {
                int cell = position - footerStart;
                return cell % columns == 0 ? footers.get(cell / columns) : null;
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int item = itemPosition(position);
            if (item >= 0) {
                return adapter.getView(item, convertView, parent);
            }
            FullRow row = rowAt(position);
            return row != null ? row : new FillerCell(parent.getContext());
        }
    }
}
