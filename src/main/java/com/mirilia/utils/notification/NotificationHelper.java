/*
 * Keeps pending messages in a static list and posts them as one inbox-style notification under a
 * single fixed id. Callers add messages with addMessage, then pass the list and the map from
 * countByType to notifyMessages. That map counts messages per getPosition() value, and its size
 * picks the path. With one key, the sender's avatar is loaded asynchronously and
 * showNotificationWithAvatar posts a single-sender notification. With more keys, showNotification
 * posts a multi-sender summary. The static list and map are shared, and the synchronized static
 * methods guard them on the class lock.
 */
package com.mirilia.utils.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mirilia.R;
import com.mirilia.message.util.MessageTypeStrings;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.views.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationHelper {
	/**
	 * Both notification paths build their launch Intent from this action string rather than from
	 * an explicit class.
	 */
	public static String mainActivityName = "com.mirilia.activity.MainActivity";
	/**
	 * Only addMessage adds to this list; clear() and cancelAll() empty it.
	 */
	private static ArrayList<PlaybackState> messages = new ArrayList<PlaybackState>();
	private static Map<Integer, Integer> countsByType = new HashMap<Integer, Integer>();
	/**
	 * Every post uses this one id, so each new notification replaces the previous one and
	 * cancelAll removes it.
	 */
	public static int NOTIFICATION_ID = 100;

	/**
	 * Returns the live shared list, not a copy, so later addMessage or clear calls change what the
	 * caller holds.
	 */
	public static synchronized List<PlaybackState> addMessage(PlaybackState msg) {
		messages.add(msg);
		return messages;
	}
	
	/**
	 * Rebuilds the shared map from scratch on every call, then returns that same instance. For
	 * example, messages with positions 5, 5 and 9 give {5=2, 9=1}, whose size of 2 sends
	 * notifyMessages down the summary path.
	 */
	public static synchronized Map<Integer, Integer> countByType() {
		if(countsByType != null) countsByType.clear();
		for (int i = messages.size() - 1; i >= 0; i--) {
			PlaybackState msg = messages.get(i);
			if (countsByType != null) {
				Integer count = countsByType.get(msg.getPosition());
				if (count != null) {
					countsByType.put(msg.getPosition(), count + 1);
				} else {
					countsByType.put(msg.getPosition(), 1);
				}
			}
		}
		return countsByType;
	}

	/**
	 * Clears the stored messages before cancelling, so the next notification starts its counts
	 * from zero.
	 */
	public static void cancelAll(Context mContext) {
		clear();
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}
		
	/**
	 * Shows the summary notification for messages from several senders.
	 */
	public static void showNotification(Context context, String title, String ticker, String contentTitle, int drawableId, int number, List<String> lines, String summary, String bigContentTitle, Class<?> cls) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(ticker);
		builder.setTicker(contentTitle);
		builder.setSmallIcon(drawableId);
		Bitmap brandImgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		builder.setLargeIcon(brandImgBitmap);
		builder.setNumber(number);
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

		// at most the eight newest lines, newest first
		if (lines != null) {
			int count = 0;
			// count runs 0..7, so at most eight lines are added, starting from the list's end.
			// With 10 lines, indices 9 down to 2 are shown.
			for(int i =(lines.size()-1);i>=0&&count<=7;i--,count++){
				inboxStyle.addLine(lines.get(i));
			}
		}
		inboxStyle.setSummaryText(summary);
		inboxStyle.setBigContentTitle(bigContentTitle);
		builder.setStyle(inboxStyle);
		AppUtils.setNotificationSoundCompat(builder, context);
		
		// Request code 0 and the same action are shared with showNotificationWithAvatar. With
		// FLAG_UPDATE_CURRENT, the newest post's extras replace those of the existing
		// PendingIntent.
		Intent intent = new Intent(mainActivityName);
		intent.putExtra("single", false);
		intent.putExtra("message_notification", true);
		
		builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		android.app.Notification notification = builder.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NotificationHelper.NOTIFICATION_ID, notification);
	}
	
	
	/**
	 * load frined image and show notification
	 */
	public static void loadAvatarAndNotify(final Context context,final String title,final String ticker,final String contentTitle,final int drawableId,final int number,final List<String> lines,final String summary,final String bigContentTitle,final Class<?> cls,final int uid,final String name,final String headpic) {
		// Posting happens in the listener, not here, so this method returns before any
		// notification appears.
		String headImgUrl = Contact.getHeadPicUrlPath(headpic);
		ImageLoader.getInstance().loadImage(headImgUrl, new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
			}

		@Override
		public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
			
			// If the image fails to load, the notification is still posted, with a null bitmap
			// that falls back to the launcher icon. A cancelled load posts nothing.
			showNotificationWithAvatar(context, title, ticker, contentTitle, drawableId, number, lines, summary, bigContentTitle, cls, uid, name, headpic, null);
			
			}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			showNotificationWithAvatar(context, title, ticker, contentTitle, drawableId, number, lines, summary, bigContentTitle, cls, uid, name, headpic, loadedImage);
			}

	@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
			}
		});
	}
	
	
	/**
	 * show notfication 
	 * @param headImgBitmap friend image header icon
	 */
	public static void showNotificationWithAvatar(Context context, String title, String ticker, String contentTitle, int drawableId, int number, List<String> lines, String summary, String bigContentTitle, Class<?> cls, int uid, String name, String headpic, Bitmap headImgBitmap) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(ticker);
		builder.setTicker(contentTitle);
		builder.setSmallIcon(drawableId);
		// A null bitmap comes from a failed avatar load.
		if (headImgBitmap != null) {
			builder.setLargeIcon(headImgBitmap);
		} else {
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		}
		builder.setNumber(number);
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		
		if (lines != null) {
			int count = 0;
			// Uses the same newest-first, eight-line cap as showNotification. Callers pass lines
			// oldest first, so the newest message comes out on top.
			for(int i =(lines.size()-1);i>=0&&count<=7;i--,count++){
				inboxStyle.addLine(lines.get(i));
			}
		}
		inboxStyle.setSummaryText(summary);
		inboxStyle.setBigContentTitle(bigContentTitle);
		builder.setStyle(inboxStyle);
		AppUtils.setNotificationSoundCompat(builder, context);
		
		Intent intent = new Intent(mainActivityName);
		// The extras identify the sender for the launched activity. "single" true separates this
		// from the summary path, which sets it false.
		intent.putExtra("uid", String.valueOf(uid));
		intent.putExtra("name", name);
		intent.putExtra("headpic", headpic);
		intent.putExtra("single", true);
		intent.putExtra("message_notification", true);
		builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		android.app.Notification notification = builder.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NotificationHelper.NOTIFICATION_ID, notification);
	}
	
	/**
	 * Posts the notification for the pending messages; the map's keys are the senders' ids.
	 */
	public static synchronized void notifyMessages(Context context, List<PlaybackState> msgs, Map<Integer, Integer> types) {
		// A types map that is null or empty posts nothing at all.
		if (types != null && types.size() == 1) {
			if (msgs != null && msgs.size() == 1) {
				// With exactly one message, that message's text is the ticker, the single inbox
				// line and the count of 1. getAlbum() supplies the title, the summary and the name
				// extra.
				PlaybackState item = msgs.get(msgs.size() - 1);
				String ticker = MessageTypeStrings.getTypeTitle(item.getBufferPercent(), context, item.getGenre());
				ticker = ExpressionUtil.getInstance().convertExpressions(ticker);
				List<String> lines = new ArrayList<String>();
				lines.add(ticker);
				loadAvatarAndNotify(context, item.getAlbum(), ticker, ticker, R.drawable.ic_notification_small, msgs.size(), lines, item.getAlbum(), context.getString(R.string.notif_tip_3), MainActivity.class, item.getPosition(), item.getAlbum(), item.getUrl());
			} else {
				// The last element of msgs supplies the title, ticker and sender extras. Every
				// message adds one line, oldest first.
				PlaybackState first = msgs.get(msgs.size() - 1);
				String ticker = MessageTypeStrings.getTypeTitle(first.getBufferPercent(), context, first.getGenre());
				ticker = ExpressionUtil.getInstance().convertExpressions(ticker);
				List<String> lines = new ArrayList<String>();
				for (int i = 0; i < msgs.size(); i++) {
					PlaybackState item = msgs.get(i);
					String line = MessageTypeStrings.getTypeTitle(Integer.valueOf(item.getBufferPercent()), context, item.getGenre());
					line = ExpressionUtil.getInstance().convertExpressions(line);
					lines.add(line);
				}
				loadAvatarAndNotify(context, first.getAlbum(), ticker, ticker, R.drawable.ic_notification_small, msgs.size(), lines, first.getAlbum(), context.getString(R.string.notif_tip_2), MainActivity.class, first.getPosition(), first.getAlbum(), first.getUrl());
			}
		} else if (types != null && types.size() != 0) {
			// The multi-sender summary prefixes each line with the message's getAlbum() value and
			// a colon. notif_tip_4 is formatted with the number of distinct keys in types.
			PlaybackState first = msgs.get(msgs.size() - 1);
			String ticker = MessageTypeStrings.getTypeTitle(first.getBufferPercent(), context, first.getGenre());
			ticker = ExpressionUtil.getInstance().convertExpressions(ticker);
			List<String> lines = new ArrayList<String>();
			for (int i = 0; i < msgs.size(); i++) {
				PlaybackState item = msgs.get(i);
				String line = ExpressionUtil.getInstance().convertExpressions(MessageTypeStrings.getTypeTitle(Integer.valueOf(item.getBufferPercent()), context, item.getGenre()));
				lines.add(item.getAlbum() + ":" + line);
			}
			showNotification(context, first.getAlbum(), ticker, ticker, R.drawable.ic_notification_small, msgs.size(), lines, context.getString(R.string.notif_tip_1), String.format(context.getString(R.string.notif_tip_4), types.size()), MainActivity.class);
		}
	}

	/**
	 * Shares the class lock with addMessage and countByType, so a clear cannot interleave with
	 * adding or counting.
	 */
	public static synchronized void clear() {
		if (messages != null) {
			messages.clear();
		}
		if (countsByType != null) {
			countsByType.clear();
		}
	}
}
