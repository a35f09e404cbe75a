/*
 * Shows the account's profile visitors, read from VisitDBService in onCreate and handed to a
 * VisitorListAdapter in a pull-to-refresh list whose pull gesture is disabled. A long press offers
 * to delete a visit from both the database and the list, and the screen closes once the list is
 * empty. Visits are marked read on a background thread at creation and again on back. LoadRecords
 * go to StatCollector: one times the initial load (act id 19), and one covers the span from
 * onResume to onStop (act id 57). The handler turns posted codes into dialog dismissal, appended
 * rows or toasts.
 */
package com.mirilia.views.activities.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.VisitDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.actions.ActionListAdapter;
import com.mirilia.views.contacts.VisitorListAdapter;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class VisitorListActivity extends BaseImageLoadActivity implements
        com.stay.pull.lib.OnLastItemVisibleListener, com.stay.pull.lib.OnScrollStateListener {

    /**
     * Set in onResume and used in onStop as the start of the visible-time record.
     */
    long resumeTime;
    protected TextView closeView;

    protected AppApplication app;
    
    private boolean loading = false;

    protected ArrayList<Contact> contacts = new ArrayList<Contact>();
    protected AddressBookDoc addressBookDoc = null;
    private LinearLayout placeholderLayout = null;
    private int startSeconds = (int) (System.currentTimeMillis() / 1000);
    private Button toTopButton;
    private LinearLayout toTopLayout;
    private String hintText;
    private PullToRefreshListView refreshView;
    private ListView listView;
    VisitorListAdapter adapter;
    
    VisitDBService visitDb;

    /**
     * Codes: 2 only dismisses the dialog. 99 appends msg.obj, which must be an ArrayList<Contact>,
     * to the adapter. 101 and 102 show the loading-failed toast centred or at the bottom. 104
     * shows the no-more-visitors toast. Any other code is ignored. Only offset feeds the toasts.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String extra = getResources().getString(R.string.attend_extra) +
                    ":"+ DateUtil.formatLocalizedDate(DateUtil.now(), VisitorListActivity.this);
            AppLog.info("VisitorListActivity", "msg.what " + msg.what);
            int offset = (int) getResources().getDimension(
                    R.dimen.edit_callout_offset);
            
            switch (msg.what) {
            case 2:
                AppUtils.dismissDialog();
                break;
            case 99: {
                AppUtils.dismissDialog();
                @SuppressWarnings("unchecked")
                ArrayList<Contact> contactsTemp = (ArrayList<Contact>) msg.obj;
                adapter.addContacts(contactsTemp);
                adapter.notifyDataSetChanged();
            }
                break;
            case 101:
                AppUtils.dismissDialog();
                AppUtils.showCustomToast(VisitorListActivity.this, getString(R.string.loading_failed),
                        Gravity.CENTER, 0, offset);
                break;
            case 102:
                AppUtils.dismissDialog();
                AppUtils.showCustomToast(VisitorListActivity.this, getString(R.string.loading_failed),
                        Gravity.BOTTOM, 0, offset);
                break;
            case 104:
                AppUtils.dismissDialog();
                AppUtils.showCustomToast(VisitorListActivity.this, getString(R.string.visitor_no_more), Gravity.BOTTOM, 0, offset);
                break;
            default:
                break;
            }
        }
    };
    
    
    
    final void scrollToTop() {
        listView.setSelection(0);
        // setSelection jumps without scrolling, so the button is hidden here instead of waiting
        // for the next idle scroll state.
        toTopButton.setVisibility(View.GONE);

    }
    
    final void markVisitsAsRead(){
        // The database write runs off the UI thread. Each call starts its own thread, so the calls
        // from onCreate and onBackPressed can run at the same time.
        Thread t = new Thread(new Runnable() {
            public void run() {
                
                if(visitDb != null){
                    visitDb.markVisitsRead();
                }
            }   
        });
        t.start();
    }

    @Override
    public void onLastItemVisible() {
        
    }

    @Override
    public void onScrollStateChanged(int scrollState, boolean l) {
        // The button is only updated once scrolling stops: a last visible position of 31 shows it,
        // and 30 or less hides it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// not scrolling

            if (30 < listView.getLastVisiblePosition()) {
                toTopButton.setVisibility(View.VISIBLE);
            } else {
                toTopButton.setVisibility(View.GONE);
            }
        }

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; marking visits read and setting the
        // exit animation still run afterwards.
        super.onBackPressed();
        markVisitsAsRead();
        finish();
        overridePendingTransition(R.anim.custom_retro_zoom_pop_enter,
                R.anim.custom_alpha_zoom_exit);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("VisitorListActivity", "onCreate()");
        setContentView(R.layout.visitor_list_layout);
        MobclickAgent.onEvent(this, "VisitorListActivity");
        
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        
        app = (AppApplication) getApplicationContext();
        // startLocation is also called in onResume, so it runs twice on the first launch.
        AppApplication.getInstance(this).startLocation();
        
        visitDb = VisitDBService.getInstance(addressBookDoc.getContactUid(), getApplicationContext());

        toTopLayout = (LinearLayout) findViewById(R.id.contact_to_top_group);
        toTopLayout.setOnClickListener(new View.OnClickListener() {
    
            public void onClick(View v) {
                scrollToTop();
            }
        });
        toTopButton = (Button) findViewById(R.id.contact_to_top);
        toTopButton.setVisibility(View.GONE);
        toTopButton.setOnClickListener(new View.OnClickListener() {
    
            public void onClick(View v) {
                scrollToTop();
                AppLog.info("VisitorListActivity", "toTopButton");
            }
        });
        
        TextView tv_tobop = (TextView)findViewById(R.id.credit_num);
        tv_tobop.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                scrollToTop();
            }
        });

        closeView = (TextView) findViewById(R.id.add_contact_back_btn);
        closeView.setOnClickListener(new VisitorListCloseListener(this));

        refreshView = (PullToRefreshListView) findViewById(R.id.add_contact_list);
        listView = refreshView.getRefreshableView();
        
        FeedLink location = LocationDBService.getInstance(AppApplication.getInstance(getApplicationContext())).getLocation();
        refreshView.setOnLastItemVisibleListener(this);
        refreshView.setOnScrollStateListener(this);
        // Pull-to-refresh is off, so rows change only through the initial load, handler code 99
        // and deletions.
        refreshView.setPullToRefreshEnabled(false);
        adapter = new VisitorListAdapter(this,location, refreshView);
        // The timing covers the synchronous database read and the adapter fill that follows, both
        // on the UI thread.
        long sTime = System.currentTimeMillis();
        // The cast requires getVisits to return an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        contacts = (ArrayList<Contact>) visitDb.getVisits();
        adapter.addContacts(contacts);
        LoadRecord aRecord = new LoadRecord();
        aRecord.setUid(addressBookDoc.getContactUid());
        aRecord.setActId(19);
        long eTime = System.currentTimeMillis();
        aRecord.setStartTime(sTime);
        aRecord.setEndTime(eTime);
        aRecord.setTotalTime(eTime - sTime);
        aRecord.setStatus(1);
        StatCollector.saveRecordAsync(this, aRecord);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, final View view,
                    final int position, long id) {
                final String strDelRead = getResources().getString(R.string.action_dialog_delete);
                final String strCancel = getResources().getString(R.string.action_dialog_cancel);
                String[] actions = {strDelRead, strCancel}; 
                
                ToastUtil.showToast(getApplicationContext(), "ddd");

                // The dialog lists the delete and cancel labels; index 0 deletes, and cancel
                // (index 1) falls through to default and does nothing.
                AlertDialog dlg = new AlertDialog.Builder(VisitorListActivity.this).setAdapter(
                        new ActionListAdapter(actions, VisitorListActivity.this),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                case 0:
                                {    
                                    // The long-pressed position indexes the contacts field, which
                                    // matches the adapter rows only while both hold the same
                                    // entries in the same order. The visit is deleted from the
                                    // database by uid before it is removed from memory.
                                    visitDb.deleteVisit(contacts.get(position).getUid());
                                    contacts.remove(position);
                                    adapter.notifyDataSetChanged();
                                    // Deleting the last visitor closes the screen instead of
                                    // leaving an empty list.
                                    if(AppUtils.isCollectionEmpty(contacts)){
                                        finish();
                                        overridePendingTransition(R.anim.custom_alpha_zoom_enter,
                                                R.anim.custom_alpha_zoom_exit);
                                    }

                                }

                                    break;
                                default:

                                    break;
                                }
                            }
                        }).show();

                // The dialog's list view is queried after show(), and the custom item selector is
                // applied only if it exists.
                if (dlg.getListView() != null) {
                    dlg.getListView().setSelector(R.drawable.action_dialog_list_item_background);
                }
                return true;
            }
        });
        hintText = getResources().getString(R.string.hint_loading_contacts);
        // Marking visits read at creation means every visit is marked read once this screen opens,
        // not only when the user leaves it.
        markVisitsAsRead();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        AppLog.info("VisitorListActivity", "onDestroy");
        contacts = null;
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true reports every menu item as handled without acting on it.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.info("VisitorListActivity", "onPause()");

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppApplication.getInstance(this).startLocation();
        addressBookDoc.enableServices();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.info("VisitorListActivity", "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();

        AppLog.info("VisitorListActivity", "onStop()");

        // The record spans from the last onResume to this stop, so a run of resume and stop cycles
        // yields one record per visible stretch.
        long pauseTime = System.currentTimeMillis();

        LoadRecord aRecord2 = new LoadRecord();
        aRecord2.setActId(57);
        aRecord2.setUid(addressBookDoc.getContactUid());
        aRecord2.setStartTime(resumeTime);
        aRecord2.setEndTime(pauseTime);
        aRecord2.setTotalTime(pauseTime - resumeTime);
        aRecord2.setStatus(1);

        StatCollector.saveRecordAsync(this, aRecord2);

    }

}
