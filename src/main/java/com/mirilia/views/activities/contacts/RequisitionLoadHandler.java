/*
 * Reacts to the load of friend-request notices. Each message builds a timing record from
 * activity.openedAt to now. Code 0 logs status 2. Code 1 fills the notice adapter with the contact
 * map from the message and the stored location, logs status 1 and, if the activity was opened with
 * the add_friend extra, starts accepting that request through a ContactQueryTask whose result goes
 * to a RequisitionAcceptHandler. Other codes build the record but log nothing.
 */
package com.mirilia.views.activities.contacts;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.ContactQueryTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RequisitionLoadHandler extends Handler {

    final FriendsRequisitionActivity activity;

    RequisitionLoadHandler(FriendsRequisitionActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        LoadRecord loadRecord = new LoadRecord();
        loadRecord.setUid(activity.addressBookDoc.getUserId());//这里需要加入UID
        loadRecord.setActId(26);//加入用户的行为
        long endTime = System.currentTimeMillis();//获取当前时间
        loadRecord.setStartTime(activity.openedAt);
        loadRecord.setEndTime(endTime);
        loadRecord.setTotalTime(endTime - activity.openedAt);
        switch (msg.what) {
            case 0:
                loadRecord.setStatus(2);
                StatCollector.saveRecordAsync(activity, loadRecord);
                break;
            case 1:
                LocationDBService service = LocationDBService
                        .getInstance(AppApplication.getInstance(activity.getApplicationContext()));
                FeedLink link = service.getLocation();
                // msg.obj must be a HashMap from uid to Contact; any other type fails this cast.
                activity.contactMap = (HashMap<Integer, Contact>) msg.obj;
                AppUtils.fillSchoolBadges(activity.contactMap, activity);
                activity.noticeAdapter.setNotices(activity.notices,
                        activity.contactMap,link);
                activity.loading = true;
                // accept new friend
                if (activity.getIntent().getBooleanExtra("add_friend", false)) {
                    Notice notice = (Notice) activity.getIntent()
                            .getSerializableExtra("notice");
                    ((NotificationManager) activity
                            .getSystemService(FriendsRequisitionActivity.NOTIFICATION_SERVICE))
                            .cancel((Integer.valueOf(notice.getFromUid())));
                    // The query gets a one-item list holding a bare contact with only the sender's
                    // uid and allowFeed set.
                    List<Contact> contacts = new ArrayList<Contact>();
                    Contact contact = new Contact();
                    contact.setAllowFeed(true);
                    contact.setUid(Integer.parseInt(notice.getFromUid()));
                    contacts.add(contact);
                    RequisitionAcceptHandler handler = new RequisitionAcceptHandler(activity, notice);
                    ContactQueryTask queryThread = new ContactQueryTask(
                            activity.addressBookDoc.getUserId(), "", contacts,
                            activity.addressBookDoc, handler);
                    queryThread.start();
                    // startTime is set after the thread starts; RequisitionAcceptHandler measures
                    // its total time from this value.
                    activity.startTime = System.currentTimeMillis();
                    // Removing the extra stops a later code-1 message from accepting the same
                    // request again.
                    activity.getIntent().removeExtra("add_friend");
                }
                loadRecord.setStatus(1);
                StatCollector.saveRecordAsync(activity, loadRecord);
                break;
        }
    }
}
