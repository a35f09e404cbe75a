/*
 * Shows the paged list of accounts a user follows, with an in-list search box and a load-more
 * footer. On the signed-in user's own list, a long press opens an unfollow menu. onCreate builds
 * the header, footer and adapter, then starts a KeywordPageCountTask. That task's reply reaches
 * contactsLoadHandler, which appends the page to contacts and keeps the cursor for the next
 * request. Typing in the search box posts codes to searchHandler, which sets searchMode, and to
 * listHandler, which points the adapter at either searchResults or contacts. Action and timing
 * records go to StatCollector on resume, search, unfollow and stop.
 */
package com.mirilia.views.activities.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.IdListTask;
import com.mirilia.addressbook.KeywordPageCountTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.response.ContactBatch;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseImageLoadFragmentActivity;
import com.mirilia.views.actions.ActionListAdapter;
import com.mirilia.views.contacts.ContactListAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class FollowingActivity extends BaseImageLoadFragmentActivity {

    protected ListView listView;
    ContactListAdapter adapter;
    LinearLayout footerView;

    private TextView headerTitle;
    private TextView headerSubtitle;
    /**
     * searchCountView also acts as the search cancel control: its click listener in onCreate
     * leaves search mode and restores the full list.
     */
    protected TextView searchCountView, cancelButton;
    protected EditText searchEditText;
    //头
    private LinearLayout searchHeaderView;

    LinearLayout emptyView;
    private int userId;
    LoadingDialog2 loadingIndicator;
    Button footerButton;
    LinearLayout footerProgressView;
    private LinearLayout officialAccountView;
    /**
     * Only searchHandler changes this flag. While it is true, loadContacts starts nothing and
     * refreshFooter removes the footer.
     */
    boolean searchMode = false;
    protected AddressBookDoc currentAccount;
    /**
     * contacts holds every page received so far, in arrival order. searchResults is a subset of
     * it, rebuilt by filterContacts.
     */
    CopyOnWriteArrayList<Contact> contacts = new CopyOnWriteArrayList<Contact>();
    CopyOnWriteArrayList<Contact> searchResults = new CopyOnWriteArrayList<Contact>();
    /**
     * listHandler scrolls the list to this row after every message it handles.
     */
    int listPosition = 0;
    String searchKeyword = "";
    private int selectedPosition;
    private KeywordPageCountTask contactLoader;
    /**
     * onResume stamps pageStartTime and reportStats measures from it. statsPending decides whether
     * onStop calls reportStats at all.
     */
    public long pageStartTime = 0L;
    public boolean statsPending = false;

    /**
     * The same value sets the page size of each request and the footer threshold in refreshFooter.
     */
    private final int pageSize = 30;

    /**
     * A null token means the view is not attached to a window, so there is nothing to hide.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * When the network check passes, the "more" button is shown. Otherwise the progress row is
     * shown and loadContacts is called.
     */
    void updateFooterState(Button footerButton, LinearLayout footerProgressView) {
        if (AppUtils.checkNetworkOrToast(FollowingActivity.this)) {
            footerButton.setBackgroundResource(R.drawable.list_selector_color);
            footerButton.setVisibility(View.VISIBLE);
            footerProgressView.setVisibility(View.INVISIBLE);
        } else {
            footerProgressView.setVisibility(View.VISIBLE);
            footerButton.setVisibility(View.GONE);
            //start loading
            loadContacts();
        }
    }

    private void initHeaderView() {

        // The header is inflated without a parent and attached later through addHeaderView in
        // onCreate.
        searchHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.search_header_layout, null);

        //初始化信息
        searchEditText = (EditText) searchHeaderView.findViewById(R.id.search_editext);
        // ImageSpan draws the drawable at its bounds, so the bounds are set to the intrinsic size
        // or the icon would have no size.
        Drawable searchDrawable = getResources().getDrawable(R.drawable.icon_search);
        searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
        String keyword = getResources().getString(R.string.friend_search_text);
        SpannableString ss = new SpannableString(" 1 " + keyword);
        ImageSpan span = new ImageSpan(searchDrawable, ImageSpan.ALIGN_BASELINE);
        // The span covers index 1 up to " 1 ".length() - 1 = 2, so the icon replaces exactly the
        // "1" and leaves a space on each side before the hint text.
        ss.setSpan(span, 1, " 1 ".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        searchEditText.setHint(ss);

        searchCountView = (TextView) searchHeaderView.findViewById(R.id.search_count);

    }

    /**
     * The footer appears only for a full list outside search. For example, 25 contacts removes it,
     * while 30 or more adds it when it is absent.
     */
    final void refreshFooter() {

        AppLog.info("headFooter", "isSearchMode " + searchMode);
        if (CollectionUtils.isCollectionEmpty(contacts)
                || contacts.size() < pageSize
                || searchMode) {
            listView.removeFooterView(footerView);
        } else if (!CollectionUtils.isCollectionEmpty(contacts) && contacts.size() >= pageSize && !searchMode
                && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    final void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) FollowingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * The footer is inflated once and reused. The button and the progress row both stay hidden
     * until a page reply decides which one to show.
     */
    private void initFooterView() {
        if (this.footerView == null ) {
            this.footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer_view, null);
        }
        if (listView.getFooterViewsCount() == 0) {
            this.listView.addFooterView(footerView);
        }

        footerButton = (Button) this.footerView.findViewById(R.id.btn_footer_more);
        footerButton.setText(getString(R.string.btn_load_more));
        footerProgressView = (LinearLayout) this.footerView.findViewById(R.id.llayout_progress);
        footerProgressView.setVisibility(View.GONE);
        footerButton.setVisibility(View.GONE);
        footerButton.setOnTouchListener(new FollowingTouchListener(FollowingActivity.this, footerView));

    }

    /**
     * loading is set when a request starts and cleared in contactsLoadHandler, so only one page
     * request runs at a time through loadContacts.
     */
    boolean loading = false;
    /**
     * nextCursor is null for the first page and is replaced by the cursor in each ContactBatch
     * reply.
     */
    String nextCursor;

    /**
     * load following contacts
     */
    private void loadContacts() {

        if (!loading && !searchMode) {
            contactLoader = new KeywordPageCountTask(userId,nextCursor, pageSize,contactsLoadHandler);
            contactLoader.start();
            loading = true;
        }

    }

    /**
     * Message codes: 1 shows searchResults without a footer or scroll listener, 3 clears the
     * results and restores the full list, and 4 shows contacts and toggles the empty view.
     */
    Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The stored location is read again on every message and passed to the adapter
            // together with the list.
            FeedLink myLocation = LocationDBService.getInstance(AppApplication.getInstance(getApplicationContext())).getLocation();
            super.handleMessage(msg);
            switch (msg.what) {
                //show search results
                case 1:
                    adapter.setContactsWithMode(searchResults, true,myLocation);
                    if (footerView != null) {
                        listView.removeFooterView(footerView);
                    }
                    // The scroll listener is dropped while search results are shown. Case 3
                    // installs a new FollowingScrollListener.
                    listView.setOnScrollListener(null);
                    break;
                //show default
                case 3:
                    searchResults.clear();
                    adapter.setContactsWithMode( contacts, false,myLocation);
                    refreshFooter();
                    listView.setOnScrollListener(new FollowingScrollListener(FollowingActivity.this));
                    break;
                case 4:
                    adapter.setContactsWithMode(contacts, false,myLocation);
                    if (AppUtils.isCollectionEmpty(contacts)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    break;
            }
            listView.setSelection(listPosition);
        }
    };


    /**
     * Message codes: 1 enters search mode, 2 leaves it and clears the typed text, and 3 leaves it
     * but keeps the text untouched, which is used when the box is already empty.
     */
    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    searchMode = true;
                    searchCountView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    searchMode = false;
                    // setText fires the TextWatcher's afterTextChanged. With empty text, that
                    // posts codes 3 to both handlers again.
                    searchEditText.setText("");
                    searchEditText.clearFocus();
                    searchCountView.setVisibility(View.GONE);
                    break;
                case 3:
                    searchMode = false;
                    searchEditText.clearFocus();
                    searchCountView.setVisibility(View.GONE);
                    break;
            }
        }
    };


    /**
     * This handler receives the KeywordPageCountTask reply. Code 1 carries a ContactBatch whose
     * contacts are appended and whose cursor is kept for the next page.
     */
    private Handler contactsLoadHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ContactBatch batch = (ContactBatch) msg.obj;
                    // A non-empty page shows the progress row in the footer. An empty page means
                    // there is nothing more, so the footer is removed.
                    if (!AppUtils.isCollectionEmpty(batch.getContacts())) {
                        footerButton.setVisibility(View.GONE);
                        footerProgressView.setVisibility(View.VISIBLE);
                    } else {
                        listView.removeFooterView(footerView);
                    }
                    if (!AppUtils.isCollectionEmpty(batch.getContacts())) {
                        contacts.addAll(batch.getContacts());
                        // A first page of, say, 12 contacts is below 30, so the footer is removed
                        // because no further page is expected.
                        if (contacts.size() < pageSize) {
                            listView.removeFooterView(footerView);
                        }
                    }
                    nextCursor = batch.getCursor();
                    adapter.setContacts(contacts);
                    if (AppUtils.isCollectionEmpty(contacts)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    break;
            }
            // The dialog is dismissed and the loading flag cleared for every message code, so a
            // failed or unknown reply still allows a new request.
            loadingIndicator.dismiss();
            loading = false;
        }
    };

    /**
     * Collects the contacts whose name contains the keyword into the search results.
     *
     * @param keyword text to search for
     */
    public void filterContacts(String keyword) {
        // Matching is case-insensitive: "AN" becomes "an" and finds any final name containing "an"
        // anywhere. An empty keyword leaves searchResults as it was.
        keyword = keyword.toLowerCase();
        if (keyword != null && !keyword.equals("")) {

            // Results are rebuilt from scratch on each call, so a narrower keyword never keeps
            // earlier matches.
            searchResults.clear();
            for (int i = 0; i < contacts.size(); i++) {

                Contact contact = contacts.get(i);
                // Contacts with utp 3 are never returned by the search, even when their name
                // matches.
                if (contact != null && contact.getFinalName() != null && contact.getUtp() != 3) {
                    String searchTarget = contact.getFinalName().toLowerCase();

                    if (searchTarget != null) {
                        if (searchTarget.indexOf(keyword) != -1) {
                            searchResults.add(contact);
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves record 72 with the time since the last onResume. For example, a start at 1000 ms and a
     * stop at 4500 ms gives a total of 3500 ms.
     */
    public void reportStats() {
        if (currentAccount != null) {
            long pageEndTime = System.currentTimeMillis();
            LoadRecord loadRecord = new LoadRecord();
            loadRecord.setActId(72);
            loadRecord.setTotalTime(pageEndTime - pageStartTime);
            loadRecord.setEndTime(pageEndTime);
            loadRecord.setStartTime(pageStartTime);
            loadRecord.setUid(currentAccount.getContactUid());
            loadRecord.setStatus(1);
            StatCollector.saveRecordAsync(FollowingActivity.this, loadRecord);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_activity_in_allin, R.anim.anim_activity_out_allout);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // The contact is taken from the list's wrapping adapter at selectedPosition. The
                // unfollow runs on an IdListTask whose result goes to FollowingDeleteHandler.
                Contact contact = (Contact) listView.getAdapter().getItem(selectedPosition);
                AppUtils.showProgressDialog("", getString(R.string.text_deleting), this);
                int[] ids = new int[1];
                ids[0] = contact.getUid();
                (new IdListTask(currentAccount.getContactUid(),ids, new FollowingDeleteHandler(FollowingActivity.this, contact))).start();
                // Record 75 logs the unfollow with zero duration. Start and end are both the
                // moment of the request.
                LoadRecord loadRecord = new LoadRecord();
                loadRecord.setStatus(1);
                loadRecord.setUid(currentAccount.getContactUid());
                loadRecord.setTuid(contact.getUid());
                loadRecord.setTotalTime(0L);
                loadRecord.setStartTime(System.currentTimeMillis());
                loadRecord.setEndTime(System.currentTimeMillis());
                loadRecord.setActId(75);
                StatCollector.saveRecordAsync(FollowingActivity.this, loadRecord);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        Intent intent = getIntent();

        // The extras bundle must hold an int "uid". It is read without a null check on
        // getExtras().
        userId = intent.getExtras().getInt("uid");
        currentAccount = AppApplication.getInstance(getApplication()).getAddressBookDoc();

        listView = (ListView) this.findViewById(R.id.lv_contacts);
        //以后退按钮进行离开
        this.cancelButton = (TextView) findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_activity_in_allin, R.anim.anim_activity_out_allout);
            }
        });


        // Canceling Load Image when scroll
        listView.setVerticalScrollBarEnabled(false);
        // The image loader keeps loading while scrolling but pauses during a fling, since the two
        // flags are pauseOnScroll false and pauseOnFling true.
        com.nostra13.universalimageloader.core.listener.PauseOnScrollListener listener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        // Use special constructor with two boolean arguments
        listView.setOnScrollListener(listener);
        /**
         * touch to hide keyboard
         */
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideKeyboard(view.getWindowToken());
                return false;
            }
        });
        //初始化头
        initHeaderView();
        officialAccountView=(LinearLayout)searchHeaderView.findViewById(R.id.official_account);
        officialAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(FollowingActivity.this, "公众号");
            }
        });
        searchEditText.clearFocus();
        /**
         * when click cancel button
         */
        searchCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //leave search mode
                Message searchMsg = searchHandler.obtainMessage();
                searchMsg.what = 2;
                searchHandler.sendMessage(searchMsg);

                //show the full list
                Message listMsg = listHandler.obtainMessage();
                listMsg.what = 3;
                listHandler.sendMessage(listMsg);
                //hide input method
                hideKeyboard(view.getWindowToken());
            }
        });

        /**
         * when type keyword into search edittext
         */
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves search and restores the full list. Any other text filters
                // contacts first, then posts code 1 so listHandler shows the fresh searchResults.
                searchKeyword = s.toString();
                if (searchEditText.getText().toString().equals("")) {
                    Message msg = searchHandler.obtainMessage();
                    msg.what = 3;
                    searchHandler.sendMessage(msg);

                    Message listMsg = listHandler.obtainMessage();
                    listMsg.what = 3;
                    listHandler.sendMessage(listMsg);
                    hideInputMethod();
                } else {
                    Message msg = searchHandler.obtainMessage();
                    msg.what = 1;
                    searchHandler.sendMessage(msg);
                    filterContacts(searchKeyword);
                    Message listMsg = listHandler.obtainMessage();
                    listMsg.what = 1;
                    listHandler.sendMessage(listMsg);
                }
                // Record 73 is saved on every text change, including the change that clears the
                // box.
                LoadRecord loadRecord = new LoadRecord();
                loadRecord.setActId(73);
                loadRecord.setTotalTime(0L);
                loadRecord.setEndTime(System.currentTimeMillis());
                loadRecord.setStartTime(System.currentTimeMillis());
                loadRecord.setUid(currentAccount.getContactUid());
                loadRecord.setStatus(1);
                StatCollector.saveRecordAsync(FollowingActivity.this, loadRecord);
            }
        });
        // The search header is added before setAdapter. Older ListView versions do not accept a
        // header after the adapter is set.
        listView.addHeaderView(searchHeaderView);

        headerTitle = (TextView) findViewById(R.id.text_title);
        headerSubtitle = (TextView) findViewById(R.id.text_subtitle);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        headerTitle.setText(R.string.text_my_following);
        headerSubtitle.setText(R.string.text_left_contact_click_to_cancel);
        headerSubtitle.setVisibility(View.GONE);

        //obtain geo location from db
        final FeedLink myLocation = LocationDBService.getInstance(AppApplication.getInstance(getApplicationContext())).getLocation();
        // The adapter starts empty and is filled when the first page reaches contactsLoadHandler.
        adapter = new ContactListAdapter(this, new ArrayList<Contact>(),myLocation);
        listView.setAdapter(adapter);
        initFooterView();
        listView.setOnItemClickListener(new FollowingItemClickListener(this));
        listView.setOnScrollListener(new FollowingScrollListener(this));


        // Long-press unfollow is offered only when the list belongs to the signed-in account.
        if (userId == currentAccount.getContactUid()) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
                    // Header and footer rows report a negative id, so a long press on the search
                    // box or footer opens no menu.
                    if (id < 0) {
                        return false;
                    }
                    String blockTitle=getResources().getString(R.string.btn_cancel_follow);
                    String reportTitle=getResources().getString(R.string.give_feedback);
                    //show a dialog
                    AlertDialog menuDialog = new AlertDialog.Builder(FollowingActivity.this)
                            .setAdapter(new ActionListAdapter(new String[]{blockTitle,reportTitle}, FollowingActivity.this), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // listView.getAdapter() counts the search header as
                                            // position 0, so one is added to the id to reach the
                                            // pressed contact.
                                            Contact contact = (Contact) listView.getAdapter().getItem((int) id +1);
                                            AppUtils.showProgressDialog("", getString(R.string.text_deleting), FollowingActivity.this);
                                            int[] ids = new int[1];
                                            ids[0] = contact.getUid();
                                            (new IdListTask(currentAccount.getContactUid(),ids, new FollowingDeleteHandler(FollowingActivity.this, contact))).start();
                                            LoadRecord loadRecord = new LoadRecord();
                                            loadRecord.setStatus(1);
                                            loadRecord.setUid(currentAccount.getContactUid());
                                            loadRecord.setTuid(contact.getUid());
                                            loadRecord.setTotalTime(0L);
                                            loadRecord.setStartTime(System.currentTimeMillis());
                                            loadRecord.setEndTime(System.currentTimeMillis());
                                            loadRecord.setActId(75);
                                            StatCollector.saveRecordAsync(FollowingActivity.this, loadRecord);
                                    }
                                    dialog.dismiss();

                                }
                            }).show();
                    // The dialog's list view is checked for null before a selector is applied to
                    // it.
                    if(menuDialog.getListView()!=null){
                        menuDialog.getListView().setSelector(R.drawable.list_selector_color);
                    }

                    return true;
                }
            });
        }

        if (userId != currentAccount.getContactUid()) {
            listView.setOnItemLongClickListener(null);
        }
        // The loading dialog stays up until contactsLoadHandler dismisses it.
        loadingIndicator = new LoadingDialog2(this);
        loadingIndicator.show();

        // The first page is requested with a null cursor.
        contactLoader = new KeywordPageCountTask(userId,nextCursor, pageSize,contactsLoadHandler);
        contactLoader.start();
        currentAccount.enableServices();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the timer that reportStats measures, and saves record 18.
        pageStartTime = System.currentTimeMillis();
        LoadRecord loadRecord = new LoadRecord();
        loadRecord.setUid(currentAccount.getContactUid());
        loadRecord.setActId(18);
        loadRecord.setStatus(1);
        StatCollector.saveRecordAsync(this, loadRecord);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (statsPending) {
            reportStats();
        }
    }

}
