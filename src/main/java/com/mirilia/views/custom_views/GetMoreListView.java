/*
 * A ListView that installs a ScrollHandler as its scroll listener and inflates a load-more footer
 * from listview_loadmore_item. canLoadMore reports loading as enabled only when a LoadMoreListener
 * is set and it says loading is enabled.
 */
package com.mirilia.views.custom_views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.mirilia.R;

/**
 * 一个在底部ListView里可以加载更多数据的控件
 */
public class GetMoreListView extends ListView {

    //滚动监听回调
    ScrollHandler scrollHandler = new ScrollHandler(this);
    int previousFirstVisible = -1;
    //底部视图
    RelativeLayout footerView;
    //加载更多监听
    private LoadMoreListener loadMoreListener = null;

    public GetMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    /**
     * 初始化底部视图
     */
    private void initFooter() {
        setOnScrollListener(scrollHandler);
        // The context is cast to Activity, so this view must be created with an Activity context,
        // or a ClassCastException is thrown.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        // The footer is inflated with no parent, so its root layout params from XML are not
        // applied.
        footerView = (RelativeLayout) inflater.inflate(R.layout.listview_loadmore_item, null);

    }

    /**
     * 是否启用滑动到底部加载更多监听
     *
     * @return true:启用
     */
    public boolean canLoadMore() {
        if (loadMoreListener != null) {
            return loadMoreListener.isLoadMoreEnabled();
        } else {
            return false;
        }
    }
}
