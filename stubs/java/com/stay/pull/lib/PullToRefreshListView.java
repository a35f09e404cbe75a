// Stand-in for the pull-to-refresh library's list (com.stay.pull.lib.PullToRefreshListView); not served by any registry.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return attrs == null ? new ListView(context) : new ListView(context, attrs);
    }

    public ListView getListView() {
        return getRefreshableView();
    }

    /** Ends a refresh, showing when it ended (the screens call it in each way a refresh ends). */
    public void setLastUpdated(CharSequence label) {
        setLastUpdatedLabel(label);
        onRefreshComplete();
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        setLastItemListener(listener);
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        setScrollStateListener(listener);
    }

    public void setPullEnabled(boolean enabled) {
        setPullToRefreshEnabled(enabled);
    }

    public void setRefreshCallback(RefreshCallback callback) {
        setOnRefreshListener(callback);
    }

    public void setOnPullDownListener(PullDownListener listener) {
        setPullDownListenerInternal(listener);
    }

    public void setPullDownListener(PullDownListener listener) {
        setPullDownListenerInternal(listener);
    }

    public void setOnPullUpListener(PullUpListener listener) {
        setPullUpListenerInternal(listener);
    }

    public void setPullUpListener(PullUpListener listener) {
        setPullUpListenerInternal(listener);
    }
}
