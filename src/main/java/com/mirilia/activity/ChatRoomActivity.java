/*
 * Runs the chat room screen: it shows the shared message list kept in the app data store, takes
 * text, face tags and pictures, and reacts to room events from ChatRoomEventManager. onCreate
 * registers the activity as a listener and then builds the views. onRoomMessage turns each event
 * into a numeric code and posts it to a handler instead of touching views: codes 1 to 7 and 11 go
 * to roomStateHandler, and 500 (messages loaded) and 201 (one status changed) go to uiHandler.
 * Each outgoing message gets an 8 second timer, which is cancelled when the server echoes back the
 * same message id from the current user. The draft text is kept under "message" in the
 * "chatroommessage" preferences, written on pause, back and save, and read back on resume.
 */
package com.mirilia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.activities.feed.CameraActivity;
import com.mirilia.views.activities.message.ConfirmationSendActivity;
import com.mirilia.views.custom_views.MessageDetailListView;
import com.mirilia.common.TabController;
import com.mirilia.common.UserData;
import com.mirilia.common.addressbook.model.ChatMessage;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.common.listener.RetryClickListener;
import com.mirilia.common.service.ChatRoomMessageService;
import com.mirilia.common.statistics.StatisticsUtil;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.message.adapter.ExpressionPageListener;
import com.mirilia.message.adapter.ExpressionPagerAdapter;
import com.mirilia.message.adapter.MessageAdapterListener;
import com.mirilia.message.adapter.MessageDisplayListener;
import com.mirilia.message.adapter.MessageItemListener;
import com.mirilia.message.adapter.MessageListAdapter;
import com.mirilia.message.constant.MessageType;
import com.mirilia.message.util.AudioController;
import com.mirilia.message.util.ChatRoomEventManager;
import com.mirilia.message.util.ChatRoomResponse;
import com.mirilia.message.util.RoomMessageListener;
import com.mirilia.utils.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatRoomActivity extends BaseActivity3
      implements AdapterView.OnItemClickListener, ExpressionPageListener, MessageItemListener, RoomMessageListener
{
   /**
    * Static, so it is shared by every instance; onResume sets it true and onPause sets it false,
    * and onRoomMessage reads it to decide whether an OUTROOM result is handled at once or kept for
    * onResume.
    */
   public static boolean inForeground = true;

   /**
    * Wall clock milliseconds of the last onPause; onResume resets it to 0, so 0 means the screen
    * is currently resumed.
    */
   public static long lastPauseTime = 0L;
   TextView titleView;
   private MessageDisplayListener displayListener;
   private MessageAdapterListener adapterListener;
   LinearLayout tabIndicatorOne;
   LinearLayout tabIndicatorTwo;
   LinearLayout tabIndicatorThree;
   LinearLayout tabIndicatorFour;
   AudioController audioController;
   UploadFileInfo pendingUpload;
   boolean isVisible;
   /**
    * When above 0, createChatMessage strips quotePrefix from the content; resetQuote sets it back
    * to 0 and clears both quote strings.
    */
   int quoteId;
   String quoteContent;
   ConfirmDialog confirmDialog;
   /**
    * Holds an OUTROOM result that arrived while in the background or with a state other than 1, so
    * that onResume can replay it.
    */
   private ChatRoomResponse pendingOutRoomMessage;
   MessageDetailListView messageListView;
   MessageListAdapter messageAdapter;
   EditText messageInput;
   Button sendButton;
   Button recordButton;
   TextView hintView;
   UserData actionBarHolder;
   ImageView emojiToggle;
   private ImageView voiceToggle;
   RelativeLayout rootLayout;
   boolean keyboardShown;
   private ViewPager expressionPager;
   private boolean sendPending = false;
   /**
    * Set by the first OUTROOM result; once it is true, onResume no longer starts
    * ChatRoomMessageService.
    */
   private boolean outRoomReceived = false;

   /**
    * Message codes for uiHandler; the methods below send the literal values 201 and 500 rather
    * than these fields, so a change to a code must be made in both places.
    */
   private final int whatUpdateStatus = 201;
   private final int whatNewMessage = 200;
   private final int whatSendResult = 300;
   private final int whatResultAck = 400;
   private final int whatMessagesLoaded = 500;
   private final int initialSelection = 30;
   AppDataStore session = null;
   /**
    * Epoch seconds at construction; onResume reports the seconds elapsed since this value, e.g.
    * built at 1000 and resumed at 1045 gives 45.
    */
   private int sessionStartTime = (int)(System.currentTimeMillis() / 1000L);
   ChatRoomEventManager roomManager = null;
   Handler uiHandler = new ChatRoomUiHandler(this);

   /**
    * Codes posted to roomStateHandler: INROOM state 2 gives 1 and state 3 gives 2, SENDMSG result
    * 2 gives 3 and result 3 gives 4, OUTROOM result 1 or 3 gives 5 and result 2 gives 6, no
    * connection gives 7, and the first resume gives 11.
    */
   private final int stateInRoomOk = 1;
   private final int stateInRoomWait = 2;
   private final int stateSendOk = 3;
   private final int stateSendFail = 4;
   private final int stateOutRoomA = 5;
   private final int stateOutRoomB = 6;
   private final int stateNetworkLost = 7;
   private final int stateReload = 10;
   private final int stateSouponShow = 11;
   Handler roomStateHandler = new ChatRoomStateHandler(this);
   private final int codeOne = 1;
   private final int codeTwo = 2;
   Handler resultHandler = new ChatRoomResultHandler(this);
   final View.OnClickListener clickListener = new ChatRoomClickListener(this);
   /**
    * Written by setKeyboardHeight; initExpressionPanel reads it once, when it creates the popup.
    */
   int popupHeight;
   LinearLayout keyboardPlaceholder;
   PopupWindow expressionPopup;
   private View expressionPanelView;
   int pendingCount;
   Handler actionHandler = new ChatRoomActionHandler(this);
   /**
    * Matches the 8000L delay that startTimeoutTimer passes directly.
    */
   private final int timeoutMillis = 8000;
   int unreadCount = 0;
   private int historyLimit = 40;

   TabController tabController;
   View emojiTab;
   View stickerTab;
   View imageTab;
   String quotePrefix = "";

   /**
    * Builds a local message attributed to the current contact in the session, carrying any active
    * quote. The id is the current millisecond count followed by the contact uid, e.g. 1234567 and
    * uid 42 give "123456742". Every call starts its own timeout timer, so each message built here
    * times out unless an echo cancels the timer.
    */
   final ChatMessage createChatMessage(String content, int contentType, int status, boolean received)
   {
      // The timestamp is stored in seconds, so 1234567 ms becomes 1234.
      long l = new Date().getTime();
      ChatMessage message = new ChatMessage();
      message.setMessageId(String.valueOf(System.currentTimeMillis()) + session.getCurrentContact().getUid());
      // replace removes every occurrence of quotePrefix, not only a leading one.
      if ((quoteId > 0) && (content != null))
         message.setContent(content.replace(quotePrefix, ""));
      else
         message.setContent(content);
      message.setContentType(contentType);
      message.setReceived(received);
      message.setTimestamp(l / 1000L);
      message.setStatus(status);
      message.setSenderId(session.getCurrentContact().getUid());
      message.setSenderName(session.getCurrentContact().getFinalName());
      message.setSenderAvatar(session.getCurrentContact().getHeadPic());
      message.setSenderLevel(session.getCurrentContact().getUserType());
      // The timer is keyed by the id set above, so the id must be set first.
      message.setTimer(startTimeoutTimer(message.getMessageId()));
      message.setQuoteId(quoteId);
      message.setQuoteContent(quoteContent);
      return message;
   }

   /**
    * Wraps a face id in the tag form the face regex accepts, e.g. 12 gives "</12>".
    */
   private String buildExpressionTag(int faceId)
   {
      StringBuffer tag = new StringBuffer("</");
      tag.append(faceId + ">");
      return tag.toString();
   }

   /**
    * The listener receives this activity and the root view, and it runs on every global layout
    * pass of that view tree.
    */
   private void watchKeyboardHeight(View rootView)
   {
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatRoomLayoutListener(this, rootView));
   }

   /**
    * Redraws the status of one visible row in place without a full list refresh. It acts only on
    * messages this client built, or on received ones of content type 0 from the current user id. A
    * row is found only if its view id equals the hash code of the message id string. Status -1
    * shows the resend button wired to RetryClickListener, status 0 shows the progress bar, and any
    * other status leaves the row unchanged.
    */
   void refreshMessageView(ChatMessage message)
   {
      if ((!message.isReceived()) || ((message.getSenderId() == session.getUserId()) && (message.getContentType() == 0)))
      {
         View itemView = messageListView.findViewById(String.valueOf(message.getMessageId()).hashCode());
         if (itemView != null)
         {
            ImageView retryIndicator = (ImageView)itemView.findViewById(R.id.chatroom_item_retry);
            TextView retryLabel = (TextView)itemView.findViewById(R.id.chatroom_item_label);
            ProgressBar progressBar = (ProgressBar)itemView.findViewById(R.id.chatroom_item_progress);
            // Each child view is checked for null, because a row layout may lack any of the three.
            if (-1 == message.getStatus())
            {
               if (retryIndicator != null)
               {
                  retryIndicator.setImageResource(R.drawable.resend_btn);
                  retryIndicator.setOnClickListener(new RetryClickListener(this, message, displayListener));
               }
               if (retryLabel != null)
                  retryLabel.setVisibility(View.GONE);
               if (progressBar != null)
                  progressBar.setVisibility(View.GONE);
            }
            else if (message.getStatus() == 0)
            {
               if (retryIndicator != null)
               {
                  retryIndicator.setImageDrawable(null);
                  retryIndicator.setOnClickListener(null);
               }
               if (retryLabel != null)
                  retryLabel.setVisibility(View.GONE);
               if (progressBar != null)
                  progressBar.setVisibility(View.VISIBLE);
            }
         }
      }
   }

   /**
    * Heights of 100 px or less are ignored, so a small layout measurement never collapses the
    * placeholder.
    */
   final void setKeyboardHeight(int height)
   {
      if (height > 100)
      {
         // Saved so that initExpressionPanel can size the popup; later calls resize the
         // placeholder but not a popup that already exists.
         popupHeight = height;
         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popupHeight);
         keyboardPlaceholder.setLayoutParams(layoutParams);
      }
   }

   /**
    * Order matters here: session must already be set by onCreate, and setKeyboardHeight runs
    * before initExpressionPanel so the popup is created with the dimension resource height rather
    * than 0.
    */
   private void initViews()
   {
      voiceToggle = ((ImageView)findViewById(R.id.chatroom_voice_toggle));
      voiceToggle.setVisibility(View.INVISIBLE);
      RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.chatroom_title_bar);
      titleView = ((TextView)findViewById(R.id.chatroom_title));
      rootLayout = ((RelativeLayout)findViewById(R.id.chatroom_root));
      keyboardPlaceholder = ((LinearLayout)findViewById(R.id.chatroom_keyboard_placeholder));
      expressionPanelView = getLayoutInflater().inflate(R.layout.chatroom_expression_panel, null);
      hintView = ((TextView)findViewById(R.id.chatroom_hint));
      emojiToggle = ((ImageView)findViewById(R.id.chatroom_emoji_toggle));
      titleView.setOnClickListener(new ChatRoomTitleClickListener(this));
      setKeyboardHeight((int)getResources().getDimension(R.dimen.expression_grid_view_height));

      emojiToggle.setOnClickListener(new ChatRoomEmojiClickListener(this));
      initExpressionPanel();
      watchKeyboardHeight(rootLayout);
      messageListView = ((MessageDetailListView)findViewById(R.id.chatroom_message_list));
      messageListView.setOnItemClickListener(this);
      messageListView.setDivider(null);
      displayListener = new ChatRoomDisplayListener(this);
      // A null list is replaced before the adapter is built, so the adapter and onRoomMessage
      // share one list instance. CopyOnWriteArrayList iterates over a snapshot, so appends during
      // a redraw do not break the iteration.
      if (session.getChatRoomMessages() == null)
         session.setChatRoomMessages(new CopyOnWriteArrayList());

      messageAdapter = new MessageListAdapter(this, session.getChatRoomMessages(), messageListView);
      messageAdapter.setDisplayListener(displayListener);
      messageAdapter.setItemListener(this);
      messageListView.setAdapter(messageAdapter);
      // Starts at the newest message; for a list of 30 this selects index 29.
      messageListView.setSelection(messageAdapter.getCount() - 1);
      adapterListener = new ChatRoomAdapterListener(this);
      messageAdapter.setAdapterListener(adapterListener);
      messageListView.setClickable(true);
      // The list jumps to the newest item on every
      // data change.
      messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

      // One listener serves both the send and record buttons.
      ChatRoomSendClickListener listener = new ChatRoomSendClickListener(this);
      messageInput = ((EditText)findViewById(R.id.chatroom_input));
      messageInput.setOnClickListener(new ChatRoomInputClickListener(this));
      // The cap counts characters, so a face tag such as "</12>" uses 5 of the 140.
      messageInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
      messageInput.addTextChangedListener(new ChatRoomTextWatcher(this));
      messageInput.setOnKeyListener(new ChatRoomKeyListener(this));

      sendButton = ((Button)findViewById(R.id.chatroom_send));
      sendButton.setOnClickListener(listener);
      // Send starts hidden; showInputBar picks send or record from the trimmed text.
      sendButton.setVisibility(View.GONE);
      recordButton = ((Button)findViewById(R.id.chatroom_record));
      recordButton.setOnClickListener(listener); }

   /**
    * Shows the input and the emoji toggle, then shows send only if the trimmed text is not empty;
    * "   " counts as empty and shows record.
    */
   final void showInputBar()
   {
      messageInput.setVisibility(View.VISIBLE);
      emojiToggle.setImageResource(R.drawable.emotion_tab_disable);
      emojiToggle.setVisibility(View.VISIBLE);
      if (messageInput.getText().toString().trim().length() == 0) {
         sendButton.setVisibility(View.GONE);
         recordButton.setVisibility(View.VISIBLE);
      } else {
         sendButton.setVisibility(View.VISIBLE);
         recordButton.setVisibility(View.GONE);
      } }

   /**
    * Uses the window token of the input field.
    */
   void hideKeyboard() {
      ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageInput.getWindowToken(), 0); }

   /**
    * Makes the field focusable before requesting focus, because the soft keyboard opens only for a
    * focused view.
    */
   final void showKeyboard() {
      messageInput.setFocusable(true);
      messageInput.setFocusableInTouchMode(true);
      messageInput.requestFocus();
      ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(messageInput, 0); }

   /**
    * Request code 0 is handled in onActivityResult, and
    * the flag is set before the camera launches.
    */
   final void openCamera() {
      String extStorage = Environment.getExternalStorageState();
      if (!extStorage.equals(Environment.MEDIA_MOUNTED)) {
         // This toast uses a fixed offset of 90, while openGallery takes its offset from a
         // dimension resource.
         StorageUtils.showToast(this, getString(R.string.chat_alert_no_sd_card), Gravity.BOTTOM, 0, 90);
      } else {
         hideKeyboard();
         AppConfig.pendingCameraCapture = true;
         Intent intent = new Intent(this, CameraActivity.class);
         startActivityForResult(intent, 0); } }

   /**
    * Opens any image picker through GET_CONTENT with request code 1; onActivityResult turns the
    * returned URI into an upload. Without mounted external storage it only shows a toast.
    */
   final void openGallery()
   {
      String extStorage = Environment.getExternalStorageState();
      if (!extStorage.equals(Environment.MEDIA_MOUNTED)) {
         int offset = (int)getResources().getDimension(R.dimen.bottom_popup_window_offset_height);
         StorageUtils.showToast(this, getString(R.string.chat_alert_no_sd_card), Gravity.BOTTOM, 0, offset);
      } else {
         hideKeyboard();
         Intent intent = new Intent();
         intent.setType("image/*");
         intent.setAction("android.intent.action.GET_CONTENT");
         startActivityForResult(intent, 1); }
   }

   /**
    * Returns -1 with no network and 0 otherwise.
    */
   final int getNetworkStatus() {
      return !StorageUtils.isNetworkAvailable(this) ? -1 : 0;
   }

   /**
    * Builds the face panel from the view that initViews inflated. Only the emoji tab and the first
    * page dot start visible. The four tab buttons share clickListener. The pager adapter receives
    * the current contact's user type and this activity as its page listener, and the popup is
    * created non-focusable with the height stored in popupHeight.
    */
   private void initExpressionPanel()
   {
      ExpressionUtil.getInstance();
      expressionPager = ((ViewPager)expressionPanelView.findViewById(R.id.chatroom_expression_pager));
      emojiTab = ((LinearLayout)expressionPanelView.findViewById(R.id.chatroom_emoji_tab));
      imageTab = ((LinearLayout)expressionPanelView.findViewById(R.id.chatroom_image_tab));
      stickerTab = ((LinearLayout)expressionPanelView.findViewById(R.id.chatroom_sticker_tab));
      emojiTab.setVisibility(View.VISIBLE);
      stickerTab.setVisibility(View.GONE);
      imageTab.setVisibility(View.GONE);
      tabController = new TabController(emojiTab);
      expressionPanelView.findViewById(R.id.chatroom_tab_faces).setOnClickListener(clickListener);
      expressionPanelView.findViewById(R.id.chatroom_tab_pictures).setOnClickListener(clickListener);
      expressionPanelView.findViewById(R.id.chatroom_take_photo).setOnClickListener(clickListener);
      expressionPanelView.findViewById(R.id.chatroom_pick_photo).setOnClickListener(clickListener);
      tabIndicatorOne = ((LinearLayout)expressionPanelView.findViewById(R.id.chatroom_page_dot_one));
      tabIndicatorOne.setVisibility(View.VISIBLE);
      tabIndicatorTwo = ((LinearLayout)expressionPanelView.findViewById(R.id.chatroom_page_dot_two));
      tabIndicatorTwo.setVisibility(View.INVISIBLE);
      tabIndicatorThree = ((LinearLayout)expressionPanelView.findViewById(R.id.chatroom_page_dot_three));
      tabIndicatorThree.setVisibility(View.INVISIBLE);
      tabIndicatorFour = ((LinearLayout)expressionPanelView.findViewById(R.id.chatroom_page_dot_four));
      tabIndicatorFour.setVisibility(View.INVISIBLE);
      // setFaceIds is called after setAdapter, and ExpressionUtil.getInstance() runs at the top
      // before faceIds is read.
      ExpressionPagerAdapter adapter = new ExpressionPagerAdapter(this, session.getCurrentContact().getUserType(), this);
      expressionPager.setAdapter(adapter);
      expressionPager.setOnPageChangeListener(new ChatRoomPageChangeListener(this));
      adapter.setFaceIds(ExpressionUtil.faceIds);
      expressionPopup = new PopupWindow(expressionPanelView, LinearLayout.LayoutParams.MATCH_PARENT, popupHeight, false);
      expressionPopup.setOnDismissListener(new ChatRoomDismissListener(this));
   }

   /**
    * Clears the whole quote state, so the next createChatMessage neither strips nor attaches a
    * quote.
    */
   final void resetQuote()
   {
      quoteId = 0;
      quoteContent = "";
      quotePrefix = "";
   }

   // Schedules a timeout check for the message with the given id
   Timer startTimeoutTimer(String messageId)
   {
      // java.util.Timer starts one thread per instance, so each pending message holds its own
      // thread until the task runs or onRoomMessage cancels it.
      Timer timer = new Timer();
      // Runs once, 8000 ms after scheduling.
      timer.schedule(new ChatRoomTimeoutTask(this, timer, messageId), 8000L);
      return timer;
   }

   /**
    * Hands the adapter the current shared list from the session.
    */
   public void refreshMessageList() {
      LogUtils.debug("free", "mmessageHandler   displayMessage ");
      messageAdapter.setMessages(session.getChatRoomMessages());
      LogUtils.debug("free", "mmessageHandler  displayMessage notifyDataSetChanged");
   }

   /**
    * Room status callbacks are ignored; room state is read from OUTROOM and INROOM events in
    * onRoomMessage.
    */
   @Override
   public void onRoomStatusChanged(int paramInt1, int paramInt2, int paramInt3)
   {
   }

   /**
    * Synchronized on the activity, so two deliveries cannot merge into the shared list at the same
    * time. Objects that are not a ChatRoomResponse are ignored. Views are never touched here; each
    * branch posts a code for a handler to act on.
    */
   @Override
   public synchronized void onRoomMessage(Object msg)
   {
      if ((msg instanceof ChatRoomResponse))
      {
         ChatRoomResponse roomMessage = (ChatRoomResponse)msg;
         if (roomMessage != null)
         {
            if ((roomMessage != null) && (roomMessage.getAction().equals("INROOM")))
            {
               // Only states 2 and 3 are mapped; other INROOM states post nothing.
               if (roomMessage.getState() == 2)
                  roomStateHandler.sendEmptyMessage(1);
               else if (roomMessage.getState() == 3) {
                  roomStateHandler.sendEmptyMessage(2);
               }

            }
            else if ((roomMessage != null) && (roomMessage.getAction().equals("GETMSG")))
            {
               // Only state 1 is treated as a successful fetch.
               if (roomMessage.getState() == 1)
               {
                  LogUtils.debug("free", "MessageWebService.GETMSG    " + roomMessage.getMessages().size());
                  List echoes = new ArrayList();
                  int j = roomMessage.getMessages().size();
                  // With an empty list the whole batch is appended as is, since there is no local
                  // message to match.
                  if (session.getChatRoomMessages().size() != 0)
                  {
                     LogUtils.debug("free", "MessageWebService.GETMSG   mark 2 " + roomMessage.getMessages().size());
                     for (int m = 0; m < j; m++)
                     {
                        ChatMessage newMessage = (ChatMessage)roomMessage.getMessages().get(m);
                        LogUtils.debug("free", "serverMessage     mark 1 " + newMessage.getContent());
                        // Only messages sent by the current user can be echoes of local messages.
                        if (newMessage.getSenderId() == session.getUserId())
                        {
                           int k = session.getChatRoomMessages().size();
                           // Scans from the newest entry backwards and stops at the first local,
                           // not yet confirmed message with a live timer and the same id. That
                           // entry is marked 1, and the server copy is queued for removal so the
                           // local one keeps its place. For example, a pending local "A" and a
                           // batch [A, B] give A status 1 and append only B.
                           while (k > 0)
                           {
                              k--;
                              ChatMessage existingMessage = (ChatMessage)session.getChatRoomMessages().get(k);
                              if ((newMessage.getMessageId().equals(existingMessage.getMessageId())) && (!existingMessage.isReceived()) && (existingMessage.getTimer() != null))
                              {
                                 existingMessage.getTimer().cancel();
                                 existingMessage.setTimer(null);
                                 existingMessage.setStatus(1);
                                 echoes.add(newMessage);
                                 break;
                              }
                           }
                        }
                     }
                     // Echoes are dropped before the append, so confirmed messages are not listed
                     // twice.
                     roomMessage.getMessages().removeAll(echoes);
                     session.getChatRoomMessages().addAll(roomMessage.getMessages());
                     uiHandler.sendEmptyMessage(500);
                  }
                  else
                  {
                     LogUtils.debug("free", "MessageWebService.GETMSG   mark 1 " + roomMessage.getMessages().size());
                     session.getChatRoomMessages().addAll(roomMessage.getMessages());
                     uiHandler.sendEmptyMessage(500);
                  }
               }
            }
            else if ((roomMessage != null) && (roomMessage.getAction().equals("SENDMSG")))
            {
               // Only result codes 2 and 3 are mapped; others post nothing.
               if (roomMessage.getResultCode() == 2)
                  roomStateHandler.sendEmptyMessage(3);
               else if (roomMessage.getResultCode() == 3)
                  roomStateHandler.sendEmptyMessage(4);
            }
            else if ((roomMessage != null) && (roomMessage.getAction().equals("OUTROOM")))
            {
               // The result is always recorded; it is handled now only in the foreground with
               // state 1, and otherwise kept for onResume. Results 1 and 3 both map to 5.
               outRoomReceived = true;
               pendingOutRoomMessage = roomMessage;
               if ((inForeground) && (roomMessage.getState() == 1))
               {
                  pendingOutRoomMessage = null;
                  if (roomMessage.getResultCode() == 1)
                     roomStateHandler.sendEmptyMessage(5);
                  else if (roomMessage.getResultCode() == 2)
                     roomStateHandler.sendEmptyMessage(6);
                  else if (roomMessage.getResultCode() == 3)
                     roomStateHandler.sendEmptyMessage(5);

               }

            }

         }

         LogUtils.debug("free", "RoomMessageObject  " + roomMessage.getAction());
      }
   }

   /**
    * Finds the first entry whose non-null id equals messageId, sets its status and posts code 201
    * with the message to uiHandler. It does nothing if the list is null or nothing matches.
    */
   public void updateDisplayMessage(String messageId, int newStatus)
   {
      LogUtils.debug("free", "updateDisplayMessage  " + messageId);
      if (session.getChatRoomMessages() == null) {
         return;
      }
      ChatMessage message = null;
      for (int i = 0; i < session.getChatRoomMessages().size(); i++) {
         if ((((ChatMessage)session.getChatRoomMessages().get(i)).getMessageId() == null) || (!((ChatMessage)session.getChatRoomMessages().get(i)).getMessageId().equals(messageId)))
            continue;
         message = (ChatMessage)session.getChatRoomMessages().get(i);
         break;
      }

      if (message != null)
      {
         LogUtils.debug("free", "updateDisplayMessage message!=null " + messageId);
         message.setStatus(newStatus);

         Message m = new Message();
         m.obj = message;
         m.what = 201;

         uiHandler.sendMessage(m);
      }
   }

   @Override
   public void onFaceSelected(int faceId) {
      // The tag is drawn as its face at once, with the same pattern onResume uses.
      String regex = "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>";
      // Inserts at the selection start without replacing any selected text, so the tag shows as a
      // face at once instead of as raw "</n>".
      messageInput.getText().insert(messageInput.getSelectionStart(), ExpressionUtil.getInstance().buildFaceText(this, buildExpressionTag(faceId), regex));
   }

   @Override
   public void deleteInputChar() {
      // Arguments are down time, event time, action, key code, repeat, meta, device,
      // scancode, and flags. Only the down event is
      // sent.
      KeyEvent keyevent = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
      // Dispatching the key through the view lets the EditText perform its own deletion at the
      // cursor.
      messageInput.dispatchKeyEvent(keyevent);
   }

   /**
    * command is not passed on; each call starts a new thread that gets type and then kind.
    */
   @Override
   public void onUploadRequested(int command, int kind, int type)
   {
      new Thread(new ChatRoomUploadRunnable(this, type, kind)).start();
   }

   /**
    * Performs the same lookup and update as updateDisplayMessage, also posting code 201.
    */
   public void updateDisplayMessageStatus(String messageId, int newStatus)
   {
      LogUtils.debug("free", "updateDisplayMessage  " + messageId);
      if (session.getChatRoomMessages() == null) {
         return;
      }
      ChatMessage message = null;
      for (int i = 0; i < session.getChatRoomMessages().size(); i++) {
         if ((((ChatMessage)session.getChatRoomMessages().get(i)).getMessageId() == null) || (!((ChatMessage)session.getChatRoomMessages().get(i)).getMessageId().equals(messageId)))
            continue;
         message = (ChatMessage)session.getChatRoomMessages().get(i);
         break;
      }

      if (message != null)
      {
         LogUtils.debug("free", "updateDisplayMessage message!=null " + messageId);
         message.setStatus(newStatus);

         Message m = new Message();
         m.obj = message;
         m.what = 201;

         uiHandler.sendMessage(m);
      }
   }

   /**
    * The transition is set after finish so it applies to this exit.
    */
   public void finishWithTransition() {
      finish();
      overridePendingTransition(R.anim.back_animation_in, R.anim.back_animation_out);
   }

   @Override
   public void dismissKeyboard() {
      hideKeyboard();
   }

   /**
    * Cases are chosen only by request code, and null data ends a case without action. Camera (0)
    * and gallery (1) results are copied into the app temp directory as an UploadFileInfo and sent
    * to ConfirmationSendActivity with code 2. That code's result is then uploaded as a picture.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode) {
      case 0:
         if (data != null)
         {
            // The camera result carries an int under "PIC_OK" that CameraActivity.takeBitmap turns
            // into the bitmap.
            pendingUpload = StorageUtils.createFromPicture(CameraActivity.takeBitmap(data.getExtras().getInt("PIC_OK")), session.getUserId(), AppApplication.getInstance(getApplicationContext()).getTempDirectory(), null);
            if (pendingUpload != null)
            {
               Intent confirmIntent = new Intent();
               confirmIntent.setClass(this, ConfirmationSendActivity.class);
               confirmIntent.putExtra("uploadFileInfo", pendingUpload);
               startActivityForResult(confirmIntent, 2);
            }
            else
            {
               int offset = (int)getResources().getDimension(R.dimen.bottom_popup_window_offset_height);
               // A null UploadFileInfo means the picture could not be prepared, so only a toast is
               // shown.
               StorageUtils.showToast(this, getString(R.string.chat_picture_unavailable), Gravity.BOTTOM, 0, offset);
            }
         }
         break;
      case 1:
         if (data != null)
         {
            pendingUpload = StorageUtils.createFromUri(data.getData(), this, session.getUserId(), AppApplication.getInstance(getApplicationContext()).getTempDirectory(), null);
            if (pendingUpload != null)
            {
               Intent confirmIntent = new Intent();
               confirmIntent.setClass(this, ConfirmationSendActivity.class);
               confirmIntent.putExtra("uploadFileInfo", pendingUpload);
               startActivityForResult(confirmIntent, 2);
            }
            else
            {
               int offset = (int)getResources().getDimension(R.dimen.bottom_popup_window_offset_height);
               StorageUtils.showToast(this, getString(R.string.chat_picture_unavailable), Gravity.BOTTOM, 0, offset);
            }
         }

         break;
      case 2:
         if (data != null)
         {
            Bundle extras = data.getExtras();
            if (extras != null)
            {
               UploadFileInfo fileInfo = (UploadFileInfo)extras.getSerializable("uploadFileInfo");
               pendingUpload = fileInfo;
               // The upload task gets 2 and the PICTURE type as its parameters.
               new ChatRoomUploadTask(this).execute(new Integer[] { Integer.valueOf(2), Integer.valueOf(MessageType.PICTURE.byteValue()) });
            }
         }
         break;
      default:
         break;
      }
   }

   /**
    * Saves the draft under the same key that onPause and onResume use.
    */
   @Override
   public void onBackPressed() {
      super.onBackPressed();
      SharedPreferences settings = getSharedPreferences("chatroommessage", MODE_PRIVATE);
      SharedPreferences.Editor edit = settings.edit();
      edit.putString("message", messageInput.getText().toString());
      edit.commit();
   }

   /**
    * The session is read before initViews, which depends on it. The activity registers as an event
    * listener before its views exist.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.chatroom);
      // The keyboard starts
      // hidden and the window resizes when it opens, which the layout listener relies on.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      session = AppApplication.getInstance(this).getDataStore();
      roomManager = ChatRoomEventManager.getInstance();
      roomManager.addListener(this);
      initViews();
   }

   @Override
   protected void onDestroy() {
      // The listener is removed first so no room events reach a destroyed activity.
      roomManager.removeListener(this);
      // The adapter's player is released and cleared before the activity goes away.
      messageAdapter.getMediaPlayer().release();
      messageAdapter.setMediaPlayer(null);
      if (confirmDialog != null)
      {
         confirmDialog.dismiss();
         confirmDialog = null;
      }
      super.onDestroy();
   }

   /**
    * Any tap on a row closes the face popup.
    */
   @Override
   public void onItemClick(AdapterView<?> adapter, View view, int id, long pos) {
      if (expressionPopup.isShowing())
         expressionPopup.dismiss();
   }

   /**
    * While the popup shows, any key only closes it, resets the toggle icon and returns false;
    * otherwise the default handling applies.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      LogUtils.info("ChatRoomActivity", "onKeyDown");
      boolean handled;
      if (expressionPopup.isShowing()) {
         expressionPopup.dismiss();
         emojiToggle.setImageResource(R.drawable.emotion_tab_disable);
         handled = false;
      } else {
         handled = super.onKeyDown(keyCode, event);
      }
      return handled;
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Stores the new intent so later getIntent calls return it.
      setIntent(intent);
   }

   /**
    * Stops audio, marks the screen as in the background, records the pause time and saves the
    * draft.
    */
   @Override
   protected void onPause() {
      LogUtils.info("ChatRoomActivity", "onPause");
      isVisible = false;
      if (audioController != null)
         audioController.stop();
      messageAdapter.stopPlayback();
      inForeground = false;
      lastPauseTime = System.currentTimeMillis();
      SharedPreferences.Editor draftEdit = getSharedPreferences("chatroommessage", MODE_PRIVATE).edit();
      draftEdit.putString("message", messageInput.getText().toString());
      draftEdit.commit();
      super.onPause();
   }

   @Override
   protected void onRestart() {
      isVisible = true;
      super.onRestart();
      LogUtils.info("ChatRoomActivity", "onRestart");
   }

   /**
    * Restores the plain draft; onResume runs after this and replaces it with the face-span
    * version.
    */
   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      SharedPreferences settings = getSharedPreferences("chatroommessage", MODE_PRIVATE);
      String getSavedValue =  settings.getString("message", "");
      messageInput.setText(getSavedValue);
   }

   /**
    * Marks the screen as in the foreground, then starts the message service or replays a stored
    * OUTROOM result. It also clears notifications, checks the network, records a statistic, shows
    * the one-time prompt and restores the draft with face spans.
    */
   @Override
   public void onResume() {
      isVisible = true;
      LogUtils.info("ChatRoomActivity", "onResume");
      if (audioController != null)
         audioController.stop();
      inForeground = true;
      lastPauseTime = 0L;
      // The service is started only until an OUTROOM result has been seen.
      if (!outRoomReceived)
      {
         Intent intent = new Intent();
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.setClass(this, ChatRoomMessageService.class);
         startService(intent);
      }
      else if ((pendingOutRoomMessage != null) && (pendingOutRoomMessage.getAction().equals("OUTROOM")))
      {
         outRoomReceived = true;
         if (pendingOutRoomMessage.getState() == 1)
         {
            if (pendingOutRoomMessage.getResultCode() == 1)
               roomStateHandler.sendEmptyMessage(5);
            else if (pendingOutRoomMessage.getResultCode() == 2)
               roomStateHandler.sendEmptyMessage(6);
            else if (pendingOutRoomMessage.getResultCode() == 3) {
               roomStateHandler.sendEmptyMessage(5);
            }
         }
         pendingOutRoomMessage = null;
      }

      NotificationHelper.cancelAll(this);

      // With no connection, code 7 is posted.
      if (!NetworkUtils.isConnected(this)) {
         roomStateHandler.sendEmptyMessage(7);
      }
      // Records statistic 9 with the seconds since construction; sessionStartTime is not reset, so
      // each resume measures from construction.
      int endTime = (int)(System.currentTimeMillis() / 1000L);
      StatisticsUtil.record(getApplicationContext(), 9, endTime - sessionStartTime, sessionStartTime, endTime, 0, 0, 0);

      SharedPreferences settings2 = getSharedPreferences("chatroommessage", MODE_PRIVATE);
      // The flag defaults to true, so code 11 is posted on the first resume only and the flag is
      // then stored as false.
      Boolean isSoupon = Boolean.valueOf(settings2.getBoolean("isSoupon", true));
      if (isSoupon) {
         roomStateHandler.sendEmptyMessage(stateSouponShow);
         SharedPreferences.Editor edit = getSharedPreferences("chatroommessage", MODE_PRIVATE).edit();
         edit.putBoolean("isSoupon", false);
         edit.commit();
      }

      SharedPreferences settings = getSharedPreferences("chatroommessage", MODE_PRIVATE);
      String getSavedValue =  settings.getString("message", "");
      // Tags for face ids 1 to 188 in the saved draft are turned back into faces.
      String regex = "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>";
      SpannableString faceText = ExpressionUtil.getInstance().buildFaceText(this, getSavedValue, regex);
      messageInput.setText(faceText);
      super.onResume();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      // The draft is also kept in preferences, not only in the bundle.
      super.onSaveInstanceState(outState);
      SharedPreferences settings = getSharedPreferences("chatroommessage", MODE_PRIVATE);
      SharedPreferences.Editor edit = settings.edit();
      edit.putString("message", messageInput.getText().toString());
      edit.commit();
   }

   @Override
   protected void onStart() {
      LogUtils.info("ChatRoomActivity", "onStart");
      isVisible = true;
      super.onStart();
   }

   /**
    * Also resets the chat room unread count in the data store to 0.
    */
   @Override
   protected void onStop() {
      LogUtils.info("ChatRoomActivity", "onStop");
      isVisible = false;
      AppApplication.getInstance(this).getDataStore().setChatRoomUnreadCount(0);
      messageAdapter.stopPlayback();
      super.onStop();
   }
}
