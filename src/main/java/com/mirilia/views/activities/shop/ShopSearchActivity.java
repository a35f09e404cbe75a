/*
 * Lets the user type a shop search and shows one of two lists: saved history plus hot words, or
 * the names of matching businesses. Picking a word opens SearchBusinessResultActivity for it.
 * Typing drives the screen: non-blank text starts a UserKeyTask whose result comes back in
 * businessHandler, and blank text starts a UserTokenTask whose hot words come back in
 * searchHandler. Both paths rebuild the shared suggestions list and switch the ListView between
 * keywordAdapter and businessAdapter, and the click handler reads the rows by the adapter's type.
 * Two flags and pendingKey keep at most one request of each kind in flight, and chosen words are
 * stored through ShopSearchDBService so they come back as history.
 */
package com.mirilia.views.activities.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.UserKeyTask;
import com.mirilia.addressbook.UserTokenTask;
import com.mirilia.model.response.BusinessCatalog;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.HotSearchWord;
import com.mirilia.provider.ShopSearchDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.adapters3.StringListAdapter;
import com.mirilia.views.adapters3.StringListAdapter2;
import com.mirilia.views.custom_views.CancelListener;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.SearchClearEditText;
import com.mirilia.views.custom_views.TextChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopSearchActivity extends BaseImageLoadActivity {


    private TextView backButton;
    SearchClearEditText searchEditText;
    private TextView titleView;
    ListView resultListView;
    StringListAdapter keywordAdapter;
    StringListAdapter2 businessAdapter;
    /**
     * Last catalog delivered to businessHandler; its business list becomes businesses.
     */
    BusinessCatalog searchResult;
    ShopSearchDBService searchHistory;
    /**
     * Rows shown by whichever adapter is active; the handlers rebuild it in place, except
     * loadHistory, which swaps in the list returned by the history store.
     */
    ArrayList<String> suggestions = new ArrayList();
    /**
     * Last hot words received, kept so the clear-text and clear-history paths can rebuild the
     * suggestions without a new request.
     */
    List<HotSearchWord> hotWords = new ArrayList();
    /**
     * Business results in the same order as the names in suggestions, so a clicked row's position
     * indexes this list.
     */
    List<Business> businesses = new ArrayList();

    private UserTokenTask hotWordsRequest;
    private UserKeyTask searchRequest;
    /**
     * Passed to both tasks as the offset; nothing in this class changes it from "0".
     */
    private String offset = "0";

    /**
     * Replaces suggestions with the stored history and, when that is not empty, puts the
     * clear-history label in front: history [a, b] becomes [clear label, a, b]. Callers then
     * append the hot-word block, so when the label is present it is always row 0.
     */
    final List<String> loadHistory() {
        this.suggestions = (ArrayList) this.searchHistory.getHistory();
        if (!CollectionUtils.isEmpty(this.suggestions)) { //如果搜索历史不为空
            this.suggestions.add(0, getResources().getString(R.string.action_clear_history));
        }
        return this.suggestions;
    }

    /**
     * Runs after the user confirms clearing history: it empties the stored history and rebuilds
     * the list from the cached hotWords alone, as [hot-words header, w1, w2, ...], or as an empty
     * list when no hot words were loaded.
     */
    Handler hotWordsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ShopSearchActivity.this.searchHistory.clearHistory();
            suggestions.clear();
            if (!CollectionUtils.isEmpty(hotWords)) {
                suggestions.add(getResources().getString(R.string.hot_words));
                for (int i = 0; i< hotWords.size(); i++) {
                    suggestions.add(hotWords.get(i).getWord());
                }
            }
            keywordAdapter.setItems(suggestions);
            resultListView.setAdapter(keywordAdapter);
        }
    };

    /**
     * Waits 1000 ms on a Timer thread before showing or hiding the soft keyboard for w: "open"
     * shows it and any other mode hides it. The task cancels its own timer after its single run,
     * so the Timer thread ends.
     */
    public static void showKeyboard(final EditText w,final String mode){
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        w.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(mode.equals("open"))
                    imm.showSoftInput(w, InputMethodManager.SHOW_FORCED);
                else
                    imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
                if(timer!=null){
                    timer.cancel();
                }
            }
        }, 1000);
    }

   /**
    * Only one business search runs at a time. The latest text change made while a request is
    * pending is kept and searched once businessHandler clears the flag.
    */
   final void searchBusinesses(String key) {
       if(businessSearching == false){
           businessSearching = true;
           // businessHandler clears businessSearching when the result arrives; the task gets the
           // fixed argument 20 and the current offset.
           this.searchRequest = new UserKeyTask(20, offset, key, businessHandler);
           searchRequest.start();
       } else {
           // Only the newest key is kept; each later change overwrites the queued one.
           pendingKey = key;
       }

   }

   final void loadHotWords() {
       // Dropping the queued key stops businessHandler from starting a search for text the user
       // has since erased.
       pendingKey = null;
       // A second call while a request is pending does nothing; searchHandler resets the flag.
       if(hotWordsLoading == false){
           hotWordsLoading = true;
           this.hotWordsRequest = new UserTokenTask(10, offset, searchHandler);

           hotWordsRequest.start();
       }
    }

    /**
     * Receives the hot-word list from UserTokenTask and builds the keyword rows as history first,
     * then the hot-words header and each word: with history [a] and words [x, y] the rows are
     * [clear label, a, header, x, y].
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reset first so the next blank-text change may start a new request.
            hotWordsLoading = false;
            hotWords = (List)msg.obj;
            loadHistory();   //加载搜索历史
            if (!CollectionUtils.isEmpty(hotWords)) {
                suggestions.add(getResources().getString(R.string.hot_words));
                for (int i = 0; i< hotWords.size(); i++) {
                    suggestions.add(hotWords.get(i).getWord());  //存放到装载热词的数据源
                }
            }
            keywordAdapter.setItems(suggestions);
            resultListView.setAdapter(keywordAdapter);
        }
    };
     /**
      * True while a UserKeyTask is pending; set in searchBusinesses and cleared in
      * businessHandler.
      */
     boolean businessSearching = false;
    /**
     * True while a UserTokenTask is pending; set in loadHotWords and cleared in searchHandler.
     */
    boolean hotWordsLoading = false;
    /**
     * Latest key typed during a pending business search, or null when none is queued.
     */
    String pendingKey;

    /**
     * Turns a BusinessCatalog into business names in the same order as businesses and shows them
     * with businessAdapter. It then starts the queued search if the text changed meanwhile.
     */
    private Handler businessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            searchResult = (BusinessCatalog)msg.obj;
            businesses = searchResult.getBusinesses();
            suggestions.clear();   //清理索引数据源
            if(!CollectionUtils.isEmpty(businesses)) {
                for (int i = 0; i < businesses.size(); i++) {
                    suggestions.add(businesses.get(i).getName());  //存放到装载商户的数据源
                }
            }
            businessAdapter.setItems(suggestions);   //装配适配器
            resultListView.setAdapter(businessAdapter);   //将业务数据添加到listView上
            // The flag must be cleared before the queued key runs, or searchBusinesses would only
            // queue it again and no request would start.
            businessSearching = false;
            if (pendingKey != null) {
                String key = pendingKey;
                // Cleared before the call so the queued key is searched just once.
                pendingKey = null;
                searchBusinesses(key);
            }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_search);

        // The history store must exist before any handler calls loadHistory.
        searchHistory = ShopSearchDBService.getInstance(getApplicationContext());
        backButton = (TextView)findViewById(R.id.search_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);//收起软键盘
                // Uses the focused view's window token to close the keyboard before the screen
                // slides out.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                finish();
                overridePendingTransition(R.anim.no_change, R.anim.push_to_right);
            }
        });

        searchEditText = (SearchClearEditText)findViewById(R.id.business_search_key);


        showKeyboard(searchEditText, "open");

        titleView = (TextView)findViewById(R.id.search_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the keyboard search action, this path opens the results without saving
                // the word to history.
                String searchKey = searchEditText.getText().toString().trim();
                if(searchKey.length() > 0) {
                    Intent intent = new Intent(ShopSearchActivity.this, SearchBusinessResultActivity.class);
                    intent.putExtra("searchword", searchKey);
                    intent.putExtra("tag", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_to_left, R.anim.push_to_right2);
                } else {
                    ToastUtil.showToast(ShopSearchActivity.this, "Search key is null");
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled; other actions return false and get the
                // default behavior.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String searchKey = searchEditText.getText().toString().trim();
                    if (searchKey.length() > 0){
                        ShopSearchActivity.this.searchHistory.addSearch(searchKey); //将输入到搜索框内的关键词保习到数据库里
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);//收起软键盘
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        Intent intent = new Intent(ShopSearchActivity.this, SearchBusinessResultActivity.class);
                        intent.putExtra("searchword", searchKey);
                        intent.putExtra("tag", "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_to_left, R.anim.push_to_right2);
                    }

                    // The search action is consumed even for blank text, so blank input is
                    // swallowed rather than passed on.
                    handled =true;
                }
                return handled;
            }
        });

        searchEditText.setTextListener(new TextChangeListener() {
            @Override
            public void onAfterChange(Editable editable) {

                // Non-blank text searches businesses with the untrimmed text; blank text brings
                // back history and hot words.
                if (editable.toString().trim().length() != 0) {
                    searchBusinesses(editable.toString()) ;
                } else {
                    loadHotWords();
                }
            }

            @Override
            public void onBeforeChange(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onChanged(CharSequence text, int start, int before, int count) {
            }
        });
        searchEditText.setClearListener(new CancelListener() {
            @Override
            public void onCancel() {
                // Clearing the text rebuilds the keyword list from stored history and the cached
                // hotWords, without a network request.
                if( !AppUtils.isCollectionEmpty(businesses)){
                    businesses.clear();
                }
                if(!AppUtils.isCollectionEmpty(suggestions)){
                    suggestions.clear();
                }
                loadHistory();   //加载搜索历史
                if (!CollectionUtils.isEmpty(hotWords)) {
                    suggestions.add(getResources().getString(R.string.hot_words));
                    for (int i = 0; i< hotWords.size(); i++) {
                        suggestions.add(hotWords.get(i).getWord());  //存放到装载热词的数据源
                    }
                }
                keywordAdapter.setItems(suggestions);
                resultListView.setAdapter(keywordAdapter);
            }
        });
        // Both adapters start on the same suggestions list; the one set on the ListView tells the
        // click handler what the rows mean.
        this.businessAdapter = new StringListAdapter2(this,suggestions);
        this.keywordAdapter = new StringListAdapter(this,suggestions);
        resultListView = (ListView) findViewById(R.id.suggest_key_list);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History and hot-word rows: the clear label opens a confirmation, the hot-words
                // header is ignored, and any other row is put in the box, saved and searched.
                if(resultListView.getAdapter() instanceof StringListAdapter) {
                    if(resultListView.getAdapter().getItem(position).equals(getResources().getString(R.string.action_clear_history))) {
                        String title = getString(R.string.action_clear_search_history);
                        String message = getString(R.string.clear_history_message);
                        String posButtonText = getResources().getString(R.string.text_clear);
                        final ConfirmDialog dialog = new ConfirmDialog(ShopSearchActivity.this, title, message, false, false);
                        dialog.setPositiveButton(posButtonText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming hands off to hotWordsHandler, which clears history
                                // and rebuilds the list with hot words only.
                                dialog.dismiss();
                                //如果选择清除历史关键词，要重新加载热词
                                hotWordsHandler.sendEmptyMessage(0);
                            }
                        });
                        dialog.setNegativeButton(getResources().getString(R.string.text_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else if (!resultListView.getAdapter().getItem(position).equals(getResources().getString(R.string.hot_words))) {
                        searchEditText.setText((String)resultListView.getAdapter().getItem(position));
                        // The cursor goes to the end so the user can keep typing after the chosen
                        // word.
                        searchEditText.setSelection(searchEditText.getText().length());
                        ShopSearchActivity.this.searchHistory.addSearch((String)resultListView.getAdapter().getItem(position));
                        Intent intent = new Intent(ShopSearchActivity.this, SearchBusinessResultActivity.class);
                        intent.putExtra("tag", "");
                        intent.putExtra("searchword", searchEditText.getText().toString());

                        startActivity(intent);
                        overridePendingTransition(R.anim.push_to_left, R.anim.push_to_right2);
                    }
                } else if(resultListView.getAdapter() instanceof StringListAdapter2) {
                    // Business rows: the guard keeps businesses.get in range if the shown rows and
                    // the list differ in length, and the chosen business's tag is sent along with
                    // its name.
                    if (!CollectionUtils.isEmpty(businesses) && position < businesses.size()){
                        searchEditText.setText((String)resultListView.getAdapter().getItem(position));
                        searchEditText.setSelection(searchEditText.getText().length());
                        ShopSearchActivity.this.searchHistory.addSearch(businesses.get(position).getName());
                        Intent intent = new Intent(ShopSearchActivity.this, SearchBusinessResultActivity.class);
                        intent.putExtra("tag", businesses.get(position).getTag());
                        intent.putExtra("searchword", searchEditText.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_to_left, R.anim.push_to_right2);
                    }
                }

            }
        });
        // The keyword list is shown first; loadHotWords must run after the adapters exist, because
        // its handler calls keywordAdapter.
        resultListView.setAdapter(keywordAdapter);


        loadHotWords();

        // Any touch on the root closes the keyboard; returning false leaves the event unconsumed
        // so normal handling goes on.
        findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);//收起软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
               return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.push_to_right);
    }

}
