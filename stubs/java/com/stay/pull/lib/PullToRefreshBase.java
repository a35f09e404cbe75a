// Stand-in for the pull-to-refresh library's base view (com.stay.pull.lib); not served by any registry.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding a header and a list. Pulling the list down while it shows its
 * first row opens the header; releasing past the header's height enters the refreshing state and
 * calls the refresh listener, onRefreshComplete() closes it again. It also passes scroll events
 * on to the scroll, last-item and scroll-state listeners.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {
    private static final CharSequence PULL_LABEL = "Pull down to refresh";
    private static final CharSequence RELEASE_LABEL = "Release to refresh";
    private static final CharSequence REFRESHING_LABEL = "Loading\u2026";

    private final T refreshableView;
    private final LinearLayout header;
    private final TextView stateText;
    private final TextView lastUpdatedText;
    private final int headerHeight;
    private final int touchSlop;

    private boolean pullEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    private RefreshCallback refreshCallback;
    private OnLastItemVisibleListener lastItemListener;
    private OnScrollStateListener scrollStateListener;
    private PullDownListener pullDownListener;
    private PullUpListener pullUpListener;
    private AbsListView.OnScrollListener scrollListener;
    private int lastItemNotifiedAt = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        header.setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        stateText.setText(PULL_LABEL);
        lastUpdatedText = new TextView(context);
        lastUpdatedText.setVisibility(GONE);
        header.addView(stateText);
        header.addView(lastUpdatedText);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // The list takes the attributes written on this view in a layout (divider, columns,
        // padding, background), but not its id or visibility.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(VISIBLE);
        if (attrs != null) {
            setPadding(0, 0, 0, 0);
            setBackground(null);
        }
        refreshableView.setOnScrollListener(new ScrollDispatcher());
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public void setOnRefreshListener(RefreshCallback callback) {
        refreshCallback = callback;
    }

    void setLastItemListener(OnLastItemVisibleListener listener) {
        lastItemListener = listener;
    }

    void setScrollStateListener(OnScrollStateListener listener) {
        scrollStateListener = listener;
    }

    void setPullDownListenerInternal(PullDownListener listener) {
        pullDownListener = listener;
    }

    void setPullUpListenerInternal(PullUpListener listener) {
        pullUpListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedText.setText(label);
        lastUpdatedText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Shows the refreshing header without calling the refresh listener.
     */
    public void setRefreshing(boolean doScroll) {
        refreshing = true;
        dragging = false;
        stateText.setText(REFRESHING_LABEL);
        setHeaderHeight(headerHeight);
        if (doScroll) {
            refreshableView.setSelection(0);
        }
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        dragging = false;
        stateText.setText(PULL_LABEL);
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            header.setLayoutParams(params);
        }
    }

    private boolean isAtTop() {
        if (refreshableView.getCount() == 0 || refreshableView.getChildCount() == 0) {
            return true;
        }
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    private boolean isLastItemVisible() {
        int count = refreshableView.getCount();
        return count == 0 || refreshableView.getLastVisiblePosition() >= count - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullEnabled || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop && isAtTop()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return isAtTop();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && event.getY() - downY > touchSlop && isAtTop()) {
                    dragging = true;
                }
                if (dragging) {
                    // Half the finger's travel opens the header, as a resistance.
                    int pulled = Math.max(0, (int) ((event.getY() - downY) / 2));
                    setHeaderHeight(pulled);
                    stateText.setText(pulled >= headerHeight ? RELEASE_LABEL : PULL_LABEL);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP
                        && (event.getY() - downY) / 2 >= headerHeight;
                if (released) {
                    setRefreshing(false);
                    callRefreshListener();
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }

    private void callRefreshListener() {
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }

    private class ScrollDispatcher implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
            boolean lastVisible = isLastItemVisible();
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(scrollState, lastVisible);
            }
            if (pullUpListener != null) {
                pullUpListener.onScrollStateChange(scrollState, lastVisible);
                pullUpListener.onPullStateChanged(scrollState, lastVisible);
                pullUpListener.onListScrolled(scrollState, lastVisible);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (lastItemListener != null && totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount
                    && lastItemNotifiedAt != totalItemCount) {
                lastItemNotifiedAt = totalItemCount;
                lastItemListener.onLastItemVisible();
            }
        }
    }
}
