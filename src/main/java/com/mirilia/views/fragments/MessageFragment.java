/*
 * Shows the message list: chat conversations plus system entries (notices, visitors, friend
 * requests and other notice screens), told apart by each PlaybackState's getVolume() type code.
 * The messages list and the unreadCounts map are shared with ContactAdapter, which draws them.
 * Address-book changes, incoming messages and onResume all lead to a MessageLoadTask, started at
 * most once while the loading flag is set; refreshHandler then redraws the adapter and the empty
 * view, contactLoadHandler stores visitor lists and push times, and onlineHandler passes online
 * state to the adapter. onAttach must run before onCreateView, since the views and DAOs need the
 * stored activity; the listeners registered in onCreateView are removed in onDestroy.
 */
package com.mirilia.views.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.AddressBookListener;
import com.mirilia.addressbook.StringArrayCheckTask;
import com.mirilia.addressbook.ViewCountTask;
import com.mirilia.message.util.MessageObserver;
import com.mirilia.message.util.MessageObserverHub;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactMeta;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.MessageDao;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.provider.VisitDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.utils.notification.NotificationHelper;
import com.mirilia.views.actions.ActionListAdapter;
import com.mirilia.views.actions.ContactAdapter;
import com.mirilia.views.activities.contacts.FriendOperationGuideActivity;
import com.mirilia.views.activities.contacts.FriendsRequisitionActivity;
import com.mirilia.views.activities.contacts.VisitorListActivity;
import com.mirilia.views.activities.feed.NoticeListActivity;
import com.mirilia.views.activities.message.MessageDetailActivity;
import com.mirilia.views.activities.message.NoFlowerMsgNoticeActivity;
import com.mirilia.views.activities.message.OrderMessageNoticeActivity;
import com.mirilia.views.activities.message.SendMsgContactActivity;
import com.mirilia.views.activities.shop.CouponEventNoticeActivity;
import com.mirilia.views.custom_views.ContactBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, AddressBookListener, MessageObserver {

    /**
     * Database helpers for friend requests and visitors, each obtained for the current userId in
     * onCreateView, so they are null until the view has been created.
     */
    NoticeDBService friendRequestProvider;
    VisitDBService visitorProvider;
    private TextView titleText;
    private TextView subtitleText;

    /**
     * Drawable
     */
    private ImageView emptyIcon;

    /**
     * UI
     */
    LinearLayout emptyLayout;
    ListView listView;

    /**
     * Store
     */
    private final String logTag = "MessageFragment";
    /**
     * Built in initListView and rebuilt by refreshHandler's what=100 branch. Both builds share the
     * same messages, unreadCounts and pendingIds objects, so changes made to those collections
     * show up after updateData or a redraw.
     */
    ContactAdapter adapter;
    private ContactDao contactProvider;
    MessageDao messageProvider;
    /**
     * Created in initListView but attached to the list only in refreshHandler's what=100 branch,
     * so scroll events are not handled until that message arrives.
     */
    ScrollListener scrollListener;

    /**
     * Data
     */
    public List<PlaybackState> messages = new ArrayList<PlaybackState>();
    /**
     * Unread counts per chat partner uid, the value a type 0 entry returns from getPosition().
     * scrollToFirstUnread reads this map only for type 0 entries; other types carry their count in
     * getRepeatMode().
     */
    ConcurrentHashMap<Integer, Integer> unreadCounts = new ConcurrentHashMap<Integer, Integer>();

    StringArrayCheckTask sessionProvider;
    /**
     * Passed to each ContactAdapter this fragment creates.
     */
    List<Integer> pendingIds = new ArrayList<Integer>();
    ViewCountTask sessionStore;
    private TextView headerLeftText;
    private TextView headerRightText;
    private AddressBookDoc addressBookDoc = null;

    /**
     * Manager
     */
    private MessageObserverHub messageManager = null;
    private int startTime = (int) (System.currentTimeMillis() / 1000l);
    /**
     * Set when a MessageLoadTask is started and checked before starting another, so overlapping
     * callbacks do not launch parallel loads. No method in this class clears it.
     */
    boolean loading = false;

    /**
     * Holds the clicked list position, widened to long, and is range-checked before any messages
     * lookup.
     */
    private long selectedTime;
    long createTime;

    /**
     * Stored in onAttach and used for every Intent, resource lookup and DAO built later, so none
     * of those code paths may run before the fragment is attached.
     */
    Activity activity;
    /**
     * Handler
     */
    Handler handler = new Handler() {
        // Runs on the looper of the thread that constructed the fragment. Every observer callback
        // posts what=200 here instead of loading directly, so loads always start on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case 200:
                // A what=200 that arrives while a load is flagged as running is dropped, not
                // queued.
                if (!loading) {
                    loading = true;
                    new MessageLoadTask(MessageFragment.this).execute();
                }
                break;
            }
        }
    };

    String defaultLabel;

    /**
     * Wires the title bar: the left button is hidden, and the right button opens the contact
     * picker used to write a new message.
     */
    private void initHeaderViews(View convertView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                case R.id.created:
                    /**
                     * 跳转到发消息界面
                     */
                    Intent intent = new Intent(activity, SendMsgContactActivity.class);
                    
                    Bundle b = new Bundle();
                    b.putInt("num", AppConfig.MAX_SELECT_CONTACT_NUM);// 最多选择联系人的数量
                    b.putInt("select_mode", 7);// 选择模式（多选||单选）
                    b.putInt("from_type", 2);// 来源类型
                    intent.putExtras(b);
                    startActivity(intent);

                    // overridePendingTransition must come right after startActivity, so that it
                    // applies to the transition just started; the same pairing appears after every
                    // launch in this class.
                    activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                    break;

                default:
                    break;
                }
            }
        };
        headerLeftText = (TextView) convertView.findViewById(R.id.cancel);
        headerLeftText.setVisibility(View.GONE);
        headerLeftText.setOnClickListener(listener);

        headerRightText = (TextView) convertView.findViewById(R.id.created);
        headerRightText.setOnClickListener(listener);

    }

    /**
     * Binds ContactAdapter to the list and installs click and long-click handlers. The emptyLayout
     * used by the refresh code is looked up after this call, in onCreateView.
     */
    private void initListView(View convertView) {
        listView = (ListView) convertView.findViewById(R.id.emptyList);
        /**
         * 适配器
         */
        adapter = new ContactAdapter(activity, messages, unreadCounts, pendingIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // only plain chat entries (type 0 and unknown types) can be deleted
                if (messages.get((int) id).getVolume() != 1 && messages.get((int) id).getVolume() != 2 && messages.get((int) id).getVolume() != 3 && messages.get((int) id).getVolume() != 4 && messages.get((int) id).getVolume() != 5 && messages.get((int) id).getVolume() != 6) {
                    // The id is stored in a field because the dialog callback runs later. That
                    // callback reads the row through getItem(longClickPosition), so it relies on
                    // id matching the adapter position.
                    longClickPosition = (int) id;
                    String deletes = activity.getResources().getString(R.string.chat_delete);
                    String addblacklist = activity.getResources().getString(R.string.chat_add_blacklist);
                    AlertDialog dialog = new AlertDialog.Builder(activity).setAdapter(new ActionListAdapter(new String[] { deletes, addblacklist }, activity), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {

                            case 0:
                                PlaybackState playbackRate = (PlaybackState) listView.getAdapter().getItem(longClickPosition);
                                // The conversation's rows are removed from the database by partner
                                // uid first, then the same object is removed from the in-memory
                                // list. The adapter shares that list, so the row disappears after
                                // the redraw that follows.
                                messageProvider.deleteMessagesByUid((long) playbackRate.getPosition());
                                messages.remove(playbackRate);
                                // The what=200 message goes to refreshHandler, not handler: the
                                // list is only redrawn from memory and nothing is reloaded from
                                // the database.
                                Message handlerMessage = refreshHandler.obtainMessage();
                                handlerMessage.what = 200;
                                refreshHandler.sendMessage(handlerMessage);
                                break;
                            default:
                                break;
                            }

                            dialog.dismiss();
                        }
                    }).show();
                    // The dialog's ListView is only available after show(), which is why the
                    // selector is set here.
                    if (dialog.getListView() != null) {
                        dialog.getListView().setSelector(R.drawable.custom_item_dialog);
                    }
                    // Returning true consumes the long press, so no click follows it. System entry
                    // types return false and get no menu.
                    return true;
                }
                return false;
            }
        });
        /**
         * 列表滚动事件
         */
        scrollListener = new ScrollListener(this);
    }

    /** 刷新列表 */
    final void refreshList() {
        dispatchRefresh();
    }

    /**
     * Loads the messages unless a load is already running
     */
    public void loadData() {
        if (!loading) {
            loading = true;
            new MessageLoadTask(this).execute();
        }
    }

    /**
     * Observer callbacks may run on other threads, so each one only posts what=200 to handler, and
     * the load starts on the handler's looper.
     */
    @Override
    public void onUserChanged(int uid) {
        Message handlerMessage = new Message();
        handlerMessage.what = 200;
        handler.sendMessage(handlerMessage);
    }

    @Override
    public void onDataRefresh() {
        Message handlerMessage = new Message();
        handlerMessage.what = 200;
        handler.sendMessage(handlerMessage);
    }

    @Override
    public void onMessage(Object obj) {
        Message handlerMessage = new Message();
        handlerMessage.what = 200;
        handler.sendMessage(handlerMessage);
    }

    /** 分发刷新事件 */
    public void dispatchRefresh(Object... args) {
    }

    /** 滚动到第一条未读消息 */
    public void scrollToFirstUnread() {
        // Returns early when the list is not yet built or the adapter is empty, so setSelection is
        // never called on an empty list.
        if (listView == null || listView.getAdapter() == null || listView.getAdapter().getCount() <= 0) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            int unread = 0;
            switch (messages.get(i).getVolume()) {
            case 0:
                // A type 0 row with no entry in the map counts as 0 unread, so the boxed value is
                // never unboxed while null.
                unread = unreadCounts == null || unreadCounts.get(messages.get(i).getPosition()) == null ? 0 : unreadCounts.get(messages.get(i).getPosition());
                break;
            default:
                unread = messages.get(i).getRepeatMode();
                break;
            }
            if (unread > 0) {
                listView.setSelection(i);
                return;
            }
        }
        listView.setSelection(0);
    }

    public long resumeTime;
    public boolean reportPending = false;

    /**
     * Saves a stay record with activity id 55, covering resumeTime (set in onResume) to now.
     * Example: resumed at 10,000 ms and stopped at 25,000 ms gives a total time of 15,000.
     */
    public void reportStay() {
        long current = System.currentTimeMillis();
        LoadRecord record = new LoadRecord();
        record.setActId(55);
        record.setUid(userId);
        record.setStartTime(resumeTime);
        record.setEndTime(current);
        record.setTotalTime(current - resumeTime);
        record.setStatus(1);

        // The record is saved only while an activity is attached, because the collector needs a
        // Context.
        if (activity != null) {
            StatCollector.saveRecordAsync(activity, record);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent; the fragment framework attaches the returned view itself.
        View convertView = inflater.inflate(R.layout.contact_layout, null);
        // The user id is read from the address book first, because each DAO below is obtained per
        // user id.
        addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
        userId = addressBookDoc.getContactUid();
        messageProvider = MessageDao.getInstance(addressBookDoc.getContactUid(), activity);
        contactProvider = ContactDao.getInstance(userId, activity);
        messageManager = MessageObserverHub.getInstance();
        // Both registrations are balanced by the removals in onDestroy. Until then, every incoming
        // message and address-book change causes a reload.
        messageManager.registerRecvObserver(this);
        addressBookDoc.addListener(this);

        friendRequestProvider = NoticeDBService.getInstance(userId, activity);
        visitorProvider = VisitDBService.getInstance(userId, activity);
        visitorInfoProvider = ServicePushTimeDBService.getInstance(userId, activity);
        // Cached here because contactLoadHandler formats school names with it when a visitor has
        // no school.
        defaultLabel = activity.getResources().getString(R.string.default_chat_contact);
        initHeaderViews(convertView);
        initListView(convertView);
        titleText = (TextView) convertView.findViewById(R.id.contacts);
        subtitleText = (TextView) convertView.findViewById(R.id.desc);
        emptyIcon = (ImageView) convertView.findViewById(R.id.emptyContact);
        emptyLayout = (LinearLayout) convertView.findViewById(R.id.emptyView);
        titleText.setText(R.string.chat_send_text);
        subtitleText.setText(R.string.chat_empty_message_tips);
        return convertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These null checks cover a fragment that is destroyed without onCreateView ever having
        // run, in which case nothing was registered.
        if (messageManager != null) {
            messageManager.unregisterRecvObserver(this);
        }
        if (addressBookDoc != null) {
            addressBookDoc.removeListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        // Clicks on an empty list or out-of-range positions are ignored, so messages.get below
        // cannot throw. Type codes not listed in the switch do nothing.
        selectedTime = position;
        if (selectedTime < 0 || selectedTime >= messages.size()) {
            return;
        }
        switch (messages.get((int) selectedTime).getVolume()) {

        case 0:

            Intent intent = new Intent(activity, MessageDetailActivity.class);
            // The chat screen receives the partner uid as a String, together with the display name
            // and avatar URL.
            intent.putExtra("uid", String.valueOf(messages.get((int) selectedTime).getPosition()));
            intent.putExtra("name", messages.get((int) selectedTime).getAlbum());
            intent.putExtra("headpic", messages.get((int) selectedTime).getUrl());
            DBContact contacts = contactProvider.getContactByUid(messages.get((int) selectedTime).getPosition());
            // Contacts whose utp is 3 open the chat with showDistance set to false; all others
            // leave the extra unset.
            if (contacts != null && contacts.getContact() != null && contacts.getContact().getUtp() == 3) {
                intent.putExtra("showDistance", false);
            }
            startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);

            break;
        case 1:

            Intent notice_intent = new Intent(activity, NoticeListActivity.class);
            startActivity(notice_intent);
            activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            break;
        case 2:

            // A zero or negative visitor count opens the guide screen titled for visitors;
            // otherwise the visitor list opens.
            long cnt = visitorProvider.getVisitCount();
            if (cnt == 0 || cnt <= 0) {
                // 没有访客的处理

                Intent intent_visit_list = new Intent(activity, FriendOperationGuideActivity.class);
                intent_visit_list.putExtra("title", activity.getResources().getString(R.string.visitor_notice));
                startActivity(intent_visit_list);
                activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            } else {
                Intent intent_visit_list = new Intent(activity, VisitorListActivity.class);
                startActivity(intent_visit_list);
                activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }

            break;
        case 3:
            // The same choice for friend requests: with no type 0 notices the guide opens,
            // otherwise the request list opens filtered to notice_type 0.
            long type0 = friendRequestProvider.getType0Count();
            if (type0 == 0 || type0 <= 0) {
                // 没有好友请求
                Intent intent_new = new Intent(activity, FriendOperationGuideActivity.class);
                intent_new.putExtra("title", activity.getResources().getString(R.string.friend_requisition));
                startActivity(intent_new);
                activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            } else {
                Intent intent_new = new Intent(activity, FriendsRequisitionActivity.class);
                intent_new.putExtra("notice_type", 0);
                startActivity(intent_new);
                activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }

            break;
        case 4:
            Intent no_flower_intent = new Intent(activity, NoFlowerMsgNoticeActivity.class);
            startActivity(no_flower_intent);
            activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            break;
        case 5:
            Intent order_message_intent = new Intent(activity, OrderMessageNoticeActivity.class);
            startActivity(order_message_intent);
            activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            break;
        case 6:
            Intent coupon_event_intent = new Intent(activity, CouponEventNoticeActivity.class);
            startActivity(coupon_event_intent);
            activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            break;
        }
    }

    // ---------------------------recive visitor request
    // info--------------------------------

    ServicePushTimeDBService visitorInfoProvider;
    int userId = 0;
    long lastVisitRequestTime; // 上次请求访客列表的时间
    long lastOnlineRefreshTime;
    long lastRequestOnlineTime = System.currentTimeMillis();

    /**
     * Handles a visitor-list result (what=1). It saves each visitor, fills in school and job text
     * on the Contact objects, then records the visit push time. refreshList runs even when the
     * payload or its items are null.
     */
    Handler contactLoadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

            // 访客列表
            case 1:

                ContactBundle visitListInfo = (ContactBundle) msg.obj;
                if (visitListInfo != null && visitListInfo.getItems() != null) {
                    List<Contact> contacts = visitListInfo.getContacts();

                    if (contacts != null) {
                        for (int i = 0; i < contacts.size(); i++) {
                            visitorProvider.saveVisit(contacts.get(i));
                        }
                    }
                     // Only visitors with a non-zero school id are looked up. School rows are then
                     // matched to contacts where getVersion() equals the contact's school id,
                     // filling in the badge from the description and the name from the title.
                     List<Integer> schools = new ArrayList<Integer>(); // 通过所属学校
                                                                       // 查学校名称
                     if (!AppUtils.isCollectionEmpty(contacts)) {
                     int size = contacts.size();
                     Contact contact;
                     for (int i = 0; i < size; i++) {
                     contact = contacts.get(i);
                     if (contact.getSchool() != 0) {
                     schools.add(contact.getSchool());
                     }
                     }
                     SchoolDBService dbService = SchoolDBService.getInstance(activity);
                     List<ContactMeta> schoolList = dbService.getSchoolsByIds(schools);
                     if (!AppUtils.isCollectionEmpty(schoolList)) {
                     int count = schoolList.size();
                     for (int i = 0; i < count; i++) {
                     int users_size = contacts.size();
                     for (int j = 0; j < users_size; j++) {
                     contact = contacts.get(j);
                     if (contact == null) {
                     continue;
                     }
                     if (schoolList.get(i).getVersion() == contact.getSchool()) {
                     contact.setSchoolBadge(schoolList.get(i).getDescription());
                     contact.setSchoolName(schoolList.get(i).getTitle());
                     }
                     }
                     }
                     }
                    
                    
                     String[] employments = activity.getResources().getStringArray(R.array.employments);
                     String formatSchool = activity.getResources().getString(R.string.format_company);
                     String formatDefaultSchool = activity.getResources().getString(R.string.format_company_default);
                     String formatCollege = activity.getResources().getString(R.string.profession);
                     int usersSize = contacts.size();
                     for (int i = 0; i < usersSize; i++) {
                     contact = contacts.get(i);
                     // An employment code that maps to -1, or to an index past the employments
                     // array, clears the job name and leaves the school name unchanged.
                     int key = AppUtils.mapIndexToCode(contact.getEmployment());
                     if (key != -1 && key < employments.length) {
                     // Index 0 uses the array text as is and the default company format; any other
                     // index wraps the text in the profession format and uses the regular company
                     // format. A missing school name falls back to defaultLabel.
                     if(key == 0){
                     contact.setJobName(employments[key]);
                     }else{
                     contact.setJobName(String.format(formatCollege, employments[key]));
                     }
                     String school = contact.getSchoolName();
                     if (!StringUtils.isEmpty(school)) {
                     if(key == 0){
                     contact.setSchoolName(String.format(formatDefaultSchool, school));
                     }else{
                     contact.setSchoolName(String.format(formatSchool, school));
                     }
                     }
                     else {
                     if(key == 0){
                     contact.setSchoolName(String.format(formatDefaultSchool, defaultLabel));
                     }else{
                     contact.setSchoolName(String.format(formatSchool, defaultLabel));
                     }
                     }
                     } else {
                     contact.setJobName("");
                     }
                     }
                     }
                    // Recorded in milliseconds; converted to seconds below when the server did not
                    // supply a usable value.
                    lastVisitRequestTime = System.currentTimeMillis();
                    // The session's push times, saved under record 0 as the sync threads save them.
                    AddressBookRecord ab = new AddressBookRecord(0, addressBookDoc.getPushTimeInfo());

                    if (ab.getPushTime() != null) {
                        // A group id above 1000 is stored as the visit time as it stands.
                        // Otherwise the local request time is used in seconds; for example,
                        // 123,456 ms is stored as 123.
                        if (visitListInfo.getGroupId() > 1000) {
                            ab.getPushTime().setVisitCTime(visitListInfo.getGroupId());
                            AppLog.verbose(logTag, "visitorListInfo.getTime()" + visitListInfo.getGroupId() + "; lastRequestVisitTime" + lastVisitRequestTime);
                        } else {
                            ab.getPushTime().setVisitCTime(lastVisitRequestTime / 1000l);
                        }
                        visitorInfoProvider.savePushTimestamp(ab);
                    }
                }

                refreshList();

                break;
            }
            super.handleMessage(msg);
        }
    };

    HashMap<Integer, Integer> onlineMap;

    /**
     * Receives a uid-to-status map (what=1), keeps it for later redraws, and hands it to the
     * adapter with the current lists. The time of this refresh is recorded in
     * lastOnlineRefreshTime.
     */
    Handler onlineHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

            case 1:
                onlineMap = (HashMap<Integer, Integer>) msg.obj;
                AppLog.debug("MessageFragment", "onlineMap" + onlineMap.toString());
                adapter.updateData(messages, unreadCounts, onlineMap);
                lastOnlineRefreshTime = System.currentTimeMillis();
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * what=200 redraws the existing adapter with the latest online map. what=100 builds a new
     * adapter over the same lists and is the only place the scroll listener is attached. Both
     * branches then show the empty layout when messages is empty.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 200:
                adapter.updateData(messages, unreadCounts, onlineMap);
                refreshList();
                if (AppUtils.isCollectionEmpty(messages)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case 100:
                adapter = new ContactAdapter(activity, messages, unreadCounts, pendingIds);
                listView.setAdapter(adapter);
                listView.setOnScrollListener(scrollListener);
                listView.setOnItemClickListener(MessageFragment.this);
                refreshList();
                if (AppUtils.isCollectionEmpty(messages)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    int longClickPosition;

    public MessageFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // All app notifications are cleared whenever the list becomes visible, and resumeTime
        // starts the stay interval that reportStay measures.
        NotificationHelper.cancelAll(activity);
        resumeTime = System.currentTimeMillis();

        if (addressBookDoc != null) {
            addressBookDoc.refresh();
        }

        // The address book is refreshed first and the message list is loaded after it; if a load
        // is already flagged as running, loadData does nothing.
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stay record is written only when reportPending is true. The field starts false and is
        // public.
        if (reportPending) {
            reportStay();
        }
    }

}
