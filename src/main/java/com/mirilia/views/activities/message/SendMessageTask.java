/*
 * Sends one outgoing message from a worker thread, choosing the path by the PlaybackState's
 * getBufferPercent() code and using getDuration() as the message id. Codes 0, 1 and 2 need a local
 * file. If the file exists, the task starts the activity's timeout timer, marks status 0 and
 * uploads the file. It enqueues the message only after a successful upload; otherwise it records
 * -1 and cancels the timer. Codes 4, 7, 8, 9, 10 and 11 are enqueued without an upload, and other
 * codes do nothing.
 */
package com.mirilia.views.activities.message;

import android.os.AsyncTask;

import com.mirilia.application.AppApplication;
import com.mirilia.message.constants.MessageConstants;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.FileNameUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppLog;

import java.io.File;

class SendMessageTask extends AsyncTask {
    private PlaybackState message;
    int status;
    final MessageDetailActivity activity;

    public SendMessageTask(MessageDetailActivity messagedetailactivity, PlaybackState chatMessage) {
        super();
        activity = messagedetailactivity;
        status = 0;
        message = chatMessage;
    }

    /**
     * Called from doInBackground, so every activity call here runs off the main thread; params is
     * not read.
     */
    protected Exception sendMessage(Integer params[]) {
        Object result;
        if (message == null) {
            result = new Exception("message == null");
        } else {
            switch (message.getBufferPercent()) {
                case 0:
                case 1:
                    {
                        File tempDirectory = AppApplication.getInstance(activity.getApplicationContext()).getTempDirectory();
                        boolean uploaded = false;
                        // The temp file name is "f" followed by the cover URL's hashCode, so a
                        // hashCode of -12 gives the path tempDirectory/f-12.
                        String path = (new StringBuilder()).append(tempDirectory.getAbsoluteFile()).append(File.separator).append("f").append(message.getCoverUrl().hashCode()).toString();
                        if (!(new File(path)).exists()) {
                            // A missing file posts 1 to inboxHandler and returns an Exception; no
                            // timer has been started yet, so nothing needs cancelling.
                            activity.inboxHandler.sendEmptyMessage(1);
                            result = new Exception("no file");
                        } else {
                            String fileName = FileNameUtil.removeExtension(message.getCoverUrl());
                            // The timer is started and status 0 set before the upload so that the
                            // failure branch has a running timer to cancel.
                            message.setTimer(activity.startTimeoutTimer((int) message.getDuration()));
                            activity.updateMessageStatus(message.getDuration(), 0);
                            try {
                                long messageId = message.getDuration();
                                String fieldName = "file";
                                String fileHash = AppUtils.identity(path);
                                // An exception here leaves uploaded false and leads into the
                                // failure branch; this path passes taskHandler, while code 2
                                // passes null.
                                uploaded = HttpHelper.uploadFileWithFlags(path, fileName, fieldName, fileHash, activity.taskHandler, String.valueOf(messageId));
                                AppLog.debug("free", (new StringBuilder()).append("CSConstants.MESSAGE_TYPE_CAMERA  SendMessageTask  messageHandler sendMessage     ").append(uploaded).toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (message != null && uploaded) {
                                AppLog.debug("free", "SendMessageTask  messageHandler sendMessage     ");
                                activity.enqueueMessage(MessageConstants.typeDefault.byteValue(), message);
                                AppLog.debug("free", "SendMessageTask  sendMessage    ");
                                result = null;
                            } else {
                                // The failure is recorded as -1 in the database and on the timer,
                                // yet the result stays null, so only the missing-file cases return
                                // an Exception.
                                activity.messageDbService.updateSendStatus(message.getDuration(), -1);
                                activity.cancelMessageTimer(message.getDuration(), -1);
                                result = null;
                            }
                        }
                        break;
                    }

                case 4:
                case 7:
                case 11:
                    message.setTimer(activity.startTimeoutTimer((int) message.getDuration()));
                    activity.updateMessageStatus(message.getDuration(), 0);
                    activity.enqueueMessage(MessageConstants.typeDefault.byteValue(), message);
                    result = null;
                    break;

                case 8:
                case 9:
                case 10:
                    if (message != null) {
                        message.setTimer(activity.startTimeoutTimer((int) message.getDuration()));
                        activity.updateMessageStatus(message.getDuration(), 0);
                        activity.enqueueMessage(MessageConstants.typeDefault.byteValue(), message);
                    }
                    result = null;
                    break;

                case 2:
                    // Code 2 reads from the download directory and uses the cover URL itself as
                    // the file name, not its hash.
                    File file = new File((new StringBuilder()).append(activity.addressBookDoc.getDownloadDirectory()).append(File.separator).append(message.getCoverUrl()).toString());
                    boolean uploaded = false;
                    if (!file.exists()) {
                        activity.inboxHandler.sendEmptyMessage(1);
                        result = new Exception("no file");
                    } else {
                        String fileName = FileNameUtil.removeExtension(message.getCoverUrl());
                        message.setTimer(activity.startTimeoutTimer((int) message.getDuration()));
                        activity.updateMessageStatus(message.getDuration(), 0);
                        try {
                            String fileHash = AppUtils.identity(file.getAbsolutePath());
                            long messageId = message.getDuration();
                            uploaded = HttpHelper.uploadFileWithFlags(file.getAbsolutePath(), fileName, "file", fileHash, null, String.valueOf(messageId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (message != null && uploaded) {
                            AppLog.debug("free", "SendMessageTask  messageHandler sendMessage     ");
                            activity.enqueueMessage(MessageConstants.typeDefault.byteValue(), message);
                            AppLog.debug("free", "SendMessageTask  sendMessage    ");
                            result = null;
                        } else {
                            activity.messageDbService.updateSendStatus(message.getDuration(), -1);
                            activity.cancelMessageTimer(message.getDuration(), -1);
                            result = null;
                        }
                    }
                    break;

                default:
                    result = null;
                    break;
            }
        }
        return ((Exception) (result));
    }

    protected void handleResult(Exception exception) {
        // The Exception reaches only the base onPostExecute, so a "no file" result leads to no
        // further action here.
        super.onPostExecute(exception);
    }

    protected Object doInBackground(Object params[]) {
        return sendMessage((Integer[]) params);
    }

    protected void onPostExecute(Object result) {
        handleResult((Exception) result);
    }
}
