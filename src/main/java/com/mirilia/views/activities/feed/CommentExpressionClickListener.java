/*
 * Turns a tap on one of five expression buttons into a praise. It hides the options panel and runs
 * the same block check as the send path. It then refuses to act while offline or while a refresh
 * runs. Otherwise it records the chosen expression (1 to 5) in initialPraiseState, plays the
 * praise animation, and starts an ExpressionTask unless a request is already running.
 */
package com.mirilia.views.activities.feed;

import android.view.Gravity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.custom_views.ProviderAction;

class CommentExpressionClickListener implements View.OnClickListener{
	final CommentActivity activity;
	CommentExpressionClickListener(CommentActivity activity) {
		this.activity = activity;
	}
	@Override  
    public void onClick(View v) {		
		activity.optionsPanel.setVisibility(View.INVISIBLE);
		/**检查自己是否被对方屏蔽**/
		final ProviderAction providerAction =
				new ProviderAction(activity.addressBookDoc.getUserId(),
						 activity.feed.getUid(), activity);
		LogHelper.info("OnExpressionClickListener",
			 "feed.getUid() "+ activity.feed.getUid());
		// When ProviderAction returns true, the click ends here with no feedback from this
		// listener.
		if(!providerAction.execute()){
			if(!AppUtils.isNetworkAvailable(activity)){
				final int defaultHeight = (int) activity.getResources().getDimension(R.dimen.height_34);
				AppUtils.showCustomToast(activity, 
		    			activity.getString(R.string.ACTIVITY_CONNECT_INTERNET_ERROR), Gravity.BOTTOM, 0,defaultHeight);
				return;
			}
			if(activity.isRefreshing) {
	    		// 当前有刷新任务正在执行，不重复执行操作
				final int defaultHeight = (int) activity.getResources().getDimension(R.dimen.height_34);
	    		AppUtils.showCustomToast(activity, 
	    			activity.getString(R.string.FINANCE_HOME_GETTING_DATE), Gravity.BOTTOM, 0,defaultHeight);
	    		return;
	    	}
			// An id that matches no case leaves initialPraiseState at its previous value, and that
			// value is still animated below.
			switch (v.getId()){
		        case R.id.expression_1_btn:
		        	activity.initialPraiseState = 1;
		        	break;
		        case R.id.expression_2_btn:
		        	activity.initialPraiseState = 2;
		        	break;
		        case R.id.expression_3_btn:
		        	activity.initialPraiseState = 3;
		        	break;
		        case R.id.expression_4_btn:
		        	activity.initialPraiseState = 4;
		        	break;
		        case R.id.expression_5_btn:
		        	activity.initialPraiseState = 5;
		        	break;
	        }
			// The animation plays even when the isRequesting check that follows then drops the
			// request.
			activity.showPraiseAnimation(activity.initialPraiseState);
			if ( activity.isRequesting ) {
				final int defaultHeight = (int) activity.getResources().getDimension(R.dimen.height_34);
				AppUtils.showCustomToast(activity, 
				activity.getString(R.string.FEED_REQUESTING_TIPS), Gravity.BOTTOM, 0,defaultHeight);
				return;
			} else { // 发送表情评论
				ExpressionTask expTask = new ExpressionTask(activity);
				expTask.execute();
			}
		}
	}
}
