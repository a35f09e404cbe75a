/*
 * Lists friend requests, followers or own requests, with the title picked from the "notice_type"
 * extra. If AppConfig.lastSignature is set, the friend-apply notification is cancelled when that
 * signature matches. Otherwise a DataFetchThread posts a NoticeRecord to noticeHandler, which
 * cancels the same notification for friendApply notices. Each onResume starts a
 * RequisitionLoadThread. loadHandler reacts to MSG_LOAD by starting an IdListCheckTask over
 * contactIds, reporting to a RequisitionLoadHandler. onStop logs how long the screen stayed
 * visible since the last resume.
 */
package com.mirilia.views.activities.contacts;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.IdListCheckTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.DataFetchThread;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.contacts.NoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class FriendsRequisitionActivity extends BaseImageLoadActivity {
    private final int pageSize = 200;
    private RequisitionLoadThread noticeLoader;
    long startTime;
    /**
     * Passed to NoticeAdapter in onCreate; item clicks index into it by list position.
     */
    public Vector<Notice> notices;
    private TextView backView = null;
    NoticeAdapter noticeAdapter = null;
    ListView noticeList = null;
    AddressBookDoc addressBookDoc = null;
    List<NoticeRecord> notifications;
    IdListCheckTask syncTask;
    RequisitionLoadHandler friendListTask;
    HashMap<Integer,Contact> contactMap = new HashMap<Integer,Contact>();
    /**
     * The id list handed to each IdListCheckTask started on MSG_LOAD.
     */
    ArrayList<Integer> contactIds = new ArrayList<Integer>();
    /**
     * While true, MSG_LOAD starts no new check task.
     */
    boolean loading = false;
    /**
     * Set in onResume and read in onStop to measure time on screen.
     */
    long lastResumeTime;
    private final int MSG_LOAD = 300;
    Notice selectedNotice;
    NoticeDBService noticeProvider;
    int noticeType;
    private TextView titleView;
    /**
     * Only when the intent carries "following_notification" true does it open MainActivity,
     * passing the same flag on. Both back paths call it before closing.
     */
    public void openMainIfFollowing() {
        if (getIntent().getBooleanExtra("following_notification", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("following_notification", true);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        openMainIfFollowing();
        finish();
        overridePendingTransition(R.anim.intro_push_left_in, R.anim.intro_push_right_out);
        super.onBackPressed();
    }
    int noticeCount;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_requisitions_list);
        // Needed first, because the notice store is obtained per current user uid.
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        noticeProvider = NoticeDBService.getInstance(addressBookDoc.getContactUid(), this);
        noticeList = (ListView)findViewById(R.id.lvwmessage);
        backView = (TextView)findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                openMainIfFollowing();
                finish();
                overridePendingTransition(R.anim.intro_push_left_in,R.anim.intro_push_right_out);
            }
        });
        titleView = (TextView)findViewById(R.id.title);
        Bundle bundle = getIntent().getExtras();
        // notice_type 0 gives new_followers, 1 gives own_request, and any other value gives
        // friend_apply. Without extras the layout's title stays.
        if(bundle!=null) {
            noticeType=bundle. getInt("notice_type");
            if(noticeType==0){
                titleView.setText(getResources().getString(R.string.new_followers));
            }else if(noticeType==1){
                titleView.setText(getResources().getString(R.string.own_request));
            }else {
                titleView.setText(getResources().getString(R.string.friend_apply));
            }
        }
        // A non-empty signature only cancels the notification when it is "friendApply"; the fetch
        // thread runs only when the signature is empty.
        if (!StringUtils.isEmpty(AppConfig.lastSignature)) {
            if ("friendApply".equals(AppConfig.lastSignature)) {
                ((NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE)).cancel(10000012);
            }
        } else {
            new DataFetchThread(this.noticeHandler, addressBookDoc.getContactUid(), this).start();
        }

        FeedLink location = LocationDBService.getInstance(AppApplication.getInstance(getApplicationContext())).getLocation();
        notices = new Vector<Notice>();
        noticeAdapter = new NoticeAdapter(this,notices,location);
        noticeList.setAdapter(noticeAdapter);
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                AppLog.debug("free", "setBaseAdapter " + notices.size());
                // A click only records the chosen notice.
                selectedNotice = notices.elementAt(position);
            }

        });

        noticeList.setOnScrollListener(new RequisitionScrollListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new loader thread starts on every resume, so returning to the screen reloads the list.
        noticeLoader = new RequisitionLoadThread(this);
        noticeLoader.start();

        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.info("VisitorListActivity", "onStop()");
        // Act 58 spans resume to stop; for example, resuming at 10000 ms and stopping at 25000 ms
        // gives a total time of 15000.
        long now = System.currentTimeMillis();
        LoadRecord record = new LoadRecord();
        record.setActId(58);
        record.setUid(addressBookDoc.getContactUid());
        record.setStartTime(lastResumeTime);
        record.setEndTime(now);
        record.setTotalTime(now - lastResumeTime);
        record.setNum(1);
        StatCollector.saveRecordAsync(FriendsRequisitionActivity.this, record);
    }
    private int startSeconds = (int) (System.currentTimeMillis() / 1000);
    private Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is expected to be a NoticeRecord or null.
            NoticeRecord noticeRecord = (NoticeRecord) msg.obj;

            // A null record, or a notice of another type, leaves the notification alone.
            if (noticeRecord != null
                    && "friendApply".equals(noticeRecord.getNotice().getType())) {
                ((NotificationManager) FriendsRequisitionActivity.this
                        .getSystemService(Service.NOTIFICATION_SERVICE))
                        .cancel(10000012);
            }
        }
    };
    long openedAt =System.currentTimeMillis();
    /**
     * Only MSG_LOAD is acted on; every message is still passed to super afterwards.
     */
    Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD:
                    if (!loading) {
                        friendListTask = new RequisitionLoadHandler(FriendsRequisitionActivity.this);
                        // openedAt starts at construction and is reset each time a check task
                        // starts.
                        openedAt = System.currentTimeMillis();
                        syncTask = new IdListCheckTask(contactIds, friendListTask);
                        syncTask.start();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
