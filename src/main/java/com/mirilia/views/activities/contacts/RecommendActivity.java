/*
 * Shows a list of recommended contacts and runs a background check over collected contact ids.
 * onCreate binds the list to an adapter over the initially empty simpleContacts list, passing in
 * the stored location and the account's database helpers. Each onResume starts a
 * RecommendLoadThread that is given the activity. The handler reacts to message 300 by starting an
 * IdListCheckTask over idList, which reports to a new RecommendHandler. The fields that these
 * helpers share (simpleContacts, idList, checking, adapter, contactMap) are public or
 * package-private, so classes in this package can reach them.
 */
package com.mirilia.views.activities.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.IdListCheckTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.SimpleContact;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.ContactItem;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.contacts.ContactListAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendActivity extends BaseImageLoadActivity{
	
	RecommendHandler recommendHandler;
	public List<SimpleContact> simpleContacts;
	SimpleContact selectedContact;
	IdListCheckTask checkTask;
	/**
	 * Set when the activity is constructed, and reset each time the handler starts a check task,
	 * so it marks the start of the latest check.
	 */
	long startTime = System.currentTimeMillis();
    
    private final int firstCode = 200;
    /**
     * Holds the same value as the literal that the handler's only non-default case matches.
     */
    private final int secondCode = 300;
	private TextView backView = null;
	private RecommendLoadThread loadThread; 
	ContactListAdapter2 adapter =null;
	ListView listView = null;
	AddressBookDoc addressBookDoc = null;
	RecommendDBService recommendDb;
	ContactDao contactDao;
	HashMap<Integer, Contact> contactMap = new HashMap<Integer, Contact>();
	ArrayList<Integer> idList = new ArrayList<Integer>();
    /**
     * Gate read by the handler: while it is true, a 300 message starts no new check task and is
     * dropped.
     */
    boolean checking = false;
    private int startSeconds = (int) (System.currentTimeMillis() / 1000);
	int count;
	List<ContactItem> contactItems;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
	 * handleMessage runs on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300:
				// check the collected ids unless a check is already running
				if (!checking) {
					// Each check gets a fresh RecommendHandler bound to this activity, and it is
					// the callback target passed to the task below.
					recommendHandler = new RecommendHandler(
							RecommendActivity.this);
					startTime = System.currentTimeMillis();
					// The task is handed the activity's own idList instance along with the handler
					// that receives its results.
					checkTask = new IdListCheckTask(idList, recommendHandler);
					checkTask.start();
					break;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	public void onBackPressed() {
		// overridePendingTransition has to come after finish() to apply the zoom animation to this
		// exit.
		finish();
		overridePendingTransition(R.anim.custom_alpha_zoom_enter,
                R.anim.custom_alpha_zoom_exit);
		super.onBackPressed();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_layout);
        
        // The account's contact uid selects which instance each database singleton returns, so
        // both are scoped to the signed-in account.
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        recommendDb = RecommendDBService.getInstance(addressBookDoc.getContactUid(), this);
        contactDao = ContactDao.getInstance(addressBookDoc.getContactUid(), this);
        listView = (ListView)findViewById(R.id.recommend_list);
        backView = (TextView) findViewById(R.id.add_contact_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            	overridePendingTransition(R.anim.custom_alpha_zoom_enter,
                        R.anim.custom_alpha_zoom_exit);
            }
        });
        
        // The location is read once at creation; the adapter keeps this snapshot for the life of
        // the activity.
        FeedLink location = LocationDBService.getInstance(AppApplication.getInstance(getApplicationContext())).getLocation();
        simpleContacts = new ArrayList<SimpleContact>();
        // The adapter wraps this exact list instance, so code that fills it must add to
        // simpleContacts and then notify the adapter.
        adapter = new ContactListAdapter2(this,simpleContacts,location);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	// A tap only records the selection; position indexes simpleContacts directly, so
            	// the list and the adapter rows must stay aligned.
            	selectedContact = simpleContacts.get(position);
            }
        });
        listView.setOnScrollListener(new RecommendScrollListener(this));
                
	}
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    public void onResume(){
    	// A new load thread starts on every resume, including the first one after onCreate, and
    	// onPause does not stop it, so each return to the activity runs the load again.
    	loadThread = new RecommendLoadThread(this);
    	loadThread.start();
    	super.onResume();
    }
}
