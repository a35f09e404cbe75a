/*
 * A ListView that hands the loading of more rows to a GetMoreHandler. The constructor installs a
 * GetMoreScrollListener bound to this list and inflates the listview_footer layout. getMore
 * returns the handler's loadMore result, or false when no handler is set.
 */
package com.mirilia.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirilia.activity.R;

public class GetMoreListView   extends ListView
{
	GetMoreScrollListener scrollListener = new GetMoreScrollListener(this);
	RelativeLayout footerView;
	int lastPosition=-1;
	public boolean getMore(){
		if(getMoreHandler!=null){
			return getMoreHandler.loadMore();
		}
		return false;
	}
	private void initFooter(){
		setOnScrollListener(scrollListener);
		// The context must be an Activity, since its layout inflater is reached through a cast.
		footerView=(RelativeLayout) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.listview_footer, null);		
	}
	private GetMoreHandler getMoreHandler=null;
	public GetMoreListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initFooter();
	}
	
	
	

	/**
	 * 给listview添加滚动加载事件，比如在特定的滚动到底部的条件跟加载事件
	 * 
	 * @param paramGetMoreHandler
	 */
	public void setGetMoreHandler(GetMoreHandler paramGetMoreHandler)
	{
		getMoreHandler = paramGetMoreHandler;
	}
}
