/*
 * Shows the signed-in user's message sessions in a list and reloads them with a MessageLoadTask
 * whenever the observer hub calls onMessage, the address book reports a user change or data
 * refresh, or the screen resumes. onCreate registers this activity with the MessageObserverHub
 * singleton and the AddressBookDoc, and onDestroy removes both registrations. Three handlers share
 * the fields messages, unreadMap, userIds and onlineMap: onlineHandler and contactHandler stamp a
 * time and ask refreshHandler for code 200, which changes nothing until code 100 has built an
 * adapter. Each resume also saves a usage record through StatCollector.
 */
package com.mirilia.views.activities.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.AddressBookListener;
import com.mirilia.addressbook.StringArrayCheckTask;
import com.mirilia.addressbook.ViewCountTask;
import com.mirilia.application.AppApplication;
import com.mirilia.message.util.MessageObserver;
import com.mirilia.message.util.MessageObserverHub;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.provider.MessageDao;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.actions.ContactAdapter;
import com.mirilia.views.activities.MangerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * List of message sessions. It refreshes through handlers when data or message events arrive:
 * refreshHandler 100 builds the adapter, 200 updates it.
 */
public class MessageActivity extends MangerActivity implements AdapterView.OnItemClickListener, AddressBookListener, MessageObserver {
    public List<PlaybackState> messages = new ArrayList<PlaybackState>();
    /**
     * Handed to the adapter both when it is built and on every update.
     */
    ConcurrentHashMap<Integer, Integer> unreadMap = new ConcurrentHashMap<Integer, Integer>();
    List<Integer> userIds = new ArrayList<Integer>();
    /**
     * Stays null until onlineHandler receives code 1, so updates before that pass null to the
     * adapter.
     */
    HashMap<Integer, Integer> onlineMap;
    ListView messageListView;
    ContactAdapter messageAdapter;
    MessageDao friendRequestProvider;
    ServicePushTimeDBService visitorProvider;
    AddressBookDoc addressBookDoc;
    long loadStartTime;
    long lastSyncTime;
    long lastVisitTime;
    StringArrayCheckTask contactStore;
    ViewCountTask messageLoader;
    private MessageObserverHub messageManager;
    private TextView headerLeftText;
    private TextView headerRightText;
    /**
     * Kept as a long and cast back to int each time it indexes messages.
     */
    private long selectedIndex;
    private int sessionStartTime;
    String title;
    private final String tag;

    public MessageActivity() {
        tag = "MessageActivity";
        messageManager = null;
        // Time is kept in whole seconds from when the object was built. onResume measures elapsed
        // usage from this value, and nothing updates it afterwards.
        sessionStartTime = (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * 100 puts a new adapter on the list, 200 hands the current data to the adapter.
     */
    Handler refreshHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // because it is created during field initialisation.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Each code 100 replaces the adapter with a fresh one over the current lists.
                    messageAdapter = new ContactAdapter(MessageActivity.this, messages, unreadMap, userIds);
                    messageListView.setAdapter(messageAdapter);
                    break;
                case 200:
                    if (messageAdapter != null) {
                        // userIds is passed only when the adapter is built, not on this update.
                        messageAdapter.updateData(messages, unreadMap, onlineMap);
                    }
                    break;
            }
        }
    };

    /**
     * 1 carries the online state by uid.
     */
    Handler onlineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The sender must put a HashMap in obj; any other type throws ClassCastException
                // here.
                onlineMap = (HashMap<Integer, Integer>) msg.obj;
                // Wall-clock milliseconds of the last online-state answer.
                lastSyncTime = System.currentTimeMillis();
                refreshHandler.sendEmptyMessage(200);
            }
        }
    };

    /**
     * 1 answers the visitor request.
     */
    Handler contactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Wall-clock milliseconds of the last visitor answer; the message itself carries
                // no data that is read.
                lastVisitTime = System.currentTimeMillis();
                refreshHandler.sendEmptyMessage(200);
            }
        }
    };

    /**
     * title must already be set, which is why onCreate reads the string resource before calling
     * this.
     */
    private void bindViews() {
        MessageClickListener clickListener = new MessageClickListener(this);
        headerLeftText = ((TextView) findViewById(R.id.exit_btn));
        headerLeftText.setOnClickListener(clickListener);
        TextView headerText = ((TextView) findViewById(R.id.headerText));
        headerText.setText(title);
        headerRightText = ((TextView) findViewById(R.id.contact_selector_btn));
        headerRightText.setOnClickListener(clickListener);

    }

    /**
     * Wires the session list to this activity's item clicks and to a MessageScrollListener.
     */
    private void initHeader() {
        messageListView = ((ListView) findViewById(R.id.messageListView));
        messageListView.setOnItemClickListener(this);
        messageListView.setOnScrollListener(new MessageScrollListener(this));
    }

    /**
     * Same path as onVarargsEvent: message 100 on refreshHandler.
     */
    final void notifyListChanged() {
        // The empty array is never read, because onVarargsEvent ignores its arguments.
        onVarargsEvent(new Object[0]);
    }

    @Override
    public void onMessage(Object paramObject) {
        // The argument is ignored, and the whole list is reloaded rather than only the new
        // message.
        new MessageLoadTask(this).execute();
    }

    /**
     * All list rebuilds go through refreshHandler with code 100.
     */
    public void onVarargsEvent(Object... paramVarArgs) {
        refreshHandler.sendEmptyMessage(100);
    }

    @Override
    public void onUserChanged(int paramInt) {
        new MessageLoadTask(this).execute();
    }

    @Override
    public void onDataRefresh() {
        new MessageLoadTask(this).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        messageManager = MessageObserverHub.getInstance();
        // Both registrations here are undone in onDestroy; without that the hub and the address
        // book would keep calling a destroyed activity.
        messageManager.registerRecvObserver(this);
        addressBookDoc.addListener(this);
        // Both stores are fetched per contact uid, so they belong to the signed-in account.
        friendRequestProvider = MessageDao.getInstance(addressBookDoc.getContactUid(), getApplicationContext());
        visitorProvider = ServicePushTimeDBService.getInstance(addressBookDoc.getContactUid(), getApplicationContext());
        title = getResources().getString(R.string.message_top_title);
        bindViews();
        initHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens after super.onDestroy(), so a callback can still arrive during the
        // superclass teardown.
        messageManager.unregisterRecvObserver(this);
        addressBookDoc.removeListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks are ignored while the session list is null or empty.
        if ((messages != null) && (messages.size() != 0)) {
            selectedIndex = position;
            Intent intent = new Intent(this, MessageDetailActivity.class);
            // The uid extra is a string built by concatenating getPosition() with an empty string;
            // getAlbum() and getUrl() supply the name and head picture.
            intent.putExtra("uid", messages.get((int) selectedIndex).getPosition() + "");
            intent.putExtra("name", messages.get((int) selectedIndex).getAlbum());
            intent.putExtra("headpic", messages.get((int) selectedIndex).getUrl());
            startActivity(intent);
            overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats from a held key are left to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.back_animation_in, R.anim.back_animation_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Adds nothing to the default pause handling.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int now = (int) (System.currentTimeMillis() / 1000L);
        // The reported duration is seconds since construction. For example, if the object was
        // built at 1000 s and resumes at 1090 s, 90 is reported, with 1000 and 1090 as the bounds.
        LoadRecord record = new LoadRecord();
        // The record is tagged with action id 8 and the signed-in uid.
        record.setActId(8);
        record.setUid(addressBookDoc.getContactUid());
        record.setStartTime(sessionStartTime);
        record.setEndTime(now);
        record.setTotalTime(now - sessionStartTime);
        // Saving runs asynchronously, and the list reload starts right after without waiting for
        // it.
        StatCollector.saveRecordAsync(getApplicationContext(), record);
        new MessageLoadTask(this).execute();
    }
}
