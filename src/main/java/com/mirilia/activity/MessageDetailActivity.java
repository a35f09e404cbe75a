/*
 * Runs a one-to-one chat screen. onCreate gets the user data store, the per-user ChatImageHelper
 * and the MessageCenter registration, then builds the views in initViews. onResume reads the
 * launching intent: it either opens a chat with the contact in its "uid", "name" and "headpic"
 * extras, or sends a shared book, music or movie feed. Outgoing content goes through a
 * ContactBindChecker check and then to MessageDetailSendTask or a background thread. Status
 * changes arrive in onMessageCommand and the update methods, which change entries in the shared
 * messages list and post codes to mainHandler for the UI. Expression and attachment choices appear
 * in two popups sized by panelHeight.
 */
package com.mirilia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.common.CameraActivity;
import com.mirilia.common.ContactBindChecker;
import com.mirilia.common.FirstPanel;
import com.mirilia.common.MediaHelper;
import com.mirilia.common.MessageDetailListView;
import com.mirilia.common.SecondPanel;
import com.mirilia.common.ThirdPanel;
import com.mirilia.common.addressbook.LoadContactTask;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.PhotoInfo;
import com.mirilia.common.feedmodel.BookFeed;
import com.mirilia.common.feedmodel.MovieFeed;
import com.mirilia.common.feedmodel.MusicFeed;
import com.mirilia.common.helper.ChatImageHelper;
import com.mirilia.common.helper.DisplayMessage;
import com.mirilia.common.listener.ResendClickListener;
import com.mirilia.common.tool.FeedLoader;
import com.mirilia.common.tool.StatisticsUtil;
import com.mirilia.common.utils.ExpressionUtil;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.NetworkUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.lib.base.util.AppConfig;
import com.mirilia.lib.base.util.StringUtil;
import com.mirilia.message.adapter.AdapterCallback;
import com.mirilia.message.adapter.AttachGridAdapter;
import com.mirilia.message.adapter.ChatActionListener;
import com.mirilia.message.adapter.ChatInputListener;
import com.mirilia.message.adapter.ChatPanelListener;
import com.mirilia.message.adapter.DownloadListener;
import com.mirilia.message.adapter.ExpressionPagerAdapter;
import com.mirilia.message.adapter.MessageAdapter;
import com.mirilia.message.define.PFDefine;
import com.mirilia.message.util.MessageCenter;
import com.mirilia.message.util.MessageEventListener;
import com.mirilia.message.util.MessageObject;
import com.mirilia.message.util.OnRecordListener;
import com.mirilia.message.util.RecordButton;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MessageDetailActivity extends BaseActivity3 implements AdapterView.OnItemClickListener,
		ChatInputListener, ChatPanelListener, ChatActionListener, MessageEventListener {

	// ==========UI
	// ##############################################################################################

	private TextView titleView;
	/**
	 * Inflated from panel_expression in initViews and shown in expressionPopup. It also holds the
	 * three sub-panels and the image, audio, movie and file option rows.
	 */
	private View expressionView;
	/**
	 * Holds the attachment GridView that initPanels fills; it is shown inside attachPopup.
	 */
	private View attachView;
	TextView nameView, subtitleView;
	ImageView avatarView, emojiToggle, attachToggle, voiceToggle;
	PopupWindow expressionPopup, attachPopup;
	LinearLayout inputBar, hookLayout, panelLayout;
	private GridView attachGrid;
	Button sendButton;
	EditText inputEdit;
	MessageDetailListView messageListView;
	RecordButton recordButton;
	MessageAdapter messageAdapter;
	ViewPager expressionPager;
	private DownloadListener downloadListener;
	private AdapterCallback adapterCallback;
	MediaHelper mediaHelper;
	View firstPanel, secondPanel, thirdPanel;
	FirstPanel firstHolder;
	ThirdPanel thirdHolder;
	SecondPanel secondHolder;
	LinearLayout imageOption, audioOption, movieOption;
	private LinearLayout fileOption;
	/**
	 * Height used for panelLayout and for both popups. setPanelHeight only changes it for values
	 * above 100, and the popups read it once, when initPanels builds them.
	 */
	int panelHeight;
	boolean keyboardShown;


	// ===========Variables
	// ###########################################################################################

	private final int timeoutMillis = 8000;
	boolean hasLoaded = false;
	/**
	 * MSG_UPDATE is posted by updateMessageStatus, and MSG_REFRESH by markMessagesRead,
	 * updateMessageState and cancelMessageUpdate; onMessageCommand posts MSG_APPEND and then
	 * MSG_SCROLL.
	 */
	private final int MSG_UPDATE = 202;
	private final int MSG_REFRESH = 201;
	private final int MSG_APPEND = 200;
	private final int MSG_SCROLL = 300;
	private final int MSG_DELAY = 400;
	private final int MSG_CLEAR = 500;
	private final int RECORD_MAX_SECONDS = 30;
	/**
	 * Registered in onCreate and unregistered in onDestroy; postMessageCommand needs it set, so it
	 * can only run between those two calls.
	 */
	private MessageCenter messageCenter = null;
	/**
	 * Raw list of DisplayMessage objects, shared by reference with MessageAdapter in initViews.
	 * Lookups by id scan it from the start. onDestroy sets it to null, which is why the update
	 * methods check it first.
	 */
	List messages = new ArrayList();
	/**
	 * Application data store. Its user type selects the expression set, the SecondPanel variant
	 * and one option icon; type 1 takes the alternate branch.
	 */
	AppDataStore userSession = null;
	/**
	 * Id of the contact being chatted with, parsed from the "uid" string extra in onResume. It
	 * stays 0 until then, and onMessageCommand drops incoming messages whose user id differs from
	 * it.
	 */
	int userId;
	String contactName;
	/**
	 * Epoch seconds when the activity object is created; onResume subtracts it from the current
	 * time to report how long the page has been shown.
	 */
	private int startTime = (int) (System.currentTimeMillis() / 1000);
	/**
	 * Per-user helper that hands out ids for new display messages and records status changes, such
	 * as marking a received chat message with status 1.
	 */
	ChatImageHelper messageDbService;
	String headPicUrl;

	Handler mainHandler = new MessageDetailMainHandler(this);

	Handler refreshHandler = new MessageDetailRefreshHandler(this);

	private final int TYPE_AUDIO = 1;
	Handler sendHandler = new MessageDetailSendHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new MessageDetailItemClickListener(this);

	private final int TYPE_IMAGE = 1;
	private final int TYPE_FILE = 2;
	/**
	 * Photo waiting to be sent. Camera and gallery results set it after compression, and the copy
	 * returned by ConfirmationSendActivity replaces it just before the send task runs with code 1.
	 */
	PhotoInfo pendingUpload;

	Handler replyHandler = new MessageDetailReplyHandler(this);

	final View.OnClickListener clickListener = new MessageDetailClickListener(this);
	private OnRecordListener recordListener;
	Handler notifyHandler = new MessageDetailNotifyHandler(this);
	private boolean hasPendingSend = false;
	private MovieFeed movieFeed;
	private MusicFeed musicFeed;
	private BookFeed bookFeed;
	/**
	 * Second-resolution time of the most recently created display message.
	 */
	private long timeId;

	/**
	 * Reads the external storage state as a string, so only the "mounted" state opens the camera.
	 * Otherwise it shows a toast at a fixed vertical offset of 90. Request code 0 is the one
	 * onActivityResult treats as a camera result.
	 */
	private void openCamera() {
		if (!Environment.getExternalStorageState().equals("mounted")) {
			StorageUtils.showToast(MessageDetailActivity.this, getString(R.string.nosdcard),
					Gravity.BOTTOM, 0, 90);
		} else {
			hideKeyboard();
			// Sets the global flag before CameraActivity starts, so other code can tell a camera
			// session is in progress.
			AppConfig.cameraOpened = true;
			Intent cameraIntent = new Intent(this, CameraActivity.class);
			startActivityForResult(cameraIntent, 0); // 拍照
		}
	}

	/**
	 * Same storage check as openCamera, but the toast offset comes from a dimension resource. The
	 * picker asks for any image type, and its result comes back under request code 1, where the
	 * returned URI is compressed.
	 */
	private void openGallery() {
		if (!Environment.getExternalStorageState().equals("mounted")) {
			int pixel64 = (int) getResources().getDimension(R.dimen.bubbles_toast_offsetx);
			StorageUtils.showToast(MessageDetailActivity.this, getString(R.string.nosdcard),
					Gravity.BOTTOM, 0, pixel64);

		} else {
			hideKeyboard();
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 1);
		}
	}

	int counter = 0;

	private Handler taskHandler = new MessageDetailTaskHandler(this);

	private Handler contactHandler = new MessageDetailContactHandler(this);
	/**
	 * Builds a local message entry for this contact. The id comes from messageDbService, and the
	 * time is stored in whole seconds; for example, 12345678 ms gives 12345. It also records that
	 * value in timeId. When timeout is true, it attaches a running timeout Timer keyed by the id.
	 */
	private DisplayMessage createDisplayMessage(String content, String extra, int msgType,
			Long duration, int msgState, boolean incoming, boolean timeout) {
		long messageId = messageDbService.getId();
		LogUtils.debug("free", "  createDisplayMessage   messageDBService.getId() " + messageId);
		long time = new Date().getTime();
		this.timeId = time / 1000;
		DisplayMessage displayMessage = new DisplayMessage();
		displayMessage.setId(messageId);
		displayMessage.setContent(content);
		displayMessage.setExtra(extra);
		displayMessage.setMsgType(msgType);
		displayMessage.setIncoming(incoming);
		// A null duration becomes 0, so callers may pass null for non-audio content.
		displayMessage.setDuration((duration == null) ? 0 : duration);
		displayMessage.setState(msgState);
		displayMessage.setLocal(true);
		displayMessage.setTime((time / 1000));
		// The pattern comes from the datetimestyle string resource and uses the default locale, so
		// the shown time text follows both.
		SimpleDateFormat format = new SimpleDateFormat(getResources().getString(
				R.string.datetimestyle));
		displayMessage.setTimeText(format.format(new Date(time)));
		displayMessage.setUserId(userId);
		displayMessage.setName(contactName);
		displayMessage.setNickName(contactName);
		displayMessage.setHeadPic(headPicUrl);
		displayMessage.setUserType(userSession.getUserInfo().getType());
		// Read state -1 is neither 0 nor 1, so updateMessageView's read-state branches leave such
		// a row unchanged until the state is updated.
		displayMessage.setReadState(-1);
		if (timeout)
			displayMessage.setTimer(startTimeoutTimer((int) messageId));
		displayMessage.setState(msgState);
		LogUtils.info("PsMessage", "timeId " + timeId + " message " + content);
		return displayMessage;
	}
	

	/**
	 * Registers a global layout listener on the view; initViews uses it on hookLayout after the
	 * panels are built.
	 */
	private void waitForLayout(View view) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new MessageDetailLayoutListener(this, view));

	}

	// handle a message status change.
	private void updateMessageView(DisplayMessage message) {
		if (message != null) {
			int i = String.valueOf(message.getId()).hashCode();
			View messageView = messageListView.findViewById(i);
			if (messageView != null) {
				ImageView sendButton = (ImageView) messageView.findViewById(2131493652);
				ProgressBar progressBar = (ProgressBar) messageView.findViewById(2131493653);
				TextView resend = (TextView) messageView.findViewById(2131493654);
				// State -1 puts an icon on the send view with a ResendClickListener bound to this
				// message, and hides both the label and the progress bar.
				if (-1 == message.getState()) {

					if (sendButton != null) {
						sendButton.setImageResource(2130838688);
						sendButton.setOnClickListener(new ResendClickListener(this, message,
								downloadListener));
					}
					if (resend != null) {
						resend.setVisibility(View.GONE);

					}
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);
				} else if (0 == message.getState()) {

					if (sendButton != null) {
						sendButton.setImageDrawable(null);
						sendButton.setOnClickListener(null);
					}
					if (resend != null) {
						resend.setVisibility(View.GONE);

					}
					if (progressBar != null)
						progressBar.setVisibility(View.VISIBLE);
				} else if (0 == message.getReadState()) {

					if (sendButton != null) {
						sendButton.setImageDrawable(null);
						sendButton.setOnClickListener(null);
					}
					if (resend != null) {
						resend.setBackgroundResource(2130839007);
						resend.setText(R.string.sending);
						resend.setVisibility(View.VISIBLE);

					}
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);
				} else if (1 == message.getReadState()) {

					if (sendButton != null) {
						sendButton.setImageDrawable(null);
						sendButton.setOnClickListener(null);
					}
					if (resend != null) {
						resend.setBackgroundResource(2130838921);
						resend.setText(R.string.tap_to_resend);
						resend.setVisibility(View.VISIBLE);
					}
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);

				}
			}
		}
	}

	/**
	 * Builds an expression tag such as "</12>" for id 12, the same form that onResume's pattern
	 * turns back into images.
	 */
	final String wrapTag(int id) {
		return new StringBuffer("</").append(id + ">").toString();
	}

	/**
	 * The order matters. Both panel views must be inflated before initPanels reads them, and
	 * setPanelHeight must run before initPanels so the popups get the keyboard_height size.
	 * userSession must already be set, which onCreate does before calling this.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(2131492951);
		hookLayout = (LinearLayout) findViewById(R.id.hooklayout);
		panelLayout = (LinearLayout) findViewById(2131493632);
		expressionView = getLayoutInflater().inflate(R.layout.panel_expression,
				null);
		attachView = getLayoutInflater().inflate(R.layout.panel_share, null);
		nameView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(2131493283);
		avatarView = (ImageView) findViewById(R.id.chatting_usericon_tv);
		emojiToggle = (ImageView) findViewById(R.id.emjio_btn);
		attachToggle = (ImageView) findViewById(R.id.chatting_plus_tv);
		voiceToggle = (ImageView) findViewById(R.id.chatting_setmode_voice_btn);
		titleView.setOnClickListener(new MessageDetailTitleClickListener(this));
		voiceToggle.setOnClickListener(new MessageDetailVoiceClickListener(this));

		recordButton = (RecordButton) findViewById(R.id.btn_rcd);
		recordButton.setOnFinishedRecordListener(new MessageDetailRecordFinishedListener(this));
		// Keeps the button's own record listener so onPause and onResume can reset an unfinished
		// recording.
		recordListener = recordButton.getOnRecordListener();
		recordButton.setOnRecordStatusListener(new MessageDetailRecordStatusListener(this));
		setPanelHeight((int) getResources().getDimension(R.dimen.keyboard_height));

		emojiToggle.setOnClickListener(new MessageDetailEmojiClickListener(this));
		attachToggle.setOnClickListener(new MessageDetailAttachClickListener(this));

		initPanels();
		waitForLayout(hookLayout);

		firstPanel = (LinearLayout) expressionView.findViewById(2131493255);
		secondPanel = (LinearLayout) expressionView.findViewById(2131493258);
		thirdPanel = (LinearLayout) expressionView.findViewById(2131493264);
		thirdPanel.setVisibility(View.GONE);
		secondPanel.setVisibility(View.GONE);
		firstHolder = new FirstPanel(firstPanel);
		secondHolder = new SecondPanel(userSession.getUserInfo().getType(), secondPanel);
		thirdHolder = new ThirdPanel(thirdPanel);


		imageOption = (LinearLayout) expressionView
				.findViewById(2131493268);
		movieOption = (LinearLayout) expressionView
				.findViewById(2131493271);
		audioOption = (LinearLayout) expressionView
				.findViewById(2131493269);
		fileOption = (LinearLayout) expressionView.findViewById(2131493272);

		MessageDetailPanelClickListener panelClickListener = new MessageDetailPanelClickListener(this);
		imageOption.setOnClickListener(panelClickListener);
		audioOption.setOnClickListener(panelClickListener);
		movieOption.setOnClickListener(panelClickListener);
		fileOption.setOnClickListener(panelClickListener);

		ImageView downImage = (ImageView) expressionView
				.findViewById(2131493270);

		// User type 1 picks one icon for this option row; every other type picks the second one.
		if (userSession.getUserInfo().getType() == 1) {
			downImage.setImageResource(2130838668);
		} else {
			downImage.setImageResource(2130838669);
		}

		messageListView = (MessageDetailListView) findViewById(2131493631);
		messageListView.setOnItemClickListener(this);
		messageListView.setDivider(null);
		messageListView.setOnScrollListener(new MessageDetailScrollListener(this));

		downloadListener = new MessageDetailDownloadListener(this);
		// The adapter receives the same messages list object, so changes made through the update
		// methods are what it shows once it is refreshed.
		messageAdapter = new MessageAdapter(this, messages, messageListView);
		messageAdapter.setDownloadListener(downloadListener);
		messageAdapter.setChatListener(this);
		messageListView.setAdapter(messageAdapter);
		adapterCallback = new MessageDetailAdapterCallback(this);
		messageAdapter.setAdapterCallback(adapterCallback);
		messageListView.setClickable(true);
		// Always-scroll transcript mode keeps the list pinned to the newest row when the adapter's
		// data changes.
		messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		MessageDetailSendClickListener sendClickListener = new MessageDetailSendClickListener(this);
		inputEdit = (EditText) findViewById(R.id.chatting_content_et);
		inputBar = (LinearLayout) findViewById(R.id.chatting_bottom_bar);
		inputEdit.setOnTouchListener(new MessageDetailInputTouchListener(this));
		inputEdit.addTextChangedListener(new MessageDetailTextWatcher(this));
		sendButton = (Button) findViewById(2131493196);
		// The send button starts hidden; MessageDetailSendClickListener handles it once it is
		// shown.
		sendButton.setVisibility(View.GONE);
		sendButton.setOnClickListener(sendClickListener);
	}

	/**
	 * Values of 100 or less are ignored, so 80 leaves the old height in place, while 600 sets
	 * panelLayout to full width and 600 px high. Popups that already exist keep the size they were
	 * built with.
	 */
	final void setPanelHeight(int height) {
		if (height > 100) {
			panelHeight = height;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, panelHeight);
			panelLayout.setLayoutParams(params);
		}
	}

	/**
	 * Uses the input field's window token, so it works while focus is anywhere in this window.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

	}

	/**
	 * The field is made focusable and given focus first, because the input method only opens for
	 * the focused view.
	 */
	final void showKeyboard() {

		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEdit, 0);
		LogUtils.info("showSoftInput", "showSoftInput");
	}

	/**
	 * Returns -1 when no network is available and 0 otherwise.
	 */
	final int checkNetwork() {
		if (!StorageUtils.isNetworkAvailable(MessageDetailActivity.this)) {

			return -1;
		} else
			return 0;
	}

	/**
	 * Fills the expression pager and the attachment grid, then builds both popups at the current
	 * panelHeight. The pager adapter gets the common and extra lists, plus the theme list chosen
	 * by user type.
	 */
	private void initPanels() {

		ExpressionUtil.getInstance();
		expressionPager = (ViewPager) expressionView
				.findViewById(R.id.expression_pager);

		ExpressionPagerAdapter expressionAdapter = new ExpressionPagerAdapter(
				MessageDetailActivity.this, userSession.getUserInfo().getType(), this);
		expressionPager.setAdapter(expressionAdapter);
		expressionPager.setOnPageChangeListener(new MessageDetailPageChangeListener(this));

		ExpressionUtil.getInstance();
		expressionAdapter.setCommonExpressions(ExpressionUtil.commonExpressions);
		// Type 1 users get the alternate theme expressions; every other type gets the default set.
		if (userSession.getUserInfo().getType() == 1) {
			ExpressionUtil.getInstance();
			expressionAdapter.setThemeExpressions(ExpressionUtil.expressionsAlternate);

		} else {
			ExpressionUtil.getInstance();
			expressionAdapter.setThemeExpressions(ExpressionUtil.expressionsDefault);

		}
		ExpressionUtil.getInstance();
		expressionAdapter.setExtraExpressions(ExpressionUtil.extraExpressions);

		attachView.setFocusable(true);
		attachGrid = (GridView) attachView.findViewById(R.id.chatting_attach_gv);
		attachGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each grid item is a map with an "itemimage" drawable id and an "itemtext" label. The
		// drawable ids are the values onAttachOptionSelected switches on. The third item pairs the
		// location icon with the movies label.
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		HashMap item1 = new HashMap<String, Object>();
		item1.put("itemimage", R.drawable.icon_add_picture);
		item1.put("itemtext", getResources().getString(R.string.photos));

		items.add(item1);

		HashMap item2 = new HashMap<String, Object>();
		item2.put("itemimage", R.drawable.icon_add_camera);
		item2.put("itemtext", getResources().getString(R.string.camera));
		items.add(item2);

		HashMap item3 = new HashMap<String, Object>();
		item3.put("itemimage", R.drawable.icon_add_location);
		item3.put("itemtext", getResources().getString(R.string.movies));
		items.add(item3);

		// The item list is also posted to taskHandler. postHandlerTask only does this when
		// copySchoolDb() returns true.
		postHandlerTask(new Object[] { items });
		AttachGridAdapter adapter = new AttachGridAdapter(this, items, this);
		attachGrid.setAdapter(adapter);
		// The popups are built non-focusable (the last argument is false), so the input field
		// keeps focus while one is open.
		expressionPopup = new PopupWindow(expressionView, LinearLayout.LayoutParams.FILL_PARENT, panelHeight,
				false);
		expressionPopup.setOnDismissListener(new MessageDetailExpressionDismissListener(this));

		attachPopup = new PopupWindow(attachView, LinearLayout.LayoutParams.FILL_PARENT, panelHeight, false);
		attachPopup.setOnDismissListener(new MessageDetailAttachDismissListener(this));
	}

	/**
	 * Each call makes a new Timer that fires once after timeoutMillis. The task receives its own
	 * Timer so it can cancel it, and it runs on the Timer's thread, not the main thread.
	 */
	Timer startTimeoutTimer(int id) {
		Timer timeout = new Timer();
		timeout.schedule(new MessageDetailTimeoutTask(this, timeout, id), timeoutMillis);
		return timeout;
	}

	/**
	 * Sets read state 1 on every outgoing message, then posts MSG_REFRESH with no object so the
	 * handler redraws the whole list.
	 */
	public void markMessagesRead() {
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				if (!((DisplayMessage) messages.get(i)).isIncoming()) {
					((DisplayMessage) messages.get(i)).setReadState(1);
				}
			}
			Message msg = new Message();
			msg.what = MSG_REFRESH;
			msg.obj = null;
			mainHandler.sendMessage(msg);
		}

	}

	/**
	 * Wraps the message with command 0, the command that onMessageCommand treats as a new chat or
	 * a read notice, and posts it through MessageCenter.
	 */
	public void postMessageCommand(byte msgType, DisplayMessage msg) {
		MessageObject messageObject = new MessageObject();
		messageObject.command = 0;
		messageObject.message = msg;
		messageObject.msgType = msgType;
		messageCenter.postMessage(messageObject);
	}

	/***
	 * CallBack of the comman panel
	 */
	@Override
	public void onResourceSelected(int type, int index, int resourceId) {
		LogUtils.debug("free", "index " + type + "resIndex " + index + "resId "
				+ resourceId);

		if (new ContactBindChecker(userSession.getUserId(), userId,
				MessageDetailActivity.this).check() == true) {

		} else {
			final DisplayMessage displayMessage = new DisplayMessage();
			displayMessage.setContent(String.valueOf(index));
			new MessageDetailSendTask(this, displayMessage)
					.execute(
							Integer.valueOf(11),
							Integer.valueOf(PFDefine.MSG_TYPE_CHAT.byteValue()));
		}

	}

	/**
	 * Takes the first message with a matching id, sets its state and posts MSG_UPDATE for that one
	 * message. Unlike the two methods below, it leaves any timeout timer running.
	 */
	public void updateMessageStatus(final long msgId, int status) {
		LogUtils.debug("free", "updateDisplayMessage  " + msgId);
		if (messages != null) {
			DisplayMessage message = null;
			for (int i = 0; i < messages.size(); i++) {
				if (((DisplayMessage) messages.get(i)).getId() == msgId) {
					message = (DisplayMessage) messages.get(i);
					break;
				}
			}
			if (message != null) {
				LogUtils.debug("free", "updateDisplayMessage message!=null " + msgId);
				message.setState(status);
				Message msg = new Message();
				msg.obj = message;
				msg.what = MSG_UPDATE;
				mainHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Sets both state and read state, cancels and clears the message's timeout timer so the
	 * timeout task never runs for it, and posts MSG_REFRESH. An unknown id does nothing.
	 */
	public void updateMessageState(final long msgId, int status, int readed) {
		LogUtils.debug("free", "updateDisplayMessage  " + msgId);
		if (messages != null) {
			DisplayMessage message = null;
			for (int i = 0; i < messages.size(); i++) {
				if (((DisplayMessage) messages.get(i)).getId() == msgId) {
					message = (DisplayMessage) messages.get(i);
					break;
				}
			}
			if (message != null) {
				LogUtils.debug("free", "updateDisplayMessage message!=null " + msgId);
				message.setState(status);
				message.setReadState(readed);
				if (message.getTimer() != null) {
					message.getTimer().cancel();
					message.setTimer(null);
					LogUtils.debug("free", "cancel  " + msgId);
					LogUtils.info("PsMessage", "cancel id " + msgId + " message "
							+ message.getContent());
				}
				Message msg = new Message();
				msg.obj = message;
				msg.what = MSG_REFRESH;
				mainHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Same as updateMessageState but leaves the read state unchanged.
	 */
	public void cancelMessageUpdate(final long msgId, int status) {
		LogUtils.debug("free", "updateDisplayMessage  " + msgId);
		if (messages != null) {
			DisplayMessage message = null;
			for (int i = 0; i < messages.size(); i++) {
				if (((DisplayMessage) messages.get(i)).getId() == msgId) {
					message = (DisplayMessage) messages.get(i);
					break;
				}
			}
			if (message != null) {
				LogUtils.debug("free", "updateDisplayMessage message!=null " + msgId);
				message.setState(status);
				if (message.getTimer() != null) {
					message.getTimer().cancel();
					message.setTimer(null);
					LogUtils.debug("free", "cancel  " + msgId);
					LogUtils.info("PsMessage", "cancel id " + msgId + " message "
							+ message.getContent());
				}
				Message msg = new Message();
				msg.obj = message;
				msg.what = MSG_REFRESH;
				mainHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * The parameter is not used; the whole messages list is handed to the adapter again.
	 */
	public void refreshMessageList(final DisplayMessage message) {


		LogUtils.debug("free", "mmessageHandler   displayMessage ");
		messageAdapter.setMessages(messages);
		LogUtils.debug("free", "mmessageHandler  displayMessage notifyDataSetChanged");

	}

	@Override
	public void onMessageCommand(Object msgObject) {
		MessageObject messageObject = (MessageObject) msgObject;
		LogUtils.info("MessageObject",
				"messageObject.command " + messageObject.command);
		DisplayMessage displayMessage = (DisplayMessage) messageObject.message;
		if (displayMessage != null) {
			if (displayMessage.isIncoming() && (displayMessage.getUserId() != userId))
				return;
			switch (messageObject.command) {
			case 0:
				if (messageObject.msgType == PFDefine.MSG_TYPE_CHAT.byteValue()) {
					if (displayMessage.getUserId() == userId) {
						// When the sender's picture has changed, the new URL is copied onto every
						// incoming message already in the list before the new one is appended.
						if (messageObject.headChanged == true) {
							for (int i = 0; i < messages.size(); i++) {
								if (((DisplayMessage) messages.get(i))
										.isIncoming()) {
									((DisplayMessage) messages.get(i))
											.setHeadPic(displayMessage.getHeadPic());
								}
							}
						}
						Message msg = mainHandler.obtainMessage();
						msg.what = MSG_APPEND;
						msg.obj = messageObject.message;
						mainHandler.sendMessage(msg);
						messageDbService.updateStatus(displayMessage.getId(), 1);
						Message scrollMsg = mainHandler.obtainMessage();
						scrollMsg.what = MSG_SCROLL;
						mainHandler.sendMessage(scrollMsg);
					}
				} else if (messageObject.msgType == PFDefine.MSG_TYPE_NOTICE_READED.byteValue()) {
					LogUtils.info("free",
							"message   messageObject.msgType==PFDefine.MSG_TYPE_NOTICE_READED  ");
					markMessagesRead();
				}
				break;
			case 2:
				if (displayMessage != null) {
					LogUtils.info("PsMessage", "REPLY_SERVICE ");
					LogUtils.info("free", "CSConstants.REPLY_SERVICE  " + displayMessage.getId());
					// Delivery confirmation sets state 1 and read state 0, which also stops the
					// message's timeout timer.
					updateMessageState(displayMessage.getId(), 1, 0);
				}
				break;
			}
		}
	}

	/**
	 * Posts the argument array as one message with what=100. Nothing is posted when copySchoolDb()
	 * returns false or the array is null or empty.
	 */
	public void postHandlerTask(Object... objects) {
		if (AppApplication.getInstance(this).copySchoolDb()) {

			if ((objects != null) && (objects.length != 0)) {
				Message msg = taskHandler.obtainMessage();
				msg.obj = objects;
				msg.what = 100;
				taskHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void sendBackspace() {
		KeyEvent backKey = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		inputEdit.dispatchKeyEvent(backKey);
	}

	@Override
	public void onAttachOptionSelected(int resId) {

		if (new ContactBindChecker(userSession.getUserId(), userId, this).check()) {

		} else {
			Intent intent;
			switch (resId) {
			case R.drawable.icon_add_picture:
				openGallery();
				break;

			case R.drawable.icon_add_camera:
				openCamera();
				break;

			case 2130838523:
				intent = new Intent(MessageDetailActivity.this,
						MovieMainActivity.class);
				intent.putExtra("choicemode", true);
				startActivity(intent);
				break;
			case R.drawable.icon_chat_file:
				intent = new Intent(
						MessageDetailActivity.this,
						BookIndexActivity.class);
				intent.putExtra("choicemode", true);
				startActivity(intent);
				break;

			case R.drawable.icon_add_location:
				new MessageDetailSendTask(this)
						.execute(
								Integer.valueOf(4),
								Integer.valueOf(PFDefine.MSG_TYPE_CHAT.byteValue()));
				break;

			}
		}

	}

	@Override
	public void startBackgroundTask(int command, int msgType, int msgCmhd) {

		if (new ContactBindChecker(userSession.getUserId(), userId,
				MessageDetailActivity.this).check() == true) {

		} else {
			new Thread(new MessageDetailBackgroundRunnable(this, msgCmhd,
					msgType)).start();
		}

	}

	@Override
	public void onHideKeyboard() {
		hideKeyboard();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回页面并实现带回过去的传值
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			if (data != null) {

				PhotoInfo imageIgo = null;

				imageIgo = StorageUtils.compressPicture(
						CameraActivity.popPicture(data.getExtras().getInt("PIC_OK")),
						userSession.getUserId(), AppApplication.getInstance(
								getApplicationContext()).getUploadConfig(), null);
				pendingUpload = imageIgo;
				if (imageIgo == null) {
					int pixel64 = (int) getResources().getDimension(
							R.dimen.bubbles_toast_offsetx);
					StorageUtils.showToast(MessageDetailActivity.this,
							getString(R.string.image_not_compress),
							Gravity.BOTTOM, 0, pixel64);
				} else {
					Intent intent = new Intent();
					intent.setClass(MessageDetailActivity.this,
							ConfirmationSendActivity.class);
					intent.putExtra("uploadFileInfo", imageIgo);
					startActivityForResult(intent, 2);

				}
			}
			break;
		case 1:
			if (data != null) {

				PhotoInfo imageIgo = null;

				Uri originalUri = data.getData();
				imageIgo = StorageUtils.compressUri(originalUri,
						MessageDetailActivity.this, userSession.getUserId(),
						AppApplication.getInstance(getApplicationContext())
								.getUploadConfig(), null);
				pendingUpload = imageIgo;
				if (imageIgo == null) {
					int pixel64 = (int) getResources().getDimension(
							R.dimen.bubbles_toast_offsetx);
					StorageUtils.showToast(MessageDetailActivity.this,
							getString(R.string.image_not_compress),
							Gravity.BOTTOM, 0, pixel64);
				} else {
					Intent intent = new Intent();
					intent.setClass(MessageDetailActivity.this,
							ConfirmationSendActivity.class);
					intent.putExtra("uploadFileInfo", imageIgo);
					startActivityForResult(intent, 2);
				}
			}
			break;
		case 2:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					pendingUpload = (PhotoInfo) bundle
							.getSerializable("uploadFileInfo");
					new MessageDetailSendTask(this)
							.execute(
									Integer.valueOf(1),
									Integer.valueOf(PFDefine.MSG_TYPE_CHAT.byteValue()));
				}
			}

			break;
		}

	}

	/**
	 * trigger when Back Pressed
	 */
	@Override
	public void onBackPressed() {
		/**
		 * save the previous inputed string.
		 */
		super.onBackPressed();
		// The draft is stored per contact in preferences named after the contact id, for example
		// "7messagedetail" for contact 7. onResume restores it from the same file and key.
		SharedPreferences sp = getSharedPreferences(userId + "messagedetail", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("message", inputEdit.getText().toString());
		editor.commit();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.message_detail_main);

		// Adjust-resize shrinks the layout when the keyboard opens, and the hidden state keeps the
		// keyboard closed on entry.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		userSession = AppApplication.getInstance(this).getDataStore();
		messageDbService = ChatImageHelper.getInstance(userSession.getUserId(), this);
		messageCenter = MessageCenter.getInstance();
		messageCenter.register(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops new callbacks before the list is cleared and set to null.
		// Popups are dismissed so they do not outlive the window, and the adapter's media player
		// is released.
		messageCenter.unregister(this);
		messages.clear();
		messages = null;
		if (attachPopup != null) {
			attachPopup.dismiss();
			attachPopup = null;
		}
		if (expressionPopup != null) {
			expressionPopup.dismiss();
			expressionPopup = null;
		}
		messageAdapter.getMediaPlayer().release();
		messageAdapter.setMediaPlayer((MediaPlayer) null);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Tapping any row closes whichever popup is open.
		if (expressionPopup.isShowing()) {
			expressionPopup.dismiss();

		}
		if (attachPopup.isShowing()) {
			attachPopup.dismiss();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		LogUtils.info("MessageDetailActivity", "onKeyDown");
		if (expressionPopup != null) {
			if (expressionPopup.isShowing()) {
				expressionPopup.dismiss();
				emojiToggle.setImageResource(R.drawable.chatting_setmode_expressions_btn_press);
				return result;
			}
		}
		if (attachPopup != null) {
			if (attachPopup.isShowing()) {
				attachPopup.dismiss();
				attachToggle.setImageResource(R.drawable.chatting_setmode_plus_btn_press);
				return result;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so the next onResume reads the new extras, such as a feed
		// chosen in choice mode.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		// Resets any recording in progress and stops audio playback when the screen leaves the
		// foreground.
		LogUtils.info("MessageDetailActivity", "onPause");
		if (recordListener != null)
			recordListener.reset();
		messageAdapter.stopPlaying();
		super.onPause();

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		LogUtils.info("MessageDetailActivity", "onRestart");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		LogUtils.info("MessageDetailActivity", "onResume");
		userSession.refresh();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			DisplayMessage displayMessage = null;
			switch (bundle.getInt("media", 0)) {
			case 20:
				Serializable dataBook = bundle.getSerializable("bookObj");
				if (dataBook != null) {
					bookFeed = (BookFeed) dataBook;
					displayMessage = new DisplayMessage();
					try {
						displayMessage.setContent(FeedLoader.toJson(bookFeed).toString());
						new MessageDetailSendTask(this,
								displayMessage)
								.execute(
										Integer.valueOf(9),
										Integer.valueOf(PFDefine.MSG_TYPE_CHAT.byteValue()));
						// Removing the feed extra means a later resume finds no object under that
						// key and sends nothing again, even though "media" is still present.
						if (bundle.containsKey("bookObj"))
							getIntent().removeExtra("bookObj");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 21:
				Serializable dataMusic = bundle.getSerializable("musicObj");
				if (dataMusic != null) {
					musicFeed = (MusicFeed) dataMusic;
					try {
						displayMessage = new DisplayMessage();
						displayMessage.setContent(FeedLoader.toJson(musicFeed).toString());
						new MessageDetailSendTask(this, displayMessage)
								.execute(
										Integer.valueOf(8),
										Integer.valueOf(PFDefine.MSG_TYPE_CHAT.byteValue()));
						if (bundle.containsKey("musicObj"))
							getIntent().removeExtra("musicObj");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;
			case 22:
				Serializable dataMovie = bundle.getSerializable("movieObj");
				if (dataMovie != null) {
					movieFeed = (MovieFeed) dataMovie;
					try {
						displayMessage = new DisplayMessage();
						displayMessage.setContent(FeedLoader.toJson(movieFeed).toString());
						new MessageDetailSendTask(this,
								displayMessage)
								.execute(
										Integer.valueOf(10),
										Integer.valueOf(PFDefine.MSG_TYPE_CHAT.byteValue()));
						if (bundle.containsKey("movieObj"))
							getIntent().removeExtra("movieObj");
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtils.info("MessageDetailActivity", "onResume name " + movieFeed.getName());
				}
				break;
			default:
				userId = Integer.valueOf(getIntent()
						.getStringExtra("uid"));
				messageAdapter.setUserId(userId);
				contactName = getIntent().getStringExtra("name");
				headPicUrl = getIntent().getStringExtra("headpic");
				// When no name was passed and a network connection exists, the contact is loaded
				// into contactHandler; otherwise the passed name and avatar are shown directly.
				if (StringUtil.isEmpty(contactName)
						&& NetworkUtils.isConnected(getApplicationContext())) {
					new LoadContactTask(
							contactHandler, getApplicationContext())
							.execute(Integer.valueOf(userId));

				} else {
					nameView.setText(contactName);
					CacheOptions.displayImage(Contact.getHeadPicUrl(headPicUrl), avatarView);
				}
				avatarView.setOnClickListener(new MessageDetailAvatarClickListener(this));
				new Thread(new MessageDetailInitRunnable(this)).start();

				LogUtils.info("MessageDetailActivity", "onCreate ");

				// Removing the contact extras stops later resumes from reading them again.
				if (bundle.containsKey("uid"))
					getIntent().removeExtra("uid");
				if (bundle.containsKey("name"))
					getIntent().removeExtra("name");
				if (bundle.containsKey("headpic"))
					getIntent().removeExtra("headpic");
				// Marks this contact as the active chat; onStop sets it back to 0.
				userSession.setChatUserId(userId);
				SharedPreferences sp = getSharedPreferences(userId
						+ "messagedetail", MODE_PRIVATE);
				// Restores the saved draft and turns expression tags into images. The pattern
				// accepts tags 1 to 189 without leading zeros: "</7>" and "</189>" match, while
				// "</0>", "</05>" and "</190>" do not.
				String message = sp.getString("message", "");
				SpannableString span = ExpressionUtil.getInstance()
						.buildSpannable(this, message,
								"</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>");
				inputEdit.setText(span);
				// Loads the message history in the background after the contact fields above are
				// set.
				new MessageDetailLoadTask(this)
						.execute(new DisplayMessage[0]);
				break;
			}

		}
		if (recordListener != null) {
			recordListener.reset();
		}
		// Reports the time since the activity object was created: created at second 1000 and
		// resumed at 1030 gives 30. The page code and the zero arguments are passed as given.
		int st = (int) (System.currentTimeMillis() / 1000);
		StatisticsUtil.recordPageStay(getApplicationContext(),
				25, st - startTime, startTime, st,
				0, userId, 0);

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		LogUtils.info("MessageDetailActivity", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Clears the active chat id, so this contact no longer counts as open, and stops any audio
		// playback.
		LogUtils.info("MessageDetailActivity", "onStop");
		AppApplication.getInstance(this).getDataStore()
				.setChatUserId(0);
		messageAdapter.stopPlaying();

		super.onStop();
	}

}
