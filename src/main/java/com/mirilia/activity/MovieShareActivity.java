/*
 * Screen for writing a short post about one movie. onCreate reads a serialized FeedDetail from the
 * "movieObj" extra, fills the movie card, starts location and launches a background load task.
 * submit checks the normalised text for emptiness and against the maxLength resource, then
 * disables the button, runs the submit task, posts a "publishing" notification and finishes. The
 * static published flag turns a second submit into a toast, and the submitted flag decides in
 * onStop whether the text is enlisted as a draft. A place chosen on another screen comes back
 * through onActivityResult under request code 13.
 */
package com.mirilia.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.common.RequestHolder;
import com.mirilia.common.ShareCallback;
import com.mirilia.common.entity.AddressBookEntry;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.common.helper.ContactHelper;
import com.mirilia.common.helper.EnlistRequester;
import com.mirilia.common.helper.UnsentFeedStore;
import com.mirilia.common.statistics.StatisticsUtil;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.model.feed.FeedDetail;
import com.mirilia.model.feed.PoiItem;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.util.StringUtil;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class MovieShareActivity extends BaseActivity3 implements ShareCallback{
	private final int locationRequestCode = 13;
	/**
	 * Static, so every instance of this screen shares it. While it is true, submit only shows the
	 * publishing toast and onResume skips its state refresh and statistics record.
	 */
	static boolean published = false;
	ImageView backIcon;
	TextView headerView;
	private RelativeLayout containerLayout;
	TextView wordCountView;
	EditText contentInput;
	TextView submitView;
	private ImageView moreButton;
	private Button locationButton;
	int maxLength;
	private ScrollView scrollView;
	private AppApplication app;
	AddressBookEntry sessionInfo;
	ContactEvent feedItem;
	boolean loaded;
	private boolean submitted;
	String tagText = "";
	AppDataStore serviceManager = null;
	ConfirmDialog dialog;
	/**
	 * Saves the message in the unsent-feed store keyed by the current user id; serviceManager must
	 * already have been set by onCreate.
	 */
	final void sendFeed(FeedMessage message) {
		UnsentFeedStore.getInstance(this.serviceManager.getUserId(), this).save(message);
	}

	RequestHolder requestHolder;
	PoiItem location;
	
	/**
	 * 3 * 1024 * 1024 = 3,145,728 bytes.
	 */
	private final int maxImageSize = 3 * 1024 * 1024;
	private final int maxImageCount = 5;
	
	private SoundPool soundPool;
	int soundId;
	private String draftText;
	String extraText = "";
	int retryCount = 0;
	private ImageView posterImage;
	private TextView titleView;
	private TextView castView;
	private TextView tagView;
	private TextView timeView;
	private TextView genreView;
	private TextView detailView;
	/** The movie as the feeds carry it (AppUtils.parseMovieString): name in businessType, actors in phone, types in openTime, poster in website, show date in logoUrl, id in businessName. */
	FeedDetail movie;
	private void initViews() {
		// Read here, before any text change, so the text watcher and submit both compare against
		// the resource limit.
		maxLength = getResources().getInteger(R.integer.limit_share_status_max);
		MovieShareClickListener clickListener = new MovieShareClickListener(this);
		containerLayout = (RelativeLayout) findViewById(R.id.publish_activity_container);
		containerLayout.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.left_back)).setOnClickListener(clickListener);
		wordCountView = (TextView) findViewById(R.id.publish_word_count);
		contentInput = (EditText) findViewById(R.id.publish_input);
		contentInput.addTextChangedListener(new MovieShareTextWatcher(this));
		submitView = (TextView) findViewById(R.id.publish_submit);
		submitView.setOnClickListener(clickListener);
		backIcon = (ImageView) findViewById(R.id.publish_back_button);
		backIcon.setOnClickListener(clickListener);
		locationButton = (Button) findViewById(R.id.publish_location_button);
		locationButton.setOnClickListener(clickListener);
		scrollView = (ScrollView) findViewById(R.id.publish_scroll_view);
		scrollView.setOnTouchListener(new MovieShareTouchListener(this));
		headerView = (TextView) findViewById(R.id.publish_header_view);
		moreButton = (ImageView) findViewById(R.id.publish_more_button);
		moreButton.setOnClickListener(clickListener);
		
		posterImage=(ImageView)findViewById(R.id.publish_object_picture);
		titleView=(TextView)findViewById(R.id.object_title);
		castView=(TextView)findViewById(R.id.object_name);
		tagView=(TextView)findViewById(R.id.object_tag);
		timeView=(TextView)findViewById(R.id.object_time);
		genreView=(TextView)findViewById(R.id.object_album);
		detailView=(TextView)findViewById(R.id.object_content);
		// The tag and detail views are always hidden for a movie. The cast and genre views are set
		// only when phone or openTime is non-empty, and otherwise keep their layout text.
		if (movie != null) {
			titleView.setText(movie.getBusinessType());
			if (!StringUtil.isEmpty(movie.getPhone())) {
				castView.setText(String.format(getResources().getString(R.string.movie_cast), movie.getPhone()));
			}
			tagView.setVisibility(View.GONE);
			timeView.setText(movie.getLogoUrl());
			
			String url = movie.getWebsite();
			// Uses serviceManager.displayOptions, so onCreate must assign serviceManager before
			// calling initViews.
			imageLoader.displayImage(url, posterImage, serviceManager.displayOptions);
			if (!StringUtil.isEmpty(movie.getOpenTime())) {
				genreView.setText(String.format(getResources().getString(R.string.movie_genre), movie.getOpenTime()));
			}
			detailView.setVisibility(View.GONE);
		}
		
	}

	final void submit() {
		if (published) {
			StorageUtils.showToast(this, getString(R.string.feed_publishing), Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.toast_default_offset));
		} else {
			// The checks run on the normalised text. Whitespace-only input trims to length 0 and
			// gets the empty toast. With maxLength 140, a 141-character text gets the length toast
			// naming 140, while exactly 140 characters passes.
			String processed = StorageUtils.normalizeText(this.contentInput.getText().toString());
			if (processed.trim().length() == 0) {
				StorageUtils.showToast(this, getString(R.string.feed_empty), Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.toast_default_offset));
			} else if (this.maxLength < processed.length()) {
				StorageUtils.showToast(this, getString(R.string.length_exceeds, this.maxLength), Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.toast_default_offset));
			} else {
				if (StorageUtils.isSoundEnabled(this)) {
					// The pool is created once and reused. Each submit loads the sound again and
					// sets a load listener, and onDestroy stops soundId and releases the pool.
					if (soundPool == null) {
						soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
					}
					soundId = soundPool.load(this, R.raw.msg_off, 0);
					soundPool.setOnLoadCompleteListener(new MovieShareSoundLoadListener(this));
				}
				// The button is disabled before the task starts, so a second tap cannot start
				// another one; enableSubmit turns it back on. Setting submitted also keeps onStop
				// from enlisting a draft.
				submitView.setEnabled(false);
				submitted = true;
				// Request code 20. Tapping opens MainActivity, and auto-cancel removes the
				// notification on tap.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 20, new Intent(this, MainActivity.class), 0);
				String title = getResources().getString(R.string.feed_publishing);
				Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setTicker(title)
						.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(title)
						.setContentIntent(pendingIntent).setAutoCancel(true).build();
				
				MovieShareSubmitTask task=new MovieShareSubmitTask(this);
				task.execute();
				// Posted under id 2000000, so a later notify with the same id replaces this one.
				// The task and the notification are both started before finish runs.
				notificationManager.notify(messageIdA, notification);
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}
	}

	private final int messageIdA = 2000000;
	private final int messageIdB = 2000001;
	private final int messageIdC = 2000002;
	NotificationManager notificationManager;


	final ContactEvent getCurrentItem() {
		return ContactHelper.getInstance(this).getCurrentEvent();
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
	}

	/**
	 * Seconds since the epoch, taken when the activity object is built; onResume measures the
	 * elapsed time from here.
	 */
	private int startTime = (int) (System.currentTimeMillis() / 1000);
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		// Resets the application-wide retry counter every time the screen closes this way.
		AppApplication.retryCount = 0;
	}

	Handler handler;
	/**
	 * The handler is created in the constructor, so it exists before onCreate runs.
	 */
	public MovieShareActivity() {
		handler=new MovieShareHandler(this);
	}

	private void saveDraft() {
		// Non-empty text is enlisted together with the movie id (businessName) under
		// AppConfig.shareType; empty text enlists only the type. Both paths need movie and
		// serviceManager from onCreate.
		if (!StringUtil.isEmpty(contentInput.getText().toString())) {
				EnlistRequester.getInstance(this.serviceManager.getUserId(), this).enlist(movie.getBusinessName(), this.contentInput.getText().toString(), AppConfig.shareType);
		} else {
			EnlistRequester.getInstance(this.serviceManager.getUserId(), this).enlist(AppConfig.shareType);
		}
	}

	public void saveAndClose() {
		this.draftText = this.contentInput.getText().toString();
		hideKeyboard();
		closeActivity();
	}

	protected void focusInput() {
		// Focusable first, so that requestFocus can take effect, then focusable in touch mode so
		// later taps keep focus on the input.
		this.contentInput.setFocusable(true);
		this.contentInput.requestFocus();
		this.contentInput.setFocusableInTouchMode(true);
	}

	@Override
	public void enableSubmit() {
		this.submitView.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case locationRequestCode /* 13 */:
				// A null result intent leaves the location and the button label as they were. Any
				// exception while reading "poiItem" or its title is printed and swallowed.
				if (data != null) {
					try {
						Bundle bundle = data.getExtras();
						location = bundle.getParcelable("poiItem");
						locationButton.setText(location.getTitle());
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.log("PublishShareMusicActivity", "onCreate ");
		
		setContentView(R.layout.activity_publish_movie_share);
		// Only a null extra finishes the screen; otherwise the whole setup runs. Within it,
		// serviceManager and notificationManager are set before initViews and submit need them.
		Serializable serializable=this.getIntent().getExtras().getSerializable("movieObj");
		if(serializable==null){
			finish();
		}else{
			movie=(FeedDetail)serializable;
			AppConfig.publishPageShown = true;
			app = (AppApplication) getApplicationContext();
			serviceManager = AppApplication.getInstance(this).getDataStore();
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			initViews();
			AppApplication.getInstance(this).startLocation();
			feedItem = getCurrentItem();
			loaded = true;
			new MovieShareLoadTask(this).execute();
		}
		
	}

	@Override
	protected void onDestroy() {
		// The sound is stopped before the pool is released, because nothing can be stopped after
		// release.
		if (soundPool != null) {
			soundPool.stop(soundId);
			soundPool.release();
		}
		if (requestHolder != null) {
			requestHolder = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = true;
		// While a popup is showing, any key only dismisses it and still counts as handled, because
		// processed starts as true.
		if (StorageUtils.isPopupShowing()) {
			StorageUtils.dismissPopup();

		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				this.finish();
				this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				// saveAndClose keeps the raw text in draftText, hides the keyboard and runs
				// closeActivity, which resets the global retry counter.
				saveAndClose();
			} else {
				processed = super.onKeyDown(keyCode, event);
			}
		}
		return processed;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		hideKeyboard();

		LogUtils.log("PublishShareMusicActivity", "onPause ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (!published) {
			StorageUtils.refreshState(this);
			// Example: a screen built at 1000 s and resumed at 1012 s records event 15 with a
			// duration of 12, start 1000 and end 1012. Each later resume records again against the
			// same startTime.
			int endTime = (int) (System.currentTimeMillis() / 1000);
			StatisticsUtil.record(getApplicationContext(), 15, endTime - startTime, startTime, endTime, 0, 0, 0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping without a submit enlists the current text as a draft; once submit has run,
		// nothing is enlisted.
		if (!submitted) {
			saveDraft();
		}
		LogUtils.log("PublishShareMusicActivity", "onStop ");
	}
	
}
