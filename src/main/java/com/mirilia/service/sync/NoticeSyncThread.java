package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.CommentApi;
import com.mirilia.api.FeedWebService;
import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.response.NoticeResult;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.MessageCallback;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.log.AppLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Fetches notifications newer than the saved notification time and turns each into a NoticeRecord.
 * Most records are also stored in NoticeDBService. The batch and per-type counts go to the
 * listener.
 */
public class NoticeSyncThread extends Thread{
	private Context context;
	private AddressBookDoc userSession;
	private Vector<Notice> notices = null;
	private Vector<NoticeRecord> noticeRecords = null;
	private long lastSyncTime = 0L;
	private NoticeResult noticeListResponse;
	private MessageCallback noticeListener;
	private NoticeDBService noticeDb;
	private ServicePushTimeDBService noticeStore;
	private NoticeRecord currentNoticeRecord;

	
	public NoticeSyncThread(long lastSyncTime, MessageCallback noticeListener, AddressBookDoc userSession, Context context) {
		this.lastSyncTime = lastSyncTime;
		this.noticeListener = noticeListener;
		this.userSession = userSession;
		this.context = context;
	}
	
	/**
	 * Inserts a record for msg into noticeRecords at position. A position beyond the current
	 * size of noticeRecords appends the record at the end. A null msg adds
	 * nothing. isSys is 1 when the sender's uid is not among the session's contacts, else 0. The
	 * record is written to the database only when insert is true.
	 */
	private void addNotice(int position, long timestamp, Notice msg,long objectId,String text, int flag, int iStatus, int resourceid, boolean insert){
		int isSys = 0;
		if (msg != null) {
			if ( userSession.getContactByUid(Integer.valueOf(msg.getFromUid()).intValue()) == null)  {
				isSys = 1;
			}
			currentNoticeRecord = new NoticeRecord(timestamp, msg, objectId,text, flag, iStatus, resourceid, Integer.valueOf(msg.getFromUid()), isSys);
			noticeRecords.add(Math.min(position, noticeRecords.size()), currentNoticeRecord);
			if (insert) {
				noticeDb.insertNotice(currentNoticeRecord);
			}
		}			
	}
	
	/**
	 * The M queue is a busy marker: the fetch runs only when the queue is empty, holds one entry
	 * meanwhile and polls it at the end. It also runs only when lastSyncTime is newer than the
	 * stored notification time.
	 */
	public synchronized void syncNotices() {
		notices = new Vector<Notice>();
		noticeRecords = new Vector<NoticeRecord>();
		if (userSession.getQueueM().size() == 0 && lastSyncTime > userSession.getFriendPushTimesTamp().getNotificaitonCTime() ) {
			userSession.getQueueM().offer(0);
			noticeListResponse = ServerApi.getNotificationList(userSession.getContactUid(), lastSyncTime);
			// A total of 1 counts as success. Otherwise nothing is stored and the notification
			// time is left as it was, so the next run asks again from the same lastSyncTime.
			if (noticeListResponse.getTotal() == 1) {
				// Counts notices per type for this batch. For example, two atFeed and one newFeed
				// give {atFeed=2, newFeed=1}.
				Map<String, Integer> functionTimes = new HashMap<String, Integer>();
				noticeDb = NoticeDBService.getInstance(userSession.getContactUid(), context);
				notices = noticeListResponse.getNotices();
				AppLog.debug("free", "notifications     getNotificationListResult " + notices.size());
				// The loop index is passed as the insert position. A notice whose type matches no
				// branch adds no record and is not counted.
				for (int i = 0; i < notices.size(); i++) {
					Notice msg = notices.elementAt(i);
					// lastCheckTime and lastSignature are overwritten for every notice, so after
					// the loop they hold the values of the last notice. The time is the record's id:
					// it stays above the last one, so notices handled in the same millisecond keep
					// apart.
					long uCurrentTimeMillis = Math.max(System.currentTimeMillis(), AppConfig.lastCheckTime + 1);
					AppConfig.lastCheckTime  = uCurrentTimeMillis;
					AppConfig.lastSignature  = msg.getType();
					if (msg.getType().equalsIgnoreCase("atFeed")) {
						AppLog.info("free", "FRIEND_ATFEED_TYPE ");
						// Most types prune old notices before inserting. friendApply,
						// recommendRegister, order, coupon, getcoupon, default and banner do not.
						noticeDb.deleteOldNotices();
				    	if (functionTimes.containsKey("atFeed")) {
				    		Integer count = functionTimes.get("atFeed");
				    		count++;
				    		functionTimes.remove("atFeed");
				    		functionTimes.put("atFeed", count);
				    	} else {
				    		functionTimes.put("atFeed", 1);	
				    	}
				    	FeedItem feedItem = FeedWebService.parseNoticeFeed(msg);
				    	long objectId = feedItem.getFeedId();
				    	// Types that carry a feed set AppConfig.lastSyncTime to that feed id. The
				    	// other types reset it to 0.
				    	AppConfig.lastSyncTime = feedItem.getFeedId();
						// need handler object save and display
						addNotice(i,
								uCurrentTimeMillis, msg, objectId,
								"", 3, 0, 0, true);
					} else if (msg.getType().equalsIgnoreCase("commentMyFeed")) {
						AppLog.info("free", "FRIEND_COMMENTMYFEED_TYPE ");
						noticeDb.deleteOldNotices();
				    	if (functionTimes.containsKey("commentMyFeed")) {
				    		Integer count = functionTimes.get("commentMyFeed");
				    		count++;
				    		functionTimes.remove("commentMyFeed");
				    		functionTimes.put("commentMyFeed", count);
				    	} else {
				    		functionTimes.put("commentMyFeed", 1);	
				    	}
				    	// get(0) throws when the parsed result has no feeds, and the exception
				    	// ends the sync in run().
				    	FeedItem feedItem = CommentApi.parseCommentResult(msg.getNote()).getFeeds().get(0);
				    	long objectId = feedItem.getFeedId();
				    	AppConfig.lastSyncTime = feedItem.getFeedId();
						// need handler object save and display
						addNotice(i, uCurrentTimeMillis, msg, objectId, "", 4, 0, 0, true);
					} else if (msg.getType().equalsIgnoreCase("commentMyComment")) {
						AppLog.info("free", "FRIEND_COMMENTMYCOMMENT_TYPE ");
						noticeDb.deleteOldNotices();
				    	if (functionTimes.containsKey("commentMyComment")) {
				    		Integer count = functionTimes.get("commentMyComment");
				    		count++;
				    		functionTimes.remove("commentMyComment");
				    		functionTimes.put("commentMyComment", count);
				    	} else {
				    		functionTimes.put("commentMyComment", 1);	
				    	}
				    	long objectId = 0;
						// need handler object save and display
						addNotice(i,uCurrentTimeMillis, msg, objectId,"", 5, 0, 0, true);
						AppConfig.lastSyncTime = 0;
					} else if (msg.getType().equalsIgnoreCase("friendApply")) {
						AppLog.info("free", "FRIEND_APPLY_TYPE ");
				    	if (functionTimes.containsKey("friendApply")) {
				    		Integer count = functionTimes.get("friendApply");
				    		count++;
				    		functionTimes.remove("friendApply");
				    		functionTimes.put("friendApply", count);
				    	} else {
				    		functionTimes.put("friendApply", 1);	
				    	}
				    	long objectId = 0;
						// need handler object save and display
						addNotice(i, uCurrentTimeMillis, msg, objectId, "", 0, 0, 0, true);
						AppConfig.lastSyncTime = 0;
					} else if (msg.getType().equalsIgnoreCase("friendNotice")) {
						AppLog.info("free", "FRIEND_NOTICE_TYPE ");
						noticeDb.deleteOldNotices();
				    	if (functionTimes.containsKey("friendNotice")) {
				    		Integer count = functionTimes.get("friendNotice");
				    		count++;
				    		functionTimes.remove("friendNotice");
				    		functionTimes.put("friendNotice", count);
				    	} else {
				    		functionTimes.put("friendNotice", 1);	
				    	}
				    	long objectId = 0;
						// need handler object save and display
						addNotice(i,  uCurrentTimeMillis, msg, objectId, "", 1, 0, 0, true);
						AppConfig.lastSyncTime = 0;
					} else if (msg.getType().equalsIgnoreCase("recommendRegister")) {
						AppLog.info("FRIEND_EXPRESSION_TYPE", "FRIEND_RECOMMENDREGISTER_TYPE ");
				    	if (functionTimes.containsKey("recommendRegister")) {
				    		Integer count = functionTimes.get("recommendRegister");
				    		count++;
				    		functionTimes.remove("recommendRegister");
				    		functionTimes.put("recommendRegister", count);
				    	} else {
				    		functionTimes.put("recommendRegister", 1);	
				    	}
				    	long objectId = 0;
						// need handler object save and display
						addNotice(i, uCurrentTimeMillis, msg, objectId, "", 2, 0, 0, true);
						AppConfig.lastSyncTime = 0;
					} else if (msg.getType().equalsIgnoreCase("newFeed")) {
						AppLog.info("FRIEND_EXPRESSION_TYPE", "FRIEND_NEWFEED_TYPE ");
						// newFeed prunes with deleteType12Notices instead of deleteOldNotices,
						// matching flag 12 used in its insert.
						noticeDb.deleteType12Notices();
				    	if (functionTimes.containsKey("newFeed")) {
				    		Integer count = functionTimes.get("newFeed");
				    		count++;
				    		functionTimes.remove("newFeed");
				    		functionTimes.put("newFeed", count);
				    	} else {
				    		functionTimes.put("newFeed", 1);	
				    	}
				    	FeedItem feedItem = FeedWebService.parseNoticeFeed(msg);
				    	long objectId = feedItem.getFeedId();
				    	AppConfig.lastSyncTime = feedItem.getFeedId();
						// need handler object save and display
						addNotice(i,  uCurrentTimeMillis, msg, objectId, "", 12, 0, 0, true);
					} else if (msg.getType().equalsIgnoreCase("newComment")) {
						AppLog.info("FRIEND_EXPRESSION_TYPE", "FRIEND_NEWCOMMENT_TYPE ");
						noticeDb.deleteOldNotices();
				    	if (functionTimes.containsKey("newComment")) {
				    		Integer count = functionTimes.get("newComment");
				    		count++;
				    		functionTimes.remove("newComment");
				    		functionTimes.put("newComment", count);
				    	} else {
				    		functionTimes.put("newComment", 1);	
				    	}
				    	FeedItem feedItem = CommentApi.parseCommentResult(msg.getNote()).getFeeds().get(0);
				    	long objectId =feedItem.getFeedId();
				    	AppConfig.lastSyncTime = feedItem.getFeedId();
						// need handler object save and display
						addNotice(i, uCurrentTimeMillis, msg, objectId, "", 14, 0, 0, true);
					} else if (msg.getType().equalsIgnoreCase("newpraise")) {
						AppLog.info("FRIEND_EXPRESSION_TYPE", "FRIEND_EXPRESSION_TYPE ");
						noticeDb.deleteOldNotices();
				    	if (functionTimes.containsKey("newpraise")) {
				    		Integer count = functionTimes.get("newpraise");
				    		count++;
				    		functionTimes.remove("newpraise");
				    		functionTimes.put("newpraise", count);
				    	} else {
				    		functionTimes.put("newpraise", 1);	
				    	}
				    	AppLog.info("FRIEND_EXPRESSION_TYPE", "notice is " +msg);
				    	FeedItem feedItem = CommentApi.parseFeed(msg.getNote());
				    	long objectId =feedItem.getFeedId();
				    	AppConfig.lastSyncTime = feedItem.getFeedId();
						// need handler object save and display
						addNotice(i, uCurrentTimeMillis, msg, objectId, "", 16, 0, 0, true);
					} else if (msg.getType().equalsIgnoreCase("watching")) {
						AppLog.info("free", "FOCUSFRIEND_TYPE ");
						noticeDb.deleteOldNotices();
				    	if (functionTimes.containsKey("watching")) {
				    		Integer count = functionTimes.get("watching");
				    		count++;
				    		functionTimes.remove("watching");
				    		functionTimes.put("watching", count);
				    	} else {
				    		functionTimes.put("watching", 1);	
				    	}
				    	AppLog.info("feee", "FOCUSFRIEND_TYPE notice is " +msg);
						AppConfig.lastSyncTime = 0;
						addNotice(i, uCurrentTimeMillis, msg, 0, "", 17, 0, 0, true);
					} else if (msg.getType().equalsIgnoreCase("adv_url")) {
						AppLog.info("free", "NOTIFY_AD_URL ");
						noticeDb.deleteOldNotices();
				    	if (functionTimes.containsKey("adv_url")) {
				    		Integer count = functionTimes.get("adv_url");
				    		count++;
				    		functionTimes.remove("adv_url");
				    		functionTimes.put("adv_url", count);
				    	} else {
				    		functionTimes.put("adv_url", 1);	
				    	}
				    	AppLog.info("feee", "NOTIFY_AD_URL notice is " +msg);
						AppConfig.lastSyncTime = 0;
						addNotice(i, uCurrentTimeMillis, msg, 0, "", 23, 0, 0, true);
					} else if (msg.getType().equalsIgnoreCase("order")) {
						AppLog.info("feee", "ORDER_NOTICE_TYPE notice is " +msg);
						AppConfig.lastSyncTime = 0;
						addNotice(i, uCurrentTimeMillis, msg, 0, "", 24, 0, 0, true);
					}else if (msg.getType().equalsIgnoreCase("coupon")) {
						AppLog.info("feee", "EVENT_NOTICE notice is " +msg);
						AppConfig.lastSyncTime = 0;
						addNotice(i, uCurrentTimeMillis, msg, 0, "", 25, 0, 0, true);
					}else if (msg.getType().equalsIgnoreCase("getcoupon")) {
						if (functionTimes.containsKey("getcoupon")) {
				    		Integer count = functionTimes.get("getcoupon");
				    		count++;
				    		functionTimes.remove("getcoupon");
				    		functionTimes.put("getcoupon", count);
				    	} else {
				    		functionTimes.put("getcoupon", 1);	
				    	}
				    	AppLog.info("feee", "NOTIFY_GETCOUPON_TYPE notice is " +msg);
						// getcoupon, default and banner pass insert=false, so they reach the
						// listener but are not written to the database.
						addNotice(i, uCurrentTimeMillis, msg, 0, "", 26, 0, 0, false);
					} else if (msg.getType().equalsIgnoreCase("default")) {
						if (functionTimes.containsKey("default")) {
				    		Integer count = functionTimes.get("default");
				    		count++;
				    		functionTimes.remove("default");
				    		functionTimes.put("default", count);
				    	} else {
				    		functionTimes.put("default", 1);	
				    	}
				    	AppLog.info("feee", "NOTIFY_DEFAULT_TYPE notice is " +msg);
						addNotice(i, uCurrentTimeMillis, msg, 0, "", 27, 0, 0, false);
					} else if (msg.getType().equalsIgnoreCase("banner")) {
						if (functionTimes.containsKey("banner")) {
				    		Integer count = functionTimes.get("banner");
				    		count++;
				    		functionTimes.remove("banner");
				    		functionTimes.put("banner", count);
				    	} else {
				    		functionTimes.put("banner", 1);	
				    	}
				    	AppLog.info("feee", "NOTIFY_BANNBER_TYPE notice is " +msg);
						addNotice(i, uCurrentTimeMillis, msg, 0, "", 28, 0, 0, false);
					}
					
				}
				
				AppLog.info("free", "notificationListener notifications.size() " + notices.size());
				AppLog.info("free", "notificationListener  " + noticeListener);
				
				// The listener is called only for a non-empty batch, after the session's listeners
				// have been refreshed.
				if (noticeListener != null ) {
						if (notices.size() != 0) {
					    	userSession.notifyListenersRefresh();
							noticeListener.onMessagesLoaded(noticeRecords,functionTimes);
					}
				}
				// The notification time moves to lastSyncTime only after the whole batch is
				// handled. The full push-timestamp record is then saved under id 0.
				userSession.getFriendPushTimesTamp().setNotificaitonCTime(lastSyncTime);
				noticeStore = ServicePushTimeDBService.getInstance(userSession.getContactUid(), context);
				AddressBookRecord tsRec = new AddressBookRecord(0, userSession.getFriendPushTimesTamp());
				noticeStore.savePushTimestamp(tsRec);
			}					
			// Releases the busy marker taken above.
			userSession.getQueueM().poll();
		}
			// Key 5 holds the outcome: 1 here, 0 from run() on an exception. Neither path
			// overwrites an existing entry, so the first value written stays.
			if (!userSession.getCountMap().containsKey(5)) {
				userSession.getCountMap().put(5, 1);
			}			
	}
	
	/**
	 * Any exception from syncNotices ends here. Polling the M queue releases the busy marker so
	 * later syncs can run.
	 */
	public void run() {
		try {
			syncNotices();
		} catch (Exception e) {
			if (!userSession.getCountMap().containsKey(5)) {
				userSession.getCountMap().put(5, 0);
			} 
			userSession.getQueueM().poll();
			e.printStackTrace();
		}
	}
}
