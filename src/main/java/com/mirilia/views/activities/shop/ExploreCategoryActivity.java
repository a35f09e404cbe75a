/*
 * Lists the businesses of one category, taken from the BusinessEntrance in the intent, by fetching
 * pages through SearchTask in a sort order the user picks. selectSort updates the sort menu and
 * starts a first-page search, and loadBusinesses asks for the next page with the saved cursor.
 * Both hand their results to resultHandler, which merges them into the shared businesses list,
 * updates the footer and error views, and then runs any sort picked while a search was in flight.
 * The loading flag stops these two methods from starting a second search while one is running. The
 * selected and loaded pairs let a failed search roll the menu back.
 */
package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.SearchTask;
import com.mirilia.model.response.BusinessResult;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.adapters3.BusinessAdapter2;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.RefreshCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExploreCategoryActivity extends BaseImageLoadActivity {

    /**
     * Paging cursor from the last successful result; loadBusinesses sends it back to fetch the
     * following page, while a sort change searches with an empty cursor.
     */
    String cursor;
    /**
     * Category type parsed from the entrance in showHeader and sent as a string with every search;
     * it stays 0 when the intent carries no entrance.
     */
    int pfType;
    BusinessAdapter2 adapter;
    ListView listView;
    LinearLayout loadingLayout;
    LinearLayout errorLayout;
    TextView messageView;
    LinearLayout sortPanel;
    private TextView sortWeightText;             // 综合排序
    private TextView sortDistanceText;
    private TextView sortFeedNumText;
    private TextView sortStarText;
    private TextView sortPriceAscText;
    private TextView sortPriceDescText;
    private TextView sortLabel;
    ImageView arrowIcon;
    private ImageView loadingIcon;
    LinearLayout footerLayout;
    Button loadMoreButton;
    private LinearLayout footerView;
    private LinearLayout noNetworkLayout;

    PullToRefreshListView refreshListView;

    /**
     * Rows shown by the adapter, appended across pages and cleared only when a non-empty result
     * arrives for a changed sort.
     */
    CopyOnWriteArrayList<Business> businesses = new CopyOnWriteArrayList<Business>();

    /**
     * Order expressions handed to SearchTask; the two price orders compare the length of the
     * PriceRange text rather than a number.
     */
    private final String orderByWeight = "Weight DESC";
    private final String orderByDistance = "ShowDistance ASC";
    private final String orderByPriceDesc = "length(PriceRange) DESC";
    private final String orderByPriceAsc = "length(PriceRange) ASC";
    private final String orderByStar = "Star DESC";
    private final String orderByFeedNum = "FeedNum DESC";

    private TextView titleView;
    private TextView backText;
    private MainBusiness.BusinessEntrance businessEntrance;

    /**
     * Shared by the sort controls and the back text: the menu, label or arrow toggle the panel, a
     * sort item reloads with that order, and back first closes an open panel before leaving the
     * screen.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                // sortPanel's own id is sort_menu, so a tap on the open panel outside its items
                // closes it.
                case R.id.sort_menu:
                case R.id.sort_label:
                case R.id.sort_arrow_icon:
                {
                    if (sortPanel.getVisibility() == View.VISIBLE) {
                        sortPanel.setVisibility(View.GONE);
                        arrowIcon.setImageResource(R.drawable.list_arrow);
                    } else {
                        sortPanel.setVisibility(View.VISIBLE);
                        arrowIcon.setImageResource(R.drawable.list_arrow_on);
                    }
                    break;
                }
                case R.id.sort_weight_text:
                case R.id.sort_distance_text:
                case R.id.sort_star_text:
                case R.id.sort_feed_num_text:
                case R.id.sort_price_asc_text:
                case R.id.sort_price_desc_text:
                    selectSort(viewId, true);
                    break;
                case R.id.back_text:
                    if (sortPanel.getVisibility() == View.VISIBLE) {
                        sortPanel.setVisibility(View.GONE);
                        arrowIcon.setImageResource(R.drawable.list_arrow);
                    } else {
                        finish();
                        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                    }
                    break;
            }
        }
    };

	/**
	 * The selected pair is what the menu shows and last requested; the loaded pair is what the
	 * list holds. They differ only while a sort change is in flight, and handleMessage uses that
	 * to decide on clearing, scrolling to the top and rolling back.
	 */
	String selectedOrder = orderByWeight;
    String loadedOrder = orderByWeight;
    int selectedSortId = R.id.sort_weight_text;
    int loadedSortId = R.id.sort_weight_text;

    public ExploreCategoryActivity() {
        // Handler() binds to the thread constructing the activity, the main thread, so the view
        // updates in handleMessage run there. what == 1 means success with a BusinessResult in
        // obj; any other value is treated as failure.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    result = (BusinessResult) msg.obj;
                    errorLayout.setVisibility(View.GONE);

                    // A non-empty page shows the footer's loading layout with its button hidden;
                    // an empty page hides both.
                    if(!AppUtils.isEmpty(result.getBusinesses())){
                        loadMoreButton.setVisibility(View.GONE);
                        footerLayout.setVisibility(View.VISIBLE);
                    }else {
                        if(footerLayout!=null){
                            footerLayout.setVisibility(View.GONE);
                            loadMoreButton.setVisibility(View.GONE);
                        }
                    }

                    if (!AppUtils.isEmpty(result.getBusinesses())) {
						// A new sort replaces the old rows only when it returned something; an
						// empty page leaves the previous rows in place.
						if (loadedSortId != selectedSortId) {
							businesses.clear();
						}

                        businesses.addAll(result.getBusinesses());
					}

					cursor = result.getCursor();
					adapter.setBusinesses(businesses);
					// After a sort change, jump to the top so the first rows of the new order are
					// visible.
					if (loadedSortId != selectedSortId) {
						listView.setSelection(0);
					}
                    // The selection is committed only on success, so a later failure can roll back
                    // to this order.
                    loadedOrder = selectedOrder;
					loadedSortId = selectedSortId;
				} else {
					// Last search failed, restore the previously loaded sort
                    if (!loadedOrder.equals(selectedOrder)) {
                        selectSort(loadedSortId, false);
                    }
                    errorLayout.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.empty_message);
				}

                loadingLayout.setVisibility(View.GONE);
				// loading must be cleared before the pending sort runs, or selectSort would just
				// defer it again. Example: the user taps star and then price during a search; only
				// the price id remains in pendingSortId and is loaded here.
				loading = false;
				if (pendingSortId != 0) {
					selectSort(pendingSortId, true);
					pendingSortId = 0;
				}
				
				super.handleMessage(msg);
			}
		};
	}
	
	BusinessResult result;

    Handler resultHandler;
	
	/**
	 * Must run before selectSort and the back handling, which use these views; the panel, label
	 * and arrow all go to clickListener's toggle case.
	 */
	private void initViews() {
		sortPanel = (LinearLayout) findViewById(R.id.sort_menu);
        sortWeightText = (TextView) findViewById(R.id.sort_weight_text);
        sortDistanceText = (TextView) findViewById(R.id.sort_distance_text);
        sortStarText = (TextView) findViewById(R.id.sort_star_text);
        sortFeedNumText = (TextView) findViewById(R.id.sort_feed_num_text);
        sortPriceAscText = (TextView) findViewById(R.id.sort_price_asc_text);
        sortPriceDescText = (TextView) findViewById(R.id.sort_price_desc_text);

        sortLabel = (TextView) findViewById(R.id.sort_label);
        arrowIcon = (ImageView) findViewById(R.id.sort_arrow_icon);

		sortPanel.setOnClickListener(clickListener);
        sortWeightText.setOnClickListener(clickListener);
        sortDistanceText.setOnClickListener(clickListener);
        sortStarText.setOnClickListener(clickListener);
        sortFeedNumText.setOnClickListener(clickListener);
        sortPriceAscText.setOnClickListener(clickListener);
        sortPriceDescText.setOnClickListener(clickListener);

		sortLabel.setOnClickListener(clickListener);
        arrowIcon.setOnClickListener(clickListener);
	}

    /**
     * Highlights viewId's item, copies its text to the label and maps it to selectedOrder, then
     * with load starts a first-page search. A load request during a running search is only stored
     * in pendingSortId, and the last request wins; with load false it only restores the menu, as
     * the failure path needs.
     */
    private void selectSort(int viewId, boolean load) {
        sortPanel.setVisibility(View.GONE);
        arrowIcon.setImageResource(R.drawable.list_arrow);

        if (load && loading) {
            pendingSortId = viewId;
            return;
        }

        selectedSortId = viewId;

        // viewId must be one of the six sort item ids; the switch below has no default, so any
        // other id leaves selectedOrder unchanged.
        TextView textView = (TextView) findViewById(viewId);
        sortLabel.setText(textView.getText());

        // All six items are reset first, so only the chosen one stays highlighted.
        sortWeightText.setTextColor(getResources().getColor(R.color.pf_blue_light));
        sortDistanceText.setTextColor(getResources().getColor(R.color.pf_blue_light));
        sortStarText.setTextColor(getResources().getColor(R.color.pf_blue_light));
        sortFeedNumText.setTextColor(getResources().getColor(R.color.pf_blue_light));
        sortPriceAscText.setTextColor(getResources().getColor(R.color.pf_blue_light));
        sortPriceDescText.setTextColor(getResources().getColor(R.color.pf_blue_light));

        sortWeightText.setBackgroundResource(R.drawable.bg_transparent);
        sortDistanceText.setBackgroundResource(R.drawable.bg_transparent);
        sortStarText.setBackgroundResource(R.drawable.bg_transparent);
        sortFeedNumText.setBackgroundResource(R.drawable.bg_transparent);
        sortPriceAscText.setBackgroundResource(R.drawable.bg_transparent);
        sortPriceDescText.setBackgroundResource(R.drawable.bg_transparent);

        switch (viewId) {
            case R.id.sort_weight_text:
                selectedOrder = orderByWeight;
                sortWeightText.setTextColor(getResources().getColor(R.color.pf_white));
                sortWeightText.setBackgroundResource(R.color.pf_sort_menu_item_select);
                break;
            case R.id.sort_distance_text:
                selectedOrder = orderByDistance;
                sortDistanceText.setTextColor(getResources().getColor(R.color.pf_white));
                sortDistanceText.setBackgroundResource(R.color.pf_sort_menu_item_select);
                break;
            case R.id.sort_star_text:
                selectedOrder = orderByStar;
                sortStarText.setTextColor(getResources().getColor(R.color.pf_white));
                sortStarText.setBackgroundResource(R.color.pf_sort_menu_item_select);
                break;
            case R.id.sort_feed_num_text:
                selectedOrder = orderByFeedNum;
                sortFeedNumText.setTextColor(getResources().getColor(R.color.pf_white));
                sortFeedNumText.setBackgroundResource(R.color.pf_sort_menu_item_select);
                break;
            case R.id.sort_price_asc_text:
                selectedOrder = orderByPriceAsc;
                sortPriceAscText.setTextColor(getResources().getColor(R.color.pf_white));
                sortPriceAscText.setBackgroundResource(R.color.pf_sort_menu_item_select);
                break;
            case R.id.sort_price_desc_text:
                selectedOrder = orderByPriceDesc;
                sortPriceDescText.setTextColor(getResources().getColor(R.color.pf_white));
                sortPriceDescText.setBackgroundResource(R.color.pf_sort_menu_item_select);
                break;
        }

        if (load) {
            loadingLayout.setVisibility(View.VISIBLE);
            // The cursor is empty because a new order starts again from the first page.
            dataLoader = new SearchTask(pfType + "", "", selectedOrder, resultHandler);
            dataLoader.start();
            loading = true;
        }
    }

    private SearchTask dataLoader;


    /**
     * @param b              footerButton
     * @param footerLayout   footerLayout
     * @description 变更按钮的状态为刚刚进入之后的状态
     */

    void updateFooterState(Button b, LinearLayout footerLayout) {

        // When AppUtils.checkNetworkOrToast returns true, the button gets the rotating background
        // and the footer layout is made invisible; otherwise the footer shows, the button hides
        // and loadBusinesses requests the next page, which does nothing while a search runs.
        if (AppUtils.checkNetworkOrToast(this)) {
            b.setBackgroundResource(R.drawable.roating_wheel);
            b.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.INVISIBLE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            b.setVisibility(View.GONE);
            loadBusinesses();
        }
    }

    private void showHeader() {
        titleView.setText(businessEntrance.getName());
        // Integer.valueOf throws NumberFormatException if the entrance's type text is not a whole
        // number, which would abort onCreate.
        pfType = Integer.valueOf(businessEntrance.getPfType());
    }

    private void setupFooter() {
        // The footer is inflated once and added only when the list has none, so repeated calls
        // reuse it instead of stacking footers; both of its parts start hidden until a result
        // arrives.
        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(ExploreCategoryActivity.this).inflate(R.layout.yelp_load_more, null);
        }
        //状态加载后变更加载状态
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }

        //处理footer上面的两个按钮
        loadMoreButton = (Button) footerView.findViewById(R.id.yelp_loadmore);
        loadMoreButton.setText(getString(R.string.pf_feed_loading));
        footerLayout = (LinearLayout) footerView.findViewById(R.id.yelp_loading);
        footerLayout.setVisibility(View.GONE);

        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnTouchListener(new ExploreCategoryTouchListener(this, footerView));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_detail);

        // Without extras or an entrance, the title stays unset and pfType stays 0, yet the search
        // still runs with type 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            businessEntrance = (MainBusiness.BusinessEntrance) extras.getSerializable("businessEntrance");
        }

        titleView = (TextView) findViewById(R.id.title_text);
        backText = (TextView) findViewById(R.id.back_text);
        backText.setOnClickListener(clickListener);

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network);

        if (businessEntrance != null) {
            showHeader();
        }

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshListView.getRefreshableView();
		// The adapter starts empty; handleMessage later hands it the businesses list.
		adapter = new BusinessAdapter2(this, new ArrayList<Business>());
        listView.setAdapter(adapter);

        setupFooter();
        refreshListView.setOnRefreshListener(new RefreshCallback() {
            @Override
            public void onRefresh() {
                // A pull only updates the last-updated label after 2000 ms on resultHandler's
                // thread; it starts no search.
                resultHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), ExploreCategoryActivity.this));
                    }
                }, 2000);
            }
        });

        listView.setVerticalScrollBarEnabled(false);
		
		listView.setOnScrollListener(new ExploreCategoryScrollListener(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond businesses.size(), such as the footer row, open nothing.
                if (!CollectionUtils.isEmpty(businesses) && position < businesses.size()) {
                    Intent intent = new Intent(ExploreCategoryActivity.this, YelpDetailActivity.class);
                    intent.putExtra("yelp", (Serializable) businesses.get(position));
                    intent.putExtra("PfType", pfType + "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_enter2, R.anim.zoom_enter);
                }
            }
        });

        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        Animation pushAnimation = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotation);
        loadingIcon.startAnimation(pushAnimation);
        loadingLayout.setVisibility(View.VISIBLE);
        // Setting a listener makes the overlay clickable, so taps stop there; clickListener has no
        // case for its id, so those taps have no other effect.
        loadingLayout.setOnClickListener(clickListener);

        errorLayout = (LinearLayout) findViewById(R.id.error);
        messageView = (TextView) findViewById(R.id.message);

		initViews();

        // Offline, no search starts and the sort controls are hidden, while the loading overlay
        // set visible above stays visible.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The first load uses the default weight sort; loading is false at this point, so it
            // runs at once.
            selectSort(loadedSortId, true);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            sortLabel.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            sortPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the next page of the current list using the saved cursor and loadedOrder, not
     * selectedOrder, so a page never follows an order that has not yet succeeded; ignored while a
     * search is in flight.
     */
    private void loadBusinesses() {
        if (!loading) {
			dataLoader = new SearchTask(pfType + "", cursor, loadedOrder, resultHandler);
            dataLoader.start();// 加载数据
			loading = true;
		}
	}

	boolean loading = false;
	/**
	 * Sort item id queued while a search ran; 0 means none.
	 */
	int pendingSortId = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back first closes an open sort panel and returns false without calling super;
                // otherwise it finishes with the zoom transition and still passes the key on to
                // super.
                if (sortPanel.getVisibility() == View.VISIBLE) {
                    sortPanel.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.drawable.list_arrow);
                    return false;
                } else {
                    finish();
                    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
