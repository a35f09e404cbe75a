/*
 * Shows one conversation with the peer named by the intent's "uid" extra, and sends text, voice,
 * emoticon, picture and camera messages from it. onCreate fetches the address book and message
 * store and builds the views and both popups through initViews. onResume reads the peer from the
 * intent, restores the typed draft, starts the load task and registers with the observer hub; the
 * later lifecycle callbacks clear the current-chat marker and, except onStop, unregister again.
 * Outgoing messages get a store id in createDisplayMessage and may carry a timeout Timer. Their
 * status is then changed by that id through updateMessageState, cancelMessageTimer or
 * updateMessageStatus, which post to mainHandler so the row is redrawn on the main thread, while
 * incoming events reach onMessage and are merged into messageList, the list shared with the
 * adapter.
 */
package com.mirilia.views.activities.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.message.constants.MessageConstants;
import com.mirilia.message.util.CompletionCallback;
import com.mirilia.message.util.MessageObserver;
import com.mirilia.message.util.MessageObserverHub;
import com.mirilia.message.util.RecognitionCallback;
import com.mirilia.message.util.RecordButton;
import com.mirilia.message.util.RecordStateListener;
import com.mirilia.message.util.TypedValue2;
import com.mirilia.model.chat.ChatMessage;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.model.response.ContactDetail;
import com.mirilia.provider.MessageDao;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.EmojiSpanner;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.GlobalState;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.utils.notification.NotificationHelper;
import com.mirilia.views.actions.ActionCallback;
import com.mirilia.views.actions.ContactClickListener;
import com.mirilia.views.actions.ContactLongPressListener;
import com.mirilia.views.actions.EmoticonListener;
import com.mirilia.views.actions.EmoticonPagerAdapter;
import com.mirilia.views.actions.MenuAdapter;
import com.mirilia.views.actions.MenuSelectListener;
import com.mirilia.views.actions.MessageDetailAdapter;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.FeedLoadTask;
import com.mirilia.views.activities.feed.CameraActivity;
import com.mirilia.views.custom_views.ImageViewHolder;
import com.mirilia.views.custom_views.MessageDetailListView;
import com.mirilia.views.custom_views.ProviderAction;
import com.mirilia.views.custom_views.SecondaryIndicator;
import com.mirilia.views.listeners.ResendClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天详细页面
 */
public class MessageDetailActivity extends BaseImageLoadActivity implements AdapterView.OnItemClickListener, MessageObserver, EmoticonListener, MenuSelectListener, ActionCallback
{
    /**
     * Emoticon panel popup built in initExpressionPanel; onDestroy dismisses it and sets it to
     * null, which is why onKeyDown checks it for null before use.
     */
    PopupWindow expressionPopup;

    /**
     * Popup holding the album, camera and voice grid, created and released like expressionPopup;
     * the icon handlers dismiss either popup before showing the other, so the two are not shown
     * together.
     */
    PopupWindow morePopup;

    /** 是否加载 */
    boolean hasLoaded = false;

    /**
     * Closes the soft keyboard when asked through this callback; the work is done by hideKeyboard.
     */
    @Override
    public void onHideKeyboard()
    {
        hideKeyboard();
    }

    /**
     * @param savedInstanceState
     * @see Activity#onCreate(Bundle savedInstanceState)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.out_chat_activity);
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the input bar stays above
        // it, and STATE_HIDDEN keeps the keyboard closed when the screen is entered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The address book and the message store must be set before initViews, because
        // initExpressionPanel reads the contact's gender and the list listeners use the store; the
        // store instance is chosen by the current user's uid.
        addressBookDoc = AppApplication.getInstance(MessageDetailActivity.this).getAddressBookDoc();
        messageDbService = MessageDao.getInstance(addressBookDoc.getContactUid(), MessageDetailActivity.this);

        // Only the reference is taken here; registration as a receive observer happens in onResume
        // and removal in onPause, so incoming events reach onMessage between those two calls.
        messageObserverHub = MessageObserverHub.getInstance();
        initViews();
    }

    /**
     * what codes read by mainHandler.handleMessage; each must differ from the others because the
     * handler switches on them, and MSG_CANCEL_TIMER and MSG_UPDATE_DISPLAY lead to the same
     * single-row redraw.
     */
    private final int MSG_UPDATE_DISPLAY = 0xCA;

    private final int MSG_CANCEL_TIMER = 0xC9;

    private final int MSG_SEND_SUCCESS = 0xC8;

    private final int MSG_SCROLL_BOTTOM = 0x12C;

    private final int MSG_REFRESH = 0x190;

    private final int MSG_READ_NOTICE = 0x1F4;

    /**
     * Numeric id of the chat partner, parsed from the "uid" extra in onResume and 0 until then; it
     * filters incoming messages in onMessage, is stamped on created messages and prefixes the
     * draft preferences name.
     */
    int peerId;

    TextView titleButton;

    private View expressionView;

    private View moreView;

    /**
     * Custom list showing the conversation; its transcript mode is switched by the record state
     * listener and by MSG_SCROLL_BOTTOM.
     */
    MessageDetailListView messageListView;

    /**
     * Adapter built in initViews over messageList; onDestroy releases its media player, and
     * onPause and onStop call its stopVoice.
     */
    MessageDetailAdapter messageAdapter;

    /**
     * Callback obtained from the record button; onPause and onResume call its onComplete.
     */
    private CompletionCallback audioPlayer;

    /**
     * Built once in initViews and shared by the adapter and each ResendClickListener; it resends
     * the given message through SendMessageTask.
     */
    private ContactLongPressListener messagePlayListener;

    EditText inputEditText;

    LinearLayout inputBar;

    LinearLayout rootContainer;

    TextView nameTextView;

    private TextView subtitleView;

    /**
     * Panel whose height setListHeight sets; both popups are shown anchored to it.
     */
    LinearLayout listPanel;

    /**
     * Its image reflects the emoticon panel state; the panel's dismiss listener and onKeyDown set
     * it back to the disabled image.
     */
    ImageView expressionIcon;

    ImageView moreIcon;

    ImageView voiceButton;

    private final int maxLines = 30;

    RecordButton recordButton;

    MessageDao messageDbService;

    Button sendButton;

    /**
     * Set to true whenever the input field is touched.
     */
    boolean keyboardFlag;

    PlaybackState currentMessage;

    /**** 缓冲数据 ****/
    private long displayTimeId;

    /**
     * Set to the current time in onResume; onPause measures the panel record's duration from it.
     */
    private long panelOpenTime;

    /**
     * Start of the visible period for the activity record written in onPause; not the local of the
     * same name declared there, which holds the pause time.
     */
    private long resumeTime;

    int unreadCount;

    /**
     * Incremented on each enqueueMessage call, reported as the count of the activity record in
     * onPause and reset there and in onResume.
     */
    int pendingReadCount;

    MessageObserverHub messageObserverHub = null;

    /**
     * Shared with the adapter, which is given this same reference; onBackPressed and onDestroy
     * clear it and set it to null, so the methods that may run later check for null first.
     */
    List<PlaybackState> messageList = new ArrayList<PlaybackState>();

    /**
     * Peer display name from the "name" extra, or from the contact loaded by FeedLoadTask when the
     * extra is empty; copied into each message createDisplayMessage builds.
     */
    String peerName;

    String peerHeadPic;

    /**
     * Holds the page indicator images; initExpressionPanel marks the first one selected.
     */
    ImageViewHolder indicatorBar;

    AddressBookDoc addressBookDoc = null;

    /**
     * Popup height and y offset. setListHeight sets it from the expression grid dimension before
     * the popups are built, so they take that height; observeLayout later replaces it with the
     * root layout height, which showAtLocation then uses as the offset.
     */
    int panelHeight;

    /**
     * Pages of emoticons fed by EmoticonPagerAdapter with the emojis and faces lists;
     * PageChangeListener follows page changes.
     */
    ViewPager expressionPager;

    View expressionPageContainer;

    /**
     * Second row of the emoticon panel, hidden at start and again each time initExpressionPanel
     * runs.
     */
    View secondaryPanel;

    SecondaryIndicator secondaryIndicator;

    LinearLayout emojiTab;

    LinearLayout galleryTab;

    private LinearLayout cameraTab;

    /** 当前聊天对象的usercode */
    String senderId;

    private GridView moreGrid;

    private ContactClickListener adapterListener;

    /***
     * 创建新消息
     */
    PlaybackState createDisplayMessage(String message, String headPic, int type,
            Long duration, int readStatus, boolean displayFlag, boolean resendFlag)
    {
        // 插入数据库，获取id
        long messageId = messageDbService.insertEmptyMessage();
        // Builds the local copy of an outgoing message. The empty store row is inserted first so
        // the message has an id before it is shown; that id is kept through setDuration and is
        // what updateMessageState, cancelMessageTimer, updateMessageStatus, refreshMessageView and
        // onDelete look messages up by.
        AppLog.debug("free", "  createDisplayMessage   messageDBService.getId() " + messageId);

        Date date = new Date();
        long nowTime = date.getTime();
        java.text.DateFormat format = new java.text.SimpleDateFormat(
                getResources().getString(R.string.date_format));

        // Integer division drops the milliseconds, e.g. a clock reading of 90,999 ms becomes 90 s;
        // setEndTime below stores the same seconds value, while setSource keeps the text formatted
        // by R.string.date_format.
        displayTimeId = nowTime / 1000;// 还原数据库中保存的时间戳
        final PlaybackState displayMessage = new PlaybackState();
        displayMessage.setDuration(messageId);
        displayMessage.setGenre(message);
        displayMessage.setCoverUrl(headPic);
        displayMessage.setBufferPercent(type);
        displayMessage.setDisplayFlag(displayFlag);
        // A null duration is stored as 0.
        displayMessage.setStartTime(duration == null ? 0L : duration);
        // The read status kept through setBitrate drives refreshMessageView: -1 shows the resend
        // button, 0 shows the progress bar, and other values fall through to the repeatMode
        // checks.
        displayMessage.setBitrate(readStatus);
        displayMessage.setPaused(false);
        displayMessage.setEndTime(nowTime / 1000);// 保存值为秒
        displayMessage.setSource(format.format(new Date(nowTime)));
        // 当前显示页面对应的用户就是类的成员
        displayMessage.setPosition(peerId);
        displayMessage.setAlbum(peerName);
        displayMessage.setNickName(peerName);
        displayMessage.setUrl(peerHeadPic);
        displayMessage.setQuality(addressBookDoc.getContact().getGender());
        // -1 matches neither the 0 nor the 1 branch of refreshMessageView, so no read or sent
        // label appears until updateMessageState sets the mode.
        displayMessage.setRepeatMode(-1);
        displayMessage.setLyrics(senderId);

        // Only messages created with resendFlag get a timeout; the timer is keyed by the store id
        // so cancelMessageTimer can find this message when it fires after timeoutMs.
        if (resendFlag)
        {
            Timer timer = startTimeoutTimer((int) messageId);
            displayMessage.setTimer(timer);
        }
        displayMessage.setBitrate(readStatus);
        AppLog.info("PsMessage", "timeId " + displayTimeId + " message " + message);

        return displayMessage;
    }

    /**
     * Records the root layout's height in panelHeight once it has been laid out. Passes that
     * report a height of 0 are ignored and leave the listener attached; the first nonzero pass
     * stores the height and removes the listener, using the older removal call before Jelly Bean.
     */
    @SuppressWarnings("deprecation")
    private void observeLayout(final View rootLayout)
    {
        ViewTreeObserver vto = rootLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (rootLayout.getHeight() == 0)
                {
                    return;
                }
                panelHeight = rootLayout.getHeight();
                ViewTreeObserver obs = rootLayout.getViewTreeObserver();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    obs.removeOnGlobalLayoutListener(this);
                else
                    obs.removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 改变更新按钮、状态
     */
    private void refreshMessageView(PlaybackState message)
    {
        // Redraws the status area of one row without rebuilding the list. The row is found by view
        // id, the hash of the id text, e.g. id 42 gives "42".hashCode() = 52*31+50 = 1662; if no
        // view with that id is in the list, nothing changes.
        if (message == null)
            return;

        int tag = String.valueOf(message.getDuration()).hashCode();
        View v = messageListView.findViewById(tag);
        if (v == null)
            return;

        // The checks run in order: type 16 first, then read status -1 and 0, and only then
        // repeatMode 0 (read label) and 1 (sent label); a message with status 1 and repeatMode -1
        // matches none, and its views are left as they were.
        ImageView resendButton = (ImageView) v.findViewById(R.id.voice_image);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.chatting_progress_bar);
        TextView statusView = (TextView) v.findViewById(R.id.voice_txt);

        // 系统消息不显示发送状态
        if (message.getBufferPercent() == 16)
        {
            resendButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }
        else if (-1 == message.getBitrate())
        {
            if (resendButton != null)
            {
                resendButton.setImageResource(R.drawable.resend_btn);
                // The resend listener gets the message together with messagePlayListener, the same
                // listener that resends through SendMessageTask.
                resendButton.setOnClickListener(new ResendClickListener(this,
                        message, messagePlayListener));
            }
            if (statusView != null) // 是否已读
            {
                statusView.setVisibility(View.GONE);
            }
            if (progressBar != null)
            {

                progressBar.setVisibility(View.GONE);
            }

        }
        else if (message.getBitrate() == 0)
        {
            if (resendButton != null)
            {
                // Clearing the image and listener removes a resend button left over from an
                // earlier failed state of this row.
                resendButton.setImageDrawable(null);
                resendButton.setOnClickListener(null);
            }

            if (statusView != null) // 是否已读
            {
                statusView.setVisibility(View.GONE);
            }
            if (progressBar != null)
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        else if (message.getRepeatMode() == 0)
        {
            if (resendButton != null)
            {
                resendButton.setImageDrawable(null);
                resendButton.setOnClickListener(null);
            }

            if (statusView != null) // 是否已读
            {
                statusView.setBackgroundResource(R.drawable.read_icon);
                statusView.setText(R.string.read_string);
                statusView.setVisibility(View.VISIBLE);

            }
            if (progressBar != null)
            {
                progressBar.setVisibility(View.GONE);
            }
        }
        else if (1 == message.getRepeatMode())
        {
            if (resendButton != null)
            {
                resendButton.setImageDrawable(null);
                resendButton.setOnClickListener(null);
            }

            if (statusView != null) // 是否已读
            {
                statusView.setBackgroundResource(R.drawable.queued);
                statusView.setText(R.string.sent_string);
                statusView.setVisibility(View.VISIBLE);

            }
            if (progressBar != null)
            {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 动态设置列表面板的高度
     */
    final void setListHeight(int height)
    {
        // Heights of 100 or less are ignored, e.g. a dimension of 80 leaves panelHeight and the
        // list panel unchanged; otherwise both take the new height.
        if (height > 100)
        {
            panelHeight = height;
            // The new height is applied through fresh MATCH_PARENT-width layout params, replacing
            // the ones the panel had.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    panelHeight);
            listPanel.setLayoutParams(params);
        }
    }

    /**
     * initViews
     */
    private void initViews()
    {// 标题view
        // Looks up the views and attaches the listeners. It has to run after addressBookDoc and
        // messageDbService are set, and it reads the "uid" extra before onResume removes it;
        // initExpressionPanel must create both popups before any click or scroll listener can
        // reach them.
        titleButton = (TextView) findViewById(R.id.title);
        rootContainer = (LinearLayout) findViewById(R.id.root_content_layout);
        listPanel = (LinearLayout) findViewById(R.id.list_panel);
        expressionView = getLayoutInflater().inflate(R.layout.emotion_gallery,
                null);
        moreView = getLayoutInflater().inflate(R.layout.chat_bottom_gvdialog,
                null);

        // 初始化标题条目
        nameTextView = (TextView) findViewById(R.id.group_name_text);
        subtitleView = (TextView) findViewById(R.id.group_name_text2);

        expressionIcon = (ImageView) findViewById(R.id.expression_button);
        moreIcon = (ImageView) findViewById(R.id.more_button);
        voiceButton = (ImageView) findViewById(R.id.voice_button);

        // Tapping the title closes the screen with the slide-down animation; unlike the back key
        // path, this does not save the typed draft.
        titleButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
            }

        });
        voiceButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // When ProviderAction's execute returns true the tap is dropped; the same guard
                // starts the other send and panel handlers below.
                if (new ProviderAction(addressBookDoc.getContactUid(), peerId,
                        MessageDetailActivity.this).execute())
                    return;
                // Toggles between text and voice input: with the text field shown it switches to
                // the record button and hides send; otherwise it restores the field, shows send
                // only when text is already typed, and opens the keyboard.
                if (inputEditText.getVisibility() == View.VISIBLE)
                {
                    hideKeyboard();
                    voiceButton.setImageResource(R.drawable.edit_msg_ico);
                    recordButton.setVisibility(View.VISIBLE);
                    inputEditText.setVisibility(View.GONE);
                    sendButton.setVisibility(View.GONE);
                }
                else
                {
                    voiceButton.setImageResource(R.drawable.voice_button);
                    recordButton.setVisibility(View.GONE);
                    inputEditText.setVisibility(View.VISIBLE);

                    if (!inputEditText.getText().toString().equals(""))
                    {
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    // 打开软键盘
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputEditText, 0);
                }
            }
        });

        recordButton = (RecordButton) findViewById(R.id.record_voice_button);
        recordButton.setProgressListener(new RecognitionCallback()
        {

            @Override
            public void onResult(String audioPath, int recordTime, int index)
            {
                // Index 0 is a progress tick while recording; 1 is the finished recording.
                if (index != 1)
                    return;
                // Only the finished recording reaches these checks; the guard and the block check
                // below stop the send before any message object is built.
                if (new ProviderAction(addressBookDoc.getContactUid(), peerId,
                        MessageDetailActivity.this).execute())
                    return;

                // A blocked peer gets a toast and no message is sent.
                if (MiriliaApplication.hasBlocked(peerId))
                {
                    AppUtils.showToast(MessageDetailActivity.this,
                            getString(R.string.cannot_send_feed));
                    return;
                }

                // Type 2 sends the recorded file named by the cover URL, with its length in
                // seconds as the text.
                PlaybackState voiceMessage = new PlaybackState();
                voiceMessage.setCoverUrl(audioPath);
                voiceMessage.setGenre(String.valueOf(recordTime));
                new SendMessageTask2(MessageDetailActivity.this, voiceMessage)
                        .execute(2, (int) MessageConstants.typeDefault.byteValue());
            }
        });

        audioPlayer = recordButton.createRecordCallback();
        // The transcript mode is disabled when recording starts and set back to normal on stop or
        // timeout; onCancel leaves it unchanged. The isFinishing checks skip the list once the
        // screen is closing.
        recordButton.setStateListener(new RecordStateListener()
        {

            @Override
            public void onStart()
            {
                if (!isFinishing())
                    messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }

            @Override
            public void onStop()
            {
                if (!isFinishing())
                    messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }

            @Override
            public void onCancel()
            {
            }

            @Override
            public void onTimeout()
            {
                onStop();
            }
        });

        // The grid height dimension becomes panelHeight here, before initExpressionPanel builds
        // the popups.
        int dimen = (int) getResources().getDimension(R.dimen.expression_grid_view_height);
        setListHeight(dimen);

        // Opening the emoticon panel first dismisses the more popup, hides the keyboard and shows
        // the panel at the bottom with panelHeight as the y offset; tapping again closes it and
        // gives focus and the keyboard back to the input.
        expressionIcon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (new ProviderAction(addressBookDoc.getContactUid(), peerId,
                        MessageDetailActivity.this).execute())
                    return;
                if (!expressionPopup.isShowing())
                {

                    if (morePopup.isShowing())
                    {
                        morePopup.dismiss();
                    }

                    expressionIcon.setImageResource(R.drawable.emotion_tab_enable);
                    hideKeyboard();
                    expressionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    expressionPopup.showAtLocation(listPanel, Gravity.BOTTOM, 0,
                            panelHeight);
                }
                else
                {
                    expressionIcon.setImageResource(R.drawable.emotion_color);
                    expressionPopup.dismiss();
                    focusInput();
                    showKeyboard();
                }
            }
        });

        // Same toggle for the more popup, dismissing the emoticon panel first.
        moreIcon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (new ProviderAction(addressBookDoc.getContactUid(), peerId,
                        MessageDetailActivity.this).execute())
                    return;
                if (!morePopup.isShowing())
                {
                    if (expressionPopup.isShowing())
                    {
                        expressionPopup.dismiss();
                    }

                    moreIcon.setImageResource(R.drawable.more_tab_enable);
                    hideKeyboard();
                    morePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    morePopup.showAtLocation(listPanel, Gravity.BOTTOM, 0, panelHeight);
                }
                else
                {
                    morePopup.dismiss();
                    moreIcon.setImageResource(R.drawable.more_tab_disable);
                    focusInput();
                    showKeyboard();
                }
            }
        });

        // The page area starts visible and the second row hidden; initExpressionPanel resets them
        // to this state again.
        expressionPageContainer = (LinearLayout) expressionView
                .findViewById(R.id.expression_page_layout);
        secondaryPanel = (LinearLayout) expressionView.findViewById(R.id.smiley_row_layout);
        secondaryPanel.setVisibility(View.GONE);

        indicatorBar = new ImageViewHolder(expressionPageContainer);

        secondaryIndicator = new SecondaryIndicator(secondaryPanel);

        emojiTab = (LinearLayout) expressionView.findViewById(R.id.face_lay);
        galleryTab = (LinearLayout) expressionView.findViewById(R.id.graffiti_lay);
        cameraTab = (LinearLayout) expressionView.findViewById(R.id.camera_button);

        // 初始页面
        initExpressionPanel();

        // Started after the views exist; the first nonzero layout height of the root then
        // overwrites panelHeight.
        observeLayout(rootContainer);
        // One listener instance serves the three tab buttons of the emoticon panel.
        PageButtonClickListener pageButtonListener = new PageButtonClickListener(this);

        emojiTab.setOnClickListener(pageButtonListener);
        galleryTab.setOnClickListener(pageButtonListener);
        cameraTab.setOnClickListener(pageButtonListener);

        messageListView = (MessageDetailListView) findViewById(R.id.messageListView);
        messageListView.setOnItemClickListener(this);
        messageListView.setDivider(null);
        // Starting a touch scroll closes whichever popup is open; other scroll states and onScroll
        // do nothing.
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (expressionPopup.isShowing())
                            expressionPopup.dismiss();
                        if (morePopup.isShowing())
                            morePopup.dismiss();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount)
            {
            }
        });
        // 拿出来，减少对象创建
        messagePlayListener = new ContactLongPressListener()
        {

            @Override
            public void onContactLongPress(final PlaybackState message)
            {
                // Sends the failed message again under its own id.
                new SendMessageTask(MessageDetailActivity.this, message).execute(new Integer[0]);
            }

        };
        // The adapter is given the same messageList reference that the handlers below modify.
        messageAdapter = new MessageDetailAdapter(MessageDetailActivity.this, messageList, messageListView);

        // Decides whether the adapter shows time labels, using the "uid" extra still present here.
        // With showDistance false the uid is put in GlobalState.settingsMap and, if missing, in
        // the "PublicAccount" preferences, and labels are hidden. With showDistance true labels
        // are hidden if the map holds the uid, or if the map is null or empty and the preferences
        // hold it; e.g. an empty map with a uid saved earlier still hides them. With no uid the
        // adapter default stays.
        SharedPreferences sPreferences = getSharedPreferences("PublicAccount", Activity.MODE_PRIVATE);
        if (!getIntent().getBooleanExtra("showDistance", true) && !TextUtil.isEmpty(getIntent().getStringExtra("uid")))
        {
            // The map stores the uid as both key and value; the preferences are written with
            // commit only when the uid is new.
            GlobalState.settingsMap.put(getIntent().getStringExtra("uid"), getIntent().getStringExtra("uid"));
            if (!sPreferences.contains(getIntent().getStringExtra("uid")))
            {
                SharedPreferences.Editor editor = sPreferences.edit();
                editor.putString(getIntent().getStringExtra("uid"), getIntent().getStringExtra("uid"));
                editor.commit();
            }
            messageAdapter.setShowTimeLabel(false);
        }
        else if (getIntent().getBooleanExtra("showDistance", true) && !TextUtil.isEmpty(getIntent().getStringExtra("uid")) && GlobalState.settingsMap != null
                && GlobalState.settingsMap.containsKey(getIntent().getStringExtra("uid")))
        {
            messageAdapter.setShowTimeLabel(false);

        }
        else if (getIntent().getBooleanExtra("showDistance", true) && !TextUtil.isEmpty(getIntent().getStringExtra("uid")) && (GlobalState.settingsMap == null
                || GlobalState.settingsMap.isEmpty()) && sPreferences.contains(getIntent().getStringExtra("uid")))
        {
            messageAdapter.setShowTimeLabel(false);
        }

        messageAdapter.setOnItemClickListener(messagePlayListener);
        messageAdapter.setOnItemActionListener(this);
        messageListView.setAdapter(messageAdapter);

        adapterListener = new ContactClickListener()
        {

            @Override
            public void onDelete(PlaybackState message, int position)
            {
                // Removes the message from the store and from the list shown.
                messageDbService.deleteById(message.getDuration());
                if (messageList != null)
                {
                    // remove uses equals, so the first equal entry is dropped; the adapter is then
                    // handed the list again.
                    messageList.remove(message);
                    messageAdapter.setMessages(messageList);
                }
            }

        };

        messageAdapter.setOnItemLongClickListener(adapterListener);

        messageListView.setClickable(true);
        // ALWAYS_SCROLL keeps the list moving to its newest row as data changes; the record
        // listener and MSG_SCROLL_BOTTOM switch it later.
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        MessageSendClickListener sendClickListener = new MessageSendClickListener(this);
        inputEditText = (EditText) findViewById(R.id.contact_input_text);
        inputBar = (LinearLayout) findViewById(R.id.chat_input_view);
        // Touching the input closes both popups; returning false lets the EditText still handle
        // the touch for cursor and keyboard.
        inputEditText.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                keyboardFlag = true;
                if (expressionPopup.isShowing())
                    expressionPopup.dismiss();
                if (morePopup.isShowing())
                    morePopup.dismiss();
                return false;
            }
        });
        inputEditText.addTextChangedListener(new EmojiTextWatcher(this));

        sendButton = (Button) findViewById(R.id.send_btn);
        // Hidden until there is text; the voice toggle shows it again only when the field is
        // non-empty.
        sendButton.setVisibility(View.GONE);
        sendButton.setOnClickListener(sendClickListener);
    }

    /**
     * Greys the input to 60% opacity and drops its focus; focusInput below restores the black
     * text, full opacity and focus.
     */
    final void dimInput()
    {
        inputEditText.clearFocus();
        inputEditText.setTextColor(getResources().getColor(R.color.gray_dark));
        inputEditText.setAlpha(0.6f);
    }

    final void focusInput()
    {
        inputEditText.requestFocus();
        inputEditText.setTextColor(getResources().getColor(R.color.black));
        inputEditText.setAlpha(1.0f);
    }

    /**
     * 隐藏虚拟键盘
     */
    final void hideKeyboard()
    {
        // Called before a popup, the gallery or the camera opens; the keyboard is hidden through
        // the input's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    final void showKeyboard()
    {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputEditText, 0);
        AppLog.info("showSoftInput", "showSoftInput");
    }

    /**
     * 无网络时返回-1，否则返回0
     */
    final int getNetworkState()
    {
        // Returns -1 without a network and 0 with one, the same values refreshMessageView reads as
        // the resend and progress states.
        return !AppUtils.isNetworkAvailable(this) ? -1 : 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A tap on a list row closes whichever popup is open.
        if (expressionPopup.isShowing())
        {
            expressionPopup.dismiss();
        }
        if (morePopup.isShowing())
        {
            morePopup.dismiss();
        }
    }

    /**
     * 初始化表情面板和更多菜单
     */
    private void initExpressionPanel()
    {

        // The static emojis and faces lists are read only after getInstance has been called. This
        // method runs inside initViews after setListHeight, so both popups are built with that
        // panelHeight, and it needs addressBookDoc for the contact's gender.
        ExpressionUtil.getInstance();
        expressionPager = (ViewPager) expressionView.findViewById(R.id.expression_viewPager);
        EmoticonPagerAdapter expressionAdapter = new EmoticonPagerAdapter(this, addressBookDoc
                .getContact().getGender(), this);

        // 设置表情到面板

        ExpressionUtil.getInstance();
        expressionAdapter.setEmojis(ExpressionUtil.emojis);

        ExpressionUtil.getInstance();
        expressionAdapter.setFaces(ExpressionUtil.faces);
        expressionPager.setOnPageChangeListener(new PageChangeListener(this));
        expressionPager.setAdapter(expressionAdapter);

        expressionAdapter.refresh();

        // 无论重用如何，回到初始状态
        expressionPageContainer.setVisibility(View.VISIBLE);
        secondaryPanel.setVisibility(View.GONE);

        // 默认初始装载为emoji页
        indicatorBar.getImageViews()[0].setImageDrawable(getResources().getDrawable(
                R.drawable.indicators_black_selected));

        emojiTab.setBackgroundResource(R.drawable.type_bar_emoji);
        galleryTab.setBackgroundResource(R.drawable.type_bar_gallery);

        moreView.setFocusable(true);
        moreGrid = (GridView) moreView.findViewById(R.id.gallery);

        // A transparent selector removes the grid's default press highlight.
        moreGrid.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Each item map holds a drawable id under "itemimage" and its label under "itemtext";
        // selectItem matches its index against the same three drawable ids, so changing an image
        // here requires changing its case there.
        ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemimage", R.drawable.choose_phone);
        map.put("itemtext", getResources().getString(R.string.select_album));
        menuItems.add(map);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("itemimage", R.drawable.photo_camera);
        map2.put("itemtext", getResources().getString(R.string.take_photo));
        menuItems.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("itemimage", R.drawable.zout_recvslbtn_voice);
        map3.put("itemtext", getResources().getString(R.string.send_voice));
        menuItems.add(map3);
        // The whole list goes in as one varargs element; postMessageIfChina forwards it only in
        // the China setting.
        postMessageIfChina(menuItems);

        MenuAdapter menuadapter = new MenuAdapter(this, menuItems, this);
        moreGrid.setAdapter(menuadapter);

        // Both popups are not focusable, so key events and the keyboard stay with the activity and
        // the input; their height is fixed to panelHeight as it stands now, and the dismiss
        // listeners reset the tab icons however the popup is closed.
        expressionPopup = new PopupWindow(expressionView, ViewGroup.LayoutParams.MATCH_PARENT,
                panelHeight, false);
        expressionPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                expressionIcon.setImageResource(R.drawable.emotion_tab_disable);
            }
        });

        morePopup = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, panelHeight,
                false);
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                moreIcon.setImageResource(R.drawable.more_tab_disable);
            }
        });
    }

    private final int TYPE_ALBUM = 1;

    private final int TYPE_PHOTO = 1;

    private final int TYPE_VOICE = 2;

    /**
     * 从相册选取照片
     */
    private void openGallery()
    {
        // Without mounted external storage a toast is shown at the bottom, raised by the popup
        // offset dimension, and nothing is opened.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
        { // 检测sd是否可用
            int yOffset = (int) getResources().getDimension(
                    R.dimen.bottom_popup_window_offset_height);
            AppUtils.showCustomToast(MessageDetailActivity.this,
                    getString(R.string.chat_alert_no_sd_card), Gravity.BOTTOM, 0, yOffset);

            return;
        }

        hideKeyboard();

        // Picks an image through ACTION_GET_CONTENT with request code 1, which onActivityResult
        // handles by building an upload file and opening the confirmation screen.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面，结果在onActivityResult中处理 */
        startActivityForResult(intent, 1);
    }

    /**
     * Same storage check, then sets AppConfig.pendingCameraCapture and starts CameraActivity with
     * request code 0.
     */
    private void openCamera()
    {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
        { // 检测sd是否可用
            AppUtils.showCustomToast(MessageDetailActivity.this,
                    getString(R.string.chat_alert_no_sd_card), Gravity.BOTTOM, 0, 90);
            return;
        }

        hideKeyboard();
        AppConfig.pendingCameraCapture = true;
        Intent intent = new Intent(MessageDetailActivity.this, CameraActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * File being sent: set from the picked or captured image in onActivityResult, then replaced by
     * the confirmed one from ConfirmationSendActivity just before the type 1 send starts.
     */
    UploadFileInfo pendingUploadFile;

    /**
     * Handles a tap in the more grid. The guard and the block check come first; index is the
     * tapped item's drawable id, e.g. the voice item sends type 4 straight away without a message
     * object.
     */
    @Override
    public void selectItem(int index)
    {
        if (new ProviderAction(addressBookDoc.getContactUid(), peerId,
                MessageDetailActivity.this).execute())
            return;

        if (MiriliaApplication.hasBlocked(peerId))
        {
            AppUtils.showToast(this, getString(R.string.cannot_send_feed));
            return;
        }

        switch (index)
        {
            case R.drawable.choose_phone:
                openGallery();// 打开相册
                break;
            case R.drawable.photo_camera:
                openCamera();// 打开摄像头
                break;
            case R.drawable.zout_recvslbtn_voice:
                new SendMessageTask2(this).execute(4,
                        (int) MessageConstants.typeDefault.byteValue());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the selected item as a type 11 message whose text is resIndex, after the same guard
     * and block checks.
     */
    @Override
    public void onSelected(int position, int resIndex, int resId)
    {
        AppLog.debug("free", "index " + position + "resIndex " + resIndex + "resId " + resId);

        if (new ProviderAction(addressBookDoc.getContactUid(), peerId,
                MessageDetailActivity.this).execute())
            return;
        if (MiriliaApplication.hasBlocked(peerId))
        {
            AppUtils.showToast(MessageDetailActivity.this, getString(R.string.cannot_send_feed));
            return;
        }
        PlaybackState message = new PlaybackState();
        message.setGenre(String.valueOf(resIndex));
        new SendMessageTask2(MessageDetailActivity.this, message).execute(
                11, (int) MessageConstants.typeDefault.byteValue());
    }

    /**
     * Inserts the face text for resId at the input's cursor, replacing any selected text; nothing
     * is sent from here.
     */
    @Override
    public void onEmoticonSelected(final int groupIndex, final int position, final int resId)
    {

        if (new ProviderAction(addressBookDoc.getContactUid(), peerId,
                MessageDetailActivity.this).execute())
            return;
        // The input is edited on the UI thread, the only one that may touch its views.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Editable emotionText = Editable.Factory.getInstance().newEditable(
                        ExpressionUtil.faces.get(resId));

                Editable editable = inputEditText.getEditableText();

                int selectionStart = inputEditText.getSelectionStart();
                int selectionEnd = inputEditText.getSelectionEnd();
                // A selection made backwards has its start after its end, e.g. start 5 and end 2;
                // swapping gives 2 to 5 so replace gets a valid range. With no selection both are
                // the cursor position and the face is inserted there.
                if (selectionStart > selectionEnd)
                {
                    int temp = selectionEnd;
                    selectionEnd = selectionStart;
                    selectionStart = temp;
                }
                // 用选中的表情替换选中的文字
                editable.replace(selectionStart, selectionEnd, emotionText);
            }
        });
    }

    /** 发送超时时间（毫秒） */
    private final int timeoutMs = 8000;

    /**
     * Starts a one-shot Timer thread for an outgoing message. If it fires after timeoutMs (8 s),
     * it cancels itself, ending that thread, and posts cancelMessageTimer(id, -1) to mainHandler
     * so the change runs on the main thread and the row shows the resend button; if
     * updateMessageState or cancelMessageTimer cancels the timer first, the task does not run.
     */
    Timer startTimeoutTimer(int messageId)
    {
        final int id = messageId;
        final Timer timer = new Timer();
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {// 超出一定时间发不出去，则不发了。。。
                timer.cancel();
                AppLog.debug("free", "timer      ");
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        cancelMessageTimer(id, -1);
                    }
                });
            }
        };
        timer.schedule(task, timeoutMs);
        return timer;
    }

    public void markAllRead()
    {
        // Sets repeatMode 1 on messages whose isPaused is true, the ones onMessage accepts from
        // any peer, then posts MSG_READ_NOTICE so mainHandler redraws the whole list; with a null
        // list nothing is posted.
        if (messageList != null)
        {
            for (int i = 0; i < messageList.size(); i++)
            {
                if (messageList.get(i).isPaused())
                {
                    messageList.get(i).setRepeatMode(1);
                }
            }
            Message message = new Message();
            message.what = MSG_READ_NOTICE;
            message.obj = null;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * enqueue message from current user
     */
    public void enqueueMessage(byte messageType, PlaybackState message)
    {
        // Counts the send for the onPause statistics and hands the message to the hub's send
        // observers, with command 0 in the length field and the given type.
        pendingReadCount++;
        TypedValue2 messageObject = new TypedValue2();
        messageObject.length = 0;
        messageObject.value = message;
        messageObject.type = messageType;
        messageObserverHub.notifySendObservers(messageObject);
    }

    /**
     * Created during construction on the main thread, so every case runs on the main looper; the
     * update methods and the timeout timer post here instead of touching views directly.
     */
    Handler mainHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_READ_NOTICE:
                    messageAdapter.setMessages(messageList);
                    messageAdapter.notifyDataSetChanged();
                    break;
                // Replaces an equal message in place or appends a new one: with an equal entry at
                // index 3 it is overwritten there, otherwise the message goes to the end, and the
                // adapter then redraws the list.
                case MSG_SEND_SUCCESS:
                {
                    AppLog.debug("free",
                            "mmessageHandler   messageDBService.getMessagesByIdGreaterThanAndLowerThanANDAuthor displayMessage");

                    // msg.obj is the received message posted by onMessage; a null object leaves
                    // the list untouched.
                    PlaybackState message = (PlaybackState) msg.obj;

                    if (message != null)
                    {
                        boolean flag = messageList.contains(message);
                        if (flag)
                        {
                            messageList.set(messageList.indexOf(message), message);
                        }
                        else
                        {
                            messageList.add(message);
                        }
                        messageAdapter.setMessages(messageList);
                        messageAdapter.notifyDataSetChanged();
                    }

                    AppLog.debug("free",
                            "mmessageHandler   messageDBService.getMessagesByIdGreaterThanAndLowerThanANDAuthor displayMessage end");
                }

                    break;
                // Both codes redraw only the row of the message in msg.obj, through
                // refreshMessageView.
                case MSG_CANCEL_TIMER:
                case MSG_UPDATE_DISPLAY:
                    AppLog.debug("free", "message  updateDisplayMessage(displayMessage);");
                    PlaybackState displayMessage = (PlaybackState) msg.obj;
                    if (displayMessage != null)
                    {
                        refreshMessageView(displayMessage);
                    }
                    break;
                // Restores ALWAYS_SCROLL so the list follows the newest row after a receive.
                case MSG_SCROLL_BOTTOM:
                    messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    break;
                default:
                    break;
            }
        }

    };

    Handler inboxHandler = new Handler();

    private final int TIMER_DELAY_TYPE = 1;

    Handler readHandler = new Handler();

    @Override
    public void onDeleteClicked()
    {
        // Dispatches a synthetic soft-keyboard DEL key-down so the input deletes as the backspace
        // key would at its cursor; only the down event is sent.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0,
                0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        inputEditText.dispatchKeyEvent(event);
    }

    public void refreshDisplay(PlaybackState message)
    {
        AppLog.debug("free", "mmessageHandler   displayMessage ");
        messageAdapter.setMessages(messageList);
        AppLog.debug("free", "mmessageHandler  displayMessage notifyDataSetChanged");

    }

    /**
     * Marks a sent message by its store id. The first list entry with that id gets the read status
     * and repeatMode, loses its timeout timer and is redrawn through MSG_CANCEL_TIMER; an unknown
     * id or a null list changes nothing. onMessage calls it with (id, 1, 0): status 1 passes the
     * -1 and 0 checks of refreshMessageView, and repeatMode 0 shows the read label.
     */
    public void updateMessageState(long id, int doneState, int notificationType)
    {
        AppLog.debug("free", "updateDisplayMessage  " + id);
        if (messageList != null)
        {
            PlaybackState message = null;
            for (int i = 0; i < messageList.size(); i++)
            {
                if (messageList.get(i).getDuration() == id)
                {
                    message = messageList.get(i);
                    break;
                }
            }

            if (message != null)
            {
                AppLog.debug("free", "updateDisplayMessage message!=null " + id);
                message.setBitrate(doneState);
                message.setRepeatMode(notificationType);
                if (message.getTimer() != null)
                {
                    // Cancelling and clearing the timer keeps the timeout from later setting this
                    // message back to -1.
                    message.getTimer().cancel();
                    message.setTimer((Timer) null);
                    AppLog.debug("free", "cancel  " + id);
                    AppLog.info("PsMessage", "cancel id " + id + " message " + message.getGenre());
                }

                Message updatemessage = new Message();
                updatemessage.obj = message;
                updatemessage.what = MSG_CANCEL_TIMER;
                mainHandler.sendMessage(updatemessage);
            }
        }
    }

    public void cancelMessageTimer(long id, int state)
    {
        // Same lookup as updateMessageState but sets only the read status; the timeout passes -1
        // here, which cancels the timer and shows the resend button on the row.
        AppLog.debug("free", "updateDisplayMessage  " + id);
        if (messageList != null)
        {
            PlaybackState message = null;
            for (int i = 0; i < messageList.size(); i++)
            {
                if (messageList.get(i).getDuration() == id)
                {
                    message = messageList.get(i);
                    break;
                }
            }

            if (message != null)
            {
                AppLog.debug("free", "updateDisplayMessage message!=null " + id);
                message.setBitrate(state);
                if (message.getTimer() != null)
                {
                    message.getTimer().cancel();
                    message.setTimer((Timer) null);
                    AppLog.debug("free", "cancel  " + id);
                    AppLog.info("PsMessage", "cancel id " + id + " message " + message.getGenre());
                }

                Message updatemessage = new Message();
                updatemessage.obj = message;
                updatemessage.what = MSG_CANCEL_TIMER;
                mainHandler.sendMessage(updatemessage);
            }
        }
    }

    public void updateMessageStatus(long id, int doneState)
    {
        // Sets the read status and redraws the row like cancelMessageTimer, but leaves any timeout
        // timer running.
        AppLog.debug("free", "updateDisplayMessage  " + id);
        if (messageList != null)
        {
            PlaybackState message = null;
            for (int i = 0; i < messageList.size(); i++)
            {
                if (messageList.get(i).getDuration() == id)
                {
                    message = messageList.get(i);
                    break;
                }
            }
            if (message != null)
            {
                AppLog.debug("free", "updateDisplayMessage message!=null " + id);
                message.setBitrate(doneState);

                Message updatemessage = new Message();
                updatemessage.obj = message;
                updatemessage.what = MSG_UPDATE_DISPLAY;
                mainHandler.sendMessage(updatemessage);
            }
        }
    }

    int unread = 0;

    /** 正在发送一条信息 */
    private boolean waitingSend = false;

    /**
     * Handles hub events. Messages that are null, or not paused and from a peer other than peerId,
     * are dropped. The command sits in the length field: 0 carries a received message or, with
     * typeNoticeRead, a read notice for markAllRead; 2 marks the given message through
     * updateMessageState(id, 1, 0).
     */
    @Override
    public void onMessage(Object object)
    {
        statusHandler.sendEmptyMessage(0);
        TypedValue2 messageObject = (TypedValue2) object;
        AppLog.info("MessageObject", "messageObject.command " + messageObject.length);
        PlaybackState message = (PlaybackState) messageObject.value;
        if (message == null || (!message.isPaused() && message.getPosition() != peerId))
        {
            return;
        }
        switch (messageObject.length)
        {// real-time receive, delivery, read status

            case 0:
                if (messageObject.type == MessageConstants.typeDefault.byteValue())
                {
                    if (message.getPosition() == peerId)
                    {
                        // With the flag set, every non-paused list entry takes the received
                        // message's head URL.
                        if (messageObject.flag)
                        {
                            for (int i = 0; i < messageList.size(); i++)
                            {
                                if (!messageList.get(i).isPaused())
                                {
                                    messageList.get(i).setUrl(message.getUrl());
                                }
                            }
                        }

                        ((PlaybackState) messageObject.value).setLyrics(senderId);

                        // The list change goes through MSG_SEND_SUCCESS so it is made on the main
                        // thread; the store's read status and senderId are then written for the
                        // message's id.
                        Message updatemessage = mainHandler.obtainMessage();
                        updatemessage.what = MSG_SEND_SUCCESS;
                        updatemessage.obj = messageObject.value;
                        mainHandler.sendMessage(updatemessage);

                        // 更新数据库已读状态
                        messageDbService.updateReadStatus(message.getDuration(), 1);
                        messageDbService.updateDistanceById(message.getDuration(), senderId);
                        // Scrolls to the bottom only while this activity is on top.
                        if (AppApplication.getInstance(getApplicationContext()).isTopActivity())
                        {
                            updatemessage = mainHandler.obtainMessage();
                            updatemessage.what = MSG_SCROLL_BOTTOM;
                            mainHandler.sendMessage(updatemessage);
                        }

                    }// 消息来源与当前接收用户一致
                    break;
                }
                // Reached only for types other than typeDefault, because that branch breaks above.
                if (messageObject.type == MessageConstants.typeNoticeRead.byteValue())
                {
                    AppLog.info("free",
                            "message   messageObject.msgType==PFDefine.MSG_TYPE_NOTICE_READED  ");
                    markAllRead();
                }
                break;
            case 2:// send message back
                if (message != null)
                {
                    AppLog.info("fuckmessage", "CSConstants.REPLY_SERVICE  " + message.getDuration());
                    // Status 1 with repeatMode 0 ends in the read label, e.g. a reply for id 42
                    // redraws view 1662 with the read icon.
                    updateMessageState(message.getDuration(), 1, 0);
                }

                break;
            default:
                break;
        }
    }

    private Handler chinaHandler = new Handler();

    /**
     * Receives the FeedLoadTask result started in onResume when the name extra is empty and the
     * network is connected.
     */
    private Handler userInfoHandler = new Handler()
    {

        // 接口调用完成之后的回调
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 98)
            {
                ContactDetail feedLoadTask = (ContactDetail) msg.obj;
                // The name and head picture are used only for a loaded contact (98).
                // An empty name falls back to the default peer name.
                if (null != feedLoadTask && null != feedLoadTask.getContact())
                {
                    // The loaded head picture replaces peerHeadPic, so messages created afterwards
                    // carry it.
                    peerHeadPic = feedLoadTask.getContact().getHeadPic();
                    peerName = feedLoadTask.getContact().getFinalName();

                    if (StringUtils.isEmpty(peerName))
                    {
                        peerName = MessageDetailActivity.this.getString(R.string.default_peer_username);
                    }

                    nameTextView.setText(peerName);

                }
            }
        }
    };

    /**
     * Listener object with the same popup-closing behavior as onItemClick.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (expressionPopup.isShowing())
            {
                expressionPopup.dismiss();
            }
            if (morePopup.isShowing())
            {
                morePopup.dismiss();
            }
        }
    };

    private final int TYPE_ALBUM_REQUEST = 1;

    private final int TYPE_VOICE_REQUEST = 2;

    /** 记住上次活跃时间 */
    long lastActiveTime = System.currentTimeMillis();

    Handler taskHandler = new Handler();

    final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        }
    };

    Handler uiHandler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 returns from CameraActivity and 1 from the gallery; both turn the image
        // into pendingUploadFile and open ConfirmationSendActivity with code 2, and code 2 returns
        // the confirmed file and sends it as type 1. A null data intent does nothing, and a file
        // that cannot be built shows a toast instead of the confirmation screen.
        switch (requestCode)
        {
            case 0:
                if (data != null)
                {
                    // The captured picture comes from CameraActivity.takeBitmap using the int
                    // extra "PIC_OK"; the upload info is built in the app's temp directory under
                    // the current user's uid.
                    pendingUploadFile = AppUtils.buildCameraUploadInfo(
                            CameraActivity.takeBitmap(data.getExtras().getInt("PIC_OK")),
                            addressBookDoc.getContactUid(),
                            AppApplication.getInstance(getApplicationContext()).getTempDirectory(), null);
                    if (pendingUploadFile == null)
                    {
                        int yOffset = (int) getResources().getDimension(
                                R.dimen.bottom_popup_window_offset_height);
                        AppUtils.showCustomToast(this, getString(R.string.chat_picture_unavailable), Gravity.BOTTOM, 0, yOffset);
                        break;
                    }
                    Intent confirmIntent = new Intent();
                    confirmIntent.setClass(this, ConfirmationSendActivity.class);
                    confirmIntent.putExtra("uploadFileInfo", pendingUploadFile);
                    startActivityForResult(confirmIntent, 2);
                }
                break;
            case 1:
                if (data != null)
                {
                    // The picked content URI is turned into an upload file the same way.
                    pendingUploadFile = AppUtils.createUploadFileInfoFromUri(data.getData(), this,
                            addressBookDoc.getContactUid(),
                            AppApplication.getInstance(getApplicationContext()).getTempDirectory(), null);
                    if (pendingUploadFile == null)
                    {
                        int yOffset = (int) getResources().getDimension(
                                R.dimen.bottom_popup_window_offset_height);
                        AppUtils.showCustomToast(this, getString(R.string.chat_picture_unavailable), Gravity.BOTTOM, 0, yOffset);
                        break;
                    }
                    Intent confirmIntent = new Intent();
                    confirmIntent.setClass(this, ConfirmationSendActivity.class);
                    confirmIntent.putExtra("uploadFileInfo", pendingUploadFile);
                    startActivityForResult(confirmIntent, 2);
                }
                break;
            case 2:
                if (data != null)
                {
                    Bundle extras = data.getExtras();
                    if (extras != null)
                    {
                        // The confirmation screen returns the file under the same "uploadFileInfo"
                        // key it was given.
                        pendingUploadFile = (UploadFileInfo) extras.getSerializable("uploadFileInfo");
                        new SendMessageTask2(this).execute(1,
                                (int) MessageConstants.typeDefault.byteValue());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling runs first; the cleanup after it marks no current chat user,
        // stops receiving, clears and drops the list and saves the draft.
        super.onBackPressed();

        addressBookDoc.saveCurrentChatUser(0);
        messageObserverHub.unregisterRecvObserver(this);

        if (messageList != null)
        {
            messageList.clear();
            messageList = null;
        }

        // Draft text is stored per peer in preferences named by the peer id plus "messagedetail",
        // e.g. peer 42 uses "42messagedetail" with key "message"; EmojiSpanner turns emoji spans
        // back into text first. onKeyDown saves the same way, and onResume restores it.
        SharedPreferences.Editor prefEditor = getSharedPreferences(peerId + "messagedetail",
                Activity.MODE_PRIVATE).edit();
        prefEditor.putString("message",
                EmojiSpanner.replaceEmojiSpans(inputEditText.getText(), this));
        prefEditor.commit();

    }

    @Override
    protected void onDestroy()
    {
        // Repeats the onBackPressed cleanup, so it also covers ways out that skip it, then
        // dismisses and drops both popups and releases the adapter's media player before
        // super.onDestroy.
        addressBookDoc.saveCurrentChatUser(0);
        messageObserverHub.unregisterRecvObserver(this);

        if (messageList != null)
        {
            messageList.clear();
            messageList = null;
        }
        if (morePopup != null)
        {
            morePopup.dismiss();
            morePopup = null;
        }
        if (expressionPopup != null)
        {
            expressionPopup.dismiss();
            expressionPopup = null;
        }
        messageAdapter.getMediaPlayer().release();
        messageAdapter.setMediaPlayer((MediaPlayer) null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AppLog.info("MessageDetailActivity", "onKeyDown");
        // Any key pressed while a popup is open only closes that popup, resets its icon and
        // returns false without finishing.
        if (expressionPopup != null && expressionPopup.isShowing())
        {
            expressionPopup.dismiss();
            expressionIcon.setImageResource(R.drawable.emotion_tab_disable);
        }
        else if (morePopup != null && morePopup.isShowing())
        {
            morePopup.dismiss();
            moreIcon.setImageResource(R.drawable.more_tab_disable);
        }
        else
        {

            // A first back press with no popup open saves the draft, then finishes with the
            // slide-down animation and consumes the key; held repeats and other keys go to the
            // default handling.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
            {
                // 关键在这里把编辑框的内容保存起来
                SharedPreferences.Editor prefEditor = getSharedPreferences(peerId + "messagedetail",
                        Activity.MODE_PRIVATE).edit();
                prefEditor.putString("message",
                        EmojiSpanner.replaceEmojiSpans(inputEditText.getText(), this));
                prefEditor.commit();

                this.finish();
                overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
                return true;
            }
            else
            {
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the intent lets the next onResume read the new peer extras; initViews is not
        // run again, so its time-label decision keeps using the first intent.
        setIntent(intent);
    }

    @Override
    protected void onPause()
    {
        AppLog.info("MessageDetailActivity", "onPause");
        // Calls the record callback's onComplete, stops voice playback, marks no current chat user
        // and unregisters from the hub so no events arrive while paused.
        if (audioPlayer != null)
        {
            audioPlayer.onComplete();
        }
        messageAdapter.stopVoice();
        addressBookDoc.saveCurrentChatUser(0);
        messageObserverHub.unregisterRecvObserver(this);
        // This local holds the pause time and hides the field of the same name. The panel record
        // spans panelOpenTime to now and the activity record spans the field this.resumeTime to
        // now, e.g. resumed at 10,000 ms and paused at 70,000 ms gives a total of 60,000.
        long resumeTime = System.currentTimeMillis();

        LoadRecord panelRecord = new LoadRecord();
        panelRecord.setActId(60);
        panelRecord.setUid(addressBookDoc.getContactUid());
        panelRecord.setTuid(peerId);
        panelRecord.setTotalTime(resumeTime - panelOpenTime);
        panelRecord.setStartTime(panelOpenTime);
        panelRecord.setEndTime(resumeTime);
        panelRecord.setNum(1);
        StatCollector.saveRecordAsync(this, panelRecord);

        long activityEndTime = System.currentTimeMillis();
        LoadRecord activityRecord = new LoadRecord();
        activityRecord.setActId(62);
        activityRecord.setUid(addressBookDoc.getContactUid());
        activityRecord.setTuid(peerId);
        activityRecord.setTotalTime(activityEndTime - this.resumeTime);
        activityRecord.setStartTime(this.resumeTime);
        activityRecord.setEndTime(activityEndTime);
        // The send count is reported and reset only while the list exists; after onBackPressed or
        // onDestroy has dropped it, setNum is not called.
        if (messageList != null)
        {
            activityRecord.setNum(pendingReadCount);
            pendingReadCount = 0;
        }
        StatCollector.saveRecordAsync(this, activityRecord);
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        AppLog.info("MessageDetailActivity", "onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Both start times are taken here, so the onPause durations cover the time since this
        // resume.
        addressBookDoc.startServices();
        panelOpenTime = System.currentTimeMillis();
        resumeTime = System.currentTimeMillis();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null)
        {
            bundle.getInt("media", 0);

            // Without a uid this returns early after registering the observer again, so the
            // counters are not reset.
            if (TextUtil.isEmpty(getIntent().getStringExtra("uid")))
            {
                messageObserverHub.registerRecvObserver(this);
                return;
            }
            // Integer.valueOf throws NumberFormatException on a non-numeric uid.
            peerId = Integer.valueOf(getIntent().getStringExtra("uid"));
            // The adapter receives the peer id as its session type.
            messageAdapter.setSessionType(peerId);
            peerName = getIntent().getStringExtra("name");
            peerHeadPic = getIntent().getStringExtra("headpic");
            // With no name and a network, the name is fetched and filled in by userInfoHandler;
            // otherwise the given name is shown as is, so an empty name with no network leaves the
            // title empty.
            if (StringUtils.isEmpty(peerName)
                    && HttpHelper.isNetworkConnected(getApplicationContext()))
            {
                new FeedLoadTask(userInfoHandler, getApplicationContext())
                        .execute(peerId);
            }
            else
            {
                nameTextView.setText(peerName);
            }

            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                }
            }).start();

            AppLog.info("MessageDetailActivity", "onCreate ");

            // Removing the extras means a later resume on the same intent finds no uid and does
            // not reload the conversation, keeping the earlier peerId.
            if (bundle.containsKey("uid"))
            {
                getIntent().removeExtra("uid");
            }

            if (bundle.containsKey("name"))
            {
                getIntent().removeExtra("name");
            }

            if (bundle.containsKey("headpic"))
            {
                getIntent().removeExtra("headpic");
            }

            // 修改聊天当前用户
            addressBookDoc.saveCurrentChatUser(peerId);
            // The peer is now the current chat user until pause, stop, back or destroy sets it
            // back to 0. The draft is read with empty text as default, and the cursor is put after
            // it, e.g. a draft "hi" leaves the selection at 2.
            SharedPreferences preferences = getSharedPreferences(peerId + "messagedetail",
                    Activity.MODE_PRIVATE);
            // 把草稿复原到发送框内容
            String undoneMessage = preferences.getString("message", "");
            inputEditText.setText(undoneMessage);
            inputEditText.setSelection(inputEditText.getText().toString().length());

            // 消息数据库操作
            MessageDataLoadTask messageDataLoadTask = new MessageDataLoadTask(this);
            messageDataLoadTask.execute(new ChatMessage[0]);
        }

        if (audioPlayer != null)
        {
            audioPlayer.onComplete();
        }

        // Notifications are cleared through NotificationHelper, both counters are reset, and the
        // hub registration comes last.
        NotificationHelper.cancelAll(this);
        this.unreadCount = 0;
        this.pendingReadCount = 0;
        messageObserverHub.registerRecvObserver(this);

    }

    public void postMessageIfChina(java.lang.Object... params)
    {
        // Posts the parameters as one array to chinaHandler with what 0x0064, but only when the
        // application reports China and at least one parameter is given; a null or empty call
        // posts nothing.
        boolean isChina = AppApplication.getInstance(this).isChina();
        if (isChina && params != null && params.length != 0)
        {
            Message msg = chinaHandler.obtainMessage();
            msg.obj = params;
            msg.what = 0x0064;
            chinaHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        AppLog.info("MessageDetailActivity", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        AppLog.info("MessageDetailActivity", "onStop");
        // Clears the current chat user again and stops voice playback, as onPause does.
        AppApplication.getInstance(MessageDetailActivity.this).getAddressBookDoc()
                .saveCurrentChatUser(0);
        messageAdapter.stopVoice();
        super.onStop();
    }

    Handler statusHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // what 2 flips waitingSend and what 1 only logs; the 0 that onMessage sends on each
            // event falls to the default branch and does nothing.
            switch (msg.what)
            {
                case 1:
                    AppLog.info("MessageDetailActivity", "....");

                    break;
                case 2:
                    waitingSend = !waitingSend;
                    break;
                default:
                    break;
            }
        }
    };
}
