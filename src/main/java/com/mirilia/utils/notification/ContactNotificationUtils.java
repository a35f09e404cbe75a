package com.mirilia.utils.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.mirilia.R;
import com.mirilia.model.contacts.Notice;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.contacts.FriendsRequisitionActivity;

/**
 * Posts the notification for a friend request: the sender's name and note, opening the friend
 * requests screen. It is posted under the sender's uid, the id NotificationLoop cancels.
 */
public class ContactNotificationUtils {

    public static void sendFriendApplyNotification(NoticeRecord record, Context context) {
        Notice notice = record.getNotice();
        Intent intent = new Intent(context, FriendsRequisitionActivity.class);
        intent.putExtra("notice_type", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = Integer.valueOf(notice.getFromUid()).intValue();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.commonui_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.commonui_icon))
                .setContentTitle(notice.getName())
                .setContentText(notice.getNote())
                .setTicker(context.getString(R.string.notice_friend_apply_ticker))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        AppUtils.setNotificationSoundCompat(builder, context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
