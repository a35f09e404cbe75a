// Stand-in for the pull-to-refresh library's grid (com.stay.pull.lib.PullToRefreshGridViewWithHeaderAndFooter); not served by any registry.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pull-to-refresh GridViewWithHeaderAndFooter.
 */
public class PullToRefreshGridViewWithHeaderAndFooter extends PullToRefreshBase<GridViewWithHeaderAndFooter> {
    public PullToRefreshGridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public PullToRefreshGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        return attrs == null ? new GridViewWithHeaderAndFooter(context)
                : new GridViewWithHeaderAndFooter(context, attrs);
    }
}
