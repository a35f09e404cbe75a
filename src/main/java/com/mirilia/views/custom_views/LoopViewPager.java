/*
 * Wraps the supplied adapter in an InfinitePagerAdapter and hides that wrapper. Callers set and
 * read real item positions, while the base ViewPager works in pager positions converted with
 * toPagerPosition and toRealPosition. An internal listener, registered with the superclass in the
 * constructor, jumps without animation to the matching real item when the pager settles on the
 * wrapper's first or last position, and forwards events to the user's listener in real positions.
 * setAdapter must come before any setCurrentItem call, since the conversion reads wrapperAdapter.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager{
	
	/**
	 * Null until setAdapter runs.
	 */
	InfinitePagerAdapter wrapperAdapter;
	ViewPager.OnPageChangeListener userPageListener;
	private boolean boundaryCaching = false;
	

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupInternalListener();
	}
	
	// Translates pager positions to real positions and jumps back when a boundary page is reached
	private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener()
	{
		private float lastOffset = -1;
		private float lastPage = -1;

		@Override
		public void onPageSelected(int i)
		{
			float page = wrapperAdapter.toRealPosition(i);
			// Forwarded only on a change of real position, so a boundary jump that lands on the
			// same real item is not reported a second time.
			if(lastPage != page)
			{
				lastPage = page;
				if(userPageListener != null)
				{
					userPageListener.onPageSelected((int)page);
				}
			}
		}

		@Override
		public void onPageScrolled(int i, float f, int i2) {
			int realPosition = i;
			if(wrapperAdapter != null)
			{
				realPosition = wrapperAdapter.toRealPosition(i);
				// Jumps only when this and the previous callback both had zero offset at a
				// boundary position, that is, once the page has settled there rather than passing
				// through.
				if(f == 0f && lastOffset == 0f && (i == 0 || i == wrapperAdapter.getCount() -1 ))
				{
					setCurrentItem(realPosition, false);
				}
			}
			
			lastOffset = f;
			
			if(userPageListener != null)
			{
				// On the last real item the offset toward the next page is folded: past halfway
				// the user listener is told item 0, otherwise the last item, both with zero
				// offset.
				if(realPosition != wrapperAdapter.getRealCount()-1)
				{
					userPageListener.onPageScrolled(realPosition, f, i2);
				}else
				{
					if(f > 0.5)
					{
						userPageListener.onPageScrolled(0, 0f, 0);
					}else
					{
						userPageListener.onPageScrolled(realPosition, 0f, 0);
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int i) {
			
			if(wrapperAdapter != null)
			{
				int position = superCurrentItem();
				int realPosition = wrapperAdapter.toRealPosition(position);
				// The same boundary jump, made once scrolling turns idle.
				if(i == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == wrapperAdapter.getCount() -1))
				{
					setCurrentItem(realPosition, false);
				}
			}
			
			if(userPageListener != null)
			{
				userPageListener.onPageScrollStateChanged(i);
			}
		}
		
	};
	private void setupInternalListener(){
		super.setOnPageChangeListener(internalPageListener);
	}
	private int superCurrentItem()
	{
		return super.getCurrentItem();
	}

	@Override
	public void setCurrentItem(int item)
	{
		// Both sides are real positions, and the one-argument form animates the move.
		if(getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		super.setCurrentItem(wrapperAdapter.toPagerPosition(item), smoothScroll);
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter)
	{
		wrapperAdapter = new InfinitePagerAdapter(adapter);
		// boundaryCaching is passed to each new wrapper when it is created.
		wrapperAdapter.setBoundaryCaching(boundaryCaching);
		super.setAdapter(wrapperAdapter);
		// Starts on real item 0 without animation.
		setCurrentItem(0, false);
	}
	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		 // Only stored, because the superclass slot holds internalPageListener, which forwards to
		 // this one.
		 userPageListener = listener; 
	}
	@Override
	public PagerAdapter getAdapter()
	{
		// Gives back the caller's adapter, not the wrapper, or null when none is set.
		return wrapperAdapter != null ?  wrapperAdapter.getRealAdapter() : wrapperAdapter;
	}
	@Override
	public int getCurrentItem()
	{
		// 0 when no adapter has been set.
		return wrapperAdapter != null ? wrapperAdapter.toRealPosition(super.getCurrentItem()) : 0;
	}
}
