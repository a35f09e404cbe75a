/*
 * Runs as a sticky background service for the signed-in account: it turns loaded notice data into
 * status-bar notifications and runs periodic upkeep. onCreate loads the address book and builds
 * noticeListener. That listener maps each notice key to a numeric action and posts it to
 * notificationHandler. sendNotification turns an action code into one notification. The timers and
 * handlers are built in the constructor but scheduled only in onCreate, because their tasks read
 * addressBook, userId and notificationManager, which onCreate assigns first. onDestroy cancels the
 * timers, removes the polling callback and unregisters the location observer.
 */
package com.mirilia.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mirilia.R;
import com.mirilia.api.CommentApi;
import com.mirilia.api.FeedWebService;
import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.SendFeedTask;
import com.mirilia.application.AppApplication;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.feed.FeedBundle;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.provider.AccountDBService;
import com.mirilia.provider.HeadDBService;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.provider.UnSendFeedDBService;
import com.mirilia.provider.UnSendFeedDBService2;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.service.common.model.Order2;
import com.mirilia.service.sync.LocationUploadThread;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.utils.notification.ContactNotificationUtils;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.contacts.FriendsRequisitionActivity;
import com.mirilia.views.activities.feed.NoticeListActivity;
import com.mirilia.views.activities.shop.SpecialListActivity;
import com.mirilia.views.activities.shop.YelpCouponActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONObject;

public class NotificationService extends Service implements MiriliaApplication.LocationObserver {
	int retryDelayMs = 2000;
	/**
	 * Built lazily by the first what-3 message to dialogHandler and reused afterwards, so later
	 * messages show the same dialog instance again.
	 */
	AlertDialog alertDialog;
	/**
	 * Holds the string carried by the most recent what-3 message to dialogHandler.
	 */
	String pendingMessage;
	/**
	 * Null until onCreate assigns it; the handlers, timer tasks and location callback all
	 * dereference it, so none of them may run before onCreate has set it.
	 */
	AddressBookDoc addressBook = null;
	/**
	 * Receives the messages that noticeListener builds, with what set to an action code and obj
	 * set to a NoticeRecord or an Integer count.
	 */
	NotificationHandler notificationHandler = new NotificationHandler(this);
	Runnable pendingTask;
	Handler mainHandler;
	Handler pollHandler;
	Runnable networkCheckTask;
	/**
	 * Contact uid from the address book, set in onCreate; the live-report task sends it to the
	 * server, and the banner case uses it as a preference key.
	 */
	int userId;
	private int lastType;
	Handler dialogHandler;
	Handler cancelHandler;
	private Timer reportTimer;
	TimerTask reportTask;
	private final int serviceId = 3000001;
	/**
	 * Created in onCreate just before uploadTimer is scheduled, so the upload task always sees it
	 * set when it hands it to SendFeedTask.
	 */
	ContactInitHandler contactSync;
	private Timer uploadTimer;
	private Timer reminderTimer;

	/**
	 * Fetched in onCreate; every cancel and notify in this class goes through it, so
	 * sendNotification and dialogHandler need onCreate to have run.
	 */
	NotificationManager notificationManager;
	TimerTask uploadTask;
	boolean running = true;
	/**
	 * Builds the handlers and timer tasks without scheduling anything. A no-argument Handler binds
	 * to the looper of the constructing thread, which for a service is the main thread, so dialog
	 * and notification work on these handlers runs there.
	 */
	public NotificationService(){
		mainHandler = new Handler();
		pollHandler = new Handler();
		lastType = 0;
		// what 3 shows the unsent-photo dialog; what 19 posts the publish reminder under id 20 and
		// resets the stored send time. Other values are ignored.
		dialogHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				
				case 3:
					Order2 current = AccountDBService.getInstance(
							AppApplication.getInstance(NotificationService.this)).getDefaultAccount();
					// The dialog is skipped when there is no default account or the account's note
					// is empty.
					if(null==current||StringUtils.isEmpty(current.getNote())){
						break;
					}
					pendingMessage = (String)msg.obj;
					if(null==alertDialog){
						String message = getResources()
								.getString(R.string.unsent_photo_message);
						String confirmText = getResources().getString(R.string.unsent_photo_later);
						String cencelText = getResources().getString(R.string.unsent_photo_post);
						AlertDialog.Builder builder = new AlertDialog.Builder(NotificationService.this)
								.setTitle("Mirilia").setMessage(message);
						alertDialog = builder.create();
						alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						// Choosing the negative button posts the pending feed through PostFeedTask
						// after closing the dialog; the positive button only closes it.
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cencelText, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								new PostFeedTask(NotificationService.this).execute();
							}
						});
						// Shown from a service, so the dialog needs a system window
						alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}
					alertDialog.show();
					break;
				case 19:
					// Clears an earlier reminder first, so at most one reminder notification with
					// id 20 is ever showing.
					notificationManager.cancel(20);
					String contentTitle = getResources().getString(R.string.publish_reminder_title);
					String contentText = getResources().getString(R.string.publish_reminder_title);
					Intent contentIntent = new Intent(NotificationService.this,MainActivity.class);
					contentIntent.putExtra("noticetype", true);
					contentIntent.putExtra("filter", "android.intent.action.sendNewFeed");
					String message = getResources().getString(
							R.string.publish_reminder_text);
					// With request code 19 and FLAG_UPDATE_CURRENT, an existing matching
					// PendingIntent gets these extras, so a tap opens MainActivity with the
					// send-new-feed filter.
					PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 19, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					Notification notification = null;
					// Below Jelly Bean no notification is built and nothing is posted, but the
					// send time below is still saved.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						notification = new Notification.Builder(NotificationService.this)
										.setTicker(contentText)
										.setContentTitle(contentTitle)
										.setContentText(message)
										.setContentIntent(pendingIntent)
										.setLargeIcon(BitmapFactory.decodeResource(getResources(),	R.drawable.commonui_icon))
										.setSmallIcon(R.drawable.commonui_icon)
										.setAutoCancel(true)
										.build();
					}
					if(notification!=null){
						notificationManager.notify(20, notification);
					}
					
					UnSendFeedDBService unSendFeedDBService = UnSendFeedDBService.getInstance(addressBook.getContactUid(), NotificationService.this);
					// Storing the current time restarts the three-day count that scheduleReminder
					// checks, so the next reminder comes at least three days later.
					unSendFeedDBService.saveSendTime(addressBook.getContactUid(), System.currentTimeMillis());
					break;
				}
			}
		};
		
		// what 7 cancels the notification whose id travels in msg.obj; obj must be an Integer or
		// the cast throws.
		cancelHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 7:
					AppLog.info("NotificationService", "sendFeed 8");
					int uid = (Integer)msg.obj;
					notificationManager.cancel(uid);
					break;
				}
			}
		};
		reportTimer = new Timer();
		// Runs every minute once onCreate schedules it. The server call is reached only when the
		// app is the top activity, the screen is locked, a non-empty token exists, services are
		// enabled and live reporting is not suspended.
		reportTask = new TimerTask() {
			@Override
			public void run() {
				AppLog.debug("NotificationService",
						"reportLiveTask isTopActivity" + AppApplication.getInstance(NotificationService.this).isTopActivity());
				AppLog.debug("NotificationService",
						"reportLiveTask isScreenLocked" + AppApplication.getInstance(NotificationService.this).isScreenLocked());
				// updateActiveTime is called inside the condition itself, and again in the body
				// when that first call returns anything other than 1.
				if(AppApplication.getInstance(NotificationService.this).isTopActivity()
						&&AppApplication.getInstance(NotificationService.this).isScreenLocked()
						&&AppConfig.currentToken!=null&&!AppConfig.currentToken.equals("")
						&&addressBook.isServicesEnabled()&&!AppConfig.liveReportSuspended
						&&ServerApi.updateActiveTime((long) userId)!=1){
					ServerApi.updateActiveTime((long) userId);
				}
			}
		};
		contactSync = null;
		uploadTimer = new Timer();
		// Runs every minute once onCreate schedules it, and uploads a head picture stored for the
		// contact when the contact has none yet.
		uploadTask = new TimerTask() {
			@Override
			public void run() {
				UploadFileInfo info = HeadDBService.getInstance(getApplicationContext()).getUploadFileInfo(addressBook.getContactUid());
				// Upload a pending head picture once, guarded by the upload queue
				if(addressBook.getContact()!=null&&StringUtils.isEmpty(addressBook.getContact().getHeadPic())&&info!=null
						&&addressBook.getUploadQueue()!=null&&addressBook.getUploadQueue().size()==0){
					// The marker makes the queue non-empty while this upload runs, so the size
					// check above stops overlapping runs; the poll at the end removes it again.
					addressBook.getUploadQueue().offer(Integer.valueOf(0));
					if(!StringUtils.isEmpty(info.getPath())&&new File(info.getPath()).exists()
							&&HttpHelper.uploadFile(info.getPath(), info.getTitle(), null, null)){
						addressBook.getContact().setHeadPic(info.getFileName());
						FeedItem item = new FeedItem();
						item.setUid(addressBook.getContact().getUid());
						item.setUserId(addressBook.getContact().getUserId());
						item.setContent(getString(R.string.head_pic_updated));
						item.setLocation("head");
						FeedLink location = LocationDBService.getInstance(NotificationService.this).getLastLocation();
						if(location!=null&&!StringUtils.isEmpty(location.getAddress())){
							// Geo info is a single string of latitude, longitude and address
							// joined by ###, for example 1.5###2.5###Main St.
							item.setGeoInfo(location.getLatitude()+"###"+location.getLongitude()+"###"+location.getAddress());
						}
						List<String> list = new ArrayList<String>();
						list.add(info.getFileName());
						// The list holds exactly one file name, so this check always passes and
						// the feed always carries that image.
						if(!AppUtils.isCollectionEmpty(list)){
							item.setImageUrls(list);
						}
						new SendFeedTask(info.getFileName(), item, getResources().getString(R.string.dateline_format), contactSync).start();
					}
					addressBook.getUploadQueue().poll();
				}
			}
		};
	}
	/**
	 * Builds, but does not post, a notification from the given ticker, title, text and tap intent.
	 * Callers post the result or drop it.
	 */
	private Notification buildNotification(String ticker,String title,String text, PendingIntent pendingIntent,int smallIcon,int defaultIcon,boolean autoCancel)
	{
		Notification notification = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		Notification.Builder builder=new Notification.Builder(NotificationService.this)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setAutoCancel(autoCancel);
		// smallIcon sets the large bitmap and defaultIcon sets the status-bar icon. A 0 in
		// smallIcon skips that call; a 0 in defaultIcon uses the fixed icon instead.
		if(smallIcon!=0){
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),smallIcon));
		}
		if(defaultIcon!=0){
			builder.setSmallIcon(defaultIcon);
		} else {
			builder.setSmallIcon(R.drawable.commonui_icon);
		}
		// This final setAutoCancel(true) replaces the earlier setting, so on Jelly Bean and later
		// every built notification cancels on tap, whatever autoCancel is.
		notification =builder.setAutoCancel(true).build();
		} else {
			// Before Jelly Bean only the fixed icon, the ticker and the time are set; title, text
			// and the tap intent are not applied.
			notification = new Notification(
					R.drawable.commonui_icon, ticker,
					System.currentTimeMillis());
			notification.flags=Notification.FLAG_AUTO_CANCEL;
		
		}
		return notification;
	}
	/**
	 * Looks up the sender as the user's own contact when the uid matches, else in the address book
	 * by uid. If neither is found, it uses a temporary Contact holding the notice's user id and
	 * name. A non-numeric fromUid throws NumberFormatException, which sendNotification catches.
	 */
	private String getSenderName(Notice notice){
		Contact contact = null;
		if(addressBook.matchesUid(Integer.valueOf(notice.getFromUid()).intValue())){
			contact = addressBook.getContact();
		}
		else{
			contact = addressBook.getContactByUid((long) Integer.valueOf(notice.getFromUid()).intValue());
		}
		
		if(null==contact){
			contact = new Contact();
			contact.setUserId(notice.getFromUserId());
			contact.setFinalName(notice.getName());
		}
		return ContactNameUtil.getDisplayName(contact, true);
	}
	/**
	 * Stores the feed in the per-user unsent store, then logs the uid of every stored unsent feed,
	 * including the new one.
	 */
	void saveUnSendFeed(UnSendFeedInfo info){
		UnSendFeedDBService2 store = UnSendFeedDBService2.getInstance(addressBook.getContactUid(), AppApplication.getInstance(this));
		store.saveUnSendFeed(info);
		List<UnSendFeedInfo> list = store.getUnSendFeedInfos();
		if(!AppUtils.isCollectionEmpty(list)){
			for(UnSendFeedInfo unSendFeed : list){
				AppLog.info("saveUnSendFeed", "uid is " + unSendFeed.getFeed().getUid());
			}
		}
	}
	
	/**
	 * Total that action 13 adds to on each call and shows; nothing in this class resets it. For
	 * example, counts 3 and then 2 produce a message showing 5.
	 */
	public static int unreadCount;
	/**
	 * Ids used by the action 14 notifications. Each new one is 10 above the last, so those
	 * notifications stack instead of replacing each other.
	 */
	public static List<Integer> notificationIds = new ArrayList<Integer>();
/**
 * Builds and posts one notification for an action code. Most cases post under one fixed id at the
 * end, so each new one replaces the previous. nId names an earlier notification that some cases
 * cancel first.
 */
public void sendNotification( int action,int count,int nId,NoticeRecord record,String message){
	// Actions 12 and 3 are notified only when lastSyncTime is 0 or above syncThreshold; all other
	// actions pass. For example, action 12 with lastSyncTime 0 goes through.
	if((12!=action&&3!=action)||AppConfig.lastSyncTime==0L||AppConfig.lastSyncTime>AppConfig.syncThreshold){
	try {
		Log.e("type", ""+action);
		Log.i("jdoe",""+action);
		String title;
		String ticker;
		String message_format;
		String sender;
		Intent contentIntent;
		PendingIntent pendingIntent;
		Notification notification = null;
		boolean stop = false;
		switch (action) {
		// No notification is built here; ContactNotificationUtils handles the friend request, so
		// notification stays null and nothing is posted at the end.
		case 0:
			AppLog.debug("NotificationService", "FRIEND_APPLY  ");
			title = getResources().getString(R.string.notice_friend_apply_title);
			ticker = getResources().getString(R.string.notice_friend_apply_ticker);
			message_format = getResources().getString(R.string.notice_friend_apply_text);
			message = String.format(message_format,
					String.valueOf(count));
			ContactNotificationUtils.sendFriendApplyNotification(record,NotificationService.this);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			break;
		case 1:
			AppLog.debug("NotificationService", "FRIEND_NOTICE  ");
			ticker = getResources().getString(R.string.notice_friend_notice_ticker);
			title = getResources().getString(R.string.notice_friend_notice_title);
			sender = getSenderName(record.getNotice());
			message = sender + record.getNotice().getNote();
			contentIntent = new Intent(NotificationService.this, NoticeListActivity.class);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 10 with flags 0 is shared by several cases; an existing PendingIntent
			// that matches keeps its original extras.
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 10, contentIntent, 0);
			notification = buildNotification(ticker, title, message, pendingIntent, R.drawable.commonui_icon
					, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			break;
		case 3:
			// Cancels the notification named by nId before the new one is posted.
			notificationManager.cancel(nId);
			title = getResources().getString(R.string.notice_moments_title);
			contentIntent = new Intent(NotificationService.this,MainActivity.class);
			contentIntent.putExtra("filter", "android.intent.action.atfeed");
			ticker = getResources().getString(R.string.notice_at_feed_ticker);
			// The name is not used, but the lookup still throws for a non-numeric uid, which ends
			// this call in the catch block.
			getSenderName(record.getNotice());
			contentIntent.putExtra("noticetype", true);
			contentIntent.putExtra("notice", record);
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 3, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Text is null here, so only the ticker and title are shown.
			notification = buildNotification(ticker, title, null, pendingIntent
					, R.drawable.commonui_icon
					, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			break;
		case 4:
			title = getResources().getString(R.string.notice_moments_title);

			contentIntent = new Intent(NotificationService.this,MainActivity.class);
			contentIntent.putExtra("filter", "android.intent.action.commentmyfeed");
			FeedBundle feedBundle = CommentApi.parseCommentResult(record.getNotice().getNote());
			// get(0) throws when the parsed bundle has no comments; the catch block then drops the
			// notification.
			message = String.format(getResources().getString(R.string.notice_comment_my_feed), getSenderName(record.getNotice()), feedBundle.getComments().get(0).getContext());
			contentIntent.putExtra("noticetype", true);
			contentIntent.putExtra("notice", record);

			pendingIntent = PendingIntent.getActivity(NotificationService.this, 4, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The formatted comment text is both the ticker and the body.
			notification = buildNotification(message, title, message, pendingIntent, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			break;
		case 5:
			notificationManager.cancel(nId);
			title = getResources().getString(R.string.notice_moments_title);
			contentIntent = new Intent(NotificationService.this,MainActivity.class);
			AppLog.info("NotificationService", "FRIEND_COMMENTMYCOMMENT");
			contentIntent.putExtra("filter", "android.intent.action.commentmycomment");
			ticker = getResources().getString(R.string.notice_comment_my_comment_ticker);
			getSenderName(record.getNotice());
			contentIntent.putExtra("noticetype", true);
			contentIntent.putExtra("notice", record);

			pendingIntent = PendingIntent.getActivity(NotificationService.this, 5, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = buildNotification(ticker, title, null, pendingIntent
					, R.drawable.commonui_icon
					, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			break;
		case 6:
			title = getResources().getString(R.string.notice_moments_count_title);
			ticker = getResources().getString(R.string.notice_moments_count_ticker);
			message_format = getResources().getString(R.string.notice_moments_count_text);
			// Count summary sent by noticeListener when an at, comment-my-feed or
			// comment-my-comment key has a value other than 1.
			message = String.format(message_format, String.valueOf(count));
			contentIntent = new Intent(NotificationService.this,MainActivity.class);
			contentIntent.putExtra("filter", "android.intent.action.feed_modul");
			contentIntent.putExtra("noticetype", true);
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 6, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			notification = buildNotification(ticker, title, message, pendingIntent, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			break;
		// Actions 7 and 9 build nothing, so no notification is posted for them.
		case 7:
			break;
		case 8:
			ticker = getResources().getString(R.string.notice_friends_count_ticker);
			title = getResources().getString(R.string.notice_friends_count_title);
			message = String.format(getResources().getString(R.string.notice_friends_count_text), String.valueOf(count));
			Intent requisitionIntent = new Intent(NotificationService.this, FriendsRequisitionActivity.class);
			requisitionIntent.putExtra("notice_type", 0);
			requisitionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Opens the friend request screen with notice_type 0.
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 8, requisitionIntent, 0);

			notification = buildNotification(ticker, title, message, pendingIntent, R.drawable.commonui_icon
					 , 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			sendBroadcast(new Intent(
					"android.intent.action.friendapply"));
			break;
		case 9:
			AppLog.debug("NotificationService", "FRIEND_RECOMMENDREGISTER  ");
			break;
		case 10:
			ticker = getResources().getString(R.string.notice_friends_count_ticker);
			title = getResources().getString(R.string.notice_friends_count_title);
			message = String.format(getResources().getString(R.string.notice_friends_count_text), String.valueOf(count));
			contentIntent = new Intent();
			// Targets the activity by class name and not by class reference; the screen it opens
			// is the same one that cases 1, 17 and 18 open.
			contentIntent.setClassName(NotificationService.this, "com.mirilia.views.activities.feed.NoticeListActivity");
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 10, contentIntent, 0);
			notification = buildNotification(ticker, title, message, pendingIntent, R.drawable.commonui_icon
					, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			break;
		case 11:
			AppLog.debug("NotificationService",
					"FRIEND_OFFLINE_MESSAGE  ");

			ticker = getResources().getString(
					R.string.notice_offline_message_ticker);
			title = getResources().getString(
					R.string.notice_offline_message_title);
			message = getResources().getString(
					R.string.notice_offline_message_text);
			contentIntent = new Intent();
			contentIntent
					.setAction("android.intent.action.friend_offline_message");

			// A tap sends a broadcast with the offline-message action instead of opening an
			// activity.
			pendingIntent = PendingIntent.getBroadcast(NotificationService.this,
					11, contentIntent, 0);
			notification = buildNotification(ticker, title, message, pendingIntent
					, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			break;
		case 12:
			AppLog.info("NotificationService", "FRIEND_NEWFEED");
			
			notificationManager.cancel(nId);
			title = getResources().getString(
					R.string.notice_new_feed_title);
			contentIntent = new Intent(NotificationService.this,MainActivity.class);
			ticker = getResources().getString(R.string.notice_new_feed_ticker);
			contentIntent.putExtra("noticetype", true);
			contentIntent.putExtra("notice", record);
			contentIntent.putExtra("filter", "android.intent.action.newfeed");
			sender = getSenderName(record.getNotice());
			FeedItem item = FeedWebService.parseNoticeFeed(record.getNotice());
			// A feed with images gets the head-picture text when its location is head, and the
			// photo text otherwise. A feed without images gets a topic chosen by its location.
			if(!AppUtils.isCollectionEmpty(item.getImageUrls())){
				if(!"head".equals(item.getLocation())){
					message = String.format(getResources().getString(R.string.notice_new_feed_photos), "");
				}else{
					message = getResources().getString(R.string.head_pic_updated);
				}
				
				
			}else{
				
				String topic = "";
				if ("music".equals(item.getLocation())) {
				String	message_format_music = getResources().getString(R.string.notice_new_feed_music);
					topic = String.format(message_format_music, "");
				} else if ("book".equals(item.getLocation())) {
				String	message_format_music = getResources().getString(R.string.notice_new_feed_book);
					topic = String.format(message_format_music, "");
				} else if ("movie".equals(item.getLocation())) {
				String	message_format_music = getResources().getString(R.string.notice_new_feed_movie);
					topic = String.format(message_format_music, "");
				} else {
					// Any other location uses the source name, or an empty topic when there is
					// none.
					topic = item.getSourceName();
					if (!StringUtils.isEmpty(topic)) {
						// Cut the source name at the embedded link tag
						int tagIndex = topic.indexOf("<mirilia>");
						if (-1 != tagIndex) {
							topic = topic.substring(0, tagIndex);
						}
					} else {
						topic = "";
					}
				}
				// The message is filled with the sender name and the topic chosen above.
				message = String.format(getResources().getString(R.string.notice_new_feed_text), sender, topic);

			}

			pendingIntent = PendingIntent.getActivity(NotificationService.this, 12, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = buildNotification(ticker, title, message, pendingIntent
					, R.drawable.commonui_icon
					, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			break;
		case 13:
			title = getResources().getString(R.string.notice_new_feed_title);
			ticker = getResources().getString(R.string.notice_new_feed_ticker);
			message_format = getResources().getString(
					R.string.notice_new_feed_count);
			// Adds to the static running total before formatting, so the message shows the total
			// count and not this call's count.
			unreadCount = unreadCount+count;
			message = String.format(message_format,
					unreadCount);
			Intent unreadIntent = new Intent(NotificationService.this,
					MainActivity.class);
			unreadIntent.putExtra("noticetype", true);
			pendingIntent = PendingIntent.getActivity(NotificationService.this,
					13, unreadIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification = buildNotification(
					 ticker,
					 title, message,
					pendingIntent, R.drawable.commonui_icon
						, 0,
					true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			break;
		case 14:
			AppLog.info("NotificationService", "FRIEND_NEWCOMMENT");
			AppLog.debug("NotificationService",
					"FRIEND_NEWCOMMENT  ");
			notificationManager.cancel(nId);
			
			ticker = getResources().getString(R.string.notice_new_comment_ticker);
			contentIntent = new Intent(NotificationService.this,MainActivity.class);
			contentIntent.putExtra("noticetype", true);
			contentIntent.putExtra("notice", record);
			contentIntent.putExtra("filter", "android.intent.action.newcomment");
			sender = getSenderName(record.getNotice());
			String format = getResources().getString(R.string.notice_new_comment_text);
			FeedBundle bundle = CommentApi.parseCommentResult(record.getNotice().getNote());
			// With no comments nothing is posted, because stop is still set to true below.
			if(!AppUtils.isCollectionEmpty(bundle.getComments())){
				FeedComment2 comment = bundle.getComments().get(0);
				String comment_word = comment.getContext();
				// This notification is not posted, since stop skips the post at the end; only the
				// builder below reaches the status bar.
				notification = new Notification(R.drawable.commonui_icon, comment_word,
						System.currentTimeMillis());
				// The comment is wrapped in the quote format when it is null, contains no @, or
				// has a status of 0 or less.
				if(comment_word==null||(!comment_word.contains("@"))||comment.getStatus()<=0){
				comment_word =  String.format(getResources().getString(R.string.notice_new_comment_quote), comment_word);
				}
			
				pendingIntent = PendingIntent.getActivity(NotificationService.this, 14, contentIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				
				final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				final NotificationCompat.Builder mBuilder =   new NotificationCompat.Builder(
					    this).setSmallIcon(R.drawable.commonui_small_icon)
					    .setContentTitle(sender)
					    .setContentText(comment_word);
				
				mBuilder.setAutoCancel(true);
				AppUtils.setNotificationSoundCompat(mBuilder, NotificationService.this);
				mBuilder.setContentIntent(pendingIntent);

				// Posted once the sender's head picture is loaded, under a fresh id each time
				ImageLoader.getInstance()
				.loadImage(Contact.getHeadPicUrlPath(record.getNotice().getHeadPic()),  new ImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						mBuilder.setLargeIcon(loadedImage);
						int id = 0;
						// The id comes from the last stored id plus 10. The first is 10000012,
						// then 10000022, then 10000032.
						if(notificationIds!=null&&notificationIds.size()>0){
							id = notificationIds.get(notificationIds.size()-1)+10;
							notificationIds.add(id);
						}else{
							notificationIds = new ArrayList<Integer>();
							id =  10000012;
							notificationIds.add(id);
						}

						mNotificationManager.notify(id, mBuilder.build());
						sendBroadcast(new Intent("android.intent.action.noticecount"));
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// When the head picture cannot be loaded, the app icon is used as the
						// large icon, and the same id rule is applied.
						Bitmap loadedImage = BitmapFactory.decodeResource(getResources(), R.drawable.mirilia_icon);
						mBuilder.setLargeIcon(loadedImage);
						int id = 0;
						if(notificationIds!=null&&notificationIds.size()>0){
							id = notificationIds.get(notificationIds.size()-1)+10;
							notificationIds.add(id);
						}else{
							notificationIds = new ArrayList<Integer>();
							id =  10000012;
							notificationIds.add(id);
						}
						mNotificationManager.notify(id, mBuilder.build());
						sendBroadcast(new Intent("android.intent.action.noticecount"));
					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
				});

			}
			// Skips the post at the end, because this case posts from the image-loading callback
			// instead.
			stop = true;
			break;
		case 16:
			AppLog.info("FRIEND_NEWEXPRESSION", "FRIEND_NEWEXPRESSION  ");
			notificationManager.cancel(nId);
			// The looked-up contact is not used; getSenderName below repeats the lookup.
			if(addressBook.matchesUid(Integer.valueOf(record.getNotice().getFromUid()).intValue())){
				addressBook.getContact();
			}else{
				addressBook.getContactByUid((long) Integer.valueOf(record.getNotice().getFromUid()).intValue());
			}
			AppLog.info("FRIEND_NEWEXPRESSION", "message is " + (String) null);
			sender = getSenderName(record.getNotice());
			getResources().getString(R.string.notice_new_praise);
			contentIntent = new Intent(NotificationService.this,MainActivity.class);
			contentIntent.putExtra("noticetype", true);
			contentIntent.putExtra("notice", record);
			contentIntent.putExtra("filter", "android.intent.action.newexpression");
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 16, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Only the sender name is set, as the title; ticker and text are null.
			notification = buildNotification(null, sender, null, pendingIntent, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			break;
		case 17:
			ticker = getResources().getString(R.string.notice_watching_ticker);
			title = getResources().getString(R.string.notice_watching_title);
			message = getSenderName(record.getNotice()) + " " + getResources().getString(R.string.notice_watching_text);
			contentIntent = new Intent(NotificationService.this, NoticeListActivity.class);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 10, contentIntent, 0);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			notification = buildNotification(ticker, title, message, pendingIntent, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			break;
		case 18:
			ticker = getResources().getString(R.string.notice_watching_count_ticker);
			title = getResources().getString(R.string.notice_watching_count_title);
			message = String.format(getResources().getString(R.string.notice_watching_count_text), String.valueOf(count));
			contentIntent = new Intent(NotificationService.this, NoticeListActivity.class);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 10, contentIntent, 0);
			notification = buildNotification(ticker, title, message, pendingIntent, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			sendBroadcast(new Intent("android.intent.action.noticecount"));
			break;
		case 23:
			AppLog.info("NOTIFY_AD_URL", "NOTIFY_AD_URL  ");
			notificationManager.cancel(nId);
			sender = getSenderName(record.getNotice());
			contentIntent = new Intent(NotificationService.this, NoticeListActivity.class);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 10, contentIntent, 0);
			// The sender name is used as ticker, title and text alike.
			notification = buildNotification(sender, sender, sender, pendingIntent, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			break;
		case 26:
			AppLog.info("NOTIFY_GETCOUPON", "NOTIFY_GETCOUPON  ");
			notificationManager.cancel(nId);
			// The note must be JSON with a txt string; a JSONException drops the notification
			// through the catch block.
			message = new JSONObject(record.getNotice().getNote()).getString("txt");
			title = getResources().getString(R.string.notice_offer_title);
			contentIntent = new Intent(NotificationService.this, YelpCouponActivity.class);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 10, contentIntent, 0);
			notification = buildNotification(title, title, message, pendingIntent, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			break;
		case 27:
			AppLog.info("NOTIFY_DEFAULT", "NOTIFY_DEFAULT  ");
			notificationManager.cancel(nId);
			sender = getSenderName(record.getNotice());
			contentIntent = new Intent();
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The intent names no target.
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 10, contentIntent, 0);
			notification = buildNotification(sender, sender, sender, pendingIntent, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			break;
		case 28:
			AppLog.info("NOTIFY_BANNBER", "NOTIFY_BANNBER  ");
			notificationManager.cancel(nId);
			// The note must hold a txt string and an integer index into the topic list.
			JSONObject banner = new JSONObject(record.getNotice().getNote());
			message = banner.getString("txt");
			int index = banner.getInt("index");
			title = getResources().getString(R.string.notice_offer_title);
			// Reads cached nearby-popular JSON stored under the user id; when it is missing or
			// empty the method returns without posting.
			String hotNearby = getSharedPreferences("HotNearby", Context.MODE_PRIVATE).getString("" + userId, "");
			if(TextUtils.isEmpty(hotNearby)){
				return;
			}
			MainBusiness business = FeedWebService.parseNearbyPopularFeeds(userId, NotificationService.this, hotNearby).getMainBusiness();
			Intent topicIntent = new Intent(NotificationService.this, SpecialListActivity.class);
			if(business!=null&&!CollectionUtils.isNullOrEmpty(business.getTopicList())){
				// The index must lie inside the topic list; an out-of-range index throws and the
				// catch block drops the notification.
				topicIntent.putExtra("topic", (Serializable) business.getTopicList().get(index));
				Log.e("topic", business.getTopicList().get(index).getName());
			}
			Log.e("jdoe", "66666");
			topicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(NotificationService.this, 28, topicIntent, 0);
			notification = buildNotification(title, title, message, pendingIntent, R.drawable.commonui_icon, 0, true);
			AppUtils.setNotificationSound(notification, NotificationService.this);
			break;
			
		default:
			break;
		}
		// Posts every case that built a notification and did not set stop, under one shared id.
		if(!stop&&notification!=null){
		notificationManager.notify(10000012, notification);
		}

	
	
	} catch (Exception e) {
		// Any exception in a case ends the call here, so that action gets no notification and the
		// caller sees no error.
		AppLog.debug("NotificationService",
				"NotificationSynch  sendNotification" + e.toString());
		e.printStackTrace();
	}
	}
}
	
	/**
	 * Checks the last feed send time at once and then every three hours. The first run with no
	 * stored time records now; later runs post reminder message 19 once three days have passed,
	 * and that handler resets the time.
	 */
	public void scheduleReminder() {
		 reminderTimer = new Timer();
		 reminderTimer.schedule(
			        new TimerTask() {
			            @Override
			            public void run() {
			            	UnSendFeedDBService unSendFeedDBService = UnSendFeedDBService.getInstance(addressBook.getContactUid(), NotificationService.this);
			            	long sendTime = unSendFeedDBService.getSendTime(addressBook.getContactUid());
			            	// A stored time of 0 means no send time has been recorded yet.
			            	if(0l==sendTime){
			            		unSendFeedDBService.saveSendTime(addressBook.getContactUid(), System.currentTimeMillis());
			            	}else if(259200000L<=System.currentTimeMillis()-sendTime){
			            		// Remind after three days without a sent feed
			            		dialogHandler.obtainMessage(19, Integer.valueOf(0)).sendToTarget();
			            	}
			            }
			        },
			        0,
			        1000 * 60 * 60 * 3);
	}
	/**
	 * Built in onCreate; turns a loaded batch of notice records and a key-to-count map into
	 * messages for notificationHandler.
	 */
	MessageCallback noticeListener;
	@Override
	public void onCreate() {
		super.onCreate();
		// stopSelf only requests the stop, so it returns here to skip the setup below.
		if(AppUtils.loadAccount(this)==null){
			this.stopSelf();
			return;
		}
		
		 addressBook = AppApplication.getInstance(this).getAddressBookDoc();
		 AppApplication.getInstance(this).registerObserver(this);
		 // Must be set before scheduleReminder and the timers run, since they read addressBook and
		 // userId.
		 userId = addressBook.getContactUid();
		     notificationManager = (NotificationManager)NotificationService.this.getSystemService(Context.NOTIFICATION_SERVICE);
		     scheduleReminder();
		     noticeListener = new MessageCallback() {
					
					@Override
					public void onMessagesLoaded(Vector<NoticeRecord> records,
							Map dataMap) {
						// A value of 1 sends a single record for the key with the mapped action.
						// Any other value sends a count summary, or per-record messages for
						// friendApply.
						Iterator<String> key;
						key = dataMap.keySet().iterator();
						NoticeRecord message = null;
						// An unknown key keeps the type of the previous one
						int type = 0;
						for (Iterator<String> it = key; it.hasNext();) {

							String k = it.next();
							Integer value = (Integer) dataMap.get(k);
							AppLog.debug("free",
									"notificationListener key" + k
											+ "======notificationListener value"
											+ value);
							if (k.equals("friendApply")) {
								type = 0;
							} else if (k.equals("friendNotice")) {
								type = 1;
							} else if (k.equals("atFeed")) {
								type = 3;
							} else if (k.equals("commentMyFeed")) {
								type = 4;
							} else if (k.equals("commentMyComment")) {
								type = 5;
							} else if (k.equals("recommendRegister")) {
								type = 9;
							} else if (k.equals("newFeed")) {
								type = 12;
							} else if (k.equals("newComment")) {
								type = 14;
							}else if (k.equals("newpraise")) {
								type = 16;
							}else if (k.equals("watching")) {
								type = 17;
							}else if (k.equals("adv_url")) {
								type = 23;
							}else if (k.equals("getcoupon")) {
								type = 26;
							}else if (k.equals("default")) {
								type = 27;
							}else if (k.equals("banner")) {
							type = 28;
						}

							if (value.intValue() == 1) {

								// When no record matches the key, message ends as the last record,
								// or keeps its earlier value when records is empty.
								for (int i = 0; i < records.size(); i++) {
									message = records.get(i);
									if (message.getNotice().getType().equals(k)) {
										break;
									}
								}
								Message msg = new Message();

								msg.what = type;
								msg.obj = message;
								notificationHandler.sendMessage(msg);

							} else {
								Message msg = new Message();
								// Several at or comment notices collapse into one action 6 count
								// summary.
								if (k.equals("atFeed")
										||k.equals("commentMyFeed")
										||k.equals("commentMyComment")){									
									msg.obj = value;
									msg.what = 6;
									notificationHandler.sendMessage(msg);
								}else if (k.equals("friendApply")) {
									// Friend requests are sent one message per matching record,
									// not as a count.
									for (int i = 0; i < records.size(); i++) {
										message = records.get(i);
										if (message.getNotice().getType().equals(k)) {
											Message msg2 = new Message();
											msg2.obj = message;
											msg2.what = type;
											notificationHandler.sendMessage(msg2);
										}
									}

								}  else if (k.equals("friendNotice")) {
									msg.obj = value;
									msg.what = 10;
									notificationHandler.sendMessage(msg);
								} else if (k.equals("recommendRegister")) {
									msg.obj = value;
									msg.what = 7;
									notificationHandler.sendMessage(msg);
								}else if (k.equals("newFeed")) {
									msg.obj = value;
									msg.what = 13;
									notificationHandler.sendMessage(msg);
								}else if (k.equals("newComment")) {
									
									// The last record is read without a size check, so records
									// must be non-empty whenever a newComment or newpraise key has
									// a value other than 1.
									msg.obj = records.get(records.size()-1) ;
									msg.what = 14;
									notificationHandler.sendMessage(msg);
								}else if (k.equals("newpraise")) {
							    
								msg.obj = records.get(records.size()-1) ;
								msg.what = 16;
								notificationHandler.sendMessage(msg);
							}else if (k.equals("watching")) {
						    
							msg.obj = value ;
							msg.what = 18;
							notificationHandler.sendMessage(msg);
						}

							}
						}
						
					}

				};
		     try {
		        	// Starts the notice-loading loop on its own thread; if starting it throws, one
		        	// more thread is started in the catch block.
		        	new Thread(new NotificationLoop(NotificationService.this)).start();
	            } catch (Exception e) {
	            	AppLog.info("NotificationService", "NotificationService ServiceThread"+e.toString());
	            	new Thread(new NotificationLoop(NotificationService.this)).start();
	            }

			
		// Submits collected statistics when they are due, then posts itself again 60 seconds
		// later, so it repeats until onDestroy removes it.
		networkCheckTask = new Runnable() {

			@Override
			public void run() {
						if (StatCollector.isSubmitDue(getApplicationContext())) {
							StatCollector.submitLog(getApplicationContext());
						}
						pollHandler.postDelayed(networkCheckTask,60000L);
			}
		};
		
		pollHandler.postDelayed(networkCheckTask, 60000L);
		contactSync = new ContactInitHandler(this, addressBook.getContact());
		// The live report and the head-picture upload both run at once and then every minute, on
		// separate timer threads.
		reportTimer.schedule(reportTask, 0, 1000 * 60);
		uploadTimer.schedule(uploadTask, 0, 60000L);

	}
@Override
public void onDestroy() {
	// Stops every periodic task so none runs after the service is gone. A cancelled Timer cannot
	// be scheduled again, so a new instance gets fresh timers from its constructor.
	if(reportTimer!=null){
		reportTimer.cancel();
	}
	if(reportTask!=null){
		reportTask.cancel();
	}
	if(pollHandler!=null){
		pollHandler.removeCallbacks(networkCheckTask);
	}
	if(uploadTimer!=null){
		uploadTimer.cancel();
	}
	if(uploadTask!=null){
		uploadTask.cancel();
	}
	if(reminderTimer!=null){
		reminderTimer.cancel();
	}
	AppApplication.getInstance(this).unregisterObserver(this);
	super.onDestroy();
}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent hearbeat, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, and
		// onStartCommand may then be called with a null intent.
		return Service.START_STICKY;
	}
@Override
public void onLocation(FeedLink location) {
	// A new upload thread is started only for a non-null location and only while the address
	// book's queue is empty.
	if(location!=null&&addressBook.getQueueT().size()==0){
		
        Thread	locationThread = new LocationUploadThread(location,addressBook,NotificationService.this);
        locationThread.start();
		
}
		
	}
public static int notifyIdBase; 
}
