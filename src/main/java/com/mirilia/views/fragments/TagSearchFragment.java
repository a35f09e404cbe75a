/*
 * Lets the user build a set of tags from a suggestion list and shows the chosen ones as items in a
 * TagView. On view creation, loadPopTags reads saved tags from TagDBService, or from a string set
 * in SharedPreferences when there are none. It asks the server for their weights, sorts them and
 * shows them. search fetches matching tags page by page, using the server's code as a cursor, and
 * scrolling to the list's end asks for the next page. OkHttp callbacks update historyTags or
 * searchTags and post a code to handler, which swaps or refreshes the list adapter and shows
 * toasts. Picks go to newTags until getTags merges them into confirmedTags.
 */
package com.mirilia.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.mirilia.R;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.provider.TagDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.adapters.SuggestionAdapter;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.tagview.TagClickListener;
import com.mirilia.views.custom_views.tagview.TagItem;
import com.mirilia.views.custom_views.tagview.TagView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class TagSearchFragment extends Fragment {

	Activity activity;

	EditText searchInput;
	ListView tagListView;
	ScrollView scrollView;
	TagView tagView;

	SuggestionAdapter tagAdapter;

	/**
	 * Set when an appended page comes back empty; the scroll listener then stops asking for more
	 * rows.
	 */
	boolean reachedEnd = false;
	/**
	 * Set by the scroll listener before an append search and cleared in both search callbacks, so
	 * scrolling starts at most one page request at a time.
	 */
	boolean searching = false;

	/**
	 * Tags picked since the last getTags call, while confirmedTags holds those already merged.
	 * Both are rendered together, confirmed first.
	 */
	ArrayList<FeedKeyword> newTags = new ArrayList<FeedKeyword>();
	ArrayList<FeedKeyword> confirmedTags = new ArrayList<FeedKeyword>();

	TagDBService historyProvider;
	List<FeedKeyword> historyTags = new ArrayList<FeedKeyword>();
	List<FeedKeyword> searchTags = new ArrayList<FeedKeyword>();
	
	
	/**
	 * True when the history list came from SharedPreferences rather than the database; such tags
	 * are not saved to TagDBService after weighting.
	 */
	boolean usingPopTags = false;

	/**
	 * Rows asked for per search request. It is also the minimum list length before scrolling to
	 * the end asks for another page.
	 */
	private final int pageSize = 30;
	/**
	 * Paging cursor taken from the code field of each search reply and sent with the next request;
	 * a non-append search clears it.
	 */
	String searchCode = "";

	// handler
	private final int msgTagsLoaded = 100;
	private final int msgTagsLoadedAlt = 101;
	private final int msgHistoryFailed = 102;
	private final int msgNetError = 104;

	private final int msgSearchOk = 200;
	private final int msgSearchMore = 201;
	private final int msgSearchFailed = 202;
	private final int msgSearchEmpty = 204;

	private final int msgAppendOk = 300;
	private final int msgAppendAlt = 301;
	private final int msgAppendFailed = 302;
	private final int msgNetError2 = 304;

	/**
	 * True while the list shows historyTags and false while it shows searchTags, so item clicks
	 * read the list that is on screen.
	 */
	boolean isSearchMode = false;

	/**
	 * Bound to the thread that built the fragment. Network callbacks post their codes here so that
	 * adapter changes and toasts happen on this thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case msgTagsLoaded:
				if (historyTags == null) {
					historyTags = new ArrayList<FeedKeyword>();
				}
				isSearchMode = true;
				tagAdapter = new SuggestionAdapter(historyTags, activity, 0, "");
				tagListView.setAdapter(tagAdapter);
				break;
			case msgHistoryFailed:
				if (activity != null) {
					ToastUtil.showToast(activity,
							"fail");
				}
				break;
			case msgNetError:
				if (activity != null) {
					ToastUtil.showToast(activity,
							activity.getString(R.string.net_error));
				}
				break;
			case msgSearchOk:
				isSearchMode = false;
				String inputStr = searchInput.getText().toString().trim();
				String content = (String) msg.obj;
				// Discards results that no longer match the box. If a reply for "ca" arrives after
				// the input became "cat", content and input differ and an empty list is shown. An
				// empty first-page reply, sent without obj, lands here too.
				if (StringUtils.isEmpty(content)
						|| StringUtils.isEmpty(inputStr)
						|| !inputStr.equals(content)) {
					searchTags = new ArrayList<FeedKeyword>();
					tagAdapter = new SuggestionAdapter(searchTags, activity, 1,
							"");
					tagListView.setAdapter(tagAdapter);
				} else {
					// A leading # is cut from the highlight text given to the adapter in mode 1.
					if (inputStr.startsWith("#")) {
						tagAdapter = new SuggestionAdapter(searchTags, activity,
								1, inputStr.substring(1));
					} else {
						tagAdapter = new SuggestionAdapter(searchTags, activity,
								1, inputStr);
					}
					tagListView.setAdapter(tagAdapter);
				}
				break;
			case msgSearchFailed:
			case msgSearchEmpty:
				if (activity != null) {
					ToastUtil.showToast(activity,
							activity.getString(R.string.net_error));
				}
				break;
			case msgAppendOk:
				// Appended pages reuse the current adapter through setItems instead of building a
				// new one.
				tagAdapter.setItems(searchTags);
				break;
			case msgAppendFailed:
				if (activity != null) {
					ToastUtil.showToast(activity,
							activity.getString(R.string.network_error_msg));
				}
				break;
			case msgNetError2:
				if (activity != null) {
					ToastUtil.showToast(activity,
							activity.getString(R.string.net_error));
				}
				break;
			}
		}
	};

	void addTag(FeedKeyword feedTag) {
		// add tags to a list
		if (tagView.getTagItems() != null
				&& tagView.getTagItems().size() >= 20) {
			searchInput.setText("");
			ToastUtil.showToast(activity, R.string.tag_limit_notice);
			return;
		}

		String tagText = feedTag.getKeyword();
		// The keyword is prefixed in place, so the FeedKeyword in historyTags or searchTags that
		// it came from changes too.
		if (!tagText.startsWith("#")) {
			tagText = "#" + tagText;
			feedTag.setKeyword(tagText);
		}

		newTags.add(feedTag);

		ArrayList<FeedKeyword> currentTags = new ArrayList<FeedKeyword>();
		currentTags.addAll(confirmedTags);
		currentTags.addAll(newTags);
		// The whole set is redrawn each time, confirmed tags before new ones, non-checkable and at
		// text size 15.
		renderTags(tagView, currentTags, false, 15f);

		searchInput.setText("");

		// Posted so the scroll runs after the current message, once the new item has been laid
		// out; scrolling right away could stop short of it.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// Go To Bottom
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Clears every item from tagView, then adds one TagItem for each entry with a non-empty
	 * keyword, all with the same colours and radius 4. checkable only sets the item's flag. An
	 * empty or null list leaves the view cleared.
	 */
	public static void renderTags(TagView tagView,
			ArrayList<FeedKeyword> feedTags, boolean checkable, float tagFontSize) {
		if (tagView.getTagItems() != null
				|| tagView.getTagItems().size() != 0) {
			tagView.getTagItems().removeAll(tagView.getTagItems());
			tagView.refresh();
		}
		if (feedTags != null && feedTags.size() > 0) {

			for (int i = 0; i < feedTags.size(); i++) {

				FeedKeyword feedTag = feedTags.get(i);
				String title = feedTag.getKeyword();
				if (TextUtils.isEmpty(title)) {
					continue;
				}
				TagItem item = new TagItem(title);

				if (checkable) {
					item.checkable = true;
					item.radius = 4;
				} else {
					item.checkable = false;
					item.radius = 4;
				}

				item.textSize = tagFontSize;
				item.textColor = Color.parseColor("#5c5c5c");
				item.backgroundColor = Color.parseColor("#20000000");
				item.borderColor = Color.parseColor("#A0C8FF");

				tagView.addTagItem(item);

			}

			tagView.refresh();
		}
	}

	/**
	 * Sends one page request for keyword: append false restarts at the first page, and append true
	 * asks for the page after searchCode. A non-empty page replaces or extends searchTags. An
	 * empty first page shows an empty list, and an empty later page sets reachedEnd without
	 * posting a message. Failures post a toast code that depends on append.
	 */
	final void search(final String keyword, final boolean append) {
		if (!append) {
			searchCode = "";
		}

		String jstr = JsonRequestUtils.buildSearchTagsRequest(keyword,
				searchCode, pageSize);

		HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain
				.getMainDomain().toString(), jstr, new Callback() {
			@Override
			public void onFailure(Request arg0, IOException arg1) {
				searching = false;
				if (!append) {
					handler.sendEmptyMessage(msgSearchEmpty);
				} else {
					handler.sendEmptyMessage(msgNetError2);
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {

            AppLog.verbose("Response", "getThinkingTagsAsy onResponse " + response.body().toString());

			searching = false;
			// The body is closed here because this path never reads it.
			if (!response.isSuccessful()) {
				response.body().close();
				if (!append) {
					handler.sendEmptyMessage(msgSearchEmpty);
				} else {
					handler.sendEmptyMessage(msgNetError2);
				}
				return;
			}
			try {
				JSONObject json = new JSONObject(response.body()
						.string());

                AppLog.verbose("Response", "getThinkingTagsAsy onResponse " + json.toString());

				JSONObject cmds = json.getJSONObject("Command");

				// When the reply has no SEARCH_TAGS entry, nothing is posted and the list stays as
				// it is.
				if (JsonRequestUtils.hasValue(cmds, "SEARCH_TAGS")) {

					JSONObject dataJSONObj = cmds
							.getJSONObject("SEARCH_TAGS");

					// Stored before the data is checked, so the next append continues from this
					// reply's cursor even when this page is empty.
					searchCode = dataJSONObj.getString("code");
					ArrayList<FeedKeyword> tempTags = JsonRequestUtils
							.parseFeedTags(dataJSONObj.getJSONArray("data"));

					if (tempTags != null && tempTags.size() > 0) {
						Message msg = new Message();
						msg.obj = keyword;
						// Builds a new list instead of adding to the one the adapter holds, so the
						// rows on screen change only when the handler runs setItems.
						if (append && searchTags != null) {
							ArrayList<FeedKeyword> moreTags = new ArrayList<FeedKeyword>(searchTags);
							moreTags.addAll(tempTags);
							searchTags = moreTags;
							msg.what = msgAppendOk;
						} else {
							searchTags = tempTags;
							msg.what = msgSearchOk;
						}
						handler.sendMessage(msg);
					} else {
						// An empty later page marks the end, and no message is posted for it.
						if (!append) {
							searchTags = new ArrayList<FeedKeyword>();
							handler.sendEmptyMessage(msgSearchOk);
						} else {
							reachedEnd = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (!append) {
					handler.sendEmptyMessage(msgSearchFailed);
				} else {
					handler.sendEmptyMessage(msgAppendFailed);
				}
			}
			}});
	}

	/**
	 * Fills historyTags from the database, or from the popTags string set when the database has
	 * none, and returns with nothing shown when both are empty. It then asks the server for info
	 * on every keyword and copies the returned weights onto the matching local tags. Then it sorts
	 * them, posts msgTagsLoaded and, for database tags only, saves them back.
	 */
	private void loadPopTags() {

		// first load from local DB
		loadHistoryTags();

		if (historyTags == null || historyTags.size() == 0) {

			AppLog.verbose("historyTags", "--- popTags ---");
            SharedPreferences pSharedPref = activity.getSharedPreferences("popTags", Context.MODE_PRIVATE);
            HashSet<String> tempSet = (HashSet<String>) pSharedPref.getStringSet("popTags", new HashSet<String>());

			if (tempSet != null && tempSet.size() > 0) {

				usingPopTags = true;
				historyTags = new ArrayList<FeedKeyword>();

				for (String tagKeyword : tempSet) {
					FeedKeyword tagObj = new FeedKeyword();
					tagObj.setKeyword(tagKeyword);
					historyTags.add(tagObj);
				}
			}
            else{
                return;
            }
		}

		final List<String> tagsQueyList = new ArrayList<String>();
		for (int i = 0; i < historyTags.size(); i++) {
			tagsQueyList.add(historyTags.get(i).getKeyword());
		}

		String jstr = JsonRequestUtils.buildTagsInfoRequest(tagsQueyList);
		AppLog.verbose("Response", "getMoreData jstr=" + jstr);

		HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain
				.getMainDomain().toString(), jstr, new Callback() {
			@Override
			public void onFailure(Request arg0, IOException arg1) {
				handler.sendEmptyMessage(msgNetError);
			}
			@Override
			public void onResponse(Response response) throws IOException {
			 AppLog.verbose("Response", "getMoreData onResponse" + response.body().toString());
			if (!response.isSuccessful()) {
				response.body().close();
				handler.sendEmptyMessage(msgNetError);
				return;
			}
			try {

				JSONObject json = new JSONObject(response.body()
						.string());

				AppLog.verbose("Response", "getHistoryTagsAsy onResponse"
						+ json.toString());

				JSONObject cmds = json.getJSONObject("Command");

				if (JsonRequestUtils.hasValue(cmds, "GET_TAGS_INFO")) {

					JSONObject dataJSONObj = cmds
							.getJSONObject("GET_TAGS_INFO");

					ArrayList<FeedKeyword> tempTags = JsonRequestUtils
							.parseFeedTags(dataJSONObj.getJSONArray("data"));

					// An empty reply posts nothing, so the list keeps whatever adapter it had.
					if (tempTags == null || tempTags.size() == 0) {

					} else {
						// set weight for local history tags according to
						// server returned data
						for (int j = 0; j < tempTags.size(); j++) {
							FeedKeyword tempTag = tempTags.get(j);
							for (int i = 0; i < historyTags.size(); i++) {

								FeedKeyword historyTag = historyTags.get(i);
								if (historyTag.getKeyword().toLowerCase()
										.equals(tempTag.getKeyword().toLowerCase())) {

									// if weight return <= 0, set weight to 1
									if (tempTag.getWeight() <= 0) {
										historyTag.setWeight(1);
									} else {
										historyTag.setWeight(tempTag
												.getWeight());
									}
								}
							}
						}

						if (!AppUtils.isCollectionEmpty(historyTags)) {
							// Weighting and sorting finish on the callback thread before the
							// message is posted, so the handler builds its adapter from the sorted
							// list.
							Collections.sort(historyTags,
									new FeedItemComparator(TagSearchFragment.this));
						}

						handler.sendEmptyMessage(msgTagsLoaded);

                        // Saved after the message is posted, so the list can appear before the
                        // database writes finish.
                        if(!usingPopTags) {
                            for (int i = 0; i < historyTags.size(); i++) {
                                historyProvider.saveTag(historyTags.get(i));
                            }
                        }
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(msgHistoryFailed);
			}
			}});
		
	}

	private void loadHistoryTags() {

		historyTags = historyProvider.getTags2();

	}

	public void hideKeyboard() {
		if (searchInput != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	/**
	 * Forces the soft keyboard up when asked, and in either case moves the cursor to the end of
	 * any existing text.
	 */
	public void showKeyboard(boolean showKeyBoard) {
		if (searchInput != null) {
			if (showKeyBoard) {
				searchInput.setFocusable(true);
				searchInput.requestFocus();
				searchInput.setFocusableInTouchMode(true);
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchInput,
						InputMethodManager.SHOW_FORCED);
			}

			Editable etext = searchInput.getText();

			if (etext.length() > 0) {
				Selection.setSelection(etext, etext.length());
			}
		}
	}

	/**
	 * @return the confirmed tags, with the newly added tags moved into them
	 */
	public ArrayList<FeedKeyword> getTags() {
		// The merge happens only when newTags has items. The field itself is returned, so later
		// deletes from the tag dialog also change the caller's list, and a second call just
		// returns it again.
		if (newTags != null && newTags.size() > 0) {
			confirmedTags.addAll(newTags);
			newTags = new ArrayList<FeedKeyword>();
		}
		return confirmedTags;
	}

	/**
	 * Removes the views of tags added since the last getTags, then forgets those tags; confirmed
	 * tags stay. Nothing happens when the view or newTags is empty.
	 */
	public void removeNewTagViews() {

		List<TagItem> items = tagView.getTagItems();

		if (items == null || items.size() == 0) {
			return;
		}

		if (newTags == null || newTags.size() <= 0) {
			return;
		}

		List<View> removeViews = new ArrayList<View>();

		for (int j = 0; j < newTags.size(); j++) {
			// find the view of the new tag
			for (int i = 0; i < items.size(); i++) {

				FeedKeyword selectedTag = newTags.get(j);

				TagItem tagItem = items.get(i);

				// The first item whose keyword is the tag's keyword gives the index; i indexes
				// both the item list and tagView's children.
				if (selectedTag.getKeyword() == tagItem.keyword) {

					View removedView = tagView.getChildAt(i);
					removeViews.add(removedView);
					break;
				}
			}
		}

		// Views are gathered first and removed afterwards, so removing one doesn't shift the child
		// indexes still being looked up.
		if (removeViews.size() > 0) {
			for (int i = 0; i < removeViews.size(); i++) {
				View v = removeViews.get(i);
				tagView.removeView(v);
			}
		}

		newTags = new ArrayList<FeedKeyword>();
	}

	public void clearTags() {

		newTags = new ArrayList<FeedKeyword>();
		confirmedTags = new ArrayList<FeedKeyword>();
		tagView.removeAllViews();

		searchInput.setText("");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	private View rootView;

	private boolean keyboardListenerAdded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every call, even when rootView is reused. Listeners on the views are set only on
		// first inflation, and the layout listener is added once, but loadPopTags runs each time.
		activity = getActivity();
		historyProvider = TagDBService.getInstance(activity);

		// The view tree is inflated and wired once and kept in rootView, so a later onCreateView
		// returns the same views with their items.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.search_tags_layout_2, null);

			scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

			searchInput = (EditText) rootView.findViewById(R.id.searchInput);
			searchInput.addTextChangedListener(new SearchTextWatcher(this));

			tagListView = (ListView) rootView.findViewById(R.id.tagListView);
			tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							if (isSearchMode) {
								addTag(historyTags.get(position));
							} else {
								addTag(searchTags.get(position));
								// After a search pick the handler switches the list back to
								// history, so the next click reads historyTags.
								handler.sendEmptyMessage(msgTagsLoaded);
							}

						}
					});

			tagListView
					.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {

							// More rows are requested only when the list
							// holds at least pageSize rows, the last row is visible, the end isn't
							// reached and no search is running. With 30 rows and last visible
							// index 29, 29 >= 29 triggers a load.
							if (scrollState != SCROLL_STATE_IDLE) {
								return;
							}

							int lastIndex = tagListView.getLastVisiblePosition();
							int curSize = tagListView.getCount();

							if (curSize < pageSize) {
								return;
							} else {
								if (lastIndex >= curSize - 1) {

									if (reachedEnd) {
										return;
									}

									String inputStr = searchInput.getText()
											.toString().trim();

									if (inputStr.length() > 0) {
										if (!searching) {
											searching = true;
											// A leading # is dropped, so only the bare text is
											// searched.
											if (inputStr.startsWith("#")) {
												search(inputStr.substring(1),
														true);
											} else {
												search(inputStr, true);
											}
										}
									}
								}
							}
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {

						}
					});

			tagListView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard();
					// Returning false lets the list still scroll and handle clicks after the
					// keyboard is hidden.
					return false;
				}
			});

			tagView = (TagView) rootView.findViewById(R.id.tagContainer);
			tagView.setHorizontalSpacing(5);
			tagView.setVerticalSpacing(5);

			tagView.setTagPaddingH(6);
			tagView.setTagPaddingV(2);

			tagView.setTagMarginH(6);
			tagView.setTagMarginV(2);
			tagView.setOnTagClickListener(new TagClickListener() {

				@Override
				public void onTagClick(final TagItem tag, final int position) {

					// Asks for confirmation, then drops the first matching entry from newTags and
					// from confirmedTags and removes the item at the clicked position.
					final String deleteText = activity.getResources()
							.getString(R.string.delete_text);
					final String deleteMessage = activity.getResources()
							.getString(R.string.delete_single_tag_message);

					final ConfirmDialog dialog = new ConfirmDialog(activity,
							"Delete Tag", deleteMessage, false, false);
					dialog.setPositiveButton(deleteText,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// remove local (copy) newTags item
									for (int k = 0; k < newTags.size(); k++) {
										if (newTags.get(k).getKeyword() == tag.keyword) {
											newTags.remove(k);
											break;
										}
									}

									for (int j = 0; j < confirmedTags.size(); j++) {
										if (confirmedTags.get(j).getKeyword() == tag.keyword) {
											confirmedTags.remove(j);
											break;
										}
									}

									// remove UI Tag
									tagView.removeTagAt(position);
								}
							});
					dialog.setNegativeButton(
							activity.getResources().getString(R.string.cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			});
		}

		loadPopTags();

		// listen to keyboard
		final View activityRootView = rootView.findViewById(R.id.rootView);
		// Guarded so repeated onCreateView calls on the cached root don't stack more layout
		// listeners.
		if (!keyboardListenerAdded) {
		keyboardListenerAdded = true;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The gap between the window's root view and this layout is taken as the
						// keyboard height. For example, 1920 − 1100 = 820 pixels passes the 100
						// check and scrolls the items to the bottom.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						if (heightDiff > 100) { // if more than 100 pixels, its
												// probably a keyboard...

							new Handler().post(new Runnable() {

								@Override
								public void run() {
									// Go To Bottom
									scrollView.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});

						}
					}
				});
		}

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
