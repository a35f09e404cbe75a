/*
 * Turns incoming chat messages and delivery receipts into database updates, observer notifications
 * and system notifications. receiveMessage handles two type codes: read notices are built and
 * announced without being saved, while default messages are deduplicated by sender and time,
 * stored, announced and, unless that sender's chat is open, shown as a notification. The static
 * sendResponse marks a sent message as delivered; it uses the static context and MessageDao, so a
 * MessageReceiver must be constructed first.
 */
package com.mirilia.message.protocol;

import android.app.NotificationManager;
import android.content.Context;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.message.constants.MessageConstants;
import com.mirilia.message.util.MessageObserverHub;
import com.mirilia.message.util.MessageTypeStrings;
import com.mirilia.message.util.TypedValue2;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.provider.MessageDao;
import com.mirilia.service.MessageService;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.LogHelper;
import com.mirilia.utils.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息接收器
 */
public class MessageReceiver {
    private NotificationManager notificationManager;
    private MessageObserverHub messageManager = null;
    /**
     * Static and replaced by each constructor call, so every instance and sendResponse share the
     * DAO of the account read at the latest construction.
     */
    private static MessageDao messageDb;
    private static Context context;
    /**
     * Must run before any receipt arrives, since it sets the static fields sendResponse reads.
     */
    public MessageReceiver(Context context) {
        this.context = context;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        messageManager = MessageObserverHub.getInstance();
        messageDb = MessageDao.getInstance(AppApplication.getInstance(context).getAddressBookDoc().getAccount(), context);

    }
    /**
     * Handles a delivery receipt: observers get a TypedValue2 with length 2 whose PlaybackState
     * carries the message id in duration, the user id in position and bitrate 1, then the DAO sets
     * send status 1 and unread 0 for that id.
     */
    public static void sendResponse(int msgId,int userId,long ts){
        LogHelper.AppLog.debug("free", "sendResponse    " +msgId);
        TypedValue2 typedValue = new TypedValue2();
        typedValue.length = 2;
        PlaybackState state = new PlaybackState();
        state.setDuration(Long.valueOf(msgId));
        state.setPosition(userId);
        state.setBitrate(1);
        typedValue.value = state;
        MessageObserverHub.getInstance().notifyRecvObservers(typedValue);
        messageDb.updateSendStatus(msgId, 1);
        messageDb.updateUnRead((long) msgId, 0);
        // ts is in seconds and only a positive value updates the stored time; 0 means the receipt
        // carried none.
        if(ts > 0){
            String month  = DateUtil.formatDate(new Date(ts*1000), context.getResources().getString(R.string.text_timeformat));
            messageDb.updateTimestamp(state.getDuration(), ts,month);
        }
    }

    /**
     * Fills fields from the JSON content; the row id (duration) is taken by receiveMessage just
     * before it saves. Returns null on any exception, including malformed JSON or a non-numeric userId.
     */
    public PlaybackState buildMessage(String defaultTitle,String content,String userId,long time){
        PlaybackState state = new PlaybackState();
        try{
            if(content != null &&!content.equals("")){
                JSONObject myMessage = new JSONObject(content);
                if(JsonRequestUtils.hasValue(myMessage,"msg"))
                    state.setGenre((String)myMessage.get("msg"));
                if(JsonRequestUtils.hasValue(myMessage,"fileUrl"))
                    state.setCoverUrl((String)myMessage.get("fileUrl"));
                if(JsonRequestUtils.hasValue(myMessage, "type"))
                    state.setBufferPercent(myMessage.getInt("type"));
                // These defaults are set only for non-empty content; empty content yields a state
                // with just source, position and playing set.
                state.setPaused(true);
                state.setStartTime(0);
                state.setBitrate(1);
                state.setEndTime(time);
                if(JsonRequestUtils.hasValue(myMessage,"nickName"))
                    state.setAlbum((String) myMessage.get("nickName"));
                if(JsonRequestUtils.hasValue(myMessage, "profileUrl"))
                    state.setUrl((String)myMessage.get("profileUrl"));
                if(JsonRequestUtils.hasValue(myMessage, "gener"))
                    state.setQuality(myMessage.getInt("gener"));
                if(state.getBufferPercent() ==7 && JsonRequestUtils.hasValue(myMessage, "adv_url"))//广告
                    state.setCoverUrl((String)myMessage.get("adv_url"));
            }
            // time is in seconds, so it is scaled to milliseconds for Date; for example time 60
            // becomes 60000 ms.
            state.setSource(DateUtil.formatDate(new Date(time*1000),context.getResources().getString(R.string.text_timeformat)));
            state.setPosition(Integer.valueOf(userId));
            state.setPlaying(false);

        }catch (Exception e){
            LogHelper.AppLog.debug("free", "recvMessage  decryptionMessage" + e.toString());
            e.printStackTrace();
            return null;
        }
        return state;
    }

    public void receiveMessage(ReceivedMessage message) {
        LogHelper.AppLog.debug("free", "recvMessage "+message.getContent());
        // getType returns a byte and the constants are Byte objects, so == unboxes and compares
        // values; other type codes fall through both branches and are ignored.
        if (message.getType() == MessageConstants.typeNoticeRead) {
            PlaybackState state = buildMessage(context.getResources().getString(R.string.text_timeformat),message.getContent(),""+message.getUserId(),message.getTime());
            if(state == null)
                return;
            LogHelper.AppLog.debug("free", "recvMessage save message.getType()==PFDefine.MSG_TYPE_NOTICE_READED " + messageDb.existsMessage(message.getUserId(), message.getTime())
                    +"  id       "+message.getTime());
            TypedValue2 typedValue = new TypedValue2();

            typedValue.length = 0;
            typedValue.value = state;
            typedValue.type = message.getType();
            // Read notices are announced to observers with length 0 and the sender's messages
            // marked through markUnreadByUid, but nothing is saved.
            messageManager.notifyRecvObservers(typedValue);
            messageDb.markUnreadByUid(message.getUserId());
        } else if (message.getType() == MessageConstants.typeDefault) {
            PlaybackState state = buildMessage(context.getResources().getString(R.string.text_timeformat), message.getContent(), "" + message.getUserId(), message.getTime());
            if(state == null)
                return;

            LogHelper.AppLog.debug("free", "recvMessage save message.getType()==PFDefine.MSG_TYPE_DEFAULT" + messageDb.existsMessage(message.getUserId(), message.getTime())
                    +"  id       "+message.getTime());

            // Sender id and send time form the duplicate key, so a redelivered message is only
            // logged.
            if (!messageDb.existsMessage(message.getUserId(), message.getTime())) {
                // The sender's profile picture is updated from profileUrl and the result travels
                // to observers in the flag field.
                boolean flag = messageDb.updateHeadpic(state.getUrl(), message.getUserId());
                state.setDuration(messageDb.insertEmptyMessage());
                messageDb.saveMessage(state);
                TypedValue2 typedValue = new TypedValue2();

                typedValue.length = 0;
                typedValue.value = state;
                typedValue.type = message.getType();
                typedValue.flag = flag;
                messageManager.notifyRecvObservers(typedValue);

                // Builds "name:title" from the nickname, falling back to the state's title when no
                // nickname was given.
                String title = MessageTypeStrings.getTypeTitle(state.getBufferPercent(), context, state.getGenre());
                String message1 = "";
                String album1 = state.getAlbum();
                if(album1 != null && !album1.equals("")) {
                    message1 = album1 + ":" + title;
                } else {
                    message1 = state.getTitle()+":" + title;
                }
                // only notify when the sender's chat is not the one currently open
                if(AppApplication.getInstance(context).getAddressBookDoc().getCurrentChatUserId() != message.getUserId()){
                    // Appends the state through NotificationHelper and posts the returned list
                    // with the map from countByType.
                    ArrayList<PlaybackState>  list = (ArrayList) NotificationHelper.addMessage(state);
                    Map<Integer, Integer> countMap = NotificationHelper.countByType();
                    NotificationHelper.notifyMessages(context,list,countMap);
                }

            } else {
                LogHelper.AppLog.debug("free", "messageDBService.exists   mark    ");
                PlaybackState exists = messageDb.getMessage(message.getUserId(),message.getTime());
                if(exists != null)
                    LogHelper.AppLog.debug("free", "messageDBService.exists     "+exists.getAlbum()+exists.getAlbum());
            }
            // Runs for both new and duplicate default messages, recording activity time in
            // milliseconds.
            MessageService.lastActivityTime = System.currentTimeMillis();
        }
    }
}
