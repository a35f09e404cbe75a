/*
 * ViewPager for a fragment's recommendation carousel: a touch cancels the fragment's pending
 * auto-advance message, and release re-posts it with a 5 second delay. On release, a leftward
 * swipe longer than REFRESH_DISTANCE pixels on the last recommendation fetches more from the
 * network, logs a load record and consumes the event. None of this runs until setFragment is
 * called.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mirilia.application.AppApplication;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.fragments.NearbyFragment;

public class RecommendViewPager extends ViewPager {

	private static final float REFRESH_DISTANCE = 150f;
	private NearbyFragment fragment;
	float downX,upX;
	
	
	public RecommendViewPager(Context context) {
		super(context);
	}

	public RecommendViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFragment(NearbyFragment f){
		this.fragment = f;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Sent on every event so parent views can't take over the horizontal drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(fragment != null){
					// 61 is the same code posted on release; removing it stops the carousel
					// advancing mid-touch.
					fragment.carouselHandler.removeMessages(61);
				}
				downX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				upX = event.getX();
				if(fragment != null){
					// a left swipe on the last page loads new recommendations
					if(!AppUtils.isCollectionEmpty(fragment.recommendList) 
						&& this.getCurrentItem() == (fragment.recommendList.size() - 1)
						&& (downX - upX) > REFRESH_DISTANCE){
						fragment.refreshing = false;
						fragment.fetchNearbyFromNetwork(true);
						LoadRecord lr = new LoadRecord();
						lr.setUid(AppApplication.getInstance(
								getContext()).getAddressBookDoc().getUid());
						lr.setStartTime(System.currentTimeMillis());
						lr.setEndTime(System.currentTimeMillis());
						lr.setTotalTime(0L);
						lr.setActId(83);
						StatCollector.saveRecordAsync(getContext(), lr);
						// Returning here skips super and the re-post below, so the carousel stays
						// stopped after a refresh.
						return true;
					}
					Message msg = fragment.carouselHandler.obtainMessage();
					msg.what = 61;
					fragment.carouselHandler.sendMessageDelayed(msg, 5000L);	
				}
				break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		// Passes every event straight to ViewPager.
		event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
