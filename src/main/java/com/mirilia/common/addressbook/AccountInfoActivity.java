/*
 * Shows the signed-in account's profile as one list view: a header with avatar, cover image, name,
 * age and a last-update or distance line, plus two tabs. One tab swaps in an empty footer and
 * starts LoadFeedsTask; the other attaches a reusable info footer filled with profile details,
 * tags, photos, groups and friends. onCreate loads the account from the app data store and must
 * finish building the views before initHeader, bindHeaderViews and switchTab(false) run, in that
 * order; a profile refresh is then started when the network is connected. Cropped photos are
 * copied into the app photo directory and uploaded by a DataSyncTask whose callback is chosen by
 * the requestCode field.
 */
package com.mirilia.common.addressbook;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.Feed.adapter.FriendsAdapter;
import com.mirilia.activity.BaseActivity2;
import com.mirilia.common.AgeCalculator;
import com.mirilia.common.ImageTag;
import com.mirilia.common.ListTouchListener;
import com.mirilia.common.OnRefreshListener;
import com.mirilia.common.SelfDefineListView;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.addressbook.model.SchoolInfo;
import com.mirilia.common.addressbook.model.loader.EntryLoader;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.AddressBookEntry;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.entity.PagedResult;
import com.mirilia.common.entity.PhotoInfo;
import com.mirilia.common.feedmodel.Friend;
import com.mirilia.common.feedmodel.FriendItem;
import com.mirilia.common.feedmodel.Group;
import com.mirilia.common.feedmodel.GroupItem;
import com.mirilia.common.feedmodel.Picture;
import com.mirilia.common.feedmodel.PictureItem;
import com.mirilia.common.geo.util.DistanceUtils;
import com.mirilia.common.helper.LocationHelper;
import com.mirilia.common.helper.SchoolRepository;
import com.mirilia.common.listener.CategoryClickListener;
import com.mirilia.common.loader.FeedLoader;
import com.mirilia.common.utils.NetworkUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.UserLevelUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.DataSyncTask;
import com.mirilia.common.widget.LoadingDialog2;
import com.mirilia.core.base.util.AppConfig;
import com.mirilia.core.base.util.StringUtil;
import com.mirilia.utils.AppUtils;
import com.soundcloud.android.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * onRefresh and onScrollEnd are this activity's callbacks for the two interfaces; onCreate
 * registers the activity itself as the list's touch listener.
 */
public class AccountInfoActivity extends BaseActivity2 implements
OnRefreshListener, ListTouchListener { 
	/**
	 * Static, so it is shared by every instance and survives recreation of the activity; only
	 * isDoubleClick writes it, and only when a click is accepted.
	 */
	private static long lastClickTime;	  
    public static int pageSize = 10;
    private ImageView headerAvatarView, headerIcon;
    ImageView avatarView;
    private TextView leftTabText, rightTabText, followText, editText, nameText;     
    RelativeLayout titleBar; 
    FriendsAdapter feedAdapter;    
    LoadingDialog2 progressDialog; 
    /**
     * The Contact shown on screen. onCreate loads it and onActivityResult reloads it. The binding
     * methods all read it without null checks, so it must be set before they run. switchTab also
     * writes looked-up scene and school names back into it.
     */
    protected Contact accountInfo; 
    EntryLoader entryLoader;     
    Button moreButton;
    LinearLayout moreFooter, loadingFooter;
    RelativeLayout emptyFooter;
    f noticeLoader; 
    AccountInfoLoader accountInfoLoader;
    protected AppDataStore dataStore = null;
	protected int currentUserId = 0;
    private RelativeLayout leftTabLayout, rightTabLayout;  
    private LinearLayout vipLayout;
    private EditPhotoUploadCallback uploadCallback;    
    private PhotoUploadCallback oldUploadCallback;
    private DeleteFeedReceiver accountReceiver;     
    private ContactEvent location;
    protected RelativeLayout headerView;
    protected RelativeLayout tabContentView;   
    /**
     * Raw list whose size onScrollEnd compares against the 35 and 350 thresholds to decide when to
     * show the end-of-list toast.
     */
    List dataItems = new ArrayList(); 
	SelfDefineListView listView;
	/**
	 * The null check is needed because listView is only assigned in onCreate, after the check that
	 * may finish the activity early.
	 */
	final void scrollToTop() { 			
		if (listView != null) {
    		listView.setSelection(0); 
    	}         
	}    
	/**
	 * Raw lists read by switchTab and populateFeedLists, which cast their elements to ImageTag,
	 * FriendItem, GroupItem and PictureItem respectively; any other element type throws
	 * ClassCastException. When StorageUtils.isEmpty reports a list empty, its section is hidden.
	 */
	ArrayList tagList, friendList, groupList, photoList; 
	String lastKeyword; 
	/**
	 * Loaded in onCreate and indexed with a 1-based picture category number, so category n maps to
	 * categoryNames[n - 1].
	 */
	private String[] categoryNames; 
  
	/** 
	 * Selects which upload callback handles the cropped photo
	 */
	private final int REQUEST_EDIT = 100, REQUEST_CAMERA = 200;
	/**
	 * Defaults to REQUEST_CAMERA, so onPhotoCropped uses PhotoUploadCallback unless this field has
	 * been set to REQUEST_EDIT. The requestCode parameter of onActivityResult shadows this field
	 * and does not change it.
	 */
	int selectedTab, requestCode = REQUEST_CAMERA;

	/**
	 * Returns true when called again within 500 ms of the last accepted click
	 */
	public static boolean isDoubleClick() {
		long clickTime = System.currentTimeMillis();
		long timeDiff = clickTime - lastClickTime;
		boolean doubleClick;
		// timeDiff must be strictly positive, so a clock that moved backwards counts as a new
		// click. Example: if a click was accepted at 1000 ms, a call at 1300 ms (diff 300) is a
		// double click and leaves lastClickTime at 1000. A later call at 1600 ms (diff 600) is
		// then accepted.
		if (0 < timeDiff && timeDiff < 500) {
			doubleClick = true;
		} else {
			lastClickTime = clickTime;
			doubleClick = false;
		}
		return doubleClick;
	}
	 
	/**
	 * The header is removed before being added so that repeated calls do not stack copies. It is
	 * attached before setAdapter because ListView on older platforms rejects addHeaderView once an
	 * adapter is set. The adapter starts empty. headerIcon is looked up here, and bindHeaderViews
	 * passes it to setGenderIcon, so this method must run first.
	 */
	private void initHeader() {
		/** Bind the header first, then the adapter **/
		listView.removeHeaderView(headerView);
		listView.addHeaderView(headerView);		
		
		feedAdapter = new FriendsAdapter(this, new ArrayList(), listView, AppConfig.DEFAULT_AVATAR, dataStore.getToken());
		listView.setAdapter(feedAdapter);  
		headerIcon = (ImageView) headerView.findViewById(2131493393);
		firstLoad = false;
	} 
		
	/**
	 * Looks up the header widgets, fills them from accountInfo and attaches clickListener. It is
	 * called again from onActivityResult after the account is reloaded. nameText and followText
	 * come from onCreate and must already be set. The extra-info line starts INVISIBLE and is only
	 * filled, never made visible, here.
	 */
	synchronized final void bindHeaderViews() {
	    avatarView = (ImageView) headerView.findViewById(2131493407);
		TextView ageTextView = (TextView) headerView.findViewById(2131493199);
		TextView accountNameTextView = (TextView) headerView.findViewById(2131493004);
		TextView extraInfoTextView = (TextView) headerView.findViewById(2131493408); 
		extraInfoTextView.setVisibility(View.INVISIBLE);
		leftTabLayout = (RelativeLayout) headerView.findViewById(2131493410);
		rightTabLayout = (RelativeLayout)headerView.findViewById(2131493412); 
		leftTabText = (TextView)headerView.findViewById(2131493413);
		rightTabText =(TextView)headerView.findViewById(2131493411);
		vipLayout = (LinearLayout)headerView.findViewById(2131493409);
		// The VIP row is shown only when UserLevelUtils.hasLevel reports level 10 for this
		// context.
		if(UserLevelUtils.hasLevel(this, 10)){
			vipLayout.setVisibility(View.VISIBLE);
		}else{
			vipLayout.setVisibility(View.GONE);
		}

		nameText.setText(accountInfo.getNickname());	 		
		TextView chatButton=(TextView) headerView.findViewById(2131493064); 
		TextView headerTitleView = (TextView) headerView.findViewById(2131493405);
		TextView followButton = (TextView) headerView.findViewById(2131493065); 
		followButton.setText("");
		followButton.setBackgroundResource(2130839023);
		
		chatButton.setOnClickListener(clickListener);
		followText.setOnClickListener(clickListener);
		followButton.setOnClickListener(clickListener);
		// The viewer's last known location is fetched once per binding. It can be null, and both
		// distance branches below check for that.
		location = LocationHelper.getInstance(getApplicationContext()).getLastLocation();
		
		imageLoader.a(accountInfo.getAvatarUrl(), avatarView, dataStore.avatarOptions);
		accountNameTextView.setText(accountInfo.getNickname());  
		// Uses the cover image if one is set; otherwise it depends on useDefaultAvatar (see
		// setGenderIcon).
		setGenderIcon(headerAvatarView, accountInfo.getGender(), headerIcon);					
				
		// Only the birth year is passed to AgeCalculator, so the month and day do not change the
		// age shown. With no birthday, the age view is cleared and removed from the layout.
		if (accountInfo.getBirthday() != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(accountInfo.getBirthday().getTime());
			int year=cal.get(Calendar.YEAR);
			AgeCalculator ageCal = new AgeCalculator(year);
			int age=ageCal.getAge();				
			ageTextView.setText(age + "");
			ageTextView.setVisibility(View.VISIBLE);
		} else {
			ageTextView.setText("");
			ageTextView.setVisibility(View.GONE);
		}
		// shows "X minutes ago | X km away" depending on what was updated
		if (accountInfo.getLocationTime() != 0
				&& accountInfo.getLongitude() != 0.0
				&& accountInfo.getLatitude() != 0.0) {
			// Location time is multiplied by 1000 before formatting, so it is treated as seconds;
			// for example, a stored 60 becomes 60000.
			String timeStr = StorageUtils.formatUpdateTime(accountInfo.getLocationTime() * 1000,
					this);

			if (location != null) {
				// Distance is computed from the viewer's coordinates to the account's coordinates.
				// It is rounded to a whole number with Math.round before formatDistance applies
				// the "0.00" pattern in priceFormat.
				double dis = DistanceUtils.getDistance(Double.valueOf(location.getLatitude()), 
						Double.valueOf(location.getLongitude()), accountInfo.getLatitude(), accountInfo.getLongitude());
				String distanceStr = String.format(getString(2131231636), 
						StorageUtils.formatDistance(Math.round(dis), priceFormat));				
				extraInfoTextView.setText(String.format(getString(2131231637), 
						timeStr, distanceStr));
			} else {
				// Without a viewer location, the combined time-and-distance format is still used,
				// with an empty string in the distance slot.
				extraInfoTextView.setText(String.format(getString(2131231637), 
						timeStr, ""));
			}
		} else if (accountInfo.getLocationTime() != 0) {//time updated
			String timeStr = StorageUtils.formatUpdateTime(accountInfo.getLocationTime() * 1000,
					this); 
			extraInfoTextView.setText(timeStr);
		} else if(accountInfo.getLongitude() != 0
				&& accountInfo.getLatitude() != 0){//location updated	
			if (location != null) {   
				double dis = DistanceUtils.getDistance(Double.valueOf(location.getLatitude()), 
						Double.valueOf(location.getLongitude()), accountInfo.getLatitude(), accountInfo.getLongitude());		
				String distanceStr = String.format(getString(2131231636), 
						StorageUtils.formatDistance(Math.round(dis), priceFormat));

				extraInfoTextView.setText(distanceStr);
			} else {
				extraInfoTextView.setText("");
			}			
		} else {// nothing updated 
			extraInfoTextView.setText("");
		}
		
		//to switch tab			
		leftTabLayout.setOnClickListener(clickListener);
		// setOnClickListener replaces any earlier listener, so rebinding after onActivityResult
		// does not stack handlers. AccountClickListener tells the clicked views apart.
		rightTabLayout.setOnClickListener(clickListener);
		headerAvatarView.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
	}
	
	/**
	 * A field initializer, so it is ready before onCreate calls bindHeaderViews.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	
	/**
	 * Inflates the load-more footer once and caches it. The footer is added only when the list has
	 * no footers at all, so an attached tabContentView or emptyFooter keeps it out. Each call
	 * resets the button to visible, hides the loading row and attaches a new
	 * MoreButtonTouchListener holding this activity and the footer.
	 */
	final void initFooter() {
		if (moreFooter == null) {
			moreFooter = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
					2130903328, null);
		}		
		if (listView.getFooterViewsCount() == 0) {
			listView.removeFooterView(moreFooter);
			listView.addFooterView(moreFooter);
		}		

		moreButton = (Button)moreFooter.findViewById(2131493378); 
		moreButton.setVisibility(View.VISIBLE);
		loadingFooter = (LinearLayout)moreFooter.findViewById(2131493379);
	    loadingFooter.setVisibility(View.GONE);
	    moreButton.setOnTouchListener(	    		
	    		new MoreButtonTouchListener(this, 
	    				moreFooter));
	    	
	}
	
	/**
	 * Same caching pattern as initFooter: the empty footer is inflated once and added only when no
	 * footer of any kind is attached. switchToTabTwo removes the other footers first for this
	 * reason.
	 */
	private void initEmptyFooter() {
		if (emptyFooter == null) {
			emptyFooter = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(
					2130903365, null);
		}		
		if (listView.getFooterViewsCount() == 0) {
			listView.removeFooterView(emptyFooter);
			listView.addFooterView(emptyFooter);
		}		
	}
	  
	/**
	 * Runs FeedLoader.loadEntries with the account's token, the shown user's id, a count of 35 and
	 * the viewer's formatted last location. The count matches the 35 threshold in onScrollEnd.
	 */
	public PagedResult queryEntries(final String paramString, boolean isMore) {
		if (!StringUtil.isEmpty(paramString) && !isMore) {
		}
		// The paging string is sent only on "more" requests, so a first page always starts empty.
		// Example: ("k", false) sends "" and ("k", true) sends "k".
		String str = !isMore ? "" : paramString;
		
		String geoLocation = StorageUtils.formatLocation(
				LocationHelper.getInstance(getApplicationContext()).getLastLocation());
		
		PagedResult pagedResult = FeedLoader.loadEntries(dataStore.getToken(),  
				accountInfo.getUserId(), 35, str, geoLocation);
		List list = pagedResult.getItems();
		// An empty result is returned as-is. Otherwise each item is cast to AddressBookEntry and
		// gets accountInfo as its owner, so the list must contain only that type.
		if (StorageUtils.isEmpty(list)) {
			return pagedResult;
		}    
		for (int i = 0, size = list.size(); i < size; i++) {
			((AddressBookEntry) list.get(i)).setOwner(accountInfo);
		}
		return pagedResult;
	}  
	 
	@Override
	public void onRefresh() {
		dismissTagPopup();
	}
	
	/**
	 * Saves the cropped photo and starts its upload
	 */
	@Override
	protected void onPhotoCropped(int resultCode, Intent data) {  		
		// Only RESULT_OK copies and uploads the image. A resultCode of 404 shows the Crop error
		// message, and any other code, such as a cancel, is ignored.
		if (resultCode == RESULT_OK) {	
			Log.e("free", "result " + Crop.getOutput(data).toString()); 
		   
			PhotoInfo photo = new PhotoInfo();
			// The file name is built from the signed-in user's id and the 480 x 480 size; ".jpg"
			// is added only to the file name, not to the stored name.
			String tempInfo = StorageUtils.buildPhotoName(dataStore.getAccount()
					.getUserId(), 480, 480);  
			String tempName = tempInfo + ".jpg";
			
			FileInputStream fis = null;
			File resultCropFile = null;
			try {
				resultCropFile = new File(AppApplication
						.getInstance(getApplicationContext()).getPhotoDir()
						.getAbsoluteFile(), tempName);
				BufferedOutputStream fos = new BufferedOutputStream(
						new FileOutputStream(resultCropFile), 32768);
				try {
					// The Crop output URI is converted through java.net.URI into a File. File(URI)
					// throws IllegalArgumentException for anything other than a file: URI, and the
					// catch below then ends the method.
					fis = new FileInputStream(new File(
							new URI(Crop.getOutput(data).toString())));
					com.a.a.c.c.a(fis, fos, null);
				} finally {
					com.a.a.c.c.a(fos);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			} finally {
			    com.a.a.c.c.a((Closeable) fis);
			}
		
			photo.setName(tempInfo); 
			photo.setFileName(tempName); 
			photo.setPath(resultCropFile.getAbsolutePath());
			photo.setSize((int)resultCropFile.length());  
				
			// pendingPhotos comes from the base activity. It is cleared first so that only this
			// photo is pending.
			pendingPhotos.clear();
			pendingPhotos.add(photo);
			
			// Both branches show a progress message and start a DataSyncTask with the same path
			// and name. They differ only in the message resource and the callback class. Each
			// callback is kept in a field while the upload runs.
			if (requestCode == REQUEST_EDIT){
				StorageUtils.showProgress("", 
						getString(2131231338), this);			
				uploadCallback = new EditPhotoUploadCallback(this);
				DataSyncTask photoUploader = new DataSyncTask(
						resultCropFile.getAbsolutePath(), tempInfo, uploadCallback);
				
				photoUploader.start();
			}else {
				StorageUtils.showProgress("", 
						getString(2131231336), this);			
				oldUploadCallback = new PhotoUploadCallback(this);
				DataSyncTask photoUploader = new DataSyncTask(
						resultCropFile.getAbsolutePath(), tempInfo, oldUploadCallback);
				
				photoUploader.start();
			}

		}
		else if (resultCode == 404) {  
		    Toast.makeText(this, 
		    		Crop.getError(data).getMessage(), 
		    		Toast.LENGTH_SHORT).show(); 
		}		
	}   	
		
	@Override
	public void onScrollEnd(final int scrollState, final boolean isBottom) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			SelfDefineListView listView = this.listView;
			listView.getLastVisiblePosition();
			if (isBottom) {
				if (StorageUtils.isEmpty(dataItems)){
					return;
				}
				if (35 <= dataItems.size() 
							&& dataItems.size() < 350) { 
					if (moreButton != null
							&& View.INVISIBLE == moreButton.getVisibility()
							&& listView.getLastVisiblePosition() == dataItems.size()) {
					  	int yOffset = (int)(getResources().getDimension(2131165438));
				
				        StorageUtils.showToast(this, getString(2131231181), 
				        		Gravity.BOTTOM, 0, yOffset);
					}
				}else if(350 == dataItems.size()) {
					if (listView.getLastVisiblePosition() == dataItems.size()) {
						int yOffset = (int)(getResources().getDimension(2131165438));
				
				        StorageUtils.showToast(this, getString(2131231181), 
				        		Gravity.BOTTOM, 0, yOffset);
					}
				}else{
					if (listView.getLastVisiblePosition() == dataItems.size()) {
						int yOffset = (int)(getResources().getDimension(2131165438));
				
				        StorageUtils.showToast(this, getString(2131231181), 
								Gravity.BOTTOM, 0, yOffset);
					}
				}
			}
		}		
	} 	
		   
	/**
	 * Cleared by initHeader once the header and adapter have been set up.
	 */
	private boolean firstLoad = true;
	/**
	 * Stays false unless set elsewhere. In that case setGenderIcon does nothing when there is no
	 * cover image, and the header keeps the drawable loaded in onCreate.
	 */
	boolean useDefaultAvatar = false;
	
	/**
	 * When offline, the footer is reset to its retry state, the same as resetSendButton. Otherwise
	 * a new LoadMoreTask is started; a new instance is needed because an AsyncTask can only be
	 * executed once.
	 */
	public void refreshFooterState(Button button, LinearLayout loadingFooter) {
		if (StorageUtils.isNetworkUnavailable(getApplicationContext())) {
			button.setBackgroundResource(2130839240);
			button.setVisibility(View.VISIBLE);
			loadingFooter.setVisibility(View.INVISIBLE);
		}else {
			LoadMoreTask mAsyncTask = new LoadMoreTask(this);
			mAsyncTask.execute(new Void[0]);
		}
	}
	
	boolean isLoading = false, isRefreshing = false;			
			
	private final int TAB_ONE = 1, TAB_TWO = 2;	
	/**
	 * switchToTabTwo stores TAB_ONE while the feed list is shown. switchTab(false) and
	 * populateFeedLists store TAB_TWO for the info footer.
	 */
	int currentTab = TAB_TWO;		
	 
	/**
	 * Restyles both tabs for the feed view, swaps the info footer for the empty footer and starts
	 * LoadFeedsTask, which is given this activity.
	 */
	private void switchToTabTwo() {		
		leftTabLayout.setBackgroundResource(2130838270);
		rightTabLayout.setBackgroundResource(2130838271);
		
		rightTabText.setTextColor(getResources().getColor(2131099804));
		rightTabText.setCompoundDrawablesWithIntrinsicBounds(2130838266, 0, 0, 0);
		leftTabText.setTextColor(getResources().getColor(2131099657));
		leftTabText.setCompoundDrawablesWithIntrinsicBounds(2130838267, 0, 0, 0);
		
		rightTabText.setShadowLayer(0, 0, 0, 0);
		leftTabText.setShadowLayer(1, 0, 1, getResources().getColor(2131099804)); 

		// Both footers must be removed first, because initEmptyFooter only adds its footer when
		// the list has none.
		listView.removeFooterView(tabContentView);
		listView.removeFooterView(emptyFooter);
		initEmptyFooter();
    	currentTab = TAB_ONE;    	 
		new LoadFeedsTask(this).execute(new Void[0]); 
	}
	
	/**
	 * Fills the photo, group and friend rows of the info tab
	 */
	public void populateFeedLists() {
		HorizontalScrollView photoPicturesScrollView = 	(HorizontalScrollView) tabContentView.findViewById(2131493489);
		HorizontalScrollView groupsScrollView = 	(HorizontalScrollView) tabContentView.findViewById(2131493493);
		HorizontalScrollView friendsScrollView = 	(HorizontalScrollView) tabContentView.findViewById(2131493066);
		RelativeLayout photosLayout = (RelativeLayout) tabContentView.findViewById(2131493487);
		RelativeLayout groupsLayout = (RelativeLayout) tabContentView.findViewById(2131493491);
		RelativeLayout friendsLayout = (RelativeLayout) tabContentView.findViewById(2131493495);
		LinearLayout extraPaddingLayout = (LinearLayout) tabContentView.findViewById(2131493497);
		// Starts hidden; the switch at the end decides its final state from which sections have
		// content.
		extraPaddingLayout.setVisibility(View.GONE);
		
		//Photos and set feed listener
		int feedVisible;
		// feedVisible records the last non-empty section: photos 0, groups 1, friends 2, or -1
		// when all are empty. A later non-empty section overwrites an earlier value.
		if(!StorageUtils.isEmpty(photoList)){  
			photosLayout.setVisibility(View.VISIBLE);    
			LinearLayout photosContainer = (LinearLayout) 
					LayoutInflater.from(getApplicationContext()).inflate(
							2130903188, null);
									     
			for (int i = 0; i < photoList.size(); i++) { 
				LinearLayout photosLayoutItem = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
						2130903187, null);
				Picture picture = ((PictureItem)photoList.get(i)).getPicture();  
				ImageView photosImageView = (ImageView) photosLayoutItem.findViewById(2131493085);
				ImageView photoImageTagImageView = (ImageView) photosLayoutItem.findViewById(2131493331);
				TextView photosTextView = (TextView) photosLayoutItem.findViewById(2131493086);
			
				// Each tag icon carries its row index as a string, so it can be matched back to
				// photoList.
				photoImageTagImageView.setTag(String.valueOf(i));
				
				// Falls back to the full image URL when the picture has no thumbnail URL.
				String pictureUrl = picture.getThumbnailUrl();
				if(StringUtil.isEmpty(pictureUrl)){
					pictureUrl = picture.getUrl();
				}
				imageLoader.a(pictureUrl, photosImageView, dataStore.photoOptions);
					 			
				// The category string is parsed with Integer.valueOf, so a non-numeric value
				// throws NumberFormatException. An empty category counts as 0, which shows the
				// description and removes any click handler.
				int selectCount = 0;
				if(!TextUtils.isEmpty(picture.getCategory())){
					selectCount = Integer.valueOf(picture.getCategory());
				}
					
				if (selectCount != 0) { 
				    String tmpCategoryName;
					// Category numbers are 1-based. With five names, category "3" shows
					// categoryNames[2], while "7" is out of range and shows a single space but
					// still gets a CategoryClickListener.
					if(selectCount <= categoryNames.length) {
						tmpCategoryName = categoryNames[selectCount - 1];
					} else {
						tmpCategoryName = " ";
					}
				    photosTextView.setText(String.format(
				    		getResources().getString(2131231783), 
						    tmpCategoryName));  
					     
					photosImageView.setOnClickListener(
							 new CategoryClickListener(this, 
									 String.valueOf(picture.getCategory()),
									 picture.getPictureId())); 
			    }else{
					photosTextView.setText(picture.getDescription());
					photosImageView.setOnClickListener(null);
				}
					
				photosContainer.addView(photosLayoutItem);
			}
			// HorizontalScrollView accepts only one direct child, so the old container must be
			// removed before the new one is added.
			photoPicturesScrollView.removeAllViews();
			photoPicturesScrollView.addView(photosContainer);
			photosLayout.setVisibility(View.VISIBLE);  
			feedVisible = 0;
		}else{
			photosLayout.setVisibility(View.GONE);
			feedVisible = -1;
		}
		
		//Groups and set feed listener
		if(!StorageUtils.isEmpty(groupList)){
			groupsLayout.setVisibility(View.VISIBLE);    
			LinearLayout groupsContainer = (LinearLayout) 
					LayoutInflater.from(getApplicationContext()).inflate(
							2130903188, null);

			for (int i = 0; i < groupList.size(); i++) {
				LinearLayout groupsLayoutItem = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
								2130903186, null);
				Group grouptmp = ((GroupItem)groupList.get(i)).getGroup();
			
				ImageView groupsImageView = (ImageView) groupsLayoutItem.findViewById(2131493085);
				TextView groupsTextView = (TextView) groupsLayoutItem.findViewById(2131493086);
			
				imageLoader.a(grouptmp.getIconUrl(),
						groupsImageView,
						dataStore.groupOptions);
				groupsTextView.setText(grouptmp.getName());  				
					
				groupsLayoutItem.setOnClickListener(new GroupClickListener(this, 
						grouptmp, this));
				
				groupsContainer.addView(groupsLayoutItem);
			}
			groupsScrollView.removeAllViews();
			groupsScrollView.addView(groupsContainer);
			groupsLayout.setVisibility(View.VISIBLE);		
			feedVisible = 1;
		}else{
			groupsLayout.setVisibility(View.GONE);
		}
		
		//Friends and set feed listener
		if(!StorageUtils.isEmpty(friendList)){
			friendsLayout.setVisibility(View.VISIBLE);    
			LinearLayout friendsContainer = (LinearLayout) 
					LayoutInflater.from(getApplicationContext()).inflate(
							2130903188, null);
			for (int i = 0; i < friendList.size(); i++) {
				LinearLayout friendLayoutItem = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
						2130903185, null);
				Friend friend = ((FriendItem)friendList.get(i)).getFriend();
				ImageView friendImageView = (ImageView) friendLayoutItem.findViewById(2131493085);
				TextView usernameTextView = (TextView) friendLayoutItem.findViewById(2131493086);
			
				imageLoader.a(friend.getAvatarUrl(),
						friendImageView,  
						dataStore.friendOptions);				
				usernameTextView.setText(friend.getName());				

				friendLayoutItem.setOnClickListener(new FriendClickListener(this, friend, this));
					 
				friendsContainer.addView(friendLayoutItem);
			}
			friendsScrollView.removeAllViews();
			friendsScrollView.addView(friendsContainer);
			friendsLayout.setVisibility(View.VISIBLE);		
			feedVisible = 2;
		}else{
			friendsLayout.setVisibility(View.GONE);
		}
		 	
		LinearLayout photoLayout = (LinearLayout)tabContentView.findViewById(2131493490);
	    photoLayout.setVisibility(View.VISIBLE);
	     
	    LinearLayout groupLayout = (LinearLayout)tabContentView.findViewById(2131493494);
	    groupLayout.setVisibility(View.VISIBLE);
		 
		// Shows photoLayout and groupLayout according to the last non-empty section. Example:
		// photos and friends present, groups empty, gives 2 and both views shown; only photos
		// present gives 0, which hides both but shows the extra padding.
		switch (feedVisible) {
		case -1:
			photoLayout.setVisibility(View.GONE);
			groupLayout.setVisibility(View.GONE);
			extraPaddingLayout.setVisibility(View.GONE);
			break;
	  	case 0:
	  		photoLayout.setVisibility(View.GONE);			
			groupLayout.setVisibility(View.GONE);
			extraPaddingLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			photoLayout.setVisibility(View.VISIBLE);
			groupLayout.setVisibility(View.GONE);
			extraPaddingLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			photoLayout.setVisibility(View.VISIBLE);		 
			groupLayout.setVisibility(View.VISIBLE);
			extraPaddingLayout.setVisibility(View.VISIBLE);
			break; 
		default:
			break;
		}      
		
        currentTab = TAB_TWO; 
	}
	 
	/**
	 * With forceEmpty false, it installs a fresh empty FriendsAdapter and replaces all footers
	 * with tabContentView. With true, used after the account is reloaded, it keeps the current
	 * adapter and footers and only restyles the tabs and refills the info content.
	 */
	public void switchTab(boolean forceEmpty) { 
		if (!forceEmpty) {
			currentTab = TAB_TWO;
			leftTabLayout.setBackgroundResource(2130838271);
			rightTabLayout.setBackgroundResource(2130838270);
			feedAdapter = new FriendsAdapter(this, new ArrayList(), listView, AppConfig.DEFAULT_AVATAR, dataStore.getToken());
			listView.setAdapter(feedAdapter); 
			listView.removeFooterView(moreFooter);
			listView.removeFooterView(tabContentView);
			listView.removeFooterView(emptyFooter);
			// All three footers are removed first, so tabContentView ends up attached exactly once
			// and no other footer remains.
			listView.addFooterView(tabContentView);
		}	
		leftTabText.setTextColor(getResources().getColor(2131099804));
		leftTabText.setCompoundDrawablesWithIntrinsicBounds(2130838268, 0, 0, 0);
		leftTabText.setShadowLayer(0, 0, 0, 0);
		
		rightTabText.setTextColor(getResources().getColor(2131099657));
		rightTabText.setCompoundDrawablesWithIntrinsicBounds(2130838265, 0, 0, 0);
		rightTabText.setShadowLayer(1, 0, 1, getResources().getColor(2131099804));
		
		TextView visitTv = (TextView) tabContentView.findViewById(2131493433);
		TextView badgeNameTv = (TextView) tabContentView.findViewById(2131493437);
		TextView accountLocationName = (TextView) tabContentView.findViewById(2131493455);
		TextView signatureTextView = (TextView) tabContentView.findViewById(2131493484);
		LinearLayout signLayout = (LinearLayout)tabContentView.findViewById(2131493201);
		TextView locationTextView = (TextView) tabContentView.findViewById(2131493428);
		LinearLayout tagLayout = (LinearLayout)tabContentView.findViewById(2131493425);
		HorizontalScrollView tagScrollView = (HorizontalScrollView) tabContentView.findViewById(2131493424);
		HorizontalScrollView photoPicturesScrollView = (HorizontalScrollView) tabContentView.findViewById(2131493489);
		HorizontalScrollView groupsScrollView = (HorizontalScrollView) tabContentView.findViewById(2131493493);
		HorizontalScrollView friendsScrollView = (HorizontalScrollView) tabContentView.findViewById(2131493066);
		RelativeLayout photosLayout = (RelativeLayout) tabContentView.findViewById(2131493487);
		RelativeLayout groupsLayout = (RelativeLayout) tabContentView.findViewById(2131493491);
		RelativeLayout friendsLayout = (RelativeLayout) tabContentView.findViewById(2131493495);
		LinearLayout extraPaddingLayout = (LinearLayout) tabContentView.findViewById(2131493497);
		RelativeLayout tagWrapLayout = (RelativeLayout) tabContentView.findViewById(2131493422);
		ImageView schoolBadgeView = (ImageView) tabContentView.findViewById(2131493454);
		RelativeLayout addressLayout = (RelativeLayout) tabContentView.findViewById(2131493426);
		LinearLayout locationGroupLayout = (LinearLayout) tabContentView.findViewById(2131493429);
		LinearLayout basicInfoLayout = (LinearLayout) tabContentView.findViewById(2131493446);
		RelativeLayout signatureLayout = (RelativeLayout) tabContentView.findViewById(2131493482);
		RelativeLayout schoolLayout = (RelativeLayout)tabContentView.findViewById(2131493452);
		RelativeLayout categoryWrapLayout = (RelativeLayout)tabContentView.findViewById(2131493435);
		RelativeLayout visitWrapLayout = (RelativeLayout)tabContentView.findViewById(2131493431);
		RelativeLayout statusWrapLayout = (RelativeLayout)tabContentView.findViewById(2131493439);
		TextView statusTextView = (TextView) tabContentView.findViewById(2131493441);
		// tabContentView is inflated once and reused, so every call resets these rows and
		// separators to fixed defaults before the account data decides their final state.
		statusWrapLayout.setVisibility(View.GONE);
		LinearLayout statusLayout = (LinearLayout)tabContentView.findViewById(2131493442);
		statusLayout.setVisibility(View.VISIBLE);
		RelativeLayout educationWrapLayout = (RelativeLayout)tabContentView.findViewById(2131493443);
		TextView educationTextView = (TextView)tabContentView.findViewById(2131493445);
		LinearLayout preLayout = (LinearLayout)tabContentView.findViewById(2131493434);
		preLayout.setVisibility(View.VISIBLE);
		LinearLayout preEducationLayout = (LinearLayout)tabContentView.findViewById(2131493438);
		preEducationLayout.setVisibility(View.VISIBLE);
		LinearLayout preHobbyLayout = (LinearLayout)tabContentView.findViewById(2131493451);
		preHobbyLayout.setVisibility(View.VISIBLE);
		LinearLayout preDegreeLayout = (LinearLayout)tabContentView.findViewById(2131493456);
		preDegreeLayout.setVisibility(View.VISIBLE);
		LinearLayout industrLayout = (LinearLayout)tabContentView.findViewById(2131493461);
		industrLayout.setVisibility(View.VISIBLE);
		LinearLayout jobLayout = (LinearLayout)tabContentView.findViewById(2131493465);
		jobLayout.setVisibility(View.VISIBLE);
		LinearLayout earningsLayout = (LinearLayout)tabContentView.findViewById(2131493469);
		earningsLayout.setVisibility(View.VISIBLE);
		RelativeLayout hobbyWrapLayout = (RelativeLayout) tabContentView.findViewById(2131493447);
		TextView hobbyTextView = (TextView) tabContentView.findViewById(2131493450);
		hobbyWrapLayout.setVisibility(View.VISIBLE);
		RelativeLayout degreeWrapLayout = (RelativeLayout) tabContentView.findViewById(2131493457);
		TextView degreeTextView = (TextView) tabContentView.findViewById(2131493460);
		degreeWrapLayout.setVisibility(View.VISIBLE);
		RelativeLayout industryWrapLayout = (RelativeLayout) tabContentView.findViewById(2131493462);
		TextView industryTextView = (TextView) tabContentView.findViewById(2131493464);
		industryWrapLayout.setVisibility(View.VISIBLE);
		RelativeLayout jobWrapLayout = (RelativeLayout) tabContentView.findViewById(2131493466);
		TextView jobTextView = (TextView) tabContentView.findViewById(2131493468);
		jobWrapLayout.setVisibility(View.VISIBLE);
		RelativeLayout marriageWrapLayout = (RelativeLayout) tabContentView.findViewById(2131493478);
		TextView marriageTextView = (TextView) tabContentView.findViewById(2131493480);
		marriageWrapLayout.setVisibility(View.GONE);
		RelativeLayout earningsWrapLayout = (RelativeLayout) tabContentView.findViewById(2131493470);
		TextView earningsTextView = (TextView) tabContentView.findViewById(2131493472);
		earningsWrapLayout.setVisibility(View.GONE);
		RelativeLayout birthWrapLayout = (RelativeLayout) tabContentView.findViewById(2131493474);
		TextView birthTextView = (TextView) tabContentView.findViewById(2131493476);
		birthWrapLayout.setVisibility(View.GONE);
		LinearLayout signatureDividerLayout = (LinearLayout)tabContentView.findViewById(2131493477);
		signatureDividerLayout.setVisibility(View.VISIBLE);
		((LinearLayout)tabContentView.findViewById(2131493481)).setVisibility(View.VISIBLE);
		LinearLayout detailSectionLayout = (LinearLayout)tabContentView.findViewById(2131493473);
		detailSectionLayout.setVisibility(View.VISIBLE);
		LinearLayout bottomSectionLayout = (LinearLayout)tabContentView.findViewById(2131493485);
		bottomSectionLayout.setVisibility(View.VISIBLE);
		 
		// index of the last shown row in the basic section
		int isVisible;
	    // isVisible is 0 whether or not the visit row is shown. Each later row that has data
	    // raises it to its own index.
	    if(accountInfo.getVisitCount() != 0L){	 
	    	visitTv.setText(String.valueOf(accountInfo.getVisitCount()));				    	 
			visitWrapLayout.setVisibility(View.VISIBLE);
			isVisible = 0;
	    }else{
			visitWrapLayout.setVisibility(View.GONE);
			isVisible = 0;
	    }    	 
			    
		String[] categoryList = getResources().getStringArray(2131427335);
	    // A scene index of -1 means none. Otherwise StorageUtils.getSceneArrayIndex maps it to a
	    // position in the scene array. The resulting name is stored back on accountInfo, where the
	    // basic-info check near the end reads it.
	    if(accountInfo.getSceneIndex() != -1){	    	
	    	int categoryIntegerRes = StorageUtils.getSceneArrayIndex(accountInfo.getSceneIndex());
	    	accountInfo.setSceneName(categoryList[categoryIntegerRes]);
		    badgeNameTv.setText(accountInfo.getSceneName()); 				    
		    categoryWrapLayout.setVisibility(View.VISIBLE);	
		    isVisible=1;
	    }else{
			categoryWrapLayout.setVisibility(View.GONE);
		}	    
	    
	    int transfer = accountInfo.getStatus();
	    String[] statusArray = getResources().getStringArray(2131427341);
		int tt = statusArray.length;	
        if (1 <= transfer) {
			for (int l = 0; l < tt; l++) {
				// Each array entry has the form "label,code". The first entry whose part after the
				// comma equals the code supplies the label; an entry without a comma throws
				// ArrayIndexOutOfBoundsException. If nothing matches, the row is still shown and
				// keeps its previous text.
				if (statusArray[l].split(",")[1]
						.equals(String.valueOf(transfer))) {
					statusTextView.setText(statusArray[l]
							.split(",")[0]);
					isVisible=2;
					break;
				}
			}
			statusWrapLayout.setVisibility(View.VISIBLE);
        }else{
        	statusWrapLayout.setVisibility(View.GONE);
		} 

		int education = accountInfo.getEducation();
	    String[] educationArrays = getResources().getStringArray(2131427329);			
        int egg = educationArrays.length;
		if (education != 0) {
			for (int l = 0; l < egg; l++) {
				if (educationArrays[l].split(",")[1]
						.equals(String.valueOf(education))) {
					educationTextView
							.setText(educationArrays[l].split(",")[0]);
					isVisible=3;
					break;
				}
			}
			educationWrapLayout.setVisibility(View.VISIBLE);
        }else{
        	educationWrapLayout.setVisibility(View.GONE);
		}	
         
		// Shows separators up to the last basic row that has data. Example: scene set, status 0,
		// education 0 gives 1, so only preLayout is shown.
		switch (isVisible) {
			case 0:
				preLayout.setVisibility(View.GONE);
				preEducationLayout.setVisibility(View.GONE);
				statusLayout.setVisibility(View.GONE);
				break;
			case 1:	 
				preLayout.setVisibility(View.VISIBLE);
				preEducationLayout.setVisibility(View.GONE); 
				statusLayout.setVisibility(View.GONE);
				break;
			case 2:
				preLayout.setVisibility(View.VISIBLE);
				preEducationLayout.setVisibility(View.VISIBLE);
				statusLayout.setVisibility(View.GONE);
				break;
			case 3:
				preLayout.setVisibility(View.VISIBLE);
				preEducationLayout.setVisibility(View.VISIBLE);
				statusLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	
		// index of the last shown row in the detail section
		int detailVisible = -1;
    	int hobby = accountInfo.getHobby();
	    String[] hobbyList = getResources().getStringArray(2131427337);			
        int hm=hobbyList.length;
		// Detail rows follow the same "label,code" lookup as status. detailVisible ends at the
		// index of the last row whose code matched.
		if (hobby != 0) {
			for (int l = 0; l < hm; l++) {
				if (hobbyList[l].split(",")[1].equals(String.valueOf(hobby))) {
					hobbyTextView.setText(hobbyList[l].split(",")[0]);
					detailVisible=0;  
					break;
				}
			} 
			hobbyWrapLayout.setVisibility(View.VISIBLE);
        }else{
        	hobbyWrapLayout.setVisibility(View.GONE);
		} 
		 
	    SchoolRepository schoolDao = SchoolRepository.getInstance(this);
		// A school id of -1 means none. Otherwise the school is looked up locally, and its name
		// and badge are written back to accountInfo. detailVisible becomes 1 whenever an id is
		// set, even if the lookup returns null and the row stays hidden.
		if(accountInfo.getSchoolId() != -1){
			SchoolInfo schoolInfo = schoolDao.getSchool(accountInfo.getSchoolId());  
			if (schoolInfo != null) {
				accountInfo.setSchoolBadge(schoolInfo.getBadge());
				accountInfo.setSchoolName(schoolInfo.getName());
			    accountLocationName.setText(schoolInfo.getName()); 
			    String schoolInfoImg = Contact.buildImageUrl(schoolInfo.getBadge());
			    Log.d("school_imageView", "schoolBadge:" + schoolInfoImg );
				if (!StringUtil.isEmpty(schoolInfoImg)) {
					schoolBadgeView.setVisibility(View.VISIBLE);
					imageLoader.a(Contact.buildImageUrl(schoolInfo.getBadge()), schoolBadgeView, dataStore.badgeOptions);
				}	
				schoolLayout.setVisibility(View.VISIBLE); 
			} else {
				schoolLayout.setVisibility(View.GONE);
				schoolBadgeView.setVisibility(View.GONE);				
			}
		    detailVisible=1;	 
		}else{
			schoolLayout.setVisibility(View.GONE);
			schoolBadgeView.setVisibility(View.GONE);
		} 
	
		int degree = accountInfo.getDegree();
		if(degree != 0){
		    String[] degreeList = getResources().getStringArray(2131427336);			
	        int dt = degreeList.length;
			if (degree != 0) {
				for (int l = 0; l < dt; l++) {
					if (degreeList[l].split(",")[1].equals(String.valueOf(degree))) {
						degreeTextView.setText(degreeList[l].split(",")[0]);
						detailVisible=2; 
						break;
					}
				}				
			}
			degreeWrapLayout.setVisibility(View.VISIBLE); 
		}else{
	    	degreeWrapLayout.setVisibility(View.GONE);
		}	
		
		int industry = accountInfo.getIndustry();
		if(industry != 0){
		    String[] industryList = getResources().getStringArray(2131427340);			
	        int im=industryList.length;
			if (industry != 0) {
				for (int l = 0; l < im; l++) {
					if (industryList[l].split(",")[1].equals(String.valueOf(industry))) {
						industryTextView.setText(industryList[l].split(",")[0]);
						detailVisible=3;  
						break;
					}
				}
			}
			industryWrapLayout.setVisibility(View.VISIBLE); 
		}else{
	    	industryWrapLayout.setVisibility(View.GONE);
		}	
				
		int job = accountInfo.getJob();
		if(job != 0){
		    String[] relationList = getResources().getStringArray(2131427338);			
	        int jobTransfer=relationList.length;
			if (job != 0) {
				for (int l = 0; l < jobTransfer; l++) {
					if (relationList[l].split(",")[1].equals(String.valueOf(job))) {
						jobTextView.setText(relationList[l].split(",")[0]);
						detailVisible=4; 
						break;
					}
				} 
			}
			jobWrapLayout.setVisibility(View.VISIBLE); 
		}else{
	    	jobWrapLayout.setVisibility(View.GONE);
		}		
		
		int salary = accountInfo.getSalary();
		if(salary != 0){
		    String[] salaryList = getResources().getStringArray(2131427339);			
	        int sm=salaryList.length;
			if (salary != 0) {
				for (int l = 0; l < sm; l++) {
					if (salaryList[l].split(",")[1].equals(String.valueOf(salary))) {
						earningsTextView.setText(salaryList[l].split(",")[0]);
						detailVisible=5;  
						break;
					}
				}
			}
			earningsWrapLayout.setVisibility(View.VISIBLE); 
		}else{
	    	earningsWrapLayout.setVisibility(View.GONE);
		}					
        // Case -1 has no break and falls into case 0, so an empty detail section is hidden along
        // with all its separators. Example: only degree matched gives 2, which shows
        // preHobbyLayout and preDegreeLayout.
        switch (detailVisible) {
		    case -1: 
			    detailSectionLayout.setVisibility(View.GONE);
		    case 0: 
			    preHobbyLayout.setVisibility(View.GONE);
			    preDegreeLayout.setVisibility(View.GONE);
			    industrLayout.setVisibility(View.GONE);
			    jobLayout.setVisibility(View.GONE);
			    earningsLayout.setVisibility(View.GONE);
			    break;
		    case 1:  
			    preHobbyLayout.setVisibility(View.VISIBLE);
			    preDegreeLayout.setVisibility(View.GONE);
			    industrLayout.setVisibility(View.GONE);
			    jobLayout.setVisibility(View.GONE);
			    earningsLayout.setVisibility(View.GONE);
		    break;
		    case 2:  			   
			    preHobbyLayout.setVisibility(View.VISIBLE);
			    preDegreeLayout.setVisibility(View.VISIBLE);
			    industrLayout.setVisibility(View.GONE);
			    jobLayout.setVisibility(View.GONE);
			    earningsLayout.setVisibility(View.GONE);
		    break;
		    case 3:    
			    preHobbyLayout.setVisibility(View.VISIBLE);
			    preDegreeLayout.setVisibility(View.VISIBLE);
			    industrLayout.setVisibility(View.VISIBLE);
			    jobLayout.setVisibility(View.GONE);
			    earningsLayout.setVisibility(View.GONE);
		    break;
		    case 4:  			   
			    preHobbyLayout.setVisibility(View.VISIBLE);
			    preDegreeLayout.setVisibility(View.VISIBLE);
			    industrLayout.setVisibility(View.VISIBLE);
			    jobLayout.setVisibility(View.VISIBLE);
			    earningsLayout.setVisibility(View.GONE);
		    break;
		    case 5:    
			    preHobbyLayout.setVisibility(View.VISIBLE);
			    preDegreeLayout.setVisibility(View.VISIBLE);
			    industrLayout.setVisibility(View.VISIBLE);
			    jobLayout.setVisibility(View.VISIBLE);
			    earningsLayout.setVisibility(View.VISIBLE);
		    break;
		    default:
			    break;
		}
       
		// index of the last shown row in the bottom section
		int bottomVisible = -1;
		// A non-zero birthday time shows the birth row; its text is not changed here.
		if (accountInfo.getBirthdayTime() != 0L) {				
			birthWrapLayout.setVisibility(View.VISIBLE);
			bottomVisible=0;
		}else{
			birthWrapLayout.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(accountInfo.getSignature())) {
			signatureTextView.setText(accountInfo.getSignature());
			signatureLayout.setVisibility(View.VISIBLE);
			bottomVisible=1;
		} else {
			signatureLayout.setVisibility(View.GONE);
		}
		    
		// As in the detail switch, case -1 falls through, hiding the bottom section and its
		// signature divider together.
		switch (bottomVisible) {
		    case -1:	
		    	bottomSectionLayout.setVisibility(View.GONE);
		    case 0:
		    	signatureDividerLayout.setVisibility(View.GONE);
		    	break;
		    case 1:
		    	signatureDividerLayout.setVisibility(View.VISIBLE);
		    	break;
		    default:
		    	break;
		}
		 	
		if (!StringUtil.isEmpty(accountInfo.getAddress())){
			locationTextView.setText(accountInfo.getAddress());
			addressLayout.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.GONE);
		}			
	 	
		// A freshly inflated tag container is filled only with tags that have a non-empty image
		// URL. Each item is tagged with its URL, and its image is loaded through a
		// TagImageLoadingListener holding the item layout. Tags without an image are skipped
		// completely.
		if (!StorageUtils.isEmpty(tagList)) { 
			tagWrapLayout.setVisibility(View.VISIBLE);
			LinearLayout tagContainer = (LinearLayout) 
					LayoutInflater.from(getApplicationContext()).inflate(
							2130903440, null);
			tagContainer.removeAllViews();
			for (int i = 0; i < tagList.size(); i++) {  
				LinearLayout tagItemLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
						2130903439, null);  
				ImageView tagItemImageView = (ImageView) tagItemLayout.findViewById(2131494149);
				
				if(!TextUtils.isEmpty(((ImageTag)tagList.get(i)).getImageUrl())){
					tagItemImageView.setTag(
							((ImageTag)tagList.get(i)).getImageUrl());
					
					imageLoader.a(((ImageTag)tagList.get(i)).getImageUrl(),
							new TagImageLoadingListener(this,
							 			tagItemLayout));
					tagContainer.addView(tagItemLayout);
				} 
			} 
			
			tagScrollView.removeAllViews();
			tagScrollView.addView(tagContainer);
			tagLayout.setVisibility(View.VISIBLE);
		} else { 
			tagLayout.setVisibility(View.GONE);	
			tagWrapLayout.setVisibility(View.GONE);
		}
		            		
		//Photos and set feed listener
		int feedVisible = -1;
		if(!StorageUtils.isEmpty(photoList)){  
			photosLayout.setVisibility(View.VISIBLE);    
			LinearLayout photosContainer = (LinearLayout) 
					LayoutInflater.from(getApplicationContext()).inflate(
							2130903188, null);
									     
			for (int i = 0; i < photoList.size(); i++) { 
				LinearLayout photosLayoutItem = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
						2130903187, null);
				Picture picture = ((PictureItem)photoList.get(i)).getPicture();  
				ImageView photosImageView = (ImageView) photosLayoutItem.findViewById(2131493085);
				ImageView photoImageTagImageView = (ImageView) photosLayoutItem.findViewById(2131493331);
				TextView photosTextView = (TextView) photosLayoutItem.findViewById(2131493086);
			
				photoImageTagImageView.setTag(String.valueOf(i));
				
				String pictureUrl = picture.getThumbnailUrl();
				if(StringUtil.isEmpty(pictureUrl)){
					pictureUrl = picture.getUrl();
				}
				imageLoader.a(pictureUrl, photosImageView, dataStore.photoOptions);
					 			
				int selectCount = 0;
				if(!TextUtils.isEmpty(picture.getCategory())){
					selectCount = Integer.valueOf(picture.getCategory());
				}
					
				if (selectCount != 0) { 
				    String tmpCategoryName;
					if(selectCount <= categoryNames.length) {
						tmpCategoryName = categoryNames[selectCount - 1];
					} else {
						tmpCategoryName = " ";
					}
				    photosTextView.setText(String.format(
				    		getResources().getString(2131231783), 
						    tmpCategoryName));  
					     
					photosImageView.setOnClickListener(
							 new CategoryClickListener(this, 
									 String.valueOf(picture.getCategory()),
									 picture.getPictureId())); 
			    }else{
					photosTextView.setText(picture.getDescription());
					photosImageView.setOnClickListener(null);
				}
					
				photosContainer.addView(photosLayoutItem);
			}
			photoPicturesScrollView.removeAllViews();
			photoPicturesScrollView.addView(photosContainer);
			photosLayout.setVisibility(View.VISIBLE);  
			feedVisible = 0;
		}else{
			photosLayout.setVisibility(View.GONE);
		}
		
		//Groups and set feed listener
		if(!StorageUtils.isEmpty(groupList)){
			groupsLayout.setVisibility(View.VISIBLE);    
			LinearLayout groupsContainer = (LinearLayout) 
					LayoutInflater.from(getApplicationContext()).inflate(
							2130903188, null);

			for (int i = 0; i < groupList.size(); i++) {
				LinearLayout groupsLayoutItem = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
								2130903186, null);
				Group grouptmp = ((GroupItem)groupList.get(i)).getGroup();
			
				ImageView groupsImageView = (ImageView) groupsLayoutItem.findViewById(2131493085);
				TextView groupsTextView = (TextView) groupsLayoutItem.findViewById(2131493086);
			
				imageLoader.a(grouptmp.getIconUrl(),
						groupsImageView,
						dataStore.groupOptions);
				groupsTextView.setText(grouptmp.getName());  				
					
				groupsLayoutItem.setOnClickListener(new GroupClickListener(this, 
						grouptmp, this));
				
				groupsContainer.addView(groupsLayoutItem);
			}
			groupsScrollView.removeAllViews();
			groupsScrollView.addView(groupsContainer);
			groupsLayout.setVisibility(View.VISIBLE);		
			feedVisible = 1;
		}else{
			groupsLayout.setVisibility(View.GONE);
		}
		
		//Friends and set feed listener
		if(!StorageUtils.isEmpty(friendList)){
			friendsLayout.setVisibility(View.VISIBLE);    
			LinearLayout friendsContainer = (LinearLayout) 
					LayoutInflater.from(getApplicationContext()).inflate(
							2130903188, null);
			for (int i = 0; i < friendList.size(); i++) {
				LinearLayout friendLayoutItem = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
						2130903185, null);
				Friend friend = ((FriendItem)friendList.get(i)).getFriend();
				ImageView friendImageView = (ImageView) friendLayoutItem.findViewById(2131493085);
				TextView usernameTextView = (TextView) friendLayoutItem.findViewById(2131493086);
			
				imageLoader.a(friend.getAvatarUrl(),
						friendImageView,  
						dataStore.friendOptions);				
				usernameTextView.setText(friend.getName());				

				friendLayoutItem.setOnClickListener(new FriendClickListener(this, friend, this));
					 
				friendsContainer.addView(friendLayoutItem);
			}
			friendsScrollView.removeAllViews();
			friendsScrollView.addView(friendsContainer);
			friendsLayout.setVisibility(View.VISIBLE);		
			feedVisible = 2;
		}else{
			friendsLayout.setVisibility(View.GONE);
		}
		
		LinearLayout photoLayout = (LinearLayout)tabContentView.findViewById(2131493490);		
		photoLayout.setVisibility(View.VISIBLE);
		LinearLayout groupLayout = (LinearLayout)tabContentView.findViewById(2131493494);
		groupLayout.setVisibility(View.VISIBLE);
		   		   
		switch (feedVisible) {
		case -1:
	  		photoLayout.setVisibility(View.GONE);	  				 
			groupLayout.setVisibility(View.GONE);				 
			extraPaddingLayout.setVisibility(View.GONE);				 			 
			break; 
	  	case 0:
	  		photoLayout.setVisibility(View.GONE);
			groupLayout.setVisibility(View.GONE);				 
			extraPaddingLayout.setVisibility(View.VISIBLE);				 			 
			break; 
		case 1:
			photoLayout.setVisibility(View.VISIBLE);		 			
			groupLayout.setVisibility(View.GONE); 		
			extraPaddingLayout.setVisibility(View.VISIBLE);
			break; 
		case 2:
			photoLayout.setVisibility(View.VISIBLE);		 			
			groupLayout.setVisibility(View.VISIBLE); 
			extraPaddingLayout.setVisibility(View.VISIBLE);  			 
			break; 
		default:
			break;
		}    
 	
		// The location group is hidden only when there are no tags and no address.
		if (StorageUtils.isEmpty(tagList) && StringUtil.isEmpty(accountInfo.getAddress())) {
			locationGroupLayout.setVisibility(View.GONE);
		} else {
			locationGroupLayout.setVisibility(View.VISIBLE);
		}
		
		// The basic-info block is hidden only when every value it covers is empty. Scene and
		// school names come from accountInfo, so values written earlier in this call, or left from
		// a previous call, keep it visible.
		if (accountInfo.getVisitCount() == 0L && StringUtil.isEmpty(accountInfo.getSceneName())
				&& StringUtil.isEmpty(accountInfo.getSchoolName())
				&& StringUtil.isEmpty(accountInfo.getSignature())) {
			basicInfoLayout.setVisibility(View.GONE);
		} else {
			basicInfoLayout.setVisibility(View.VISIBLE);
		}
		
		TextView human_year =(TextView) tabContentView.findViewById(2131493382);         
		String friend_since_text = getResources().getString(2131231457);
		
		// Registration time is in seconds. The 1000L literal forces long arithmetic, so
		// 2,000,000,000 seconds becomes 2,000,000,000,000 ms instead of wrapping around as an int
		// product.
		long regDate = accountInfo.getRegisterTime()*1000L;
		Log.d("registerTime", "registerTime is " + regDate);
		Date sourceDate=new Date(regDate);
		// Only the year is shown, formatted with the default locale and time zone.
		String regTimeStr =new SimpleDateFormat("yyyy").format(sourceDate);
		human_year.setText(friend_since_text+" "+regTimeStr);
	}
	
	/**
	 * Created at field initialization with this activity. ProfileRefreshTask in onCreate is given
	 * this handler.
	 */
	private Handler handler = new ProfileRefreshHandler(this);
	protected Handler accountHandler = new AccountHandler(this);
	
	/**
	 * Order matters. categoryNames and clickListener must exist before bindHeaderViews and
	 * switchTab. With no account, the activity finishes before accountReceiver is created, and
	 * onDestroy relies on that null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903045);
		categoryNames = getResources().getStringArray(2131427333);
		dataStore = AppApplication.getInstance(this).getDataStore(); 
		clickListener = new AccountClickListener(this);
		accountInfo = dataStore.getAccount();
		if (accountInfo == null) {
			finish();
			return;
		}   
		currentUserId = accountInfo.getUserId();
		/** Initialize listview and header view **/
		listView = (SelfDefineListView) findViewById(2131492911);
		// ListScrollListener receives this activity and is wrapped in the listener set on the
		// list; the list also reports touches back to this activity.
		com.a.a.b.f.c listener = new com.a.a.b.f.c(
				com.a.a.b.f_2.a(),
				false, true,
				new ListScrollListener(this));
		listView.setOnScrollListener(listener);
		listView.setOnListViewTouchListener(this);
		/** tab content view **/		
		tabContentView = (RelativeLayout) LayoutInflater.from(
				this).inflate(2130903184, null);		 	
		titleBar = (RelativeLayout) findViewById(2131492912);
		followText = (TextView) findViewById(2131492913);
		editText = (TextView) findViewById(2131492915);
		editText.setBackgroundResource(2130839024);
		editText.setOnClickListener(clickListener);
		nameText =(TextView)findViewById(2131492914);
		headerView = (RelativeLayout) LayoutInflater.from(
				this).inflate(2130903182, null);		
		headerAvatarView = (ImageView) headerView.findViewById(2131493404);
		imageLoader.a("drawable://2130838836", headerAvatarView, 
				dataStore.headerOptions); 	
		
		accountReceiver = new DeleteFeedReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.filter.delete.feed"); 
		// Registered through AppUtils.registerNotExported for the delete-feed action, and
		// unregistered in onDestroy.
		AppUtils.registerNotExported(this, accountReceiver, filter);
		  
		/** Get the adapter and bind the header view first **/
		initHeader();   
		bindHeaderViews();  
	  
		switchTab(false);
		/** Refresh the user profile when the network allows it **/
		if(NetworkUtils.isConnected(getApplicationContext())){
			// Passes the current user's id; the result is delivered to handler.
			new ProfileRefreshTask(handler, getApplicationContext())
					.execute(new Integer[]{Integer.valueOf(currentUserId)});
		}	   						 
	}
	
	private AccountClickListener clickListener;
	@Override
	protected void onDestroy() {
		// accountReceiver is null only when onCreate finished early with no account. The early
		// return avoids touching accountInfo and views that were never set up.
		if (accountReceiver == null) {
			super.onDestroy();
			return;
		}
		com.a.a.c.f.a(Contact.buildImageUrl(accountInfo.getCoverImage()), imageLoader.c()); 
		// Removes the drawables from both avatar views before the receiver is unregistered and the
		// base class is destroyed.
		headerAvatarView.setImageResource(0);
		headerAvatarView.setBackgroundResource(0);
		avatarView.setImageResource(0);
		avatarView.setBackgroundResource(0);
		System.gc();		
		
		unregisterReceiver(accountReceiver);
		super.onDestroy();
	}
 
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		// Back with any action other than ACTION_UP finishes with a custom transition and consumes
		// the event. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			this.finish();
			overridePendingTransition(2130968605, 2130968606); 
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;		
	}	
	 
	/**
	 * Hides the row tagged with the adapter's expanded tag id and returns true when it was
	 * visible. The id is boxed to a Long and findViewWithTag matches with equals, so the view's
	 * tag must be a Long with the same value. It returns false when there is no adapter or no
	 * visible match.
	 */
	public boolean dismissTagPopup() {
		if(feedAdapter != null){
			long currentTagId = feedAdapter.getExpandedTagId();
			LinearLayout itemView = 
					(LinearLayout)listView.findViewWithTag(currentTagId);
			if (itemView != null && View.VISIBLE == itemView.getVisibility()) {
				itemView.setVisibility(View.GONE);
				return true;
			}	
		}

		return false;
	}
	
	/**
	 * With a cover image, the cover is loaded into the header view and the sex icon is set: 1
	 * picks one drawable, and 0 or any other value picks the other. Without a cover image,
	 * StorageUtils.setGenderImage is used only if useDefaultAvatar is true; otherwise nothing
	 * changes.
	 */
	public void setGenderIcon(ImageView headerAvatarTv, final int sex, final ImageView sex_iv) {
	    if (!StringUtil.isEmpty(accountInfo.getCoverImage())) {
	    	imageLoader.a(Contact.buildImageUrl(accountInfo.getCoverImage()),
	    			headerAvatarTv, 
							dataStore.headerOptions);

			if (sex == 1) {
				sex_iv.setImageResource(2130838272);
			} else if (sex == 0) {
				sex_iv.setImageResource(2130838273);
			} else {
				sex_iv.setImageResource(2130838273);
			}
			
	    } else if(useDefaultAvatar){
			StorageUtils.setGenderImage(getResources() , 
					AppConfig.DEFAULT_AVATAR, 
					sex, sex_iv, headerAvatarTv, dataStore.headerOptions);
		}	
	}
	
	/**
	 * Puts the load-more footer into its retry state. moreButton and loadingFooter are set only by
	 * initFooter, so that must have run first.
	 */
	public void resetSendButton() {
		moreButton.setBackgroundResource(2130839240);
		moreButton.setVisibility(View.VISIBLE);
		loadingFooter.setVisibility(View.INVISIBLE);
    }
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100000 with result code 100 reloads the account, rebinds the header and
		// refills the info tab through switchTab(true); all other results are ignored.
		switch (requestCode) { 
		case 100000: 
		 	if (100 == resultCode) {	
				accountInfo = dataStore.getAccount();							
				bindHeaderViews();
				switchTab(true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * These lifecycle overrides only delegate to BaseActivity2.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
	}  
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}   
}
