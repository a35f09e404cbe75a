/*
 * Handles the comment screen's more and send buttons. The more button opens a bottom dialog when
 * the post is the viewer's own, and a share dialog otherwise. The send button checks the trimmed
 * input before starting a CommentPostTask. Both paths build a ProviderAction from the viewer's
 * user id and the feed author's uid, and stop when its execute returns true. Dialogs are created
 * on first use and cached on the activity, so later clicks reuse them.
 */
package com.mirilia.views.activities.feed;

import android.view.Gravity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.custom_views.BottomButtonDialog;
import com.mirilia.views.custom_views.ButtonTextDialog;
import com.mirilia.views.custom_views.ProviderAction;
import com.umeng.analytics.MobclickAgent;

class ActionClickListener implements View.OnClickListener{
	final CommentActivity activity;

	ActionClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override  
    public void onClick(View v) {
		// The options panel is hidden before the switch, so it is hidden for any view id,
		// including ids that match no case.
		activity.optionsPanel.setVisibility(View.INVISIBLE);
	        switch (v.getId()){
	            case R.id.more_btn:
	            	/**检查自己是否被对方屏蔽**/
	            	if(new ProviderAction(activity.addressBookDoc.getUserId(),
	            			activity.feed.getUid(), activity).execute()){
	            		break;
	            	}else{
	            		//自己的帖子
	            		if (activity.addressBookDoc.getUserId() == activity.feed.getUid()){
	            			// The dialog is built once with the activity's shared
	            			// actionClickListener and then kept on the activity.
	            			if(activity.moreDialog==null)
	            				activity.moreDialog = new BottomButtonDialog(activity, activity.actionClickListener);
	            			activity.moreDialog.show();
	            		}else{
			            	if(activity.shareDialog == null)
			            		activity.shareDialog = new ButtonTextDialog(activity,
			            			activity.actionClickListener);
			            	// The action text is replaced only for the tags adv, goods and hotel.
			            	// The isEmpty check runs first, so getTag().equals is only reached for
			            	// a non-empty tag.
			            	if(!TextUtil.isEmpty(activity.feed.getTag())
			            			&& (activity.feed.getTag().equals("adv")
			            			|| "goods".equals(activity.feed.getTag())
			            			||	"hotel".equals(activity.feed.getTag()))){
			            		activity.shareDialog.setActionText(
			            				activity.getResources().getString(R.string.adv_report_txt));
			            	}
			            	activity.shareDialog.show();
	            		}
		            	break;
		            }
	            //发送
	            case R.id.sendmessageButton:
	            	// A comment request already in flight blocks a second send. The toast sits at
	            	// the bottom, raised by the height_34 dimension.
	            	if(activity.isRequesting) {
		          		 // 当前有评论任务正在执行，不重复执行操作
		          		final int defaultHeight = (int) activity.getResources().getDimension(R.dimen.height_34);
		          		AppUtils.showCustomToast(activity,
		          			activity.getString(R.string.FEED_REQUESTING_TIPS), Gravity.BOTTOM, 0,defaultHeight);
		          		return;
		          	}
		          	/**检查自己是否被对方屏蔽**/
		          	if(!new ProviderAction(activity.addressBookDoc.getUserId(),
		          			activity.feed.getUid(), activity).execute()){
			          	MobclickAgent.onEvent(activity, "feed_comment");
			
				        // 获取文本输入框的内容
				        String commentContent = activity.inputEditText.getText().toString().trim();
				        // 请勿输入纯数字评论
						if (StringUtils.isPureNumber(commentContent)) {
							// The checks run in order: the request guard, the block check,
							// pure-number, then length. Only input that passes all of them is
							// posted.
							final int defaultHeight = (int) activity.getResources().getDimension(R.dimen.height_34);
							AppUtils.showCustomToast(activity,
									activity.getString(
											R.string.feed_comment_content_pure_number),Gravity.BOTTOM, 0,defaultHeight);
							return;
						}
			          	// 评论字数超出限制，请重新输入
			          	if (activity.maxCommentLength < commentContent.length()) {
			          		// Length is counted after trimming. A comment of exactly
			          		// maxCommentLength characters passes; one character more is rejected.
			          		final int defaultHeight = (int) activity.getResources().getDimension(R.dimen.height_34);
			          		AppUtils.showCustomToast(activity, 
			          			activity.getString(R.string.FEED_COMMENT_CONTENT_OUT_OF_LIMIT,activity.maxCommentLength),Gravity.BOTTOM, 0,defaultHeight);
			          		return;
			          	}
				
				        /**发送评论*/
				  		activity.hasSynced = true;
				  		// The post task runs asynchronously, so the focus, keyboard and
				  		// pageStartTime updates below happen at once, without waiting for its
				  		// result.
				  		new CommentPostTask(activity).execute();
				  		activity.inputEditText.clearFocus();
				  		activity.hideKeyboard();
				  		activity.pageStartTime = System.currentTimeMillis();
		          	}
	        }
	    }
}
