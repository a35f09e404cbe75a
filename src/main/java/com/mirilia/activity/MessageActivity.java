package com.mirilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.data.StatisticsUtil;
import com.mirilia.common.helper.ChatImageHelper;
import com.mirilia.common.helper.ContactHelper;
import com.mirilia.common.helper.MessageDbHelper;
import com.mirilia.common.helper.MessageSession;
import com.mirilia.common.helper.NoticeHelper;
import com.mirilia.common.helper.SessionInfoHelper;
import com.mirilia.common.utils.account.AppDataStore;
import com.mirilia.common.utils.account.DataChangeListener;
import com.mirilia.common.utils.account.GroupHelper;
import com.mirilia.common.utils.account.SessionHelper;
import com.mirilia.common.widget.LinearLayoutChildNoEvent;
import com.mirilia.message.adapter.MessageAdapter;
import com.mirilia.message.util.MessageEvent;
import com.mirilia.message.util.MessageEventListener;
import com.mirilia.message.util.MessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of message sessions, with a header holding system, friend, like and comment entries. It
 * refreshes through handlers when data or message events arrive.
 */
public class MessageActivity extends BaseActivity3 implements AdapterView.OnItemClickListener, DataChangeListener, MessageEventListener {
    public List messageList;
    NoticeHelper noticeHelper;
    ChatImageHelper chatImageHelper;
    SessionInfoHelper sessionInfoHelper;
    int unreadCount;
    ListView messageListView;
    MessageAdapter messageAdapter;
    HashMap userMap;
    ContactHelper contactHelper;
    SessionHelper sessionHelper;
    GroupHelper groupHelper;
    long lastRefreshTime;
    long lastSyncTime;
    Map conversationMap;
    List conversationList;
    AppDataStore chatManager;
    private MessageManager messageManager;
    private TextView headerLeftText;
    private TextView headerRightText;
    private long selectedIndex;
    private int sessionStartTime;
    Handler systemHandler;
    Handler likeHandler;
    Handler commentHandler;
    Handler friendHandler;
    String title;
    MessageDbHelper messageDbHelper;
    protected LinearLayout headerLayout;
    protected LinearLayoutChildNoEvent friendMessageItem;
    protected TextView friendMessageText;
    protected LinearLayoutChildNoEvent likeMessageItem;
    protected TextView likeMessageText;
    protected LinearLayoutChildNoEvent commentMessageItem;
    protected TextView commentMessageText;
    protected LinearLayoutChildNoEvent systemMessageItem;
    protected TextView systemMessageText;
    private Handler refreshHandler;
    private final String tag;
    ItemClickHandler itemClickHandler;

    public MessageActivity() {
        tag = "MessageActivity";
        conversationMap = new HashMap();
        conversationList = new ArrayList();
        chatManager = null;
        messageManager = null;
        // Time is kept in whole seconds from when the object was built. onResume measures elapsed
        // usage from this value, and nothing updates it afterwards.
        sessionStartTime = (int) (System.currentTimeMillis() / 1000L);
        systemHandler = new SystemHandler(this);
        likeHandler = new LikeHandler(this);
        commentHandler = new CommentHandler(this);
        friendHandler = new FriendHandler(this);
        refreshHandler = new MessageRefreshHandler(this);
    }

    private void bindViews() {
        HeaderClickListener localHeaderClickListener = new HeaderClickListener(this);
        headerLeftText = ((TextView) findViewById(R.id.headerLeftText));
        headerLeftText.setOnClickListener(localHeaderClickListener);
        TextView localTextView = ((TextView) findViewById(R.id.headerText));
        headerRightText = ((TextView) findViewById(R.id.headerRightText));
        headerRightText.setOnClickListener(localHeaderClickListener);

    }

    private void initHeader() {
        LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.message_list_header, null);
        systemMessageItem = ((LinearLayoutChildNoEvent) localLinearLayout.findViewById(R.id.systemMessageItem));
        systemMessageText = ((TextView) localLinearLayout.findViewById(R.id.systemMessageText));
        // All four header entries start as GONE (8) and take up no space until they are made
        // visible.
        systemMessageItem.setVisibility(8);
        friendMessageItem = ((LinearLayoutChildNoEvent) localLinearLayout.findViewById(R.id.friendMessageItem));
        friendMessageText = ((TextView) localLinearLayout.findViewById(R.id.friendMessageText));
        friendMessageItem.setVisibility(8);
        likeMessageItem = ((LinearLayoutChildNoEvent) localLinearLayout.findViewById(R.id.likeMessageItem));
        likeMessageText = ((TextView) localLinearLayout.findViewById(R.id.likeMessageText));
        likeMessageItem.setVisibility(8);
        headerLayout = ((LinearLayout) localLinearLayout.findViewById(R.id.headerLayout));
        commentMessageItem = ((LinearLayoutChildNoEvent) localLinearLayout.findViewById(R.id.commentMessageItem));
        commentMessageText = ((TextView) localLinearLayout.findViewById(R.id.commentMessageText));
        commentMessageItem.setVisibility(8);
        // On older platforms a ListView accepts header views only before an adapter is set, so
        // this has to run before one is attached.
        messageListView = ((ListView) findViewById(R.id.messageListView));
        // The header becomes list position 0, which shifts every session row down by one.
        messageListView.addHeaderView(localLinearLayout);
        messageListView.setOnItemClickListener(this);
        messageListView.setOnItemLongClickListener(new ItemLongClickListener(this));
        systemMessageItem.setOnClickListener(new SystemClickListener(this));
        friendMessageItem.setOnClickListener(new FriendClickListener(this));
        likeMessageItem.setOnClickListener(new LikeClickListener(this));
        commentMessageItem.setOnClickListener(new CommentClickListener(this));
        itemClickHandler = new ItemClickHandler(this);
    }

    /**
     * Same path as onVarargsEvent: message 100 on refreshHandler.
     */
    final void notifyListChanged() {
        onVarargsEvent(new Object[0]);
    }

    @Override
    public void onMessageEvent(Object paramObject) {
        // Only type 0 triggers a refresh and all other types are ignored. The argument has to be a
        // MessageEvent, or the cast throws.
        switch (((MessageEvent) paramObject).type) {
            case 0:
                Message localMessage = new Message();
                localMessage.what = 200;
                systemHandler.sendMessage(localMessage);
                break;
        }
    }

    /**
     * All list refreshes go through refreshHandler with code 100. Count and data changes instead
     * send 200 to systemHandler.
     */
    public void onVarargsEvent(Object... paramVarArgs) {
        refreshHandler.sendEmptyMessage(100);
    }

    @Override
    public void onCountChanged(int paramInt) {
        Message localMessage = new Message();
        localMessage.what = 200;
        systemHandler.sendMessage(localMessage);
    }

    @Override
    public void onRefreshRequested() {
        Message localMessage = new Message();
        localMessage.what = 200;
        systemHandler.sendMessage(localMessage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        chatManager = AppApplication.getInstance(this).getChatManager();
        chatImageHelper = ChatImageHelper.create(this.chatManager.getUserId(), this);
        messageManager = MessageManager.getInstance();
        messageManager.register(this);
        chatManager.addDataChangeListener(this);
        noticeHelper = NoticeHelper.create(chatManager.getUserId(), getApplicationContext());
        messageDbHelper = MessageDbHelper.create(chatManager.getUserId(), getApplicationContext());
        sessionInfoHelper = SessionInfoHelper.create(chatManager.getUserId(), getApplicationContext());
        contactHelper = ContactHelper.create(chatManager.getUserId(), getApplicationContext());
        title = getResources().getString(R.string.message_top_title);
        bindViews();
        initHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageManager.unregister(this);
        chatManager.removeDataChangeListener(this);
    }

    @Override
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Clicks are ignored while the session list is null or empty.
        if ((messageList != null) && (messageList.size() != 0)) {
            // Subtracting 1 turns a ListView position into a messageList index because of the
            // header. For example, row position 3 opens messageList.get(2).
            selectedIndex = (paramInt - 1);
            Intent localIntent = new Intent(this, MessageDetailActivity.class);
            localIntent.putExtra("uid", ((MessageSession) messageList.get((int) selectedIndex)).getUserId() + "");
            localIntent.putExtra("name", ((MessageSession) messageList.get((int) selectedIndex)).getDisplayName());
            localIntent.putExtra("headpic", ((MessageSession) messageList.get((int) selectedIndex)).getHeadPicUrl());
            startActivity(localIntent);
            overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Repeats from a held key are left to the default handling.
        if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.back_animation_in, R.anim.back_animation_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Sessions are reloaded before the refresh task below runs.
        chatManager.reloadSessions();
        super.onResume();
        int localInt = (int) (System.currentTimeMillis() / 1000L);
        // The reported duration is seconds since construction. For example, if the object was
        // built at 1000 s and resumes at 1090 s, 90 is reported, with 1000 and 1090 as the bounds.
        StatisticsUtil.reportUsage(getApplicationContext(), 8, localInt - sessionStartTime, sessionStartTime, localInt, 0, 0, 0);
        new RefreshTask(this).execute(new Void[0]);
    }
}
