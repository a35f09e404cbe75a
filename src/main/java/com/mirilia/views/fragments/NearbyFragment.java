/*
 * Shows nearby users in a pull-to-refresh list topped by a swipeable carousel of recommended
 * users, with a load-more footer, a gender filter popup and a second tab that swaps the list for a
 * HotMomentsFragment. Data comes from background tasks started here and from an OkHttp callback in
 * fetchNearbyFromNetwork. messageHandler reacts to integer message codes, such as those
 * processContacts returns, the 96 that refreshList sends and the 60 that the network callback
 * sends; each one updates the adapter, the footer and toasts and saves a LoadRecord through
 * StatCollector. The lists contacts, nearbyItems and recommendList, the paging cursor, pageNumber,
 * loadingMore and genderFilter are shared by the handlers, listeners and tasks. onAttach must run
 * first because almost every method reads the activity field, and onCreateView must build the
 * views before any handler message arrives.
 */
package com.mirilia.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.model.contacts.ContactDetail;
import com.mirilia.model.contacts.ContactMeta;
import com.mirilia.model.contacts.ContactPrivacy;
import com.mirilia.model.contacts.ProfileBase;
import com.mirilia.model.contacts.ProfileExtra;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.FeedUserInfo;
import com.mirilia.model.location.Location2;
import com.mirilia.model.response.ContactPage;
import com.mirilia.model.response.ResultBundle;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.NearbyInfoDao;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.AppUtils2;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.adapters.NearByListAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.mirilia.views.custom_views.RecommendViewPager;
import com.mirilia.views.custom_views.ThreeChoiceDialog;
import com.stay.pull.lib.PullToRefreshListView;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own views, it listens for location updates (onLocation), for the last list item
 * becoming visible (onLastItemVisible, left empty) and for list scroll state changes, which drive
 * load-more in onScrollStateChanged.
 */
public class NearbyFragment extends PlayerBaseFragment implements MiriliaApplication.LocationObserver, com.stay.pull.lib.OnLastItemVisibleListener, com.stay.pull.lib.OnScrollStateListener {

    boolean hasContacts = false;

    protected boolean created;
    protected AppApplication app;

	/**
	 * Contacts behind the nearby list, kept free of duplicate user ids by addNewContacts;
	 * processContacts replaces it with each first page. Whether it is empty decides the retry
	 * button, the load-more button and the no-more-contacts toast.
	 */
	protected List<ContactDetail> contacts = new ArrayList<ContactDetail>();
    protected AddressBookDoc addressBookDoc = null;
    /**
     * Paging cursor from the last server page; processContacts overwrites it whenever the page
     * carries one.
     */
    String cursor = "";
    protected int pageMode = 0;
    /**
     * -1 shows everyone, 0 women and 1 men, as set by filterClickListener; the stored 'gender'
     * preference reloads it in several places.
     */
    int genderFilter = -1;
    /**
     * Read from the 'selfGender' preference, then replaced in onCreateView by the address book
     * owner's gender and written back to that preference.
     */
    int secondaryFilter = -1;

    private View rootView;

    PullToRefreshListView refreshListView;
    ListView listView;

    TextView tipText;
    SharedPreferences prefs;
    private LinearLayout footerView = null;

    /**
     * Feed wrappers for the contacts in the nearby list; addNewContacts appends one for each newly
     * added contact.
     */
    List<FeedUserInfo> nearbyItems = new ArrayList<FeedUserInfo>();
    List<FeedUserInfo> displayItems = new ArrayList<FeedUserInfo>();
    /**
     * While true, scrolling to the list end starts no further page; messages 101 and 104 set it
     * and 97 and 99 clear it.
     */
    boolean loadingMore = false;
    /**
     * Starts at 1; message 99 increments it, and the records for codes 101, 102 and 104 report
     * pageNumber + 1.
     */
    int pageNumber = 1;

    /**
     * Created in onCreateView, where its loading indicator starts; every messageHandler message
     * stops it.
     */
    LoadingDialog2 titleBarHelper;
    /**
     * Built on the first tap of the active arrow and reused afterwards.
     */
    ThreeChoiceDialog choiceDialog;

    /**
     * Bound to the Looper of the thread that constructs the fragment, so its steps touch views on
     * that thread. Before switching on the code, every message stops the title loading indicator,
     * updates the retry button, shows the list, stamps the last-updated label and prepares a
     * LoadRecord whose times run from startTime to now.
     */
    protected Handler messageHandler = new Handler() {

        @Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String date = activity.getResources().getString(R.string.last_updated) + ":" + DateUtil.formatLocalizedDate(DateUtil.now(), activity);
            titleBarHelper.stopLoading();
            updateRetryVisibility();
            refreshListView.setVisibility(View.VISIBLE);
            AppLog.info("NearbyFragment", "msg.what " + msg.what);
            refreshListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), activity));
            LoadRecord loadRecord = new LoadRecord();
            loadRecord.setUid(userId);
            loadRecord.setActId(46);
            long endTime = System.currentTimeMillis();
            loadRecord.setStartTime(startTime);
            loadRecord.setEndTime(endTime);
            loadRecord.setTotalTime(endTime - startTime);
            switch (msg.what) {
                // Shows the local-data toast only while the fragment is visible to the user, then
                // redraws from nearbyItems if it holds anything; no LoadRecord is saved for this
                // code.
                case 95:
                    AppLog.info("NearbyFragment", "GET_LOCAL");
                    progressLayout.setVisibility(View.GONE);
                    if (getUserVisibleHint()) {
                        AppUtils.showCustomToast(
                                activity,
                                activity.getString(R.string.server_not_work_local),
                                Gravity.CENTER, 0, 90);
                    }
                    if (!AppUtils.isCollectionEmpty(nearbyItems)) {
                        showNearbyList(nearbyItems);
                    }
                    break;

                // Hides the progress view and records status 0 for page 1 without changing the
                // list.
                case 100:
                    progressLayout.setVisibility(View.GONE);
                    loadRecord.setStatus(0);
                    loadRecord.setPage(1);
                    StatCollector.saveRecordAsync(activity, loadRecord);
                    break;

                // Last page reached while paging: loadingMore = true keeps onScrollStateChanged
                // from asking for more, and the footer's progress and button are hidden. Code 104
                // does the same on screen but records status 1 instead of 0.
                case 101:
                    progressLayout.setVisibility(View.GONE);
                    int bottomMargin2 = (int) activity.getResources().getDimension(R.dimen.toast_bottom_margin_height);
                    AppUtils.showCustomToast(activity,
                            activity.getString(R.string.last_page),
                            Gravity.BOTTOM, 0, bottomMargin2);
                    loadingMore = true;
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreButton.setVisibility(View.GONE);
                    loadRecord.setStatus(0);
                    loadRecord.setPage(pageNumber + 1);
                    StatCollector.saveRecordAsync(activity, loadRecord);
                    break;

                // setLoadMoreState(false) puts the load-more button back, visible only when
                // contacts is non-empty, and status 2 is recorded for the next page number.
                case 102:
                    progressLayout.setVisibility(View.GONE);
                    int bottomMargin = (int) activity.getResources().getDimension(R.dimen.toast_bottom_margin_height);
                    if (getUserVisibleHint()) {
                        AppUtils.showCustomToast(activity,
                                activity.getString(R.string.server_not_work),
                                Gravity.BOTTOM, 0, bottomMargin);
                    }
                    setLoadMoreState(false);
                    loadRecord.setStatus(2);
                    loadRecord.setPage(pageNumber + 1);
                    StatCollector.saveRecordAsync(activity, loadRecord);
                    break;

                // The toast again depends on visibility, while the list keeps whatever it showed
                // before; status 2 is recorded for page 1.
                case 103:
                    progressLayout.setVisibility(View.GONE);

                    int bottomMarginRefreshFailed = (int) activity.getResources().getDimension(R.dimen.toast_bottom_margin_height);
                    if (getUserVisibleHint()) {
                        AppUtils.showCustomToast(activity,
                                activity.getString(R.string.server_not_work),
                                Gravity.BOTTOM, 0, bottomMarginRefreshFailed);
                    }
                    refreshListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), activity));
                    loadRecord.setStatus(2);
                    loadRecord.setPage(1);
                    StatCollector.saveRecordAsync(activity, loadRecord);
                    break;

                case 104:
                    progressLayout.setVisibility(View.GONE);
                    int bottomMarginLast = (int) activity.getResources().getDimension(R.dimen.toast_bottom_margin_height);
                    AppUtils.showCustomToast(activity,
                            activity.getString(R.string.last_page),
                            Gravity.BOTTOM, 0, bottomMarginLast);
                    loadingMore = true;
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreButton.setVisibility(View.GONE);
                    loadRecord.setStatus(1);
                    loadRecord.setPage(pageNumber + 1);
                    StatCollector.saveRecordAsync(activity, loadRecord);
                    break;

                // Sent by refreshList: the adapter is pointed at displayItems, the list jumps to
                // the top when contacts exist, the scroll-top button hides and the footer switches
                // to its progress state.
                case 96:
                    adapter.setFeedItems(displayItems);
                    adapter.notifyDataSetChanged();
                    if (contacts != null && contacts.size() > 0) {
                        listView.setSelection(0);
                    }
                    scrollTopButton.setVisibility(View.GONE);

                    setLoadMoreState(true);
                    break;

                // First page loaded: the list is redrawn from nearbyItems and a new
                // SaveFeedsThread is handed the same list.
                case 97:
                    progressLayout.setVisibility(View.GONE);
                    loadingMore = false;
                    showNearbyList(nearbyItems);
                    new SaveFeedsThread(NearbyFragment.this, nearbyItems).start();
                    loadRecord.setStatus(1);
                    loadRecord.setPage(1);
                    StatCollector.saveRecordAsync(activity, loadRecord);

                    // With refreshing now true, the response handler in fetchNearbyFromNetwork
                    // clears recommendList before refilling it, so the carousel is rebuilt from
                    // that response alone.
                    refreshing = true;
                    fetchNearbyFromNetwork(false);
                    // A second record, with start and end both set to now and a total of zero, is
                    // saved under its own act id.
                    LoadRecord req = new LoadRecord();
                    req.setUid(userId);
                    req.setStartTime(System.currentTimeMillis());
                    req.setEndTime(System.currentTimeMillis());
                    req.setTotalTime(0L);
                    req.setActId(82);
                    StatCollector.saveRecordAsync(activity, req);
                    // The ad slot is refilled from whichever list switchHandler last chose, and
                    // only when that list is non-empty.
                    if(!useSecondList && !AppUtils.isCollectionEmpty(primaryContacts)){
                        updateRecommendList(primaryContacts);
                    }else if(useSecondList && !AppUtils.isCollectionEmpty(secondaryContacts)){
                        updateRecommendList(secondaryContacts);
                    }
                    break;

                // msg.obj must be a List of ContactDetail. New contacts are merged without
                // duplicate user ids, distances are recomputed for the whole list, and the adapter
                // is pointed at nearbyItems, which addNewContacts extended in step.
                case 99:
                    loadingMore = false;
                    List<ContactDetail> toAddContacts = (List<ContactDetail>) msg.obj;

                    addNewContacts(contacts, toAddContacts);
                    updateDistances(contacts);
                    adapter.setFeedItems(nearbyItems);
                    adapter.notifyDataSetChanged();
                    refreshListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), activity));
                    setLoadMoreState(true);
                    // Incremented before recording, so the record for the first extra page carries
                    // page 2.
                    pageNumber++;
                    loadRecord.setStatus(1);
                    loadRecord.setPage(pageNumber);
                    StatCollector.saveRecordAsync(activity, loadRecord);
                    break;


                // Only hides the progress view; no record is saved.
                case 2:
                    progressLayout.setVisibility(View.GONE);
                    break;
                case 60: {
                    // Rebuilds the carousel from recommendList on this handler's thread.
                    // fetchNearbyFromNetwork fills the list on this thread from its network
                    // callback and posts this message.
                    recommendPager.removeAllViews();
                    ViewPagerAdapter adapte = new ViewPagerAdapter(NearbyFragment.this, buildRecommendViews(recommendList));
                    recommendPager.setAdapter(adapte);
                    carouselHandler.removeMessages(61);
                    Message msgCarousel = carouselHandler.obtainMessage();
                    msgCarousel.what = 61;
                    // removeMessages(61) above keeps rebuilds from stacking timers, and a single
                    // card gets no auto-advance.
                    if (recommendList.size() > 1) {
                        carouselHandler.sendMessageDelayed(msgCarousel, 5000L);
                    }
                    // A negative top padding equal to headerHeight pulls the whole header out of
                    // view; zero padding brings it back.
                    if (recommendList.size() > 0) {
                        recommendPager.setCurrentItem(0);
                        recommendHeader.setPadding(0, 0, 0, 0);
                    } else {
                        recommendHeader.setPadding(0, -headerHeight, 0, 0);
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    private HotMomentsFragment  subFragment;
    private LinearLayout indicatorContainer;
    ImageView filterArrow;
    private TextView nearbyTabText;
    private View nearbyTabIndicator;
    private TextView recommendTabText;
    private View recommendTabIndicator;
    private ImageView filterArrowActive;
    RecommendViewPager recommendPager;
    /**
     * Each message 61 moves currentPage on by one, shows page currentPage modulo the list size and
     * queues the next 61 five seconds later. With three cards, currentPage going 0, 1, 2, 3 shows
     * pages 1, 2, 0. For a non-negative currentPage the remainder is always below the size, so the
     * chain continues while the list is non-empty and stops once it is empty.
     */
    public Handler carouselHandler = new Handler() {

        @Override
        public void handleMessage(Message msgCarousel) {
            super.handleMessage(msgCarousel);
            switch (msgCarousel.what) {
                case 61:

                    currentPage++;

                    if (recommendList.size() > 0 && currentPage % recommendList.size() < recommendList.size()) {
                        Message msgCarousel1 = carouselHandler.obtainMessage();
                        msgCarousel1.what = 61;
                        carouselHandler.sendMessageDelayed(msgCarousel1, 5000L);
                        recommendPager.setCurrentItem(currentPage % recommendList.size());

                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Placeholder width until onCreateView reads the display metrics; the filter popup is built
     * half this wide.
     */
    int screenWidth = 600;
    /**
     * 0 while the nearby list is shown, 1 while the hot moments tab is shown.
     */
    int tabIndex = 0;

    /**
     * Shared click listener for the two tab labels, the active filter arrow, the scroll-top button
     * (id refresh_button) and the retry button.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.nearby_text:
                    if (tabIndex != 0) {
                        selectTab(0);
                    }
                    break;
                case R.id.recommend_text:
                    if (tabIndex == 0) {
                        selectTab(1);
                    }
                    break;
                // The dialog is created on the first tap and reused, with one listener bound to
                // this fragment.
                case R.id.arrow_down_active:
                    if (choiceDialog == null) {
                        choiceDialog = new ThreeChoiceDialog(activity, new ChoiceDialogListener(NearbyFragment.this));
                    }
                    choiceDialog.show();
                    break;
                // scrollTopButton carries this id, so a tap queues message 96 through refreshList.
                case R.id.refresh_button:
                    refreshList();
                    break;
                case R.id.retry_button: {
                    // When checkNetworkOrToast returns true, the retry ends after hiding the
                    // progress view; otherwise location is restarted, both filters are reread from
                    // preferences and a GetDataTask2 is started with them.
                    if (AppUtils.checkNetworkOrToast(activity)) {
                        progressLayout.setVisibility(View.GONE);
                        break;
                    }
                    AppApplication.getInstance(activity).startLocation();
                    genderFilter = prefs.getInt("gender", -1);
                    int selfGender = prefs.getInt("selfGender", -1);
                    titleBarHelper.startLoading();
                    retryButton.setVisibility(View.GONE);
                    new GetDataTask2(NearbyFragment.this, genderFilter, selfGender).execute();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds one carousel page per item by asking a throwaway NearByListAdapter for each row view,
     * and rebuilds the dot indicators to match. The dot count comes from the recommendList field,
     * not from the parameter; both callers pass that field, so pages and dots line up.
     */
    private ArrayList<View> buildRecommendViews(List<FeedUserInfo> recommendList2) {
        ArrayList<View> d = new ArrayList<View>();
        NearByListAdapter recommendAdapter = new NearByListAdapter(activity);
        recommendAdapter.setFeedItems(recommendList2);
        for (int i = 0; i < recommendList2.size(); i++) {
            d.add(recommendAdapter.getView(i, null, null));
        }
        indicatorContainer.removeAllViews();
        pageIndicators = new ImageView[recommendList.size()];
        for (int i = 0; i < recommendList.size(); i++) {
            pageIndicators[i] = new ImageView(activity);
            pageIndicators[i].setImageResource(R.drawable.theme_page_indicator_selector);
            pageIndicators[i].setClickable(true);
            pageIndicators[i].setEnabled(true);
            ViewGroup.MarginLayoutParams lp1 = new ViewGroup.MarginLayoutParams((int) activity.getResources().getDimension(R.dimen.page_indicator_size), (int) activity.getResources().getDimension(R.dimen.page_indicator_size));
            lp1.leftMargin = (int) activity.getResources().getDimension(R.dimen.page_indicator_side_margin);
            lp1.rightMargin = (int) activity.getResources().getDimension(R.dimen.page_indicator_side_margin);
            pageIndicators[i].setLayoutParams(new LinearLayout.LayoutParams(lp1));
            indicatorContainer.addView(pageIndicators[i]);
        }

        // Both counters restart at the first page, and disabling its dot marks it as current, as
        // onPageSelected also does; the length check avoids indexing an empty array.
        lastPage = 0;
        currentPage = 0;
        if (pageIndicators.length > lastPage) {
            pageIndicators[lastPage].setEnabled(false);
        }
        return d;
    }


    /**
     * Appends each new contact whose user id is not already in oldContacts and adds a matching
     * FeedUserInfo to nearbyItems, so the two lists grow together. A kept contact joins
     * oldContacts at once, so a repeat later in the same batch is dropped too: ids 5, 7, 5 against
     * an old list holding 7 add only the first 5. The scan is nested, so its cost is old size
     * times new size.
     */
    private void addNewContacts(List<ContactDetail> oldContacts, List<ContactDetail> newContacts) {
        for (ContactDetail cur : newContacts) {
            boolean canAdd = true;
            for (ContactDetail old : oldContacts) {
                if (cur.getUserId() == old.getUserId()) {
                    canAdd = false;
                }
            }

            if (canAdd) {
                oldContacts.add(cur);
                FeedUserInfo feedObj = new FeedUserInfo();
                feedObj.setType(cur.getContactType());
                feedObj.setContact(cur);
                nearbyItems.add(feedObj);
            }
        }
    }

    /**
     * Fills each contact's level text and school names in place for types 0 (ProfileBase), 1
     * (ProfileExtra) and 4 (ContactPrivacy); other types are left alone. The first pass sets the
     * level text and collects every school id plus the contact's index per type. One
     * SchoolDBService call then fetches all the schools, and three passes copy name and short name
     * onto the profiles whose school id matches. A type 1 contact at index 2 with school 7 puts 7
     * in schoolList and 2 in schoolProfileList, and a returned meta with id 7 then names that
     * profile.
     */
    private void formatContactLabels(ContactPage contactpage) {
        if (contactpage == null) {
            return;
        }
        // This local list shadows the contacts field; the method works only on the page it was
        // given.
        List<ContactDetail> contacts = contactpage.getContacts();
        if (AppUtils.isCollectionEmpty(contacts))
            return;

        String[] employments = activity.getResources().getStringArray(R.array.employments);
        String extraFormat = activity.getResources().getString(R.string.proflie_extra_format);
        List<Integer> schoolList = new ArrayList<Integer>();
        List<Integer> schoolProfileList = new ArrayList<Integer>();
        List<Integer> basicProfileList = new ArrayList<Integer>();
        List<Integer> privacyProfileList = new ArrayList<Integer>();

        int length = contacts.size();
        for (int i = 0; i < length; i++) {
            ContactDetail contact = contacts.get(i);
            int employment;
            switch (contact.getContactType()) {
                case 0:
                    ProfileBase base = contact.getProfileBase();
                    if (base != null) {
                        if (base.getSchoolId() > 0) {
                            schoolList.add(base.getSchoolId());
                            basicProfileList.add(i);
                        }
                        // A mapped code of -1, or one past the end of the employments array, gives an
                        // empty label. Code 0 uses the employment text as it is; any other code wraps
                        // it in the profile extra format.
                        employment = AppUtils.mapIndexToCode(base.getLevelCode());
                        if (-1 != employment && employment < employments.length) {
                            if (employment == 0)
                                base.setLevelText(employments[employment]);
                            else
                                base.setLevelText(String.format(extraFormat, employments[employment]));
                        } else {
                            base.setLevelText(""); // empty profile
                        }
                    }
                    break;

                // Same level-text rule as type 0, applied to the ProfileExtra.
                case 1:
                    ProfileExtra extra = contact.getProfileExtra();
                    if (extra != null) {
                        if (extra.getSchoolId() > 0) {
                            schoolList.add(extra.getSchoolId());
                            schoolProfileList.add(i);
                        }
                        employment = AppUtils.mapIndexToCode(extra.getLevelCode());
                        if (-1 != employment && employment < employments.length) {
                            if (employment == 0)
                                extra.setLevelText(employments[employment]);
                            else
                                extra.setLevelText(String.format(extraFormat, employments[employment]));
                        } else {
                            extra.setLevelText(""); // empty profile
                        }
                    }
                    break;

                // Same rule again, for the privacy profile.
                case 4:
                    ContactPrivacy privacy = contact.getPrivacy();
                    if (privacy != null) {
                        if (privacy.getSchoolId() > 0) {
                            schoolList.add(privacy.getSchoolId());
                            privacyProfileList.add(i);
                        }
                        employment = AppUtils.mapIndexToCode(privacy.getLevelCode());
                        if (-1 != employment && employment < employments.length) {
                            if (employment == 0)
                                privacy.setLevelText(employments[employment]);
                            else
                                privacy.setLevelText(String.format(extraFormat, employments[employment]));
                        } else {
                            privacy.setLevelText(""); // empty profile
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        // The lookup runs even when schoolList is empty; each pass below is skipped when metas or
        // its own index list is empty.
        List<ContactMeta> metas = SchoolDBService.getInstance(activity.getApplication()).getSchoolsByIds(schoolList);
        // Every meta is matched against every collected index, so a school shared by several
        // contacts names them all.
        if (AppUtils.isCollectionEmpty(metas) || AppUtils.isCollectionEmpty(schoolProfileList)) {
        } else {
            int metaLen = metas.size();
            for (int i = 0; i < metaLen; i++) {
                int subLen = schoolProfileList.size();
                for (int j = 0; j < subLen; j++) {
                    ContactDetail contact = contacts.get(schoolProfileList.get(j));
                    ProfileExtra extra = contact.getProfileExtra();
                    if (null != extra) {
                        if (metas.get(i).getId() != extra.getSchoolId())
                            continue;
                        extra.setSchoolName(metas.get(i).getName());
                        extra.setSchoolShortName(metas.get(i).getShortName());
                    }
                }
            }
        }

        if (AppUtils.isCollectionEmpty(metas) || AppUtils.isCollectionEmpty(basicProfileList)) {
        } else {
            int metaLen = metas.size();
            for (int i = 0; i < metaLen; i++) {
                int subLen = basicProfileList.size();
                for (int j = 0; j < subLen; j++) {
                    ContactDetail contact = contacts.get(basicProfileList.get(j));
                    ProfileBase extra = contact.getProfileBase();
                    if (null != extra) {
                        if (metas.get(i).getId() != extra.getSchoolId())
                            continue;
                        extra.setSchoolName(metas.get(i).getName());
                        extra.setSchoolShortName(metas.get(i).getShortName());
                    }
                }
            }
        }

        if (AppUtils.isCollectionEmpty(metas) || AppUtils.isCollectionEmpty(privacyProfileList)) {
        } else {
            int metaLen = metas.size();
            for (int i = 0; i < metaLen; i++) {
                int subLen = privacyProfileList.size();
                for (int j = 0; j < subLen; j++) {
                    ContactDetail detail = contacts.get(privacyProfileList.get(j));
                    ContactPrivacy extra = detail.getPrivacy();
                    if (null != extra) {
                        if (metas.get(i).getId() != extra.getSchoolId())
                            continue;
                        extra.setSchoolName(metas.get(i).getName());
                        extra.setSchoolShortName(metas.get(i).getShortName());
                    }
                }
            }
        }

    }

    /**
     * Redraws the list from the given items; the empty check looks at the contacts field, not at
     * the argument. With no filter the adapter is attached once and reused; with a gender filter
     * it is detached and attached again, so the ListView rebuilds its rows from the new items.
     */
    private void showNearbyList(List<FeedUserInfo> simpleContacts) {
        if (AppUtils.isCollectionEmpty(contacts)) {
            int bottomMargin2 = (int) activity.getResources().getDimension(R.dimen.toast_bottom_margin_height);
            AppUtils.showCustomToast(activity,
                    activity.getResources().getString(R.string.no_more_contacts),
                    Gravity.BOTTOM, 0, bottomMargin2);
        } else {
            setupLoadMoreFooter();
            if (-1 == genderFilter) {
                adapter.setFeedItems(simpleContacts);
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                }
            } else {
                listView.setAdapter(null);
                adapter.setFeedItems(simpleContacts);
                listView.setAdapter(adapter);
            }

            adapter.notifyDataSetChanged();
            refreshListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), activity));
        }
    }

    /**
     * Sets each contact's distance from the saved location with GeoUtil.greatCircleDistance,
     * passing longitude before latitude for both points; the saved coordinates are strings parsed
     * as doubles. With no saved location, distances keep their old values. The location lookup is
     * repeated for every contact.
     */
    private void updateDistances(List<ContactDetail> contactList) {
        if (!AppUtils.isCollectionEmpty(contactList)) {
            FeedLink last;
            for (ContactDetail detail : contactList) {
                last = LocationDBService.getInstance(
                        AppApplication.getInstance(activity)).getLocation();
                if (last != null) {
                    detail.setDistance(GeoUtil.greatCircleDistance(
                            Double.valueOf(last.getLongitude()).doubleValue(),
                            Double.valueOf(last.getLatitude()).doubleValue(),
                            detail.getLongitude(), detail.getLatitude()));
                }
            }
        }
    }

    /**
     * Set when the fragment object is built; onResume compares the current time against it.
     */
    long lastLocationTime = System.currentTimeMillis();
    /**
     * Location used by the last fetchFeedPage call; onResume compares it with the current location
     * and replaces it.
     */
    private FeedLink lastLocation = null;
    /**
     * 0 until onCreateView reads it from the address book; processContacts and the LoadRecords use
     * it.
     */
    int userId = 0;
    long startTime = System.currentTimeMillis();
    int lastSearchType = -1;
    /**
     * Starts at -1; each PUSH_NEARBY response stores its Code here, and the next request built by
     * fetchNearbyFromNetwork sends it back.
     */
    int responseCode = -1;

    Handler tipHandler = new Handler();
    /**
     * Shows the next free tip, then reposts itself every five seconds until onDestroy removes it.
     * remove(0) takes tips out of the address book's own list, so each tip appears once. When none
     * remain, or there is no address book or extra data, the bottom bar is hidden and the loop
     * keeps polling.
     */
    private Runnable tipRunnable = new Runnable() {

        @Override
        public void run() {
            // The lock is this Runnable instance, so it orders only code that synchronizes on this
            // same object.
            synchronized (this) {
                if (addressBookDoc != null && addressBookDoc.getExtraData() != null && addressBookDoc.getExtraData().getTips().size() != 0) {
                    String tip = addressBookDoc.getExtraData().getTips().remove(0);
                    AppLog.debug("free", "tips  " + tip);

                    tipText.setText(String.format(activity.getResources().getString(R.string.free_hints_text), tip));
                    tipText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.right_to_left));
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
            tipHandler.postDelayed(this, 5000L);
        }
    };

    /**
     * Read by the fetchNearbyFromNetwork response to decide whether recommendList is cleared;
     * message 97 sets it.
     */
    public boolean refreshing;
    /**
     * onStop calls reportStats only while this is true.
     */
    public boolean statsEnabled = false;
    /**
     * Set in onResume; reportStats measures from it.
     */
    public long resumeTime;

    /**
     * Receives the varargs array that postCleanup queues. For a non-empty array it treats the
     * first element as a ResultBundle and empties its score, group and social item lists. This
     * runs only when the handler's Looper reaches the message, so the bundle that fetchFeedPage
     * returns keeps those items until then.
     */
    private Handler cleanupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object[] objArray = (Object[]) msg.obj;

            if (objArray == null || objArray.length == 0) {
            } else {
                ResultBundle bundle = (ResultBundle) objArray[0];

                if (bundle.getScoreInfo() != null && bundle.getScoreInfo().getItems() != null) {
                    bundle.getScoreInfo().getItems().clear();
                }

                if (bundle.getGroupInfo() != null && bundle.getGroupInfo().getItems() != null) {
                    bundle.getGroupInfo().getItems().clear();
                }

                if (bundle.getSocialInfo() != null && bundle.getSocialInfo().getItems() != null) {
                    bundle.getSocialInfo().getItems().clear();
                }
            }
        };
    };

    /**
     * Feeds the adapter's ad slot; a list longer than five contributes a random run of five
     * consecutive entries. Nothing happens before onCreateView has created the adapter.
     */
    private void updateRecommendList(List<Location2> recommendList) {
        if (adapter != null) {
            if (recommendList.size() > 5) {
                adapter.insertAd(pickRandomFive(recommendList));
            } else {
                adapter.insertAd(recommendList);
            }
        }
    }

    /**
     * nextInt(size - 4) gives a start from 0 to size - 5, so start + 5 never passes the end: with
     * 8 entries the start is 0 to 3, and the last possible window is entries 3 to 7. The result is
     * a subList view over the caller's list. Callers pass more than five entries, so the bound is
     * at least 2.
     */
    private List<Location2> pickRandomFive(List<Location2> contacts) {
        int max = contacts.size() - 4;
        Random rand = new Random();
        int start = rand.nextInt(max);
        List<Location2> result = contacts.subList(start, start + 5);
        return result;
    }

    /**
     * Chooses the list for the ad slot: false for primaryContacts, true for secondaryContacts;
     * message 97 reads it.
     */
    boolean useSecondList = false;
    List<Location2> secondaryContacts = new ArrayList<Location2>();
    List<Location2> primaryContacts = new ArrayList<Location2>();

    /**
     * Message codes for switchHandler: the plain ones force a list, and the auto ones fall back to
     * the other list when the chosen one is empty.
     */
    private final int msgPrimary = 100;
    private final int msgAutoPrimary = 400;
    private final int msgSecondary = 110;
    private final int msgAutoSecondary = 440;
    FragmentActivity activity;
    Button scrollTopButton;
    Button retryButton;

    NearByListAdapter adapter;
    /**
     * Codes 100 and 110 use their list even when it is empty. Codes 400 and 440 try their own list
     * first, then the other, and when both are empty they only set the flag, leaving the adapter
     * untouched.
     */
    Handler switchHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case msgPrimary: {
                    useSecondList = false;
                    updateRecommendList(primaryContacts);
                }
                    break;

                case msgAutoPrimary: {
                    if (!AppUtils.isCollectionEmpty(primaryContacts)) {
                        useSecondList = false;
                        updateRecommendList(primaryContacts);
                    } else if (!AppUtils
                            .isCollectionEmpty(secondaryContacts)) {
                        useSecondList = true;
                        updateRecommendList(secondaryContacts);
                    } else {
                        useSecondList = false;
                    }
                }
                    break;

                case msgSecondary: {
                    useSecondList = true;
                    updateRecommendList(secondaryContacts);
                }
                    break;

                case msgAutoSecondary: {
                    if (!AppUtils
                            .isCollectionEmpty(secondaryContacts)) {
                        useSecondList = true;
                        updateRecommendList(secondaryContacts);
                    } else if (!AppUtils.isCollectionEmpty(primaryContacts)) {
                        useSecondList = false;
                        updateRecommendList(primaryContacts);
                    } else {
                        useSecondList = true;
                    }
                }
                    break;

                default:
                    break;
            }
        }
    };

/**
 * Turns a fetched first page into a messageHandler code. A non-empty page saves its cursor, moves
 * the current user's own entry to the front, replaces contacts with this list and refreshes
 * distances, giving 97. An empty page keeps its cursor and gives 100 if it has one, or gives 103
 * if not; a null page gives 100.
 */
int processContacts(ContactPage contactpage) {
    if (contactpage != null) {
        List<ContactDetail> contactList = contactpage.getContacts();
        if (!AppUtils.isCollectionEmpty(contactList)) {
            cursor = contactpage.getCursor();
            int index = -1;
            ContactDetail userSelf = null;
            for (int i = 0, len = contactList.size(); i < len; i++) {
                if (contactList.get(i).getUserId() == userId) {
                    userSelf = contactList.get(i);
                    index = i;
                    break;
                }
            }

            // If user 42 sits at index 3, it is removed there and reinserted at 0, and entries 0
            // to 2 each shift down by one.
            if (-1 != index && userSelf != null) {
                contactList.remove(index);
                contactList.add(0, userSelf);
            }

            // The server's list object becomes the field itself, so later appends by
            // addNewContacts change this same list.
            contacts = contactList;
            updateDistances(contacts);
            return 97;
        }
        if (!StringUtils.isEmpty(contactpage.getCursor())) {
            cursor = contactpage.getCursor();
            return 100;
        }
        return 103;
    }
    return 100;
}

    /**
     * Fetches one page of nearby users with full results, 20 to a page; the cursor is sent only
     * for a refresh, and otherwise it is empty. The saved location is also kept in lastLocation
     * for onResume. After the call, the bundle is queued for cleanup and the contact labels are
     * filled in before it is returned.
     */
    public ResultBundle fetchFeedPage(String cuperstr, boolean isRefresh, int index) {
        ResultBundle resultBundle;
        String curStr = "";
        if (StringUtils.isEmpty(cuperstr) || !isRefresh) {
            curStr = "";
        }
        if (isRefresh) {
            curStr = cuperstr;
        }

        lastLocation = LocationDBService.getInstance(activity).getLocation();
        if (null != lastLocation) {
            AppLog.info("getFollowedFeedList", "null != tempLocation");

            if (StringUtils.isEmpty(lastLocation.getCountryCode())) {
            }
            resultBundle = ServerApi.getAroundUsers(curStr, 20, lastLocation.getLongitude(), lastLocation.getLatitude(), lastLocation.getCountryCode(), index, 0, 0, lastLocation.getCityCode());
        } else {
            // Without a saved location, coordinates, country and city go out as empty strings.
            resultBundle = ServerApi.getAroundUsers(curStr, 20, "", "", "", index, 0, 0, "");
        }
        ContactPage contactpage = resultBundle.getContactPage();
        postCleanup(resultBundle);
        formatContactLabels(contactpage);
        return resultBundle;
    }


    private ImageView loadingIcon;

    /**
     * Any exception is logged and null is returned, so callers must handle a null list.
     */
    public List<FeedUserInfo> readCachedList(int userId, Context context) {
        List<FeedUserInfo> feedList = null;
        long cacheUserId = userId;
        try {
            NearbyInfoDao cacheUtility = NearbyInfoDao.getInstance(cacheUserId, context);
            feedList = cacheUtility.loadNearbyInfo();
        } catch (Exception e) {
            AppLog.info("readObjFromFile", "m:" + e.getMessage());
        }
        return feedList;
    }

    /**
     * Left empty; paging starts from onScrollStateChanged instead.
     */
    @Override
    public void onLastItemVisible() {
    }

    /**
     * Changes the alpha of the whole activity window, not only the popup; the fade timer reaches
     * it through alphaHandler so the change runs on that handler's thread.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void setGenderFilter(int genderFilter) {
        this.genderFilter = genderFilter;
    }

    Button loadMoreButton;
    LinearLayout loadMoreLayout;
    /**
     * Maps the popup choice to a filter value (-1 all, 0 women, 1 men), reloads the list with it
     * and closes the popup. filterPopup is set to null, so the next toggleFilterPopup builds a new
     * popup. The choice is not written to preferences here, and toggleLoadMore later rereads the
     * stored value.
     */
    View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.filter_all:
                    genderFilter = -1;
                    break;
                case R.id.filter_women:
                    genderFilter = 0;
                    break;
                case R.id.filter_men:
                    genderFilter = 1;
                    break;
                default:
                    break;
            }
            setGenderFilter(genderFilter);
            loadNearby(genderFilter, secondaryFilter);
            if (null != filterPopup && filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            filterArrow.setImageResource(R.drawable.arrow);
        }
    };


    /**
     * Queues message 96 first, shows the progress view and starts a GetDataTask2 with both
     * filters. The no-network toast is only a notice, since the task has already been started.
     */
    public void loadNearby(int genderFilter, int secondaryFilter) {
        refreshList();
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        new GetDataTask2(this, genderFilter, secondaryFilter).execute();
        if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
            int bottomMargin2 = (int) activity.getResources().getDimension(R.dimen.toast_bottom_margin_height);
            AppUtils.showCustomToast(activity, activity.getString(R.string.server_not_work),
                    Gravity.BOTTOM, 0, bottomMargin2);
        }
    }

    /**
     * Once scrolling stops, it shows the scroll-top button past position 30 and starts the next
     * page when the last row is in view; during a scroll it shows the loading icon.
     */
    @Override
    public void onScrollStateChanged(int scrollState, boolean autoScroll) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int lastIndex = listView.getLastVisiblePosition();
            if (30 < lastIndex) {
                scrollTopButton.setVisibility(View.VISIBLE);
            } else {
                scrollTopButton.setVisibility(View.GONE);
            }

            int count = listView.getCount() ;
            // getCount includes header and footer rows, and the pre-decrement makes the test
            // lastIndex >= count - 1. With two headers, 20 items and one footer the count is 23,
            // so loading starts when position 22 is visible. A list of fewer than 20 rows never
            // pages from here.
            if (count >= 20 && lastIndex >= --count) {
                if (!loadingMore) {
                    toggleLoadMore(loadMoreButton, loadMoreLayout);
                }
            }

            loadingIcon.setVisibility(View.INVISIBLE);
        } else {
            if (loadingIcon.getVisibility() != View.VISIBLE) {
                loadingIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Builds or dismisses the popup through toggleFilterPopup, then shows it across the full
     * screen width and height, centred, with the status bar height as y offset. This overrides the
     * half-width size set when it was built.
     */
    public void showFilterPopup(View anchor) {
        int filter = getGenderFilter();
        toggleFilterPopup(filter);
        if (filterPopup != null) {
            filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.setHeight(ScreenUtils.getScreenHeight(activity));
            filterPopup.showAtLocation(filterArrow, Gravity.CENTER, 0, getStatusBarHeight());

            // fade the window step by step while the popup opens
            final Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {

                // The Timer runs on its own daemon thread, so each value goes through
                // alphaHandler. From 1.0, it sends 1.0, 0.87, 0.74, 0.61, 0.48 and 0.35, 20 ms
                // apart; the next value, about 0.22, is below 0.3 and cancels the timer, so the
                // window settles near 0.35.
                float alpha = 1.0f;

                @Override
                public void run() {
                    if (alpha < 0.3f) {
                        timer.cancel();
                    } else {
                        Message msg = new Message();
                        msg.obj = alpha;
                        alphaHandler.sendMessage(msg);
                        alpha = alpha - 0.13f;
                    }
                }
            }, 1L, 20L);
        }
    }

    /**
     * Dismisses the held popup if there is one; otherwise builds a new one.
     */
    void toggleFilterPopup(int gender) {
        if (filterPopup != null) {
            filterPopup.dismiss();
        } else {
            showFilterPopupWindow(gender);
        }
    }

    /**
     * When checkNetworkOrToast returns true, the footer goes back to its button state, with the
     * button hidden but keeping its space when contacts is empty. Otherwise the progress view
     * shows, genderFilter is reread from the 'gender' preference, replacing any popup choice, and
     * a GetContactsTask is started with it.
     */
    public void toggleLoadMore(Button loadMoreButton, LinearLayout loadMoreLayout) {
        if (AppUtils.checkNetworkOrToast(activity)) {
            loadMoreButton.setBackgroundResource(R.drawable.btn_blue);
            if (AppUtils.isCollectionEmpty(contacts)) {
                loadMoreButton.setVisibility(View.INVISIBLE);
            } else {
                loadMoreButton.setVisibility(View.VISIBLE);
            }
            loadMoreLayout.setVisibility(View.INVISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.GONE);
            genderFilter = prefs.getInt("gender", -1);
            new GetContactsTask(this, genderFilter).execute();
        }
    }

    /**
     * Fills recommendList from a PUSH_NEARBY request sent through OkHttp, built from the saved
     * coordinates, the last response code and isNewSearch. The callback runs on an OkHttp thread,
     * reads Command, then PUSH_NEARBY, then its Code. It posts the list work to messageHandler, so
     * recommendList and the carousel change on that handler's thread.
     */
    public void fetchNearbyFromNetwork(boolean isNewSearch) {
        AppLog.info("Response", "NearbyFragment getAsycNearbyPeopleListByOkHttp");
        String jsonStr = "";
        FeedLink tempLocation = LocationDBService.getInstance(activity)
                .getLocation();
        if (null != tempLocation) {
            AppLog.info("getFollowedFeedList", "null != tempLocation");
            jsonStr = JsonRequestUtils.buildPushNearbyRequest(tempLocation.getLongitude(), tempLocation.getLatitude(), responseCode,isNewSearch);
        } else {
            jsonStr = JsonRequestUtils.buildPushNearbyRequest("", "", responseCode,isNewSearch);
        }
        try {
            // The request goes to the main domain of AppConfig.activeDomain; an exception thrown
            // while sending is only printed.
            HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(),
                    jsonStr, new Callback() {

                        @Override
                        public void onFailure(Request request, IOException ioexception) {
                            AppLog.info("Response","NearbyFragment getAsycRecommendListByOkHttp onFailure\n Request:" + request.body().toString());
                            hideLoading();
                        }
                        @Override
                        public void onResponse(Response response) throws IOException {
                            hideLoading();
                            AppLog.info("Response","getAsycRecommendListByOkHttp onResponse" + response.body().toString());
                            try {
                                JSONObject jsobj1 = new JSONObject(response.body().string());
                                JSONObject jsobj2 = jsobj1.getJSONObject("Command");
                                JSONObject jsobj3 = jsobj2.getJSONObject("PUSH_NEARBY");
                                responseCode = jsobj3.getInt("Code");

                                final ContactPage contactpage = ServerApi.parseActionUsers(jsobj3);
                                messageHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                // While refreshing is true the list is always cleared, even when
                                // the response has no contacts; otherwise it is cleared only when
                                // new contacts arrived, so an empty response keeps the old cards.
                                if(refreshing){
                                    recommendList.clear();

                                }else if (!refreshing) {
                                    if(contactpage == null || contactpage.getContacts().size() <= 0) {
                                        // 没有获取到数据不清除缓存的列表
                                    }else {
                                        recommendList.clear();
                                    }
                                }
                                // Each contact is wrapped in a FeedUserInfo typed by its contact
                                // type, as addNewContacts does for the nearby list.
                                if (contactpage != null) {
                                    for (int i = 0; i < contactpage.getContacts().size(); i++) {
                                        FeedUserInfo feedObj = new FeedUserInfo();
                                        feedObj.setType(contactpage.getContacts().get(i).getContactType());
                                        feedObj.setContact(contactpage.getContacts().get(i));
                                        recommendList.add(feedObj);
                                    }
                                }
                                // Message 60 then rebuilds the carousel pages and dots from the
                                // updated list.
                                Message message = messageHandler.obtainMessage();
                                message.what = 60;
                                messageHandler.sendMessage(message);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each Float alpha from the fade timer and applies it on this handler's thread.
     */
    Handler alphaHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setWindowAlpha((Float) msg.obj);
        }
    };

    PopupWindow filterPopup;

    /**
     * Queues the given objects for cleanupHandler, but only when the application's isChina() is
     * false. With no arguments, as onLocation calls it, nothing is queued.
     */
    public void postCleanup(Object... objects) {
        if (!AppApplication.getInstance(activity).isChina()) {
            if (objects == null || objects.length == 0) {
            } else {
                Message msg = cleanupHandler.obtainMessage();
                msg.obj = objects;
                msg.what = 100;
                cleanupHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Uses the same cursor rule and page size of 20 as fetchFeedPage, but asks for the brief
     * listing. It passes the filter, leaves lastLocation alone and queues no cleanup. The 20-row
     * thresholds in onScrollStateChanged and setupLoadMoreFooter match this page size.
     */
    public ContactPage fetchContacts(String curStr, boolean isRefresh,int filter) {
        ContactPage contactpage;
        String requestCursor = "";
        if (StringUtils.isEmpty(curStr) || !isRefresh) {
            requestCursor = "";
        }
        if (isRefresh) {
            requestCursor = curStr;
        }

        FeedLink tempLocation = LocationDBService.getInstance(activity).getLocation();
        if (null != tempLocation) {
            AppLog.info("getFollowedFeedList", "null != tempLocation");

            if (StringUtils.isEmpty(tempLocation.getCountryCode())) {
            }
            contactpage = ServerApi.getAroundUsersBrief(requestCursor, 20, tempLocation.getLongitude(), tempLocation.getLatitude(), tempLocation.getCountryCode(), filter, tempLocation.getCityCode());
        } else {
            AppLog.info("getFollowedFeedList", "null == tempLocation");
            contactpage = ServerApi.getAroundUsersBrief(requestCursor, 20, "", "", "", filter, "");
        }

        formatContactLabels(contactpage);

        return contactpage;
    }

    /**
     * Cards shown in the carousel: the network response refills it, message 60 rebuilds the pages
     * from it, and the carousel timer and onPageSelected index into it.
     */
    public List<FeedUserInfo> recommendList = new ArrayList<FeedUserInfo>();
    /**
     * Index of the dot that is disabled to mark the current page.
     */
    int lastPage = 0;

    /**
     * Index 0 colours the nearby tab, shows the filter arrow and the list and hides the hot
     * moments fragment if it exists. Any other index does the reverse, adding HotMomentsFragment
     * to frame_container the first time and only showing it afterwards, so the same instance is
     * kept across switches. commit() schedules the change rather than running it at once.
     */
    public void selectTab(int index) {
        tabIndex = index;
        if (tabIndex == 0) {
            nearbyTabText.setTextColor(activity.getResources().getColor(R.color.theme_color));
            nearbyTabIndicator.setBackgroundColor(activity.getResources().getColor(R.color.theme_color));
            filterArrow.setVisibility(View.VISIBLE);
            recommendTabText.setTextColor(activity.getResources().getColor(R.color.feed_item_comment_name_color));
            recommendTabIndicator.setBackgroundColor(activity.getResources().getColor(R.color.tab_indicator_color));
            filterArrowActive.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            if(null != subFragment){
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.hide(subFragment);
                transaction.commit();
            }
        } else {
            nearbyTabText.setTextColor(activity.getResources().getColor(R.color.feed_item_comment_name_color));
            nearbyTabIndicator.setBackgroundColor(activity.getResources().getColor(R.color.tab_indicator_color));
            filterArrow.setVisibility(View.GONE);
            recommendTabText.setTextColor(activity.getResources().getColor(R.color.theme_color));
            recommendTabIndicator.setBackgroundColor(activity.getResources().getColor(R.color.theme_color));
            filterArrowActive.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (null == subFragment) {
                subFragment = new HotMomentsFragment();
                transaction.add(R.id.frame_container, subFragment);
            } else {
                transaction.show(subFragment);
            }
            transaction.commit();
        }
    }

    /**
     * true shows the footer progress with the button invisible; false shows the button, or keeps
     * it invisible when contacts is empty. INVISIBLE keeps the footer's height, while the GONE
     * used elsewhere collapses it.
     */
    void setLoadMoreState(boolean loading) {
        loadMoreButton.setBackgroundResource(R.drawable.btn_blue);
        loadMoreButton.setText(activity.getString(R.string.load_more));
        if (loading) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.INVISIBLE);
        } else {
            if (AppUtils.isCollectionEmpty(contacts)) {
                loadMoreButton.setVisibility(View.INVISIBLE);
            } else {
                loadMoreButton.setVisibility(View.VISIBLE);
            }
            loadMoreLayout.setVisibility(View.INVISIBLE);
        }
    }

    public int getGenderFilter() {
        return genderFilter;
    }

    /**
     * Carousel position counter: message 61 increments it without wrapping, onPageSelected sets it
     * and buildRecommendViews resets it.
     */
    int currentPage;

    /**
     * Builds a focusable popup half the screen wide, with the three filter buttons sharing
     * filterClickListener. Nothing is built while activity is null.
     */
    protected void showFilterPopupWindow(int gender) {
        if(null != activity){
            View popup = activity.getLayoutInflater().inflate(R.layout.filter_popup_view, null, false);
            TextView filterMen = (TextView) popup.findViewById(R.id.filter_men);
            TextView filterWomen = (TextView) popup.findViewById(R.id.filter_women);
            TextView filterAll = (TextView) popup.findViewById(R.id.filter_all);

            filterMen.setBackgroundResource(R.drawable.btn_men);
            filterWomen.setBackgroundResource(R.drawable.btn_women);
            filterAll.setBackgroundResource(R.drawable.btn_anywhere);
            filterMen.setOnClickListener(filterClickListener);
            filterWomen.setOnClickListener(filterClickListener);
            filterAll.setOnClickListener(filterClickListener);
            filterPopup = new PopupWindow(popup, screenWidth/2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setAnimationStyle(R.style.StandardAnimationPopup);
            filterPopup.setOnDismissListener(new PopupDismissListener(this));
            // Touches that no filter button consumes reach this listener, which closes the popup
            // and resets the arrow; returning false leaves the event unconsumed.
            popup.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (null != filterPopup && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                        filterPopup = null;
                    }
                    filterArrow.setImageResource(R.drawable.arrow);
                    return false;
                }
            });
        }
    }

    /**
     * Sending message 96 rather than touching the adapter here runs the update on messageHandler's
     * thread, after any messages already queued.
     */
    public void refreshList() {
        Message msg = messageHandler.obtainMessage();
        msg.what = 96;
        messageHandler.sendMessage(msg);
    }

    /**
     * Moves to the top only when there are contacts.
     */
    public void scrollToTop() {
        if (contacts != null && contacts.size() > 0) {
            listView.setSelection(0);
        }
    }

    /**
     * initViews must leave bottomLayout set, since the tip text is looked up inside it.
     */
    public void initTitleView() {
        initViews();
        tipText = (TextView) bottomLayout.findViewById(R.id.tip_text);
    }

    /**
     * Saves how long the fragment ran from the last onResume to now; it is skipped when the
     * activity field is null.
     */
    public void reportStats() {
        long endTime = System.currentTimeMillis();
        LoadRecord theRecord = new LoadRecord();
        theRecord.setActId(43);
        theRecord.setUid(userId);
        theRecord.setStartTime(resumeTime);
        theRecord.setEndTime(endTime);
        theRecord.setTotalTime(endTime - resumeTime);
        theRecord.setStatus(1);
        if (activity != null) {
            StatCollector.saveRecordAsync(activity, theRecord);
        }
    }

    /**
     * Looks up the platform dimen named status_bar_height by resource name; if there is no such
     * resource, the result stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Unconstrained measured height of the recommendation header; a top padding of minus this
     * value hides it.
     */
    int headerHeight;

    View recommendHeader;

    /**
     * One dot per carousel page, rebuilt together with recommendList.
     */
    ImageView[] pageIndicators;

    /**
     * Shows retry only while contacts is empty.
     */
    final void updateRetryVisibility() {
        if (AppUtils.isCollectionEmpty(contacts)) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the header, sizes the pager to one card and wires page changes, then measures the
     * header to set headerHeight.
     */
    private View createRecommendHeader() {
        recommendHeader = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.recommend_header_layout, null);
        recommendPager = (RecommendViewPager) recommendHeader.findViewById(R.id.header_vp);
        indicatorContainer = (LinearLayout) recommendHeader.findViewById(R.id.indicator_container);
        // Measuring a sample card with UNSPECIFIED specs gives its natural height, which becomes
        // the pager's height before any data arrives.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View view = LayoutInflater.from(activity).inflate(R.layout.card_listitem_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(w, h);
        ViewGroup.LayoutParams lp = recommendPager.getLayoutParams();
        lp.height = view.getMeasuredHeight();
        recommendPager.setLayoutParams(lp);

        recommendPager.setFragment(this);
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, buildRecommendViews(recommendList));
        recommendPager.setAdapter(adapter);

        recommendPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Marks the new page's dot and re-enables the previous one. While the fragment is
            // visible and stats are on, it also counts a view under the card's distance in
            // StatCollector.typeCounts. position has to be inside pageIndicators, which
            // buildRecommendViews sizes to recommendList.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                pageIndicators[position].setEnabled(false);
                pageIndicators[lastPage].setEnabled(true);
                lastPage = position;
                if (position < recommendList.size()
                        && AppUtils2.isStatsEnabled(activity)
                        && getUserVisibleHint()) {
                    int distance = recommendList.get(position).getContact().getDistance();
                    StatCollector.typeCounts.put(distance, StatCollector.typeCounts.get(distance, 0) + 1);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recommendHeader.setLayoutParams(layoutParams);
        recommendHeader.measure(w, h);
        headerHeight = recommendHeader.getMeasuredHeight();
        ImageView recommendBackGound = (ImageView) recommendHeader.findViewById(R.id.header_bg);
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) recommendBackGound.getLayoutParams());
        // The background image takes three quarters of the header's height: a 400 px header gets a
        // 300 px background.
        params.height = headerHeight * 3 / 4;
        // hide the header while there is nothing to recommend
        if (recommendList.size() == 0) {
            recommendHeader.setPadding(0, -headerHeight, 0, 0);
        }
        return recommendHeader;
    }

    /**
     * The title view becomes the first list header, so it sits above the recommendation header
     * that onCreateView adds right after; a non-null rootLayout skips this.
     */
    private void addHeaderIfNeeded() {
        if (rootLayout == null) {
            initTitleView();
            listView.addHeaderView(rootLayout);
        }
    }

    /**
     * Adds the footer only once and shows its progress view only when contacts holds a full page
     * of 20 or more, so 15 contacts hide it. It hides the button and attaches a new
     * FooterTouchListener2 on every call.
     */
    private void setupLoadMoreFooter() {
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
            AppLog.info("NearbyFragment", "addFooter555555555555");
        }
        AppLog.info("NearbyFragment", "addFooter");

        if (AppUtils.isCollectionEmpty(contacts) || contacts.size() < 20) {
            loadMoreLayout.setVisibility(View.GONE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }

        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setText(activity.getString(R.string.load_more));
        loadMoreButton.setOnTouchListener(new FooterTouchListener2(this, footerView));
    }

    final void hideLoading() {
    }

    /**
     * Runs after onCreateView, so retryButton already exists; the filter is reloaded from the
     * 'gender' preference.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.info("NearbyFragment", "onActivityCreated");
        prefs = activity.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
        genderFilter = prefs.getInt("gender", -1);
        retryButton.setOnClickListener(tabClickListener);
    }

    /**
     * Keeps the host as a FragmentActivity; later methods use this field instead of getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
        AppLog.info("NearbyFragment", "onAttach");
    }

    /**
     * Registers for location updates, undone by unregisterObserver in onDestroyView, and starts
     * location.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("NearbyFragment", "onCreate");
        addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();

        app = (AppApplication) activity.getApplicationContext();
        AppApplication.getInstance(activity.getApplicationContext()).registerObserver(this);
        AppApplication.getInstance(activity).startLocation();
        created = true;
    }

    /**
     * Builds the views, sets up the list headers, footer and refresh callback, starts the tip loop
     * and the first load, then stores the user's gender and selects the nearby tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.info("NearbyFragment", "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_nearby_b, null);
        titleBarHelper = new LoadingDialog2(activity, rootView);
        titleBarHelper.startLoading();
        nearbyTabText = (TextView) rootView.findViewById(R.id.nearby_text);
        nearbyTabIndicator = rootView.findViewById(R.id.nearby_bg);
        recommendTabText = (TextView) rootView.findViewById(R.id.recommend_text);
        recommendTabIndicator = rootView.findViewById(R.id.recommend_bg);
        filterArrow = (ImageView) rootView.findViewById(R.id.arrow_down);
        filterArrowActive = (ImageView) rootView.findViewById(R.id.arrow_down_active);

        filterArrow.setOnClickListener(new ShowPopupClickListener(this));

        nearbyTabText.setOnClickListener(tabClickListener);
        recommendTabText.setOnClickListener(tabClickListener);
        filterArrowActive.setOnClickListener(tabClickListener);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_list_view);
        listView = refreshListView.getRefreshableView();
        // Image loading pauses during flings but not during ordinary scrolls.
        com.nostra13.universalimageloader.core.listener.PauseOnScrollListener listener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        refreshListView.setOnScrollListener(listener);

        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.load_more_view_2, null);
        }
        loadingIcon = (ImageView) rootView.findViewById(R.id.loading_icon);
        loadMoreButton = (Button) footerView.findViewById(R.id.loadmore_button);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadmore_progress);
        scrollTopButton = (Button) rootView.findViewById(R.id.refresh_button);
        scrollTopButton.setVisibility(View.INVISIBLE);
        scrollTopButton.setOnClickListener(tabClickListener);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        addHeaderIfNeeded();
        listView.addHeaderView(createRecommendHeader());
        refreshListView.setOnLastItemVisibleListener(this);
        refreshListView.setOnScrollStateListener(this);
        refreshListView.setOnRefreshListener(new com.stay.pull.lib.RefreshCallback() {
            @Override
            public void onRefresh() {
                AppLog.info("NearbyFragment", "onRefresh");
                // When checkNetworkOrToast returns true, the pull just settles at the top;
                // otherwise both filters are reread and a GetDataTask2 starts.
                if (AppUtils.checkNetworkOrToast(activity)) {
                    progressLayout.setVisibility(View.GONE);
                    refreshListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), activity));
                    listView.setSelection(0);
                } else {
                    AppApplication.getInstance(activity).startLocation();
                    prefs = activity.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
                    genderFilter = prefs.getInt("gender", -1);
                    int secondaryFilter = prefs.getInt("selfGender", -1);
                    retryButton.setVisibility(View.GONE);
                    new GetDataTask2(NearbyFragment.this, genderFilter, secondaryFilter).execute();
                }
            }
        });

        // The same adapter instance serves as the inherited playbackSource.
        adapter = new NearByListAdapter(activity);
        playbackSource = adapter;

        AppApplication.getInstance(activity).startLocation();

        // Starts the tip loop at once; it reposts itself until onDestroy.
        tipHandler.postDelayed(tipRunnable, 0L);

        prefs = activity.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
        secondaryFilter = prefs.getInt("selfGender", -1);
        genderFilter = prefs.getInt("gender", -1);
        // With a network, a GetDataTask2 runs; without one, LoadFeedsTask runs only if nearbyItems
        // is still empty.
        if (AppUtils.isNetworkAvailable(activity)) {
            new GetDataTask2(this, genderFilter, secondaryFilter).execute();
        } else if (AppUtils.isCollectionEmpty(nearbyItems)) {
            (new LoadFeedsTask(this)).execute();
        }
        // The task above was created with the stored 'selfGender' value, not with the owner's
        // gender set here.
        addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
        if (addressBookDoc != null) {
            if (addressBookDoc.getOwner() != null) {
                secondaryFilter = addressBookDoc.getOwner().getGender();
            }
            userId = addressBookDoc.getUserId();
        }

        SharedPreferences prefs = activity.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selfGender", secondaryFilter);
        editor.commit();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // screenWidth now holds the real width, which the popup uses for its half width.
        screenWidth = dm.widthPixels;
        selectTab(0);
        return rootView;
    }

    /**
     * Removes the tip runnable and any pending carousel message, so neither loop posts again.
     */
    @Override
    public void onDestroy() {
        AppLog.info("NearbyFragment", "onDestroy");
        tipHandler.removeCallbacks(tipRunnable);
        carouselHandler.removeMessages(61);
        super.onDestroy();
    }

    /**
     * Detaches rootView from its parent and stops location callbacks.
     */
    @Override
    public void onDestroyView() {
        AppLog.info("NearbyFragment", "onDestroyView");
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }

        AppApplication.getInstance(activity.getApplicationContext())
                .unregisterObserver(this);
        super.onDestroyView();
    }

    /**
     * postCleanup with no arguments queues nothing, so a location update changes nothing here.
     */
    @Override
    public void onLocation(FeedLink feedLink) {
        postCleanup();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Consumes every menu item without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.info("NearbyFragment", "onPause");
    }

    /**
     * Drops a blocked user with no feed entries from nearbyItems, then records the resume and
     * reloads if the location moved far or twelve hours have passed.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLog.info("NearbyFragment", "onResume");
        resumeTime = System.currentTimeMillis();
        // At most one item is removed per resume, because the loop breaks after the first match.
        if (null != nearbyItems) {
            AppLog.info("NearbyFragment", "onResume - nearbyDisplayObjList != null");
            for (int i = 0; i < nearbyItems.size(); i++) {
                if ((nearbyItems.get(i).getFeedList() == null || nearbyItems.get(i).getFeedList().size() == 0) &&
                        MiriliaApplication.hasBlocked(nearbyItems.get(i).getContact().getUserId())) {
                    nearbyItems.remove(i);
                    adapter.notifyDataSetChanged();
                    AppLog.info("NearbyFragment", "onResume - del");
                    break;
                }
            }

        }

        LoadRecord ir = new LoadRecord();
        ir.setUid(userId);
        ir.setActId(4);
        ir.setStatus(1);
        StatCollector.saveRecordAsync(activity, ir);
        // When no earlier location was kept, the distance check is skipped and only the time check
        // runs.
        FeedLink currentLocation = LocationDBService.getInstance(activity).getLocation();
        if (null != lastLocation && null != currentLocation) {
            try {
                double distance = TencentLocationUtils.distanceBetween(
                        Double.parseDouble(lastLocation.getLatitude()),
                        Double.parseDouble(lastLocation.getLongitude()),
                        Double.parseDouble(currentLocation.getLatitude()),
                        Double.parseDouble(currentLocation.getLongitude()));

                int dd = (int) distance;
                // reload when the location moved more than 10 km
                if (dd > 10000) {
                    new GetDataTask2(this, genderFilter, secondaryFilter).execute();
                }
                lastLocation = currentLocation;
                // After a successful distance comparison the method returns, so the time check
                // runs only when a location is missing or a coordinate fails to parse.
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // 43200000 ms is 12 hours
        if (System.currentTimeMillis() - lastLocationTime >= 43200000L) {
            new GetDataTask2(this, genderFilter, secondaryFilter).execute();
        }

    }

    @Override
    public void onStart() {
        AppLog.info("NearbyFragment", "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.info("NearbyFragment", "onStop");
        if (statsEnabled) {
            reportStats();
        }
    }

}
