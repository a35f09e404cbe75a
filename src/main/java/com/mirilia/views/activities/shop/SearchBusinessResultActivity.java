/*
 * Shows business search results with a category dropdown and a sort dropdown laid over a dimming
 * mask. onCreate reads the search word and tag from the launching intent, binds the views, then
 * calls search, which updates the filter bar and starts a MultiFieldTask whose reply arrives as a
 * Message on resultHandler. A dropdown choice only sets pendingCategory or pendingSort.
 * resultHandler copies those into currentCategory and currentSort after handling the reply, so
 * comparing the two pairs tells a changed filter apart from a repeat load. While the result list
 * is still empty, a successful reply replaces the category labels and pfType codes with the
 * server's entrance list.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.MultiFieldTask;
import com.mirilia.model.response.BusinessCatalog;
import com.mirilia.model.shop.Business;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.adapters3.BusinessListAdapter;
import com.mirilia.views.adapters3.ChoiceAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.mirilia.views.custom_views.SearchClearEditText;

import java.util.ArrayList;

/**
 * Search Business
 */
public class SearchBusinessResultActivity extends BaseImageLoadActivity {
	/**
	 * Kept so anonymous listeners and the handler can pass the activity as a Context, since inside
	 * them `this` is the listener.
	 */
	final Activity activity = this;
	private final String logTag = SearchBusinessResultActivity.class
			.getSimpleName();
	private SearchClearEditText searchEdit;
	private TextView backButton;
	private LinearLayout networkErrorLayout;
	ListView resultListView;
	TextView emptyTextView;
	LinearLayout emptyLayout;
	/**
	 * Backing list handed to businessAdapter. resultHandler appends to it or rebuilds it, and it
	 * may start with a placeholder whose id is "-1".
	 */
	ArrayList<Business> businesses = new ArrayList<>();
	private ArrayList<Business> cachedBusinesses = new ArrayList<>();
	LinearLayout loadingLayout;
	LoadingDialog2 loadingView;
	int pfType;
	BusinessListAdapter businessAdapter;

	private String searchWord;
	private String pendingText = "";
	/**
	 * Index into categoryLabels and categoryPfTypes for the filter the shown list belongs to. The
	 * pending fields hold the filter last requested and become current only when resultHandler
	 * runs.
	 */
	int currentCategory = 0;
	int pendingCategory = 0;
	int currentSort = 0;
	int pendingSort = 0;
	/**
	 * Holds the intent's "tag" extra, or null when that extra is absent, and is passed unchanged
	 * to every task.
	 */
	String filterTag = "";

	private final String sortWeightDesc = "Weight DESC";
	private final String sortDistanceAsc = "ShowDistance ASC";
	private final String sortPriceDesc = "length(PriceRange) DESC";
	private final String sortPriceAsc = "length(PriceRange) ASC";
	private final String sortStarDesc = "Star DESC";
	private final String sortFeedDesc = "FeedNum DESC";

	/**
	 * Index-aligned with sortLabelIds, so one sort position picks both the label shown and the
	 * order clause sent. Position 0 is the default weight order.
	 */
	private String[] sortKeys = new String[] { sortWeightDesc, sortDistanceAsc,
			sortStarDesc, sortFeedDesc, sortPriceAsc, sortPriceDesc };
	private int[] sortLabelIds = new int[] { R.string.sort_default,
			R.string.distance, R.string.rating, R.string.comments,
			R.string.price_low_to_high, R.string.price_high_to_low };
	/**
	 * Index-aligned with categoryPfTypes. resultHandler replaces both arrays together, so their
	 * lengths must stay equal.
	 */
	String[] categoryLabels = new String[] { "All", "Food", "Coffee",
			"NightLife", "Fun" };
	int[] categoryPfTypes = new int[] { 0, 1, 2, 3, 4 };

	private LinearLayout categoryLayout;
	private LinearLayout sortLayout;
	private TextView categoryText;
	private TextView sortText;
	ImageView categoryArrow;
	ImageView sortArrow;
	FrameLayout overlayMask;
	ListView categoryListView;
	ListView sortListView;
	ChoiceAdapter categoryAdapter;
	private ChoiceAdapter sortAdapter;

	/**
	 * Must run after setContentView and before the first search, because search dereferences these
	 * views and both adapters.
	 */
	private void bindViews() {
		categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
		categoryText = (TextView) findViewById(R.id.category_text);
		categoryArrow = (ImageView) findViewById(R.id.category_arrow);
		sortLayout = (LinearLayout) findViewById(R.id.sort_layout);
		sortText = (TextView) findViewById(R.id.sort_text);
		sortArrow = (ImageView) findViewById(R.id.sort_arrow);
		overlayMask = (FrameLayout) findViewById(R.id.overlay_mask);
		categoryListView = (ListView) findViewById(R.id.category_list);
		sortListView = (ListView) findViewById(R.id.sort_list);

		categoryLayout.setOnClickListener(clickListener);
		sortLayout.setOnClickListener(clickListener);
		overlayMask.setOnClickListener(clickListener);

		categoryListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping the category already shown does nothing, and the dropdown stays
						// open.
						if (currentCategory != position) {
							pendingCategory = position;
							search(position, currentSort, filterTag, true);
						}
					}
				});

		sortListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (currentSort != position) {
							pendingSort = position;
							search(currentCategory, position, filterTag, true);
						}
					}
				});

		categoryAdapter = new ChoiceAdapter(this, categoryLabels);
		categoryListView.setAdapter(categoryAdapter);
		sortAdapter = new ChoiceAdapter(this, sortLabelIds);
		sortListView.setAdapter(sortAdapter);
	}

	/**
	 * Both positions index the label arrays and the key arrays, so they must be within the current
	 * array lengths. With showLoading false only the bar and dropdowns are reset and no request is
	 * made; resultHandler uses that after a filter change that returned nothing.
	 */
	final void search(int categoryPosition, int sortPosition, String tag,
			boolean showLoading) {
		categoryText.setText(categoryLabels[categoryPosition]);
		sortText.setText(sortLabelIds[sortPosition]);

		// refresh adapters
		categoryAdapter.setSelectedPosition(categoryPosition);
		sortAdapter.setSelectedPosition(sortPosition);

		// hide lists and overlay
		overlayMask.setVisibility(View.GONE);
		categoryListView.setVisibility(View.GONE);
		sortListView.setVisibility(View.GONE);
		categoryArrow.setImageResource(R.drawable.arrow_down);
		sortArrow.setImageResource(R.drawable.arrow_down);

		if (showLoading) {
			loadingView.show();
			loadingLayout.setVisibility(View.VISIBLE);
			// The sort clause and pfType are looked up by position. For example, sort 1 with the
			// default categories at position 2 sends "ShowDistance ASC" and pfType 2, and the
			// reply goes to resultHandler.
			MultiFieldTask task = new MultiFieldTask(20, "0", searchWord,
					sortKeys[sortPosition], categoryPfTypes[categoryPosition],
					tag, resultHandler);
			task.start();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Back first closes an open dropdown, and only finishes the activity when none is
			// open. onKeyDown applies the same rule.
			case R.id.top_left_btn:
				if (overlayMask.getVisibility() == View.VISIBLE) {
					overlayMask.setVisibility(View.GONE);
					categoryListView.setVisibility(View.GONE);
					sortListView.setVisibility(View.GONE);
					categoryArrow.setImageResource(R.drawable.arrow_down);
					sortArrow.setImageResource(R.drawable.arrow_down);
				} else {
					finish();
					overridePendingTransition(R.anim.right_out,
							R.anim.right_in_remain);
				}
				break;
			case R.id.category_layout:
				if (categoryListView.getVisibility() == View.VISIBLE) {
					overlayMask.setVisibility(View.GONE);
					categoryListView.setVisibility(View.GONE);
					sortListView.setVisibility(View.GONE);
					categoryArrow.setImageResource(R.drawable.arrow_down);
					sortArrow.setImageResource(R.drawable.arrow_down);
				} else {
					overlayMask.setVisibility(View.VISIBLE);
					categoryListView.setVisibility(View.VISIBLE);
					sortListView.setVisibility(View.GONE);
					categoryArrow.setImageResource(R.drawable.arrow_up);
					sortArrow.setImageResource(R.drawable.arrow_down);
				}
				break;
			case R.id.sort_layout:
				if (sortListView.getVisibility() == View.VISIBLE) {
					overlayMask.setVisibility(View.GONE);
					categoryListView.setVisibility(View.GONE);
					sortListView.setVisibility(View.GONE);
					categoryArrow.setImageResource(R.drawable.arrow_down);
					sortArrow.setImageResource(R.drawable.arrow_down);
				} else {
					overlayMask.setVisibility(View.VISIBLE);
					sortListView.setVisibility(View.VISIBLE);
					categoryListView.setVisibility(View.GONE);
					categoryArrow.setImageResource(R.drawable.arrow_down);
					sortArrow.setImageResource(R.drawable.arrow_up);
				}
				break;
			case R.id.overlay_mask:
				overlayMask.setVisibility(View.GONE);
				categoryListView.setVisibility(View.GONE);
				sortListView.setVisibility(View.GONE);
				categoryArrow.setImageResource(R.drawable.arrow_down);
				sortArrow.setImageResource(R.drawable.arrow_down);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yelp_search_result);
		// bind views
		backButton = (TextView) findViewById(R.id.top_left_btn);
		searchEdit = (SearchClearEditText) findViewById(R.id.search_edit);
		backButton.setOnClickListener(clickListener);
		networkErrorLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		resultListView = (ListView) findViewById(R.id.business_list);

		businessAdapter = new BusinessListAdapter(this, businesses);
		resultListView.setAdapter(businessAdapter);
		resultListView.setVerticalScrollBarEnabled(false);
		resultListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Ignores taps past the end of the list and taps on the "-1" placeholder
						// added by resultHandler.
						if (!CollectionUtils.isEmpty(businesses)) {
							if (position < businesses.size()
									&& !businesses.get(position)
											.getBusinessId().equals("-1")) {
								Intent intent = new Intent(activity,
										YelpDetailActivity.class);
								intent.putExtra("yelp", businesses.get(position));
								// The pfType is sent as a String built from the current category,
								// not the business's own type.
								intent.putExtra("PfType", "" + categoryPfTypes[currentCategory]);
								startActivity(intent);
								overridePendingTransition(R.anim.right_out,
										R.anim.right_in_remain);
							}
						}
					}
				});

		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingView = new LoadingDialog2(this);
		loadingView.show();
		loadingLayout.setVisibility(View.VISIBLE);
		// Making the loading layer clickable lets it absorb taps while a request runs. Its click
		// reaches the default branch, which does nothing.
		loadingLayout.setOnClickListener(clickListener);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyTextView = (TextView) findViewById(R.id.empty_text);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			searchWord = bundle.getString("searchword");
			if (!TextUtil.isEmpty(searchWord)) {
				searchEdit.setText(searchWord);
				searchEdit.setSelection(searchEdit.getText().length());
				// Not focusable, so a tap does not edit the text. The click listener set below
				// finishes the activity instead.
				searchEdit.setFocusable(false);
			}

			filterTag = bundle.getString("tag");
		}

		bindViews();

		// Without a network no task is started, so resultHandler never runs. The loading state is
		// cleared here and the error layout is shown.
		if (NetworkUtils.isNetworkAvailable(this)) {
			search(currentCategory, currentSort, filterTag, true);
		} else {
			networkErrorLayout.setVisibility(View.VISIBLE);
			overlayMask.setVisibility(View.GONE);
			loadingView.dismiss();
			loadingLayout.setVisibility(View.GONE);
		}

		searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a dropdown open, back only closes it and returns false without calling super.
		// Otherwise the activity finishes and the key goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (overlayMask.getVisibility() == View.VISIBLE) {
				overlayMask.setVisibility(View.GONE);
				categoryListView.setVisibility(View.GONE);
				sortListView.setVisibility(View.GONE);
				categoryArrow.setImageResource(R.drawable.arrow_down);
				sortArrow.setImageResource(R.drawable.arrow_down);
				return false;
			} else {
				finish();
				overridePendingTransition(R.anim.right_out,
						R.anim.right_in_remain);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Falls back to 0 when the type is missing. For example, types {0, 3} with type 4 gives 0, the
	 * first entry.
	 */
	private static int indexOfType(int[] types, int type) {
		for (int i = 0; i < types.length; i++) {
			if (types[i] == type) {
				return i;
			}
		}
		return 0;
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 carries a BusinessCatalog in obj. Any other value is treated as a failed
			// load.
			switch (msg.what) {
			case 1:
				BusinessCatalog businessCatalog = (BusinessCatalog) msg.obj;
				if (!AppUtils.isCollectionEmpty(businessCatalog.getBusinesses())) {
					// show category
					int count = businessCatalog.getEntrances().size();
					String[] labels = new String[count];
					int[] types = new int[count];
					for (int i = 0; i < count; i++) {
						labels[i] = businessCatalog.getEntrances().get(i)
								.getName();
						types[i] = businessCatalog.getEntrances().get(i)
								.getPfType();
					}
					// Just keep the first List which contain all business;
					if (AppUtils.isCollectionEmpty(businesses)) {
						// The pending position is moved to the same type in these arrays, and
						// labels and types must stay aligned index by index.
						int pendingType = categoryPfTypes[pendingCategory];
						// Example: pendingCategory 2 under the defaults is pfType 2. If the server
						// sends types {0, 2, 4}, pendingCategory becomes 1.
						categoryLabels = labels;
						categoryPfTypes = types;
						pendingCategory = indexOfType(types, pendingType);
						categoryAdapter = new ChoiceAdapter(activity,
								categoryLabels);
						categoryListView.setAdapter(categoryAdapter);
						categoryAdapter.setSelectedPosition(pendingCategory);
					}

					// A changed filter starts a fresh list. With the same filter, the new page is
					// appended to what is already shown.
					if (currentCategory != pendingCategory
							|| currentSort != pendingSort) {
						businesses.clear();
					}

					businesses.addAll(businessCatalog.getBusinesses());
					if (!AppUtils.isCollectionEmpty(businessCatalog
							.getFeatured())) {
						businesses.addAll(businessCatalog.getFeatured());
						// Marks the last regular entry for the adapter, just before the featured
						// ones. For example, 5 regular businesses give position 4.
						businessAdapter.setSelectedPosition(businessCatalog
								.getBusinesses().size() - 1);
					}
					businessAdapter.setBusinesses(businesses);
					resultListView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);

					if (currentCategory != pendingCategory
							|| currentSort != pendingSort) {
						// Jumps to the top only for a new filter, so appended pages keep the
						// scroll position.
						resultListView.setSelection(0);
					}
					currentCategory = pendingCategory;
					currentSort = pendingSort;
				} else {
					// No regular results but some featured ones. The list is rebuilt as the "-1"
					// placeholder followed by the featured entries, and the filter is committed.
					if (AppUtils.isCollectionEmpty(businessCatalog
							.getBusinesses())
							&& !AppUtils.isCollectionEmpty(businessCatalog
									.getFeatured())) {
						businesses.clear();

						// placeholder entry ahead of the featured businesses
						Business newBusiness = new Business();
						newBusiness.setBusinessId("-1");
						businesses.add(newBusiness);
						businesses.addAll(businessCatalog.getFeatured());
						businessAdapter.setSelectedPosition(0);
						businessAdapter.setBusinesses(businesses);
						resultListView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						currentCategory = pendingCategory;
						currentSort = pendingSort;
						break;
					}
					// do not refresh business list when category and sort are
					// unchanged
					if (currentCategory == pendingCategory
							&& currentSort == pendingSort) {
						// show empty
						if (AppUtils.isCollectionEmpty(businesses)) {
							// Nothing shown yet gives the empty message. Otherwise the existing
							// list stays and a "no more" toast is shown.
							emptyLayout.setVisibility(View.VISIBLE);
							emptyTextView.setText(R.string.empty_data);
							resultListView.setVisibility(View.GONE);
						} else {
							resultListView.setVisibility(View.VISIBLE);
							ToastUtil.showToast(activity, R.string.no_more);
						}
					} else {
						// The filter is committed before search(false), so the bar shows the new
						// choice even though the list is hidden behind the empty message.
						currentCategory = pendingCategory;
						currentSort = pendingSort;
						// update the filter bar without reloading
						search(currentCategory, currentSort, filterTag, false);
						emptyLayout.setVisibility(View.VISIBLE);
						emptyTextView.setText(R.string.empty_data);
						resultListView.setVisibility(View.GONE);
					}
				}
				break;
			default: // on error
				// Same split as an empty reply, but with the load-error text. An unchanged filter
				// keeps any list already shown.
				if (currentCategory == pendingCategory
						&& currentSort == pendingSort) {
					// show empty or retry toast
					if (AppUtils.isCollectionEmpty(businesses)) {
						emptyLayout.setVisibility(View.VISIBLE);
						emptyTextView.setText(R.string.data_load_error);
						resultListView.setVisibility(View.GONE);
					} else {
						resultListView.setVisibility(View.VISIBLE);
						ToastUtil.showToast(activity, R.string.data_load_error);
					}
				} else {
					currentCategory = pendingCategory;
					currentSort = pendingSort;
					// update the filter bar without reloading
					search(currentCategory, currentSort, filterTag, false);
					emptyLayout.setVisibility(View.VISIBLE);
					emptyTextView.setText(R.string.data_load_error);
					resultListView.setVisibility(View.GONE);
				}
				break;
			}
			// Runs after every message, success or error, so each started task clears the loading
			// state exactly once here.
			loadingView.dismiss();
			loadingLayout.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};
}
