/*
 * Keeps a row of tab views in a horizontal scroller in step with a ViewPager. The pager listener
 * set in setViewPager stores currentPage and positionOffset, scrolls the strip so the active tab
 * stays centred, and invalidates, so onDraw slides the indicator drawable from the current tab
 * toward the next. Each layout re-reads the pager's current item, restyles the tabs and tags every
 * tab with its index, which onClick uses to switch pages. With the expand flag, onMeasure measures
 * twice so narrow tabs grow to share the leftover width.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PagerSlidingTabStrip extends HorizontalScrollView implements
		View.OnClickListener {
	private Drawable indicatorDrawable;
	private OnViewItemClickListener tabClickListener;
	private boolean indicatorDisabled;

	private boolean centerIndicator;

	private boolean shouldExpand;
	private List<View> expandableTabs;

	private ViewPager pager;
	/**
	 * Page index and fraction (0 to 1 toward the next page) last reported by the pager; onDraw
	 * reads both to place the indicator, and onLayout resets currentPage to the pager's current
	 * item.
	 */
	int currentPage;
	float positionOffset;
	/**
	 * Caller's listener, which gets each pager event after the strip has handled it, since the
	 * strip's own listener takes the pager's single listener slot.
	 */
	ViewPager.OnPageChangeListener pageListener;

	private Context context;

	private ViewGroup tabsContainer;

	/**
	 * Last target passed to scrollTo; scrollToTab skips the call when the target has not changed.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setHorizontalScrollBarEnabled(false);
		removeAllViews();
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.PagerSlidingTabStrip);
			if (typedArray != null) {
				// Attributes are read by position in the styleable array: 0 is the indicator
				// drawable, 1 the expand flag, 2 disables the indicator, 3 centres it at its
				// intrinsic width.
				shouldExpand = typedArray.getBoolean(1, false);
				indicatorDrawable = typedArray.getDrawable(0);
				indicatorDisabled = typedArray.getBoolean(2, false);
				centerIndicator = typedArray.getBoolean(3, false);
				typedArray.recycle();
			}
		}

	}
	

	private int getLeftMargin(View view){
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int left = 0;
		if (lp instanceof MarginLayoutParams) {
			left = ((MarginLayoutParams)lp).leftMargin;
		}
		return left;
	}
	private int getRightMargin(View view){
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int right = 0;
		if (lp instanceof MarginLayoutParams) {
			right = ((MarginLayoutParams)lp).rightMargin;
		}
		return right;
	}

	/**
	 * Uses the first child as the tab container when there is one, otherwise creates a vertically
	 * centred, wrap-content LinearLayout and adds it. The result is cached. expandTabs casts tab
	 * params to LinearLayout.LayoutParams, so it relies on the container's children carrying them.
	 */
	final ViewGroup getTabsContainer() {
		if (tabsContainer == null) {
			if (this.getChildCount() > 0) {
				tabsContainer = (ViewGroup) this.getChildAt(0);
			} else {
				this.removeAllViews();
				LinearLayout container = new LinearLayout(this.getContext());
				container.setGravity(Gravity.CENTER_VERTICAL);
				tabsContainer = container;
				LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
				this.addView(tabsContainer, lps);
			}
		}
		return tabsContainer;
	}

	/**
	 * Scrolls so the given tab, shifted by positionOffset pixels, sits mid-strip. Example: strip
	 * 1080 wide, tab left 300, width 200, left margin 10, offset 0: 300 - 10 = 290, minus 540 -
	 * 100 = 440 gives -150, which HorizontalScrollView's scrollTo clamps to 0.
	 */
	final void scrollToTab(int position, int positionOffset) {
		ViewGroup tabStrip = getTabsContainer();
		if(tabStrip == null){
			return;
		}
		int count = tabStrip.getChildCount();
		if (count == 0 || position >= count) {
			return;
		}
		View selectedTab = tabStrip.getChildAt(position);
		if(selectedTab == null){
			return;
		}
		int newScrollX = selectedTab.getLeft() + positionOffset - getLeftMargin(selectedTab);
        // Tab 0 at rest is aligned by its left edge rather than centred.
        if (position > 0 || positionOffset > 0) {
        	// The centering shift uses the selected tab's full width directly.
        	int scrollX = getWidth() / 2 - selectedTab.getWidth() / 2;
            newScrollX -= scrollX;
        }
        if(newScrollX != lastScrollX){
        	lastScrollX = newScrollX;
        	scrollTo(newScrollX, 0);
        }
	}

	/**
	 * Marks only the tab at position as selected; a TextView tab there gets size 19 and the white
	 * colour, the others 16 and the lighter colour. An out-of-range position changes nothing.
	 */
	private void updateTabStyles(int position) {
		
		ViewGroup tabStrip = getTabsContainer();
		if(position > -1 && tabStrip != null &&  position < tabStrip.getChildCount()) {
			final int tabCount = tabStrip.getChildCount();
			for (int i = 0; i < tabCount; i++) {
				View v = tabStrip.getChildAt(i);
				v.setSelected(i == position);
				if (v instanceof TextView) {
					TextView tab = (TextView) v;
					if(i == position){
						tab.setTextSize(19);
						tab.setTextColor(context.getResources().getColor(R.color.rgb_common_content_white));
					}else{
						tab.setTextSize(16);
						tab.setTextColor(context.getResources().getColor(R.color.rgb_common_content_lighter_white));
					}
				}
			}
		}
	}
	
	/**
	 * tabsTotalWidth first loses all tab margins; then tabs wider than the average are dropped
	 * from the list, their width subtracted and the average recomputed, until no remaining tab
	 * exceeds it. Example: 900 px, tabs 500, 100, 100: average 300, 500 is dropped, 400 over 2
	 * gives 200, so both small tabs become 200 wide. The list is changed in place.
	 */
	private void expandTabs(List<View> tabs, int tabsTotalWidth, int widthMeasureSpec, int heightMeasureSpec){
		for(View tab : tabs){
			if(tab.getLayoutParams() instanceof MarginLayoutParams){
				LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams)tab.getLayoutParams();
				tabsTotalWidth -= margin.leftMargin + margin.rightMargin;
			}
		}
		//scroll width  = totalWidth - container.paddingLeft - container.paddingRight
		//tabs wider than the average keep their width and leave the rest of the space to the others
		int expandableTabAvgWidth = tabsTotalWidth/tabs.size();
		int currentTabCount = tabs.size();
		boolean hasOverWidthTab;
		do{
			Iterator<View> iter = tabs.iterator();
			while(iter.hasNext()){
				View view = iter.next();
				if(view.getMeasuredWidth() > expandableTabAvgWidth){
					tabsTotalWidth -= view.getMeasuredWidth();
					currentTabCount--;
					iter.remove();
				}
			}
			// If every tab was dropped the list is empty, so the final loop does nothing.
			if(currentTabCount <= 0){
				break;
			}
			expandableTabAvgWidth = tabsTotalWidth/currentTabCount;
			hasOverWidthTab = false;
			for(View tab : tabs){
				hasOverWidthTab = tab.getMeasuredWidth() > expandableTabAvgWidth ? true : hasOverWidthTab;
			}
		}while(hasOverWidthTab);
						
		for(View tab : tabs){
			// Tabs already exactly at the average keep their params; the others get the fixed
			// width and are re-measured.
			if (tab.getMeasuredWidth() < expandableTabAvgWidth) {
				LinearLayout.LayoutParams attrs = (LinearLayout.LayoutParams) tab.getLayoutParams();
				attrs.width = expandableTabAvgWidth;
				tab.setLayoutParams(attrs);
				if(attrs instanceof MarginLayoutParams){
					this.measureChildWithMargins(tab, widthMeasureSpec, 0, heightMeasureSpec,0);
				}else{
					this.measureChild(tab, widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
		
	}
	

	/**
	 * With the indicator disabled the pager is not kept, so tab clicks don't switch pages.
	 * Otherwise this replaces the pager's listener and requests a layout, whose onLayout syncs the
	 * current page.
	 */
	public void setViewPager(ViewPager pager) {
		if (indicatorDisabled) {
			return;
		}
		this.pager = pager;
		this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				ViewGroup tabStrip = getTabsContainer();
				if(position < tabStrip.getChildCount()){
					View stripView = tabStrip.getChildAt(position);
					if (stripView != null) {
						currentPage = position;
						PagerSlidingTabStrip.this.positionOffset = positionOffset;
						int totalWidth = stripView.getWidth() + getLeftMargin(stripView);
						// The offset is the tab's width plus both margins times the fraction: a
						// 200 px tab with 10 px margins at 0.5 scrolls 110 px past it.
						scrollToTab(position, (int) ((totalWidth + getRightMargin(stripView)) * positionOffset));
						invalidate();
					}
				}
				if (pageListener != null) {
					pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageListener != null) {
					pageListener.onPageScrollStateChanged(state);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Text styles change only on selection, not on each scroll frame.
				updateTabStyles(position);
				if (pageListener != null) {
					pageListener.onPageSelected(position);
				}
			}
		});
		this.requestLayout();
	
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The tag is the index set on each tab in onLayout.
		int index = (Integer) v.getTag();
		if (tabClickListener != null) {
			tabClickListener.onItemClick(v, index);
		}
		if (pager != null) {
			pager.setCurrentItem(index,true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (indicatorDisabled) {
			return;
		}
		ViewGroup tabStrip = getTabsContainer();
		if (tabStrip == null || tabStrip.getChildCount() <= 0) {
			return;
		}

		if (indicatorDrawable != null) {
			View currentTab = tabStrip.getChildAt(this.currentPage);
			if (currentTab == null) {
				return;
			}

			float lineLeft = currentTab.getLeft();
			float lineRight = currentTab.getRight();

			if (positionOffset > 0f && currentPage < tabStrip.getChildCount() - 1) {
				View nextTab = tabStrip.getChildAt(currentPage + 1);
				if (nextTab != null) {
					final float nextTabLeft = nextTab.getLeft();
					final float nextTabRight = nextTab.getRight();
					// Example: current tab 0 to 200, next 220 to 400, offset 0.25: left 0.25*220 +
					// 0.75*0 = 55, right 0.25*400 + 0.75*200 = 250.
					lineLeft = (positionOffset * nextTabLeft + (1.0f - positionOffset) * lineLeft);
					lineRight = (positionOffset * nextTabRight + (1.0f - positionOffset) * lineRight);
				}
			}
			// The indicator is then drawn at its intrinsic width around the tab's midpoint instead
			// of spanning the tab.
			if (centerIndicator) {
				int center = (int) ((lineRight - lineLeft) / 2.0f + lineLeft);
				lineLeft = center - (indicatorDrawable.getIntrinsicWidth() / 2);
				lineRight = center + (indicatorDrawable.getIntrinsicWidth() / 2);
			}
			// Drawn along the bottom edge at the drawable's intrinsic height.
			indicatorDrawable.setBounds((int) (lineLeft), getHeight()
					- indicatorDrawable.getIntrinsicHeight(), (int) (lineRight),
					getHeight());
			indicatorDrawable.draw(canvas);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		ViewGroup tabStrip = getTabsContainer();
		if (tabStrip == null) {
			return;
		}
		// Without a pager, every layout moves the indicator back to tab 0.
		currentPage = pager != null ? pager.getCurrentItem() : 0;

		if (!indicatorDisabled) {
			scrollToTab(currentPage, 0);
			updateTabStyles(currentPage);
		}
		// Tags and click listeners are set again on each layout, so tabs added later get them too.
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			View v = tabStrip.getChildAt(i);
			v.setTag(i);
			v.setOnClickListener(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widths from a previous expansion go back to WRAP_CONTENT so the first measure yields
		// natural widths; until getTabsContainer has run, the field is null and this is skipped.
		if(shouldExpand && tabsContainer != null){
			for(int i=0;i<tabsContainer.getChildCount();i++){
				View child = tabsContainer.getChildAt(i);
				ViewGroup.LayoutParams attrs = child.getLayoutParams();
				attrs.width = LayoutParams.WRAP_CONTENT;
				child.setLayoutParams(attrs);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(shouldExpand){
			ViewGroup tabStrip = getTabsContainer();
			if(tabStrip == null || tabStrip.getChildCount() <=0){
				return;
			}
			if(expandableTabs == null ){
				expandableTabs = new ArrayList<>();
			}else{
				expandableTabs.clear();
			}
			for(int i=0;i<tabStrip.getChildCount();i++){
				expandableTabs.add(tabStrip.getChildAt(i));
			}
			final int scrollWidth = this.getMeasuredWidth() - tabStrip.getPaddingLeft() - tabStrip.getPaddingRight();
			expandTabs(expandableTabs,scrollWidth,widthMeasureSpec,heightMeasureSpec);
			// Measures again so the scroller picks up the widened tabs.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
