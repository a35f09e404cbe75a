package com.mirilia.views.activities.feed;

import android.os.Message;

import com.mirilia.api.CommentApi;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedBundle;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.LogHelper;

/**
 * Background thread that loads a feed's comments and praises into the activity (the comments by
 * way of loadHandler), then posts what 1 to loadHandler on success, or what 3 on failure if
 * notifyOnFailure is set.
 */
class GetCommentListThread extends Thread {
	/**
	 * 同步失败时是否通知UI
	 */
	boolean notifyOnFailure;
	/**
	 * 是否遞增
	 */
	boolean append;

	final CommentActivity activity;
	
	public GetCommentListThread(CommentActivity activity,boolean noticeUI ,boolean appendMode){
		this.activity = activity;
		this.notifyOnFailure = noticeUI;
		this.append = appendMode;
	}
	 @Override
	 public void run() {
		 super.run();
		 FeedBundle cobj = null;
		 // Up to three tries, 500 ms apart, stopping early on a non-null result or a closing
		 // activity. Paging is reset each try, so every fetch asks for index -1, page 0, size
		 // 1000.
		 for (int i = 0; i < 3 && !activity.isClosing; i++) {
			 activity.selectedIndex = -1;
			 activity.pageIndex=0;
			 activity.pageSize=1000;
			 cobj = CommentApi.fetchComments(AppApplication.getInstance(activity).getAddressBookDoc().getUserId(), 
					 activity.feedId, "8", activity.selectedIndex,
					 activity.pageIndex, activity.pageSize, activity);
			 if ( cobj !=null ) {
				 break;
			 }
			 try {
				 Thread.sleep(500);
			 } catch (InterruptedException e) {
				 e.printStackTrace();
			 }
		 }
		 // A closing activity gets no message, even after a successful fetch.
		 if (activity.isClosing) {
			 return;
		 }
		 
		 if ( cobj==null ) {
			 LogHelper.info("GetCommentListThread", "null == cobj");
			 if ( notifyOnFailure ) {
				 LogHelper.info("GetCommentListThread", "FAILED");
				 Message message=new Message();
				 message.what=3; // 加载失败
				 message.obj =cobj;
				 activity.loadHandler.sendMessage(message);
			 }
			 return;
		 }
		 
		 if(!AppUtils.isCollectionEmpty(cobj.getComments())&&cobj.getComments().size()>0){        	
			 final FeedBundle loaded = cobj;
			 // The shown list changes on the UI thread, before what 1 below is handled.
			 activity.loadHandler.post(new Runnable() {
				 @Override
				 public void run() {
					 if ( !append ) {
						 // The list is cleared only once new comments have arrived, so an empty result
						 // keeps the old list.
						 activity.commentList.clear();
					 }
					 LogHelper.info("CommentActivity","cobj.getComments() "+loaded.getComments().size());
					 activity.commentList.addAll(loaded.getComments());
					 try {
						 activity.selectedIndex =(int)activity.commentList.lastElement().getCommentId();
					 } catch (IllegalArgumentException e) {
						 activity.selectedIndex = -1;
					 }
				 }
			 });
		 }
		 
		 // Praises are taken even when no comments came back.
		 activity.praiseList = cobj.getPraises();
		 
		 Message message=new Message();
		 message.what=1; // 加载成功
		 message.obj =cobj;
		 activity.loadHandler.sendMessage(message);
	 };
	 
}
