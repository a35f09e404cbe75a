/*
 * Handles taps on the chat screen's send button; other view ids do nothing. A tap is refused for a
 * blocked peer. Otherwise it clears the saved draft, rejects blank text and lets ProviderAction
 * try the send first. Only when ProviderAction does not handle it does it check the face-tag count
 * and hand a ChatMessage built from the input to SendMessageTask2.
 */
package com.mirilia.views.activities.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.message.constants.MessageConstants;
import com.mirilia.model.chat.ChatMessage;
import com.mirilia.service.common.util.StringUtil;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.EmojiSpanner;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.custom_views.ProviderAction;

import java.util.regex.Pattern;

class MessageSendClickListener implements android.view.View.OnClickListener {
    final MessageDetailActivity activity;

    MessageSendClickListener(MessageDetailActivity messagedetailactivity) {
        activity = messagedetailactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                if (MiriliaApplication.hasBlocked(activity.peerId)) {
                    AppUtils.showToast(activity, activity.getString(R.string.chat_peer_blocked));
                } else {
                    // The draft lives in a preferences file named from peerId plus
                    // "messagedetail"; it is committed empty before the content is checked, so it
                    // is cleared even when a blank send is then refused.
                    SharedPreferences.Editor editor = activity.getSharedPreferences((new StringBuilder()).append(activity.peerId).append("messagedetail").toString(), Context.MODE_PRIVATE).edit();
                    editor.putString("message", "");
                    editor.commit();
                    // Keeps the list on
                    // the newest item.
                    activity.messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    // Trimmed only for the emptiness check; the message body below is built from
                    // the untrimmed input.
                    String content = activity.inputEditText.getText().toString().trim();
                    if (StringUtil.isEmpty(content)) {
                        String tip = activity.getResources().getString(R.string.chat_empty_content);
                        AppUtils.showToast(activity, tip);
                        return;
                    }
                    ProviderAction provideraction = new ProviderAction(activity.addressBookDoc.getUserId(), activity.peerId, activity);
                    // A true result means ProviderAction took over and nothing more is sent from
                    // here.
                    boolean handled = provideraction.execute();
                    if (!handled) {
                        // The shared static counter is reset first because EmojiTextWatcher also
                        // writes it.
                        ExpressionUtil.matchCount = 0;
                        Pattern pattern = Pattern.compile("</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>");
                        ExpressionUtil.getInstance().countFaceMatches(content, pattern, 0);
                        // Here the limit is more than 50 tags: 51 posts status message 2 and keeps
                        // the input, while 50 is sent.
                        if (ExpressionUtil.matchCount > 50) {
                            ExpressionUtil.matchCount = 0;
                            Message message = activity.statusHandler.obtainMessage();
                            message.what = 2;
                            activity.statusHandler.sendMessage(message);
                        } else {
                            ChatMessage chatMessage = new ChatMessage();
                            AppLog.verbose("Emoji", (new StringBuilder()).append("send ->").append(EmojiSpanner.replaceEmojiSpans(activity.inputEditText.getText(), activity)).toString());
                            chatMessage.setGenre(EmojiSpanner.replaceEmojiSpans(activity.inputEditText.getText(), activity));
                            // The genre string is built before the input is cleared, and the task
                            // is then run with 7 and the default message type byte.
                            activity.inputEditText.setText("");
                            (new SendMessageTask2(activity, chatMessage)).execute(new Integer[] {
                                    Integer.valueOf(7), Integer.valueOf(MessageConstants.typeDefault.byteValue())
                            });
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
