/*
 * Loads the stored chat history with the current peer off the main thread and then tells the
 * activity to refresh. The background step cancels notification 116, opens the message DAO for
 * addressBookDoc's user id and stores the peer's messages in activity.messageList. The main-thread
 * step then posts 300 and 500 to mainHandler in that order, after messageList is already filled.
 */
package com.mirilia.views.activities.message;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.model.chat.ChatMessage;
import com.mirilia.provider.MessageDao;
import com.mirilia.utils.log.AppLog;

class MessageDataLoadTask extends AsyncTask {
    final MessageDetailActivity activity;

    MessageDataLoadTask(MessageDetailActivity messagedetailactivity) {
        super();
        activity = messagedetailactivity;
    }

    /**
     * Always returns null and never reads its argument, but doInBackground's cast still requires
     * the task to be executed with a ChatMessage array.
     */
    protected Exception loadData(ChatMessage messages[]) {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(116);
        activity.messageDbService = MessageDao.getInstance(activity.addressBookDoc.getUserId(), activity);
        activity.messageList = activity.messageDbService.getMessagesByUid((long) activity.peerId);
        return null;
    }

    protected void handleResult(Exception exception) {
        // The base onPostExecute does nothing; the refresh comes only from the two handler
        // messages.
        super.onPostExecute(exception);
        AppLog.debug("free", "LoadData  -------------------------------------- firstVisibleItem ");
        Message message = activity.mainHandler.obtainMessage();
        message.what = 300;
        activity.mainHandler.sendMessage(message);
        Message nextMessage = activity.mainHandler.obtainMessage();
        nextMessage.what = 500;
        activity.mainHandler.sendMessage(nextMessage);
    }

    protected Object doInBackground(Object params[]) {
        return loadData((ChatMessage[]) params);
    }

    protected void onPostExecute(Object result) {
        handleResult((Exception) result);
    }
}
