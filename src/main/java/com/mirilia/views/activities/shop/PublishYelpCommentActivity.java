/*
 * Runs the screen for writing a review of a place: a text body shown with a fixed "#name" tag for
 * that place, at most one cropped photo, an optional point of interest and tags picked from a
 * search fragment. onCreate reads the place id, type and name from the intent, plus an optional
 * uid of a contact to mention, then wires every view through initViews and starts location
 * updates. Cropped photos land in the inherited uploadFiles list, checkLimits guards adding more,
 * and the image viewer's result removes them again. submit checks the input, may play a sound,
 * starts PublishFeedTask and finishes at once, while uiHandler turns result messages into idle
 * state, error toasts or cancelled notifications. The back key either closes the tag picker or
 * goes through handleBack, which empties the crop temp directory.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.PoiItem;
import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.UnSendFeedDBService2;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseCropActivity;
import com.mirilia.views.activities.LoadingIndicator;
import com.mirilia.views.activities.crop.CropPhotoActivity;
import com.mirilia.views.activities.feed.AtContactActivity;
import com.mirilia.views.activities.feed.PushFeedShowImageActivity;
import com.mirilia.views.custom_views.ActionListener;
import com.mirilia.views.custom_views.BaseDialog;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.fragments.TagSearchFragment;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishYelpCommentActivity extends BaseCropActivity implements ActionListener {

	/**
	 * Request code for the point-of-interest picker; onActivityResult reads the chosen PoiItem
	 * under it.
	 */
	private final int poiRequest = 13;
	/**
	 * Request code for the image viewer opened from the photo preview; its result lists the photo
	 * paths to remove.
	 */
	private final int picRequest = 14;
	private int mode;

	private RelativeLayout locationLayout;
	private TextView locationText;
	TextView submitView;

	ImageView addPicButton;
	EditText contentEdit;
	private ImageView photoImage;
	ImageView cancelImage;
	TextView countText;

	TextView tagText;
	Button poiButton;

	private TextView tipText;
	private ScrollView scrollView;
	private ProgressBar progressBar;
	private TextView statusText;

	AddressBookDoc addressBook = null;
	FeedLink draft;
	private TextView finishLabel;

	/**
	 * Characters still allowed in the body. It starts at the configured maximum, and initViews
	 * lowers it by the length of the place tag.
	 */
	int remainingCount;
	private TextView yelpTag;
	/**
	 * Set only in submit, just before the activity finishes.
	 */
	private boolean submitting;
	private SoundPool soundPool;
	int soundId;
	BackgroundColorSpan highlightSpan;

	private long resumeTime;
	PoiItem poi;
	FeedItem feedInfo;
	/**
	 * Cap on the summed size of all picked photos: 3 * 1024 * 1024 = 3145728 bytes.
	 */
	private final int maxTotalSize = 3 * 1024 * 1024;
	/**
	 * checkLimits refuses a new photo once this many are held, so the count never goes past five.
	 */
	private final int maxPicCount = 5;

	NotificationManager notificationManager;

	private BaseDialog loadingDialog;
	String description = "";
	String extra = "";
	String yelpId;
	String yelpType;
	String yelpName;

	View keyboardBar;
	View poiHintView;

	int tagStart = 0;
	int tagEnd = 0;

	protected List<Contact> mentionedContacts = new ArrayList<Contact>();

	/**
	 * Static, so the flag is shared by every instance of this screen. While it is true, submit
	 * only shows the uploading hint, and onResume skips refreshAfterSend.
	 */
	static boolean busy = false;
	ConfirmDialog dialog;

	private final int uploadNotifyId = 2000000;
	private final int feedNotifyId = 2000001;
	private final int draftNotifyId = 2000002;

	TagSearchFragment tagPicker;

	/**
	 * Runs on the main thread. Messages 1000, 1001 and 1002 each show their own error toast at the
	 * top and then restore the idle layout. Message 3 only restores the idle layout. Message 7
	 * cancels the notification whose id is in msg.obj.
	 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				showIdleState();
				break;
			case 1000:
				AppUtils.showCustomToast(PublishYelpCommentActivity.this, getString(R.string.network_exception), Gravity.TOP, 0, 90);
				showIdleState();
				break;
			case 1001:
				AppUtils.showCustomToast(PublishYelpCommentActivity.this, getString(R.string.post_feed_comment_fail), Gravity.TOP, 0, 90);
				showIdleState();
				break;
			case 1002:
				AppUtils.showCustomToast(PublishYelpCommentActivity.this, getString(R.string.post_location_error), Gravity.TOP, 0, 90);
				showIdleState();
				break;
			case 7:
				// cancel notification
				int id = (Integer) msg.obj;
				// msg.obj must be an Integer notification id, or the unboxing cast throws.
				notificationManager.cancel(id);
				notificationManager = null;

				// Only the feed notification triggers the feed-list refresh broadcast; the upload
				// and draft ids are just cancelled.
				if (feedNotifyId == id) {
					sendBroadcast(new Intent("android.intent.action.refreshFeedList"));
				}

				break;

			default:
				break;
			}

		}

	};

	ArrayList<String> hashTags = new ArrayList<String>();

	/**
	 * True while the tag search fragment is visible. The keyboard layout listener leaves the bar
	 * and the submit label alone while it is set.
	 */
	boolean pickerShown = false;

	/**
	 * Order matters here: initViews must run before the extras are read, because it consumes the
	 * yelp_* extras and sets remainingCount, which later code relies on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.info("PublishFeedBaseActivity", "onCreate ");
		setContentView(R.layout.activity_pushfeedseriesmain);
		highlightSpan = new BackgroundColorSpan(Color.WHITE);
		AppConfig.flagW = true;
		addressBook = AppApplication.getInstance(this).getAddressBookDoc();

		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		initViews();

		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			String uid = extras.getString("uid");
			// A mention uid arrives as a string. Integer.valueOf throws NumberFormatException if
			// it is not numeric.
			if (!StringUtils.isEmpty(uid)) {
				Contact contact = new Contact();
				// When the uid is the current user's own, that contact is taken directly;
				// otherwise it is looked up. A null lookup result is skipped, so nothing is added
				// for an unknown uid.
				if (addressBook.matchesUid(Integer.valueOf(uid))) {
					contact = addressBook.getContact();
				} else {
					contact = addressBook.getContactByUid(Integer.valueOf(uid));
				}
				if (null != contact) {
					// Adds to a static list owned by AtContactActivity, so the mention outlives
					// this activity instance.
					AtContactActivity.selectedContacts.add(contact);
				}
			}
			// mode is read only when the intent has extras; otherwise it stays at its default of
			// 0.
			mode = getIntent().getIntExtra("mode", 0);
		}

		AppApplication.getInstance(this).startLocation();
		draft = loadDraft();
		// Both callbacks only log, so the crop flow itself drives no UI change through this
		// listener.
		setCropListener(new LoadingIndicator() {
			@Override
			public void show() {
				AppLog.info("PublishFeedBaseActivity", "canceled ");
			}

			@Override
			public void hide() {
				AppLog.info("PublishFeedBaseActivity", "success ");
			}
		});
	}

	/**
	 * Finds and wires the views. Most clickable views share one PublishYelpClickListener, while
	 * the photo, scroll view and keyboard bar get their own listeners.
	 */
	private void initViews() {
		remainingCount = getResources().getInteger(R.integer.max_feed_char_count);
		PublishYelpClickListener l = new PublishYelpClickListener(this);
		locationLayout = (RelativeLayout) findViewById(R.id.layout_currentLocation);
		locationLayout.setOnClickListener(l);

		locationText = (TextView) findViewById(R.id.text_currentLocation);
		locationText.setOnClickListener(l);

		finishLabel = (TextView) findViewById(R.id.tv_label_finish);

		yelpId = getIntent().getStringExtra("yelp_id");
		yelpType = getIntent().getStringExtra("yelp_type");
		yelpName = getIntent().getStringExtra("yelp_name");
		yelpTag = (TextView) findViewById(R.id.tv_yelp_tag);
		if (!TextUtil.isEmpty(yelpName)) {
			yelpTag.setVisibility(View.VISIBLE);
			// Spaces are stripped from the name to form a single hashtag. For example, "Blue Cafe"
			// shows as "#BlueCafe".
			yelpTag.setText("#" + yelpName.replace(" ", ""));
			// The tag costs its length plus one for the "#". For "Blue Cafe" that is 8 + 1 = 9, so
			// a configured maximum of 140 leaves 131 for the body.
			remainingCount -= yelpName.replace(" ", "").length() + 1;
		} else {
			yelpTag.setVisibility(View.GONE);
		}

		contentEdit = (EditText) findViewById(R.id.et_send);
		contentEdit.addTextChangedListener(new CommentTextWatcher(this));
		contentEdit.setHint(R.string.comment);

		tipText = (TextView) findViewById(R.id.left_tv);
		tipText.setText(R.string.write_yelp_review);

		submitView = (TextView) findViewById(R.id.submit_send);
		submitView.setOnClickListener(l);

		statusText = (TextView) findViewById(R.id.TextView_status);
		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		addPicButton = (ImageView) findViewById(R.id.imagebutton_addphoto);
		addPicButton.setOnClickListener(l);

		photoImage = (ImageView) findViewById(R.id.image_send);
		photoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// With no photo held, tapping opens CropPhotoActivity to take one. With photos
				// held, it opens the viewer at the first photo, and the viewer's result comes back
				// under picRequest.
				if (uploadFiles != null && uploadFiles.size() == 0) {
					Intent intent = new Intent(PublishYelpCommentActivity.this, CropPhotoActivity.class);
					startActivityForResult(intent, 0x1a35);
					overridePendingTransition(R.anim.stay_from_left, R.anim.move_out_left);
				} else if (uploadFiles.size() > 0) {
					ArrayList<String> picUrlList = new ArrayList<String>();
					if (uploadFiles != null) {
						for (int i = 0; i < uploadFiles.size(); i++) {
							picUrlList.add(uploadFiles.get(i).getPath());
						}
					}
					if (uploadFiles != null && uploadFiles.size() != 0) {
						Intent intent = new Intent(PublishYelpCommentActivity.this, PushFeedShowImageActivity.class);
						intent.putStringArrayListExtra("picUrlList", picUrlList);
						intent.putExtra("selectedIndex", 0);
						startActivityForResult(intent, picRequest);
					}
				}
			}
		});

		poiButton = (Button) findViewById(R.id.locate_btn);
		poiButton.setOnClickListener(l);

		tagText = (TextView) findViewById(R.id.tag_view);
		tagText.setOnClickListener(l);
		tagText.setMovementMethod(new ScrollingMovementMethod());

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		// Returning true consumes every touch, so the ScrollView's own touch handling does not
		// run. Releasing a finger anywhere focuses the editor and toggles the keyboard.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					focusInput();
					AppUtils.toggleKeyboard(PublishYelpCommentActivity.this);
					break;
				}
				return true;
			}
		});

		countText = (TextView) findViewById(R.id.iv_count);
		cancelImage = (ImageView) findViewById(R.id.image_cancel);
		cancelImage.setOnClickListener(l);
		cancelImage.setVisibility(View.GONE);
		countText.setVisibility(View.VISIBLE);
		countText.setText("+" + remainingCount);

		keyboardBar = findViewById(R.id.keyboard_bar);
		poiHintView = findViewById(R.id.alert_imgview);
		poiHintView.setOnClickListener(l);
		keyboardBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			}
		});

		final View rootView = findViewById(R.id.rootview);
		// Treats a gap of more than 100 pixels between the window's root height and this layout's
		// height as an open soft keyboard. It then shows the keyboard bar and relabels submit;
		// when the gap closes it restores the post label.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// a large height difference means the soft keyboard is shown
				int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
				if (heightDiff > 100 && !pickerShown) {
					keyboardBar.setVisibility(View.VISIBLE);
					submitView.setText(R.string.ok);
				} else if (heightDiff <= 100 && !pickerShown) {
					keyboardBar.setVisibility(View.GONE);
					submitView.setText(R.string.post);
				}
			}
		});
	}

	/**
	 * Scans the text for "#word" runs, where a word is any characters other than whitespace and
	 * "#". Each match is checked for emoticon markup, and the method returns the accepted tags in
	 * order. For example, "#coffee good" yields ["#coffee"], and the next search starts at index
	 * 7.
	 */
	ArrayList<String> extractTags(final Activity context, SpannableString contents) {
		ArrayList<String> tags = new ArrayList<String>();
		int start = 0;
		int end = 0;
		Pattern p = Pattern.compile("#([^\\s#]+)", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(contents);
		while (start < contents.length() && m.find(start)) {
			boolean tagged = false;
			String tag = m.group();
			AppLog.verbose("tagKey", "" + tag + "|e");

			// init ExpressionUtil
			ExpressionUtil eu = ExpressionUtil.getInstance();
			String emojiTag = ExpressionUtil.getInstance().replaceFaceTags(tag);
			String strreg = "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>";
			String picReg = "\\[e\\](.*?)\\[/e\\]";
			// Converts face codes in the tag to markup, then searches the plain result for a
			// "[e]...[/e]" block to see where an emoticon sits in the tag.
			SpannableString faceText = eu.buildFaceText(this, emojiTag, strreg);
			Pattern pattern = Pattern.compile(picReg, Pattern.CASE_INSENSITIVE);

			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(faceText.toString());
			Matcher mr = pattern.matcher(ssb);
			if (mr.find()) {
				// A marker at index 0 or 1 means the tag is essentially just an emoticon, so it is
				// dropped. A marker found later cuts the tag short at that index instead.
				if (mr.start() <= 1) {
					tagged = true;
				} else {
					// cut the tag off before the first emoticon
					tag = tag.substring(0, mr.start());
				}
			} else {
				tagged = false;
			}
			// end is always past the match start: an untouched tag is at least 2 characters, and a
			// cut keeps at least 2. The next find therefore moves forward and the loop ends.
			end = m.start() + tag.trim().length();
			// Tags longer than 51 characters, counting the "#", are left out.
			if (!tagged && tag.trim().length() <= 51) {
				tags.add(tag);
				AppLog.verbose("tagKey", "s|" + contents.subSequence(m.start(), end) + "|e; matcher.start()=" + m.start() + "; end=" + end);
			}
			start = end;
		}
		return tags;
	}

	void saveUnsentFeed(UnSendFeedInfo unsendFeedInfo) {
		UnSendFeedDBService2.getInstance(addressBook.getContactUid(), this).saveUnSendFeed(unsendFeedInfo);
	}

	/**
	 * Shows only the first photo as a thumbnail. With no photos, the add-picture image comes back.
	 */
	void showPhotoPreview(List<UploadFileInfo> uploadFiles) {
		if (!AppUtils.isCollectionEmpty(uploadFiles)) {
			imageLoader.displayImage("file://" + uploadFiles.get(0).getPath(), photoImage);
		} else {
			photoImage.setImageResource(R.drawable.btn_sendpic);
		}
	}

	/**
	 * Restores the non-uploading layout: hides the progress views and shows the finish label and
	 * add-photo button again.
	 */
	final void showIdleState() {
		finishLabel.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		addPicButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs its checks in order: the place type must parse as an int, no upload may be in progress,
	 * the body or photo list must be non-empty, and the body must fit remainingCount. Only after
	 * all of them pass does it start PublishFeedTask. finish() is called right after execute(), so
	 * the task keeps running after this screen closes.
	 */
	final void submit() {
		try {
			Integer.parseInt(yelpType);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ToastUtil.showToast(this, "The data format of illegal");
			return;
		}

		if (busy) {
			int offset = (int) getResources().getDimension(R.dimen.half_tile);
			AppUtils.showCustomToast(this, getString(R.string.uploading_hint), Gravity.BOTTOM, 0, offset);
		} else {
			String text = contentEdit.getText().toString();
			text = AppUtils.trimLeadingSpaces(text);
			// Leading spaces are trimmed first, so text made only of spaces counts as empty when
			// no photo is attached.
			if (text.trim().length() == 0 && uploadFiles.size() == 0) {
				int offset = (int) getResources().getDimension(R.dimen.half_tile);
				AppUtils.showCustomToast(this, getString(R.string.content_is_empty), Gravity.BOTTOM, 0, offset);
				return;
			} else {
				if (remainingCount < text.length()) {
					int offset = (int) getResources().getDimension(R.dimen.half_tile);
					AppUtils.showCustomToast(this, getString(R.string.content_over_load, remainingCount), Gravity.BOTTOM, 0, offset);
					return;
				}
				if (AppUtils.isSoundEnabled(this)) {
					if (soundPool == null) {
						soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
					}
					// Loading is asynchronous. The listener plays the sound once loading completes
					// and sets that stream's volume to the ring volume divided by 8, so a ring
					// volume of 4 gives 0.5.
					soundId = soundPool.load(this, R.raw.message_sent, 0);
					soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
						@Override
						public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
							AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							float volume = am.getStreamVolume(AudioManager.STREAM_RING) / 8.0f;
							soundPool.setVolume(soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f), volume, volume);
						}
					});
				}
				// Disabling the button blocks a second tap before finish takes effect; onAction
				// re-enables it.
				submitView.setEnabled(false);
				submitting = true;
				submitTime = System.currentTimeMillis();
				new PublishFeedTask(this).execute();
				finish();
				overridePendingTransition(R.anim.stay_from_left, R.anim.move_out_left);
			}
		}
	}

	/**
	 * Requires write access to external storage. checkLimits then decides whether a camera capture
	 * into "cropped.jpg" in the app temp directory may start.
	 */
	final void cropPhoto() {
		if (!com.mirilia.utils.PermissionUtil.hasPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			int offset = (int) getResources().getDimension(R.dimen.half_tile);
			AppUtils.showCustomToast(this, getString(R.string.network_unavailable), Gravity.TOP, 0, offset);
		} else {
			hideKeyboard();
			if (!checkLimits()) {
				com.soundcloud.android.crop.CropHelper.captureImage(
						this,
						new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), "cropped.jpg"));
			}
		}
	}

	/**
	 * Same gate as cropPhoto, but opens the gallery picker from the crop library instead of the
	 * camera.
	 */
	final void pickImage() {
		if (!com.mirilia.utils.PermissionUtil.hasPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			int offset = (int) getResources().getDimension(R.dimen.half_tile);
			AppUtils.showCustomToast(this, getString(R.string.network_unavailable), Gravity.TOP, 0, offset);
		} else {
			hideKeyboard();
			if (!checkLimits()) {
				com.soundcloud.android.crop.Crop.pickImage(this);
			}
		}
	}

	@Override
	protected void onCropResult(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			AppLog.debug("free", "result " + com.soundcloud.android.crop.Crop.getOutput(result).toString());
			UploadFileInfo fileInfo = new UploadFileInfo();

			String photoMd5NoSuffixName = AppUtils.buildImageNameFromSize(addressBook.getContact().getUid(), 480, 480);
			String localPhotoFileFullName = photoMd5NoSuffixName + ".jpg";
			// copy the cropped image into the temp directory
			InputStream in = null;
			OutputStream os = null;
			File localTmpPhotoFile = null;
			try {
				localTmpPhotoFile = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(),
						localPhotoFileFullName);
				os = new BufferedOutputStream(new FileOutputStream(localTmpPhotoFile), 32 * 1024);
				in = new FileInputStream(new File(new URI(com.soundcloud.android.crop.Crop.getOutput(result).toString())));
				IoUtils.copyStream(in, os, null);
			} catch (Exception e) {
				e.printStackTrace();
				IoUtils.closeSilently(os);
				if (null != localTmpPhotoFile) {
					localTmpPhotoFile.delete();
				}
			} finally {
				IoUtils.closeSilently(os);
				IoUtils.closeSilently(in);
			}

			if (null != localTmpPhotoFile && localTmpPhotoFile.exists()) {
				fileInfo.setTitle(photoMd5NoSuffixName);
				fileInfo.setFileName(localPhotoFileFullName);
				fileInfo.setPath(localTmpPhotoFile.getAbsolutePath());
				// The file length is cast to int. checkLimits later sums these sizes against
				// maxTotalSize.
				fileInfo.setSize((int) localTmpPhotoFile.length());

				uploadFiles.clear();
				uploadFiles.add(fileInfo);
				showPhotoPreview(uploadFiles);
			} else {
				uploadFiles.clear();

				showPhotoPreview(uploadFiles);
				// The crop error is shown only when the library supplies one; otherwise the
				// preview just resets.
				Throwable cropError = com.soundcloud.android.crop.Crop.getError(result);
				if (cropError != null) {
					Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The arguments are ignored. It only posts message 100, and refreshHandler shows the POI
	 * button for any message it receives.
	 */
	public void refreshAfterSend(Object... objects) {
		refreshHandler.sendEmptyMessage(100);
	}

	private Handler noopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			poiButton.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Closes the picker and appends each selected keyword, followed by a space, to the body. For
	 * example, "cafe" and "brunch" add "cafe brunch ". The cursor then moves to the end of the
	 * text.
	 */
	protected void hideTagPicker() {
		pickerShown = false;
		tagText.setClickable(true);
		poiButton.setClickable(true);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(0, R.animator.activity_out);
		if (tagPicker != null) {
			ft.hide(tagPicker);

			// Keeps the picker's selection in selectedItems, even when the selection is empty.
			selectedItems = tagPicker.getTags();
			if (selectedItems != null && !selectedItems.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < selectedItems.size(); i++) {
					sb.append(selectedItems.get(i).getKeyword() + " ");
				}
				contentEdit.setText(contentEdit.getText().toString() + sb);
				Editable etext = contentEdit.getText();
				if (etext.length() > 0) {
					Selection.setSelection(etext, etext.length());
				}
			}
		}
		ft.commit();
		submitView.setText(getString(R.string.send));
		tipText.setText(getString(R.string.write_yelp_review));
		tagPicker.hideKeyboard();
	}

	/**
	 * Creates and adds the tag fragment the first time, and only shows it later. Tag and POI
	 * clicks are disabled until hideTagPicker runs.
	 */
	protected void showTagPicker() {
		pickerShown = true;
		tagText.setClickable(false);
		poiButton.setClickable(false);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.activity_back_in, 0);
		if (tagPicker == null) {
			tagPicker = new TagSearchFragment();
			ft.add(R.id.suggestionBoxFragment, tagPicker);
		} else {
			ft.show(tagPicker);
		}
		ft.commit();
		hideKeyboard();
		submitView.setText(getString(R.string.completed));
		tipText.setText(getString(R.string.choose_tags));
		tagPicker.showKeyboard(true);
	}

	/**
	 * When the body has text or a photo is held, it prepares a confirm dialog, and the draft is
	 * discarded only from its positive button. Otherwise it closes at once. Both paths delete
	 * every file in the crop temp directory after finishing.
	 */
	public void handleBack() {
		if (contentEdit.getText().toString().length() > 0 || (!AppUtils.isCollectionEmpty(uploadFiles) && uploadFiles.size() > 0)) {
			String title = getString(R.string.discard_post_title);
			String content = getString(R.string.discard_post_content);
			String okString = getResources().getString(R.string.ok);
			dialog = new ConfirmDialog(this, title, content, false, false);
			dialog.setPositiveButton(okString, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
					finishWithAnimation();
					File temp = CropPhotoActivity.getTempDir();
					if (temp != null && temp.isDirectory()) {
						AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL", "temp.isDirectory");
						File[] files = temp.listFiles();
						if (files != null && files.length > 0) {
							for (int i = 0; i < files.length; i++) {
								AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL", "files[i].delete");
								files[i].delete();
							}
						}
					}
				}
			});
			String cancelString = getResources().getString(R.string.cancel);
			dialog.setNegativeButton(cancelString, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			hideKeyboard();
			finishWithAnimation();
			File temp = CropPhotoActivity.getTempDir();
			if (temp != null && temp.isDirectory()) {
				AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL", "temp.isDirectory");
				File[] files = temp.listFiles();
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL", "files[i].delete");
						files[i].delete();
					}
				}
			}
		}
	}

	/**
	 * Returns the newest location link stored by LocationDBService.
	 */
	final FeedLink loadDraft() {
		return LocationDBService.getInstance(this).queryLatest();
	}

	final void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	/**
	 * Resets the application-wide feed refresh flag to 0 after closing.
	 */
	final void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.stay_from_right, R.anim.move_to_right);
		AppApplication.FEED_LIST_REFRESH_FLAG = 0;
	}

	/* shows a toast and returns true when the picked images exceed the size or count limit */
	public boolean checkLimits() {
		boolean exceedLimit = false;
		int totalSize = 0;
		if (!AppUtils.isCollectionEmpty(uploadFiles)) {
			for (UploadFileInfo f : uploadFiles) {
				totalSize += f.getSize();
			}
		}
		if (maxTotalSize < totalSize) {
			int offset = (int) getResources().getDimension(R.dimen.half_tile);
			AppUtils.showCustomToast(this, getString(R.string.total_pics_size_exceeds), Gravity.TOP, 0, offset);
			exceedLimit = true;
		} else if (maxPicCount <= uploadFiles.size()) {
			int offset = (int) getResources().getDimension(R.dimen.half_tile);
			AppUtils.showCustomToast(this, getString(R.string.pic_count_exceeds), Gravity.TOP, 0, offset);
			exceedLimit = true;
		}
		return exceedLimit;
	}

	/**
	 * Re-enables focus before requesting it, so the editor can take input focus even if it was set
	 * non-focusable.
	 */
	protected void focusInput() {
		contentEdit.setFocusable(true);
		contentEdit.requestFocus();
		contentEdit.setFocusableInTouchMode(true);
	}

	ArrayList<FeedKeyword> selectedItems;

	@Override
	public void onAction() {
		submitView.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case poiRequest:
			try {
				if (data != null) {
					// The picker sends a "poiItem" parcelable. A null one means the location was
					// removed, so the button shows the remove text.
					poi = (PoiItem) data.getExtras().getParcelable("poiItem");
					if (poi != null) {
						poiButton.setText(poi.getTitle());
					} else {
						poiButton.setText(getResources().getString(R.string.remove_pos));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.debug("DBG", "Unexpected error");
			}
			break;
		case picRequest:
			try {
				if (data != null) {
					// "picList" holds the paths the viewer asks to delete. Each path removes the
					// first photo with the same path, paths with no match are ignored, and the
					// preview is refreshed.
					ArrayList<String> picList = data.getExtras().getStringArrayList("picList");
					if (picList != null && picList.size() > 0) {
						ArrayList<UploadFileInfo> deleteList = new ArrayList<UploadFileInfo>();
						for (int j = 0; j < picList.size(); j++) {
							for (int i = 0; i < uploadFiles.size(); i++) {
								if (uploadFiles.get(i).getPath().equals(picList.get(j))) {
									deleteList.add(uploadFiles.get(i));
									break;
								}
							}
						}
						uploadFiles.removeAll(deleteList);
						showPhotoPreview(uploadFiles);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.debug("DBG", "Unexpected error");
			}
			break;
		default:
			break;
		}
	}

	long submitTime;

	@Override
	protected void onDestroy() {
		if (!submitting) {
		}
		if (soundPool != null) {
			soundPool.stop(soundId);
			soundPool.release();
		}
		if (loadingDialog != null) {
			loadingDialog = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
		AppLog.info("PublishFeedBaseActivity", "onDestroy ");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (AppUtils.isDialogShowing()) {
			AppUtils.dismissDialog();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pickerShown) {
				tagPicker.removeNewTagViews();
				hideTagPicker();
			} else {
				handleBack();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		hideKeyboard();
		long endTime = System.currentTimeMillis();
		LoadRecord record = new LoadRecord();

		record.setActId(65);
		record.setUid(addressBook.getContactUid());
		record.setTotalTime(endTime - resumeTime);
		record.setStartTime(resumeTime);
		record.setEndTime(endTime);
		record.setNum(1);

		StatCollector.saveRecordAsync(this, record);
		AppLog.info("PublishFeedBaseActivity", "onPause ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
		MobclickAgent.onResume(this);
		// Shows the POI button again on resume, unless an upload is in progress.
		if (!busy) {
			refreshAfterSend();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (1 == mode) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.info("PublishFeedBaseActivity", "onStop ");
	}
}
