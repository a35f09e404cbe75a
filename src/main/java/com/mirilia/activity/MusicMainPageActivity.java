/*
 * Lists the feed posts of one music album together with a player header. onCreate reads the
 * "albumId", "innerId" and "id" extras and measures the screen. It starts an init task and builds
 * a ListView whose header holds a pager, screen-wide and 70% of the screen high, plus the player
 * controls. The footer's load-more runs a task with innerId and pageId, or resets the button when
 * offline. A receiver for "android.intent.filter.delete.feed" is registered in onCreate and
 * unregistered in onDestroy. updatePosition keeps the position label and the pager page in step
 * with the player's current song.
 */
package com.mirilia.activity;

import android.app.NotificationManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.views.adapters.FeedCallback;
import com.mirilia.views.adapters.FeedListAdapter;
import com.mirilia.R;
import com.mirilia.common.DataLoader;
import com.mirilia.provider.ContactDao;
import com.mirilia.model.contacts.Contact;
import com.mirilia.application.AppApplication;
import com.mirilia.common.entity.AddressBookEntry;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.common.helper.ContactHelper;
import com.mirilia.common.helper.UnsentFeedStore;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.widget.AlwaysMarqueeTextView;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.common.widget.HintPopup;
import com.mirilia.views.custom_views.ListViewHeadViewPager;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;

import java.util.ArrayList;

public class MusicMainPageActivity extends MusicPageBaseActivity implements FeedCallback{
	ConfirmDialog dialog;
	static boolean initialized = false;
	Handler refreshHandler = new MusicMainRefreshHandler(this);
	protected Handler imageHandler = new MusicMainImageHandler(this);
	protected Handler dataHandler = new MusicMainDataHandler(this);
	protected Handler toastHandler = new MusicMainToastHandler(this);

	FeedItem feedModel;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private final int messageIdA = 2000000;
	private final int messageIdB = 2000001;
	private final int messageIdC = 2000002;
	protected AppDataStore serviceManager = null;
	private String albumId;
	String albumName;
	private String innerId;
	String pageId;

	com.mirilia.common.DataLoader loader;
	String feedId;
	private MusicMainDeleteReceiver deleteReceiver;

	private ImageView headerImage;
	private RelativeLayout headerLayout;
	ListViewHeadViewPager headerPager;
	private int screenWidth;
	private int headerHeight;
	EditText contentInput;
	ContactEvent currentItem;
	private TextView headerTitle;
	private String[] albumNames;
	protected TextView actionView;

	/**
	 * Static bridge that lets code outside the instance reach the private sendFeed.
	 */
	static void postFeed(MusicMainPageActivity activity, FeedMessage message) {
		activity.sendFeed(message);
	}

	private void sendFeed(FeedMessage message) {
		UnsentFeedStore.getInstance(this.serviceManager.getUserId(), this).save(message);
	}

	ArrayList selectedItems = null;
	ContactDao addressBookHelper;
	ArrayList feedList;
	AddressBookEntry sessionState;
	NotificationManager notificationManager;
	int pageIndex;
	private LinearLayout footerView = null;
	Button loadMoreButton;
	LinearLayout loadingLayout;
	RelativeLayout emptyLayout;
	ArrayList pendingList;
	ListView listView;

	FeedListAdapter adapter;

	/**
	 * Needs listView, screenWidth and headerHeight to be set first, which onCreate does before
	 * calling it. The header is added before setAdapter, which older ListView versions require.
	 */
	private void initHeader() {
		headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.music_main_header, null);
		headerPager = (ListViewHeadViewPager) headerLayout.findViewById(R.id.head_view_pager);
		headerPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, headerHeight));
		headerImage = (ImageView) headerLayout.findViewById(R.id.head_image);
		MusicMainClickListener headerClickListener = new MusicMainClickListener(this);
		headerImage.setOnClickListener(headerClickListener);
		headerPager.setOnTouchListener(new MusicMainPagerTouchListener(this));
		headerPager.setOnPageChangeListener(new MusicMainPageChangeListener(this));
		listView.addHeaderView(headerLayout);
		// The adapter starts with an empty list and mode 1; loaded feeds are supplied later.
		adapter = new FeedListAdapter(this, new ArrayList<FeedItem>(), listView, 1, null);
		adapter.setActionListener(this);
		listView.setAdapter(adapter);
	}

	final void initFooter() {
		// The footer view is inflated once and reused, and it is added only when the list has no
		// footer, so repeated calls don't stack duplicates. Each call still looks up the button
		// again, hides the loading layout and installs a new touch listener.
		if (this.footerView == null) {
			this.footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer, null);
		}
		if (this.listView.getFooterViewsCount() == 0) {
			this.listView.addFooterView(this.footerView);
		}
		loadMoreButton = (Button) this.footerView.findViewById(R.id.load_more_button);
		loadingLayout = (LinearLayout) this.footerView.findViewById(R.id.loadLayout);
		loadingLayout.setVisibility(View.INVISIBLE);
		loadMoreButton.setOnTouchListener(new MusicMainFooterTouchListener(this, this.footerView));
	}

	final ContactEvent getCurrentItem() {
		return ContactHelper.getInstance(this).getCurrentEvent();
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.contentInput.getWindowToken(), 0);
	}
	public void updateFooter(final Button button, final LinearLayout layout) {
		// Offline, the button is shown again with a blank background and the spinner hidden, and
		// nothing is requested; online, the load-more task takes over.
		if (!StorageUtils.isNetworkAvailable(this)) {
			button.setBackgroundResource(R.drawable.blank_button_bg);
			button.setVisibility(View.VISIBLE);
			layout.setVisibility(View.INVISIBLE);
		} else {
			new MusicMainLoadMoreTask(this, this.innerId, this.pageId).execute();
		}
	}

	private static final int msgShowTip = 100;
	private static final int msgHideTip = 200;
	protected ImageView hintIcon;
	HintPopup popup = null;
	public void onHintState(int feedProcessState) {

		// Only state 2 shows and spins the hint icon; any other value leaves it as it is.
		if (feedProcessState == 2) {
			hintIcon.setBackgroundResource(R.drawable.icon_hint);
			Animation hintAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_hint);
			hintIcon.setVisibility(View.VISIBLE);
			hintIcon.startAnimation(hintAnim);
			hintAnim.setAnimationListener(new MusicMainAnimationListener(this));
		}

	}

	/**
	 * Looks up views inside headerLayout, so it must run after initHeader. The player layout
	 * starts hidden.
	 */
	public void initHeaderViews() {
		artistView = (AlwaysMarqueeTextView) headerLayout.findViewById(R.id.music_artist);
		titleView = (AlwaysMarqueeTextView) headerLayout.findViewById(R.id.object_title);
		positionView = (TextView) headerLayout.findViewById(R.id.music_position);
		playButton = (Button) headerLayout.findViewById(R.id.music_play_button);
		playButton.setOnClickListener(new MusicPlayClickListener(this));
		coverIcon = (ImageView) headerLayout.findViewById(R.id.music_icon);
		coverIcon.setOnClickListener(new MusicMainCoverClickListener(this));
		playerLayout = (LinearLayout) headerLayout.findViewById(R.id.music_player_layout);
		playerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_publisher);
		serviceManager = AppApplication.getInstance(this).getDataStore();
		listView = (ListView) findViewById(R.id.publish_list_view);
		listView.setOnScrollListener(new MusicMainScrollListener(this));
		contentInput = (EditText) findViewById(R.id.publish_input);
		actionView = (TextView) findViewById(R.id.publish_submit);
		MusicMainClickListener publishMusicClickListener = new MusicMainClickListener(this);
		actionView.setOnClickListener(publishMusicClickListener);
		loader = new DataLoader(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		AppConfig.retryCount = screenWidth;
		AppConfig.screenHeight = dm.heightPixels;
		// Example: a display 1920 px high gives 7 * 1920 / 10 = 1344 px. Multiplying first means
		// the integer result is truncated only once.
		headerHeight = 7 * dm.heightPixels / 10;
		albumId = getIntent().getStringExtra("albumId");
		innerId = getIntent().getStringExtra("innerId");
		feedId = getIntent().getStringExtra("id");
		// Started before the header is built, and it gets albumId and innerId straight from the
		// intent.
		new MusicMainInitTask(this, albumId, innerId).execute();
		initHeader();
		initHeaderViews();
		AppApplication.getInstance(this).startLocation();
		currentItem = getCurrentItem();

		this.emptyLayout=(RelativeLayout)findViewById(R.id.publish_title);
		emptyLayout.setVisibility(View.GONE);
		this.headerTitle=(TextView)findViewById(R.id.publish_music_list_title);
		headerTitle.setOnClickListener(publishMusicClickListener);
		
		albumNames = getResources().getStringArray(R.array.album_list);
		int albumCount = albumNames.length;
		albumName = "";
		try {
			// innerId is a 1-based album position. With 10 names, "3" picks albumNames[2] and "12"
			// gives a single space. A non-numeric or missing innerId throws NumberFormatException,
			// which is caught, so albumName stays "".
			int albumIndex = Integer.parseInt(innerId);
			String aName = "";
			if (albumIndex <= albumCount) {
				aName = albumNames[(albumIndex - 1)];
			} else {
				aName = " ";
			}
			albumName = aName;
		} catch (NumberFormatException e) {
		}
		TextView albumNameView=(TextView)findViewById(R.id.music_fragement_album_name);
		albumNameView.setText(albumName);
		deleteReceiver = new MusicMainDeleteReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.intent.filter.delete.feed");
		// Registered through AppUtils.registerNotExported; onDestroy unregisters this same
		// receiver.
		AppUtils.registerNotExported(this, deleteReceiver, mFilter);
		
		hintIcon=(ImageView)findViewById(R.id.hint_icon);
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (selectedItems != null) {
			// Drops the sender pictures of the selected items from the image loader's memory cache
			// before the screen goes away.
			for (int i = 0; i < selectedItems.size(); i++) {
				FeedItem item = (FeedItem) selectedItems.get(i);
				com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(Contact.getHeadPicUrlPath(item.getSenderPic()), imageLoader.getMemoryCache());
			}
		}
		System.gc();
		this.unregisterReceiver(deleteReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			// Uses the larger slide animations, unlike the other screens' back handling.
			this.overridePendingTransition(R.anim.slide_in_left_big, R.anim.slide_out_right_big);
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
	@Override
	public void onLowMemory() {
		if (ImageLoader.getInstance() != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		super.onLowMemory();
	}
	@Override
	public void onPause() {
		super.onPause();
		this.imageLoader.pause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		// Runs once: "isSoupon" defaults to true. The first resume sends MSG_SHOW_TIP, stores false
		// and starts a 3000 ms timer that ticks every 1000 ms. Later resumes skip all of it.
		SharedPreferences settingB = this.getSharedPreferences("fmmessage", MODE_PRIVATE);
		Boolean isSoupon=Boolean.valueOf(settingB.getBoolean("isSoupon", true));
		if(isSoupon){
			souponHandler.sendEmptyMessage(MusicMainSouponHandler.MSG_SHOW_TIP);
			
			settingB = this.getSharedPreferences("fmmessage", MODE_PRIVATE);
			SharedPreferences.Editor settings= settingB.edit();
			settings.putBoolean("isSoupon", false);
			settings.commit();
			MusicMainSouponTimer timer=new MusicMainSouponTimer(this,3000, 1000);
			timer.start();
		}  	  
		super.onResume();
		this.imageLoader.resume();

		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void updatePosition() {
		// Song positions start at 0, so the label adds 1: position 2 with 8 feeds shows "3/8" and
		// moves the pager to page 2. Nothing changes when there is no current song.
		if(getPlayer().getCurrentSong()!=null){
			positionView.setVisibility(View.VISIBLE);
			positionView.setText(((getPlayer().getCurrentSong()).getPosition()+1)+"/"+feedList.size());
			headerPager.setCurrentItem((getPlayer().getCurrentSong()).getPosition());
		}
		
	}
	/**
	 * Created when the field initialisers run, so it exists before onResume first sends to it.
	 */
	Handler souponHandler=new MusicMainSouponHandler(this);
	
}
