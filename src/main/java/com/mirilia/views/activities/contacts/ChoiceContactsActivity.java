/*
 * Shows a pickable list of either friends or address-book contacts, with a search box in the list
 * header that narrows the list by name. The activity holds the shared state (full list, search
 * results, searching flag, selected position) and the views, and the listener and handler classes
 * in this package read and write those package-private fields directly. Text edits, clear taps and
 * onResume post messages to two Handlers: one updates the search box and clear button, the other
 * swaps the adapter between the full list and the search results. The back key and the cancel
 * button both finish with the same slide-out animation.
 */
package com.mirilia.views.activities.contacts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.contacts.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceContactsActivity extends BaseImageLoadActivity {
    protected TextView cancelButton;
    protected TextView titleView;
    protected ListView     listView;
    public ContactAdapter adapter;
    protected AddressBookDoc addressBookDoc;
    protected Bundle intentExtras;
    protected EditText searchEdit;
    protected TextView clearButton;

    /**
     * Scroll position applied in onResume and again after each message the list handler processes.
     */
    int selectedPosition = 0;
    /**
     * True while the search box holds text; the search handler sets and clears it, and the list
     * handler's resume case reads it to choose which list to show.
     */
    boolean searching = false;
    /**
     * filterContacts clears and refills this same instance on each non-empty query rather than
     * replacing it.
     */
    List<Contact> searchResults = new ArrayList<Contact>();
    List<Contact> contacts = new ArrayList<Contact>();
    /**
     * A value of 1 loads friends under the chat-select title, and any other value loads a copy of
     * the address book; it comes from the "from_type" extra and defaults to 1.
     */
    int fromType = 1;  //好友或者通信录

    /**
     * List messages: 1 shows the search results, 3 shows the full list, and 4 picks one of the two
     * from the searching flag.
     */
    Handler mainHandler = new ChoiceContactsListHandler(this);

    /**
     * Search messages: 1 enters search mode, 2 empties the box and leaves search mode, and 3
     * leaves search mode without touching the text.
     */
    Handler searchHandler = new ChoiceContactsSearchHandler(this);

    /**
     * Uses the search box's window token, so initViews must have run first.
     */
    final void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * The search box and clear button sit in an inflated header added to the list, so they scroll
     * with the rows and must be looked up in headerView rather than in the activity layout.
     */
    protected void initViews(){
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        intentExtras = getIntent().getExtras();
        cancelButton = (TextView) this.findViewById(R.id.cancelText);
        titleView = (TextView) this.findViewById(R.id.choice_contacts_title);
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.notify_contacts_header, null);
        searchEdit = (EditText) headerView.findViewById(R.id.contacts_search_edit);
        clearButton = (TextView) headerView.findViewById(R.id.contacts_search_clear);
        listView = (ListView) this.findViewById(R.id.choice_contacts_list);
        listView.addHeaderView(headerView);
        listView.setVerticalScrollBarEnabled(false);
        searchEdit.clearFocus();

        clearButton.setOnClickListener(new ChoiceContactsClearClickListener(this));

        searchEdit.addTextChangedListener(new ChoiceContactsSearchTextWatcher(this));

        cancelButton.setOnClickListener(new ChoiceContactsCancelClickListener(this));
    }
    /**
     * Case-insensitive substring match on each contact's final name. For example, the query "An"
     * becomes "an" and matches "Joanna", because "joanna" contains "an". An empty query returns
     * before the clear, so the previous results stay; contacts without a final name are skipped.
     */
    public void filterContacts(String searchStr){
        searchStr = searchStr.toLowerCase();
        if(searchStr==null)return;
        if(searchStr.equals(""))return;
        searchResults.clear();

        for(int i=0; i<contacts.size(); i++){
            Contact contact = contacts.get(i);
            if(contact!=null && contact.getFinalName()!=null){
                String finalName = contact.getFinalName().toLowerCase();
                if(finalName.indexOf(searchStr)!=-1){
                    AppLog.debug("free", "s2  " + searchStr + "   s1  " + finalName);
                    searchResults.add(contact);
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_contacts);

        initViews();

        // Repeats the lookups initViews already made, before the list is chosen by fromType.
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        intentExtras = this.getIntent().getExtras();
        if(intentExtras==null){
            fromType = 1;
        }else{
            fromType = intentExtras.getInt("from_type", 1);
        }

        if(fromType==1){
            contacts = addressBookDoc.getFriends();
            titleView.setText(getResources().getString(R.string.chat_select_title));
        }else{
            contacts = addressBookDoc.getContactsCopy();
            titleView.setText(getResources().getString(R.string.select_contacts_title));
        }

        // The adapter also receives fromType, the same value the handlers pass back on each
        // setContacts.
        adapter = new ContactAdapter(this , contacts, fromType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChoiceContactsItemClickListener(this));
        listView.setOnScrollListener(new ChoiceContactsScrollListener(this));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean res = false;
        // Only the first down event of the back key is handled, so holding the key does not finish
        // the activity again; other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            ChoiceContactsActivity.this.finish();
            ChoiceContactsActivity.this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            res = true;
        }else{
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        // Restores the scroll position and posts code 4, so the adapter shows the search results
        // or the full list to match the searching flag.
        listView.setSelection(selectedPosition);
        Message message = mainHandler.obtainMessage();
        message.what = 4;
        mainHandler.sendMessage(message);

        super.onResume();
    }
}
