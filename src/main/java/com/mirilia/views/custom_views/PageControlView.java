/*
 * A row of page-indicator dots showing pages in groups of itemsPerGroup, five here. Call
 * setPageCount first; each updateDots call clears the row and rebuilds it for a zero-based
 * position. It adds a left arrow when the current page is past the first group, a dot for each
 * page of the current group using the selected image for the current page, and a right arrow when
 * more pages follow. With fewer than two pages the row stays empty.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

public class  PageControlView extends LinearLayout {

	private int selectedDotRes;
	private int normalDotRes;
	private int itemsPerGroup;
	private Context context;
	private int pageCount;

	public PageControlView(Context context){
		super(context);
		
		itemsPerGroup = 5;
		selectedDotRes = R.drawable.ic_label_black;
		normalDotRes = R.drawable.ic_label_gray;
		setContext(context);
	}
	
	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		itemsPerGroup = 5;
		selectedDotRes = R.drawable.ic_label_black;
		normalDotRes = R.drawable.ic_label_gray;
		setContext(context);
	}
	
	private void setContext(Context mContext){  
		context = mContext;
	}
	
	/**
	 * Image for unselected dots, used from the next updateDots call.
	 */
	public void setPage_indicator(int normalDotRes){
		this.normalDotRes = normalDotRes;
	}
	
	public void setPage_indicator_focused(int selectedDotRes){
		this.selectedDotRes = selectedDotRes;
	}
	
	public void setPageCount(int pageCount){
		this.pageCount = pageCount;
	}
	
	public void updateDots(int position){
		
		removeAllViews();
		
		int curPage = position +1;
		String log;
		int pageSum = pageCount;
		
		log = "pageSum is "+pageSum;
		AppLog.info("PageControlView", log);
		
		if(pageSum > 1){
			
			// First page of the group of dots that contains the current page
			int startPos = 0;
			// An exact multiple is moved down one group so it stays with its group: curPage 5
			// gives 0 and startPos 0, while curPage 6 gives 1 and startPos 5.
			int modDiv = curPage % itemsPerGroup == 0 ? curPage / itemsPerGroup -1 : 
				curPage / itemsPerGroup;
			
			startPos = modDiv * itemsPerGroup;
			
			// A position of -1 gives curPage 0, which the formula puts in group -1; clamping shows
			// the first group with no dot selected.
			if(startPos < 0){
				startPos = 0;
			}
			
			if(curPage > itemsPerGroup){
				ImageView leftDot = new ImageView(context);
				leftDot.setImageResource(R.drawable.ic_arrow_left_black);
				addView(leftDot);
				
				AppLog.info("PageControlView", "addView1 ");
			}
			
			for(int i = 0 ; i < itemsPerGroup; i++){
				// Stops after the last page: with 7 pages and curPage 6, only pages 6 and 7 get
				// dots.
				if(startPos + i + 1 <= pageSum && pageSum >= 2){
					
					ImageView dot = new ImageView(context);
					
					if((startPos + i + 1) == curPage){
						dot.setImageResource(selectedDotRes);
					}else{
						dot.setImageResource(normalDotRes);
					}
					
					addView(dot);
					
					AppLog.info("PageControlView", "addView2 ");
					
				}else{
					break;
				}
			}
			
			// For example 12 pages with startPos 5 gives 12 > 10, so a right arrow follows.
			if(pageSum > startPos + itemsPerGroup){
				
				ImageView rightDot = new ImageView(context);
				rightDot.setImageResource(R.drawable.ic_arrow_right_black);
				addView(rightDot);
				
				AppLog.info("PageControlView", "addView3 ");
			}

		}
		
	}
	
}
