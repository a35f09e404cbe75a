/*
 * Composes a text post that shares a Book. onCreate takes the Book from "bookObj" and finishes at
 * once if it is absent. Otherwise it loads the account, builds the views, starts location updates,
 * loads the current contact event, and starts a LoadTask when the rating is 0, followed by a
 * credentials task. submit checks the text, optionally loads a sound, posts a "publishing"
 * notification, starts BookShareThread and BookSubmitTask, and closes the screen. onStop saves the
 * text as a draft unless a submit happened. The static sharing flag is shared by all instances and
 * blocks new submissions while it is set.
 */
package com.mirilia.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.mirilia.model.feed.PoiItem;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.feed.RatingImages;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class BookShareActivity extends BaseActivity3 implements
		ShareCallback {

	/**
	 * The request code for picking a place; onActivityResult switches on it to read the returned
	 * PoiItem.
	 */
	private final int requestCodePoi = 13;
	com.mirilia.common.entity.AddressBookEntry contentLoader;
	com.mirilia.common.feedmodel.Book book;
	com.mirilia.views.custom_views.ConfirmDialog dialog;
	PoiItem poiItem;
	EditText contentInput;
	TextView submitButton;
	TextView tipView;
	com.mirilia.common.utils.data.AppDataStore account = null;
	private String contentText;

	private final int maxImageSize = 3145728;

	int maxLength;

	private final int retryCount = 5;
	String shareTitle = "";
	String shareSummary = "";
	/**
	 * Whole seconds since the epoch at construction. onResume subtracts it from the current time
	 * to report how long the page has been open.
	 */
	private int startTime = (int) (System.currentTimeMillis() / 1000L);
	int selectedCount = 0;
	private ImageView coverView;
	private TextView titleView;
	private TextView authorView;
	private TextView publisherView;

	RatingImages imageViews = new RatingImages();
	private ScrollView scrollView;

	/**
	 * Static, so it is one value for every instance. While it is true, submit only shows a
	 * "publishing" toast and onResume skips its refresh and statistics.
	 */
	static boolean sharing = false;

	NotificationManager notificationManager;
	/**
	 * The ID of the publishing notification that submit posts.
	 */
	final private int notificationId = 2000000;
	final private int progressNotificationId = 2000001;
	final private int errorNotificationId = 2000002;

	com.mirilia.common.entity.ContactEvent sessionInfo;

	boolean initialized;

	RequestHolder sharePresenter;

	ImageView closeButton;

	private RelativeLayout locationLayout;
	private TextView hintView;
	private Button locationButton;
	private ImageView addPoiView;
	private AppApplication app;
	/**
	 * Set by submit so that onStop does not store the just-sent text as a draft.
	 */
	private boolean submitted;
	private SoundPool soundPool;
	int soundId;

	Handler handler = new BookShareHandler(this);

	final void submitRequest(com.mirilia.common.feedmodel.FeedMessage message) {
		com.mirilia.common.helper.UnsentFeedStore requester = com.mirilia.common.helper.UnsentFeedStore
				.getInstance(this.account.getToken(), this);
		requester.add(message);
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// The character limit that submit checks against, read from an integer resource.
		this.maxLength = getResources().getInteger(
				R.integer.limit_share_status_max);

		ShareClickListener listener = new ShareClickListener(this);

		this.locationLayout = ((RelativeLayout) findViewById(R.id.book_share_location_layout));
		this.locationLayout.setOnClickListener(listener);
		
		((TextView) findViewById(R.id.left_back)).setOnClickListener(listener);
		this.hintView = ((TextView) findViewById(R.id.hint_view));
		this.contentInput = ((EditText) findViewById(R.id.input_view));
		this.contentInput.addTextChangedListener(new ContentTextWatcher(this));
		this.submitButton = ((TextView) findViewById(R.id.join_button));
		this.submitButton.setOnClickListener(listener);
		this.closeButton = ((ImageView) findViewById(R.id.image_close));
		this.closeButton.setOnClickListener(listener);

		this.locationButton = (Button) findViewById(R.id.add_location);
		this.locationButton.setOnClickListener(listener);
		this.scrollView = ((ScrollView) findViewById(R.id.content_scrollview));
		this.scrollView.setOnTouchListener(new ScrollTouchListener(this));

		this.tipView = ((TextView) findViewById(R.id.share_poi_tip));
		
		this.addPoiView = ((ImageView) findViewById(R.id.share_poi_button));
		this.addPoiView.setOnClickListener(listener);
		
		this.coverView = ((ImageView) findViewById(R.id.book_image_profile_icon));
		this.titleView = ((TextView) findViewById(R.id.textView_book_title));
		this.authorView = ((TextView) findViewById(R.id.textView_book_author));
		this.publisherView = ((TextView) findViewById(R.id.textView_book_publisher));

		// The five rating images are disabled so they only display a rating and do not react to
		// taps.
		this.imageViews.img1 = ((ImageView) findViewById(R.id.imageView_book_info));
		this.imageViews.img2 = ((ImageView) findViewById(R.id.info_image2_view));
		this.imageViews.img3 = ((ImageView) findViewById(R.id.info_image3_view));
		this.imageViews.img4 = ((ImageView) findViewById(R.id.info_image4_view));
		this.imageViews.img5 = ((ImageView) findViewById(R.id.info_image5_view));
		this.imageViews.countView = ((TextView) findViewById(R.id.info_image_index));
		this.imageViews.img1.setEnabled(false);
		this.imageViews.img2.setEnabled(false);
		this.imageViews.img3.setEnabled(false);
		this.imageViews.img4.setEnabled(false);
		this.imageViews.img5.setEnabled(false);

		
		if (book != null) {
			this.titleView.setText(book.getTitle());

			String formatString = "";
			String str = "";
			// The author and publisher lines are filled only when the value is non-empty;
			// otherwise the views keep whatever the layout gives them.
			if (!com.mirilia.service.common.util.StringUtil.isEmpty(book.getAuthor())) {
				formatString = getResources().getString(R.string.book_author_format);
				str = String.format(formatString, book.getAuthor());
				authorView.setText(str);
			}
			if (!com.mirilia.service.common.util.StringUtil.isEmpty(book.getPublisher())) {
				formatString = getResources().getString(
						R.string.book_publisher_format);
				str = String.format(formatString, book.getPublisher());
				publisherView.setText(str);
			}
			String coverUrl = book.getCoverUrl();
			// This reads account.displayOptions, so onCreate must assign account before calling
			// initViews.
			this.sharedImageLoader.displayImage(coverUrl, coverView,
					this.account.displayOptions);
			// Stars are bound only for a positive rating. For a rating of 0, onCreate starts a
			// LoadTask instead.
			if (book.getRating() > 0) {
				{
					AppUtils.bindBookRating(imageViews,
							book.getRating() , false, this);
				} 
			}
		}
	}

	final void submit() {
		if (sharing) {
			int offset = (int) getResources().getDimension(
					R.dimen.centre_toast_offset);
			com.mirilia.common.utils.StorageUtils.showToast(this,
					getString(R.string.feed_publishing), Gravity.TOP, 0,
					offset);

		} else {
			String text = com.mirilia.common.utils.StorageUtils
					.normalizeText(this.contentInput.getText().toString());
			// Text that is empty after trimming, such as only spaces, gets the feed_empty toast
			// and nothing is sent.
			if (text.trim().length() != 0) {
				// The limit is checked against the normalised, untrimmed length. For example, with
				// a maxLength of 140, a 141-character text shows length_exceeds formatted with 140
				// and stays on screen.
				if (this.maxLength < text.length()) {
					int offset = (int) getResources().getDimension(
							R.dimen.centre_toast_offset);
					com.mirilia.common.utils.StorageUtils.showToast(
							this,
							getString(R.string.length_exceeds,
									new Object[] { Integer
											.valueOf(this.maxLength) }), Gravity.TOP, 0,
							offset);
				} else {
					if (com.mirilia.common.utils.StorageUtils
							.isSoundEnabled(this)) {
						// The SoundPool is created lazily once and reused; each submit loads the
						// sound again and plays it from the load-complete listener.
						if (this.soundPool == null) {
							this.soundPool = new SoundPool(10, 1, 10);
						}
						this.soundId = this.soundPool.load(this,
								com.mirilia.R.raw.msg_off, 0);
						this.soundPool
								.setOnLoadCompleteListener(new SoundLoadListener(this));
					}

					// The button is disabled and submitted is set before the screen closes, which
					// keeps onStop from saving a draft.
					this.submitButton.setEnabled(false);
					this.submitted = true;

					// Auto-cancelled, so tapping the notification removes it. The tap opens
					// MainActivity with request code 20.
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, 20, new Intent(this, MainActivity.class), 0);
					String hint = getResources().getString(R.string.feed_publishing);
					Notification notification = new Notification.Builder(this)
							.setSmallIcon(R.drawable.ic_launcher).setTicker(hint)
							.setWhen(System.currentTimeMillis()).setContentTitle(hint)
							.setContentText(hint).setContentIntent(contentIntent)
							.setAutoCancel(true).build();

					// Both the share thread and the submit task are started before the
					// notification is posted and the activity finishes.
					new com.mirilia.common.task.BookShareThread(this.account
							.getToken(), this, book).start();
					new BookSubmitTask(this).execute(new Void[0]);
					this.notificationManager.notify(
							BookShareActivity.this.notificationId, notification);

					finish();
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			} else {
				int offset = (int) getResources().getDimension(
						R.dimen.centre_toast_offset);
				com.mirilia.common.utils.StorageUtils.showToast(this,
						getString(R.string.feed_empty), Gravity.TOP, 0,
						offset);
			}
		}
	}

	final com.mirilia.common.entity.ContactEvent loadSession() {
		// Returns the contact event that ContactHelper currently holds; onCreate keeps it in
		// sessionInfo.
		return com.mirilia.common.helper.ContactHelper.getInstance(this).getCurrentEvent();
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.contentInput.getWindowToken(), 0);
	}

	private void closeScreen() {
		finish();
		this.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		// Closing the screen also resets the application-wide retry counter to 0.
		AppApplication.retryCount = 0;
	}

	private void saveDraft() {
		// Non-empty text is saved as a draft keyed by the book's id under the book draft type;
		// empty text clears any draft of that type.
		if (!com.mirilia.service.common.util.StringUtil.isEmpty(this.contentInput.getText()
				.toString())) {
			com.mirilia.common.helper.EnlistRequester.getInstance(this.account.getToken(), this)
					.save(this.book.getId(), this.contentInput.getText().toString(),
							AppConfig.bookDraftType);
		} else
			com.mirilia.common.helper.EnlistRequester.getInstance(
					this.account.getToken(), this).clear(
					AppConfig.bookDraftType);
	}

	public void cancelAndClose() {
		// The text is captured before the keyboard is hidden and the screen closes.
		this.contentText = this.contentInput.getText().toString();
		hideKeyboard();
		closeScreen();
	}

	protected void focusInput() {
		this.contentInput.setFocusable(true);
		this.contentInput.requestFocus();
		this.contentInput.setFocusableInTouchMode(true);
	}

	@Override
	public void enableSubmit() {
		this.submitButton.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case requestCodePoi:
			if (data != null) {
				// Failures here, such as extras without a poiItem, are caught and printed, so the
				// screen stays usable.
				try {
					this.poiItem = (PoiItem) data.getExtras().getParcelable(
							"poiItem");
					this.locationButton.setText(this.poiItem.getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.mirilia.common.utils.LogUtils.debug("PublishShareMusicActivity",
				"onCreate ");
		setContentView(R.layout.activity_book_share);
		Bundle params = getIntent().getExtras();

		Serializable value = params.getSerializable("bookObj");
		// Without a Book the activity finishes right away and none of the setup below runs.
		if (value == null) {
			finish();
		} else {
			book = (com.mirilia.common.feedmodel.Book) value;

			// This marks the publish page as shown in the global AppConfig flag.
			AppConfig.publishPageShown = true;
			this.app = ((AppApplication) getApplicationContext());
			// account has to be set before initViews, which uses it for the cover image options.
			this.account = AppApplication.getInstance(this).getAddressBookDoc();
			this.notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));

			initViews();

			AppApplication.getInstance(this).startLocation();

			sessionInfo = loadSession();
			initialized = true;

			if (book.getRating() == 0) {
				new LoadTask(this).execute(new Void[0]);
			}

			new HandleCredentialsResultTask(this).execute(new Void[0]);
		}
	}

	@Override
	protected void onDestroy() {
		if (this.soundPool != null) {
			this.soundPool.stop(this.soundId);
			this.soundPool.release();
		}

		if (this.sharePresenter != null) {
			this.sharePresenter = null;

		}
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// While a popup is showing, any key only dismisses it and is consumed.
		if (com.mirilia.common.utils.StorageUtils.isPopupShowing()) {
			com.mirilia.common.utils.StorageUtils.dismissPopup();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			cancelAndClose();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The keyboard is hidden whenever the screen leaves the foreground.
		hideKeyboard();
		com.mirilia.common.utils.LogUtils.debug("PublishShareMusicActivity",
				"onPause ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		if (!sharing) {
			com.mirilia.common.utils.StorageUtils.refreshState(this);

			// Reports statistic type 14 with the elapsed seconds. For example, a start at 1000 and
			// a resume at 1012 records a duration of 12 together with both timestamps.
			int endTime = (int) (System.currentTimeMillis() / 1000);
			com.mirilia.common.statistics.StatisticsUtil.record(getApplicationContext(), 14,
					endTime - this.startTime, this.startTime, endTime, 0, 0, 0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving without submitting keeps the typed text as a draft, or clears the draft when the
		// text is empty.
		if (!this.submitted)
			saveDraft();
		com.mirilia.common.utils.LogUtils.debug("PublishShareMusicActivity",
				"onStop ");
	}
}
