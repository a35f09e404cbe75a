/*
 * Sends one outgoing chat message off the UI thread, choosing the message kind from the first
 * execute argument and a send mode from the second. For file kinds it checks the local file,
 * builds a display message, uploads the file and then either queues the message through the
 * activity or marks it failed. For location, text and emoticon kinds it builds the message and
 * queues it directly. In the default mode the new message is also posted to the main handler with
 * what 200 and saved to the message database before sending. After every run a usage record is
 * saved.
 */
package com.mirilia.views.activities.message;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.message.constants.MessageConstants;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.FileNameUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.io.File;

/**
 * One instance handles one send. The message field is both an input, set by the two-argument
 * constructor, and the result, since it is replaced by the display message the task builds.
 */
class SendMessageTask2 extends AsyncTask<Integer, Integer, Exception> {
    final MessageDetailActivity activity;
    /**
     * Holds params[0] for the current run, and cases 8 to 10 pass it on as the message kind.
     */
    int type = 0;
    private PlaybackState message;
    int count = 0;
    boolean done = false;

    public SendMessageTask2(final MessageDetailActivity messageDetailActivity) {
        activity = messageDetailActivity;
    }

    /**
     * Case 2 always reads the cover url of message2, and cases 7 to 11 read its genre in default
     * mode, before replacing it. Those cases therefore need this constructor rather than the
     * one-argument one.
     */
    public SendMessageTask2(final MessageDetailActivity messageDetailActivity,
                            final PlaybackState message2) {
        activity = messageDetailActivity;
        message = message2;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Expects at least two arguments: params[0] picks the message kind, and params[1] picks the
     * send mode, compared by byte value with MessageConstants.typeDefault and typeNoticeRead.
     * Returns an Exception only when a file to upload is missing or empty; upload failures are
     * recorded through updateSendStatus instead. For example, execute(7, typeDefault) builds a
     * text message from the current genre, then posts, saves and enqueues it.
     */
    protected Exception sendByType(final Integer... params) {
        // Counted before any check, so a run that stops at a missing file still increments
        // pendingReadCount.
        activity.pendingReadCount++;
        type = params[0];

        switch (type) {
            case 0:
            // Kinds 0 and 1 share one path, and both build the display message as kind 1. The file
            // details come from activity.pendingUploadFile, which must be set before execute.
            case 1:
                // get the metadata of the file.
                String fileName = activity.pendingUploadFile.getTitle();
                String coverName = activity.pendingUploadFile.getFileName();
                String filePath = activity.pendingUploadFile.getPath();

                File target = new File(filePath);
                boolean isFileExist = target.exists();
                // Signals the inbox handler with what 1 and stops before any message is built,
                // posted or saved.
                if (!isFileExist) {
                    activity.inboxHandler
                            .sendEmptyMessage(1);
                    return new Exception("no file");
                }

                long fileSize = activity.pendingUploadFile.getSize();
                // the content of message
                String artist = "";

                message = activity.createDisplayMessage(artist, coverName,
                        1, fileSize,
                        activity.getNetworkState(), false, true);
                AppLog.debug("free",
                        "SendMessageTask  messageHandler ADD_REFRESH  ");
                // Only the default mode shows and saves the message locally before upload; other
                // modes go straight to the upload.
                if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                    Message message3 = new Message();
                    message3.what = 200;
                    message3.obj = message;
                    activity.mainHandler.sendMessage(message3);
                    activity.messageDbService.saveMessage(message);
                }

                boolean ret1 = false;

                try {
                    // The upload key is derived from the file path, and the message's duration
                    // value is sent as text with the upload. That same value is the id used later
                    // by updateSendStatus and cancelMessageTimer.
                    String key = AppUtils.identity(filePath);
                    ret1 = HttpHelper.uploadFileWithFlags(filePath, fileName, "file", key,
                            activity.taskHandler, message.getDuration() + "");
                    AppLog.debug("free",
                            "CSConstants.MESSAGE_TYPE_CAMERA  SendMessageTask  messageHandler sendMessage     " + ret1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (message != null && ret1) {
                    AppLog.debug("free",
                            "SendMessageTask  messageHandler sendMessage     ");
                    activity.enqueueMessage(params[1].byteValue(), message);
                    AppLog.debug("fuckmessage",
                            "SendMessageTask  sendMessage   MESSAGE_TYPE_PICTURE  "
                                    + message.getDuration());
                } else {
                    // Writes status -1 and cancels the timer for that id, so a saved message stays
                    // in the database but is marked as not sent.
                    activity.messageDbService.updateSendStatus(message.getDuration(), -1);
                    activity.cancelMessageTimer(message.getDuration(), -1);
                }
                break;
            case 2:
                // The file is looked up by the cover url of the constructor's message, inside the
                // address book document's file directory.
                target = new File(activity.addressBookDoc.getFileDir()
                        + File.separator + message.getCoverUrl());

                // A zero-length file is treated the same as a missing one.
                if (!target.exists() || target.length() == 0) {
                    activity.inboxHandler
                            .sendEmptyMessage(1);
                    return new Exception("no file");
                }

                // The new name is the identity of the document uid plus the original extension;
                // for example, a file ending in .jpg becomes identity(uid) + ".jpg" in the same
                // directory. That identity string is also sent as the upload's file name.
                fileName = AppUtils.identity(activity.addressBookDoc
                        .getUid());
                String ext = FileNameUtil.getFileExtension(target.getAbsolutePath());
                coverName = fileName + "." + ext;

                File renamed = new File(activity.addressBookDoc
                        .getFileDir().getAbsoluteFile() + File.separator
                        + coverName);
                target.renameTo(renamed);

                // The new display message keeps the old message's genre as its content and takes
                // its size from the renamed file.
                message = activity.createDisplayMessage(
                        message.getGenre(), coverName,
                        2, renamed.length(),
                        activity.getNetworkState(), false, true);

                AppLog.debug("free",
                        "SendMessageTask  messageHandler ADD_REFRESH  ");
                if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                    Message message3 = new Message();
                    message3.what = 200;
                    message3.obj = message;
                    activity.mainHandler.sendMessage(message3);
                    activity.messageDbService.saveMessage(message);
                }

                boolean ret2 = false;
                try {
                    String key = AppUtils.identity(renamed.getAbsolutePath());
                    ret2 = HttpHelper.uploadFileWithFlags(renamed.getAbsolutePath(), fileName, "file", key,
                            null, message.getDuration() + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (message != null && ret2) {
                    AppLog.debug("free",
                            "SendMessageTask  messageHandler sendMessage     ");
                    activity.enqueueMessage(params[1].byteValue(), message);
                    AppLog.debug("free",
                            "SendMessageTask  sendMessage    ");
                } else {
                    activity.messageDbService.updateSendStatus(message.getDuration(), -1);
                    activity.cancelMessageTimer(message.getDuration(), -1);
                }
                break;
            case 4:
                AppLog.debug("free",
                        "SendMessageTask  CSConstants.MESSAGE_TYPE_LOCACTION    ");
                // Only the default mode reads the stored location. In other modes the message
                // given to the constructor is sent unchanged.
                if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                    FeedLink location = LocationDBService
                            .getInstance(activity)
                            .getLocation();
                    // With no stored location and no message from the constructor, message stays
                    // null, and nothing is shown, saved or sent.
                    if (location != null) {
                        message = activity.createDisplayMessage(
                                location.toString(), "",
                                4, null,
                                activity.getNetworkState(),
                                false, true);
                        message.setArtist(location.getLabel());
                    }
                }

                AppLog.debug("free",
                        "SendMessageTask  message    ");
                if (message != null) {
                    AppLog.debug("free",
                            "SendMessageTask  messageHandler ADD_REFRESH  ");
                    if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                        Message message3 = new Message();
                        message3.what = 200;
                        message3.obj = message;
                        activity.mainHandler.sendMessage(message3);
                        activity.messageDbService.saveMessage(message);
                    }
                    AppLog.debug("free",
                            "SendMessageTask  messageHandler sendMessage     ");
                    activity.enqueueMessage(params[1].byteValue(), message);
                    AppLog.debug("free",
                            "SendMessageTask  sendMessage    ");
                }
                break;
            case 7:
                AppLog.debug("free",
                        "SendMessageTask  CSConstants.MESSAGE_TYPE_TEXT    ");
                // In default mode the text is the genre of the current message, and in notice-read
                // mode an empty message is built with the last flag false. Any other mode sends
                // the current message unchanged.
                if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                    message = activity.createDisplayMessage(message.getGenre(), "",
                            7, null,
                            activity.getNetworkState(), false, true);
                } else if (params[1].byteValue() == MessageConstants.typeNoticeRead.byteValue()) {
                    message = activity.createDisplayMessage("", "",
                            7, null,
                            activity.getNetworkState(), false, false);
                }
                AppLog.debug("free",
                        "SendMessageTask  message    ");
                if (message != null) {
                    AppLog.debug("free",
                            "SendMessageTask  messageHandler ADD_REFRESH  ");
                    if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                        Message message3 = new Message();
                        message3.what = 200;
                        message3.obj = message;
                        activity.mainHandler.sendMessage(message3);
                        activity.messageDbService.saveMessage(message);
                    }

                    AppLog.debug("free",
                            "SendMessageTask  messageHandler sendMessage     ");
                    activity.enqueueMessage(params[1].byteValue(), message);
                    AppLog.debug("free",
                            "SendMessageTask  sendMessage    ");
                }
                break;
            case 8:
            // Kinds 8 to 10 follow the text path but keep their own kind number by passing type.
            case 9:
            case 10:
                AppLog.debug("free",
                        "SendMessageTask  CSConstants.MESSAGE_TYPE_TEXT    ");
                if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                    message = activity.createDisplayMessage(message.getGenre(), "",
                            type, null,
                            activity.getNetworkState(), false, true);
                } else if (params[1].byteValue() == MessageConstants.typeNoticeRead.byteValue()) {
                    message = activity.createDisplayMessage("", "",
                            type, null,
                            activity.getNetworkState(), false, false);
                }
                AppLog.debug("free",
                        "SendMessageTask  message    ");
                if (message != null) {
                    AppLog.debug("free",
                            "SendMessageTask  messageHandler ADD_REFRESH  ");
                    if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                        Message message3 = new Message();
                        message3.what = 200;
                        message3.obj = message;
                        activity.mainHandler.sendMessage(message3);
                        activity.messageDbService.saveMessage(message);
                    }

                    AppLog.debug("free",
                            "SendMessageTask  messageHandler sendMessage     ");
                    activity.enqueueMessage(params[1].byteValue(), message);
                    AppLog.debug("free",
                            "SendMessageTask  sendMessage    ");
                }
                break;
            case 11:
                AppLog.debug("free",
                        "SendMessageTask  CSConstants.MESSAGE_TYPE_BIGEMOTICON    ");
                // There is no notice-read branch here, so any non-default mode resends the current
                // message as it is.
                if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                    message = activity.createDisplayMessage(message.getGenre(), "",
                            11, null,
                            activity.getNetworkState(), false, true);
                }
                AppLog.debug("free",
                        "SendMessageTask  message    ");
                if (message != null) {
                    AppLog.debug("free",
                            "SendMessageTask  messageHandler ADD_REFRESH  ");
                    if (params[1].byteValue() == MessageConstants.typeDefault.byteValue()) {
                        Message message3 = new Message();
                        message3.what = 200;
                        message3.obj = message;
                        activity.mainHandler.sendMessage(message3);
                        activity.messageDbService.saveMessage(message);
                    }
                    AppLog.debug("free",
                            "SendMessageTask  messageHandler sendMessage     ");
                    activity.enqueueMessage(params[1].byteValue(), message);
                    AppLog.debug("free",
                            "SendMessageTask  sendMessage    ");
                }
                break;
        }
        // Kinds outside the cases above reach this point having done nothing beyond the counter
        // increment.
        return null;
    }

    /**
     * Runs on the UI thread from onPostExecute and saves a LoadRecord with act id 8 and status 1
     * for the document uid. The parameter e is not inspected, so the same record is saved after a
     * failed or missing-file send.
     */
    protected void finishSend(final Exception e) {

        super.onPostExecute(e);

        LoadRecord loadRecord = new LoadRecord();
        loadRecord.setUid(activity.addressBookDoc.getUid());
        loadRecord.setActId(8);
        loadRecord.setStatus(1);
        StatCollector
                .saveRecordAsync(activity, loadRecord);

    }

    @Override
    protected Exception doInBackground(Integer... params) {
        return this.sendByType(params);
    }

    @Override
    protected void onPostExecute(Exception result) {
        this.finishSend(result);
    }

}
