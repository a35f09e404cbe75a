/*
 * Runs the screen for composing a feed post: text, one cropped photo, contacts named with @, tags
 * and a location or POI, then publishing it. onCreate builds the views, queues any contact passed
 * by uid and opens the crop picker at once; photo results and picker results come back through
 * onCropResult and onActivityResult. publish checks the input, builds a FeedItem from the text,
 * tags, account, location and photo, starts PublishFeedTask and closes the screen. A static
 * publishing flag is shared by every instance, so a second publish only shows a notice. The draft
 * text is saved in onDestroy unless publish ran, and DraftLoadTask reloads it when mode is 1 or
 * after a crop succeeds.
 */
package com.mirilia.views.activities.feed;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.TextUtils;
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

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.FeedSummary;
import com.mirilia.model.feed.PoiItem;
import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.FeedTextDBService;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.UnSendFeedDBService2;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseCropActivity;
import com.mirilia.views.activities.LoadingIndicator;
import com.mirilia.views.activities.crop.CropPhotoActivity;
import com.mirilia.views.custom_views.ActionListener;
import com.mirilia.views.custom_views.BaseDialog;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.tagview.TagClickListener;
import com.mirilia.views.custom_views.tagview.TagItem;
import com.mirilia.views.custom_views.tagview.TagView;
import com.mirilia.views.fragments.TagSearchFragment;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The base class supplies the uploadFiles list and imageLoader used below; uploadFiles holds at
 * most one photo after each crop, because onCropResult clears it before adding.
 */
public class PublishFeedBaseActivity extends BaseCropActivity implements
		ActionListener {

	/**
	 * if this is true, concurrent calls to publish will just show a message and
	 * not actually carry out the work
	 */
	static boolean publishing = false;

	static final String TAG = "PublishFeedBaseActivity";

	Button publishButton;
	private TextView titleView;
	private ScrollView scrollView;
	private TextView wordCountView;

	private TextView atView;

	/** 1 loads the draft when the activity starts */
	private int mode;

	/*
	 * request codes for the POI picker and the picture preview
	 */
	private final int poiRequestCode = 13, picRequestCode = 14;

	/**
	 * Set in onCreate from the application; its contact uid keys the draft text and unsent-feed
	 * stores and names the cropped photo file.
	 */
	AddressBookDoc addressBookDoc = null;

	// a limit on the total amount of bytes in the photos
	private final int maxTotalBytes = 3 * 1024 * 1024;

	/**
	 * checkUploadLimits treats reaching this count as full, so a new pick is refused once 5 files
	 * are held, not after.
	 */
	private final int maxPhotoCount = 5;

	EditText editText;

	private TextView doneView;
	private TextView cancelView;

	/***
	 * contact obtained from @
	 */
	private String atNames = "";
	/**
	 * Filled in publish from AppUtils.buildShareText and stored as the feed item's tag text when
	 * non-empty.
	 */
	String summaryTitle = "";
	/** the text of the publish notices: the content with the share summary */
	String notifyContent = "";
	/**
	 * publish adds the size of every upload file to this running total.
	 */
	int totalSize = 0;
	/**
	 * Byte length of the escaped content in the platform default charset, set in publish.
	 */
	int contentBytes = 0;
	/**
	 * Contacts already added to the share line; collectAtContacts checks it to skip duplicates and
	 * to choose between the prefix and a comma.
	 */
	protected List<Contact> atContacts = new ArrayList<Contact>();

	// notification ids
	private final int notifyIdStart = 2000000, notifyIdDone = 2000001,
			notifyIdFailed = 2000002;

	/**
	 * Starts out showing "+" followed by maxLength, set in initViews.
	 */
	TextView limitView;
	ImageView deleteView;
	private TextView hintView;
	private RelativeLayout locationLayout;
	private ProgressBar progressBar;

	// defines the maximum number of characters this editor can accept
	int maxLength;

	// cache of the location
	private FeedLink savedLocation;
	ImageView locationIcon;
	/**
	 * Set from the POI picker result; its name replaces the publish button label and becomes the
	 * feed item's content text.
	 */
	PoiItem poiItem;
	private ImageView thumbView;
	long submitTime;
	/**
	 * Created lazily in the first publish that plays a sound, and stopped and released in
	 * onDestroy.
	 */
	private SoundPool soundPool;
	int soundId;
	String draftText;

	/**
	 * Handles what 7 only: the message object must be an Integer notification id, or the cast
	 * below throws ClassCastException.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 7: {
				int nid = (Integer) msg.obj;
				notificationManager.cancel(nid);
				// Only the "done" notification also triggers a broadcast so the feed list
				// refreshes.
				if (notifyIdDone == nid) {
					sendBroadcast(new Intent("android.intent.action.refreshFeedList"));
				}
			}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Replaced in publish by the tags extracted from the escaped content.
	 */
	ArrayList<String> tagList = new ArrayList<String>();
	/**
	 * Shown while the layout listener in initViews detects the soft keyboard, hidden otherwise.
	 */
	View keyboardBar;
	private TagView tagView;
	ArrayList<FeedKeyword> keywords;
	/** 用于标记添加Tag界面 是否在打开状态 */
	boolean tagSearchOpen = false;
	/**
	 * Created and added on the first showTagSearch, then only shown and hidden.
	 */
	TagSearchFragment tagSearchFragment;
	private TextView tagLabel;
	ConfirmDialog confirmDialog;

	/** 当前帖子是否已提交 */

	private boolean submitted;
	private BaseDialog baseDialog;

	// shows the publish button
	private Handler showButtonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Any message shows the button; the what value (100 from scheduleButtonShow) is not
			// checked.
			publishButton.setVisibility(View.VISIBLE);
		}
	};
	BackgroundColorSpan highlightSpan;
	/**
	 * Built in publish and handed to FriendCycleFeedsActivity when the intent's tag extra is 11.
	 */
	FeedItem feedItem;
	NotificationManager notificationManager;
	/**
	 * 从文本内容中提取标签
	 */
	ArrayList<String> extractTags(Activity activity,
			SpannableString content) {
		// Returns each "#word" tag in order; a tag whose first character after the '#' is an
		// expression is dropped, and one with an expression later is cut just before it.
		ArrayList<String> tagList = new ArrayList<String>();
		// Matches '#' followed by a run of characters that are neither whitespace nor '#'; for "hi
		// #cat #dog" the matches are "#cat" and "#dog".
		Pattern p = Pattern.compile("#([^\\s#]+)", Pattern.CASE_INSENSITIVE);
		Matcher matcher = p.matcher(content);
		int i = 0;
		// find(i) resets the matcher and searches from i; each pass moves i ahead by at least two
		// characters, since a key is either kept whole or cut at index 2 or later, so the loop
		// ends.
		while (i < content.length() && matcher.find(i)) {
			String key = matcher.group();
			AppLog.verbose("tagKey", key + "|e");
			// Converts the key's face tags to expression text, so faceP below can find the first
			// [e]...[/e] marker inside the tag.
			SpannableString spannableString = ExpressionUtil.getInstance()
					.buildFaceText(this,
							ExpressionUtil.getInstance().replaceFaceTags(key),
							"</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>");
			Pattern faceP = Pattern.compile("\\[e\\](.*?)\\[/e\\]",
					Pattern.CASE_INSENSITIVE);
			boolean flag = false;
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(spannableString.toString());
			Matcher faceM = faceP.matcher(builder);
			if (faceM.find()) {
				// A marker at index 0 or 1 means the tag opens with an expression, so it is
				// rejected.
				if (faceM.start() <= 1) {
					flag = true;
				} else {
					key = key.substring(0, faceM.start());
				}
			}
			// The next search starts right after the kept part; for "#cat" found at index 5, i
			// becomes 9, and a cut key restarts the scan at the marker.
			i = matcher.start() + key.trim().length();
			// Keys longer than 51 trimmed characters, counting the '#', are left out.
			if (!flag && key.trim().length() <= 51) {
				tagList.add(key);
				AppLog.verbose("tagKey", "s|"
						+ content.subSequence(matcher.start(), i)
						+ "|e; matcher.start()=" + matcher.start() + "; end="
						+ i);
			}
		}
		return tagList;
	}

	/**
	 * 保存UnSendFeed
	 */
	void saveUnSendFeed(UnSendFeedInfo model) {
		UnSendFeedDBService2.getInstance(addressBookDoc.getContactUid(), this)
				.saveUnSendFeed(model);
	}

	void refreshPhotoPreview(List<UploadFileInfo> uploadFileInfoList) {
		if (!AppUtils.isCollectionEmpty(uploadFileInfoList)) {
			String url = "file://" + uploadFileInfoList.get(0).getPath();
			this.imageLoader.displayImage(url, thumbView);
		} else {
			thumbView.setImageResource(R.drawable.btn_bg_addpic);
		}
	}

	private void initViews() {
		// Must be read first: the limit label below and the length check in publish both use it.
		maxLength = getResources().getInteger(R.integer.limit_share_status_max);
		// One listener is shared by the location, @, done, location icon, publish, title and clear
		// views.
		PublishFeedClickListener clickListener = new PublishFeedClickListener(
				this);
		locationLayout = (RelativeLayout) this.findViewById(R.id.locationLayout);
		locationLayout.setOnClickListener(clickListener);
		atView = (TextView) this.findViewById(R.id.at);
		atView.setOnClickListener(clickListener);
		wordCountView = (TextView) this.findViewById(R.id.feed_word_count);
		editText = (EditText) this.findViewById(R.id.text);
		editText.addTextChangedListener(new PublishTextWatcher(this));
		cancelView = (TextView) this.findViewById(R.id.cancel);
		doneView = (TextView) this.findViewById(R.id.done);
		doneView.setOnClickListener(clickListener);
		hintView = (TextView) this.findViewById(R.id.feed_hint_text);
		progressBar = (ProgressBar) this
				.findViewById(R.id.feed_hint_progress_bar);

		locationIcon = (ImageView) this.findViewById(R.id.locationIcon);
		locationIcon.setOnClickListener(clickListener);
		thumbView = (ImageView) this.findViewById(R.id.thumbView);
		thumbView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
				// With no photo yet a tap opens the crop picker; with photos it opens the preview,
				// whose result comes back under picRequestCode.
				if (null != uploadFiles)
					if (uploadFiles.size() == 0) {
						// start the crop activity.
						Intent intent = new Intent(PublishFeedBaseActivity.this, CropPhotoActivity.class);
						startActivityForResult(intent, Crop.REQUEST_CROP);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

					} else if (uploadFiles.size() > 0) {
						ArrayList<String> picList = new ArrayList<String>();
						if (null != uploadFiles) {
							for (int i = 0; i < uploadFiles.size(); i++) {
								picList.add(uploadFiles.get(i).getPath());
							}
						}
						if (null == uploadFiles || uploadFiles.size() == 0)
							return;
						Intent picIntent = new Intent(PublishFeedBaseActivity.this,
								PushFeedShowImageActivity.class);
						picIntent.putStringArrayListExtra("picUrlList", picList);
						picIntent.putExtra("selectedIndex", 0);
						startActivityForResult(picIntent, picRequestCode);
					}

			}
		});

		publishButton = (Button) this.findViewById(R.id.shareButton);
		publishButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.feedAuthor);
		titleView.setOnClickListener(clickListener);
		titleView.setMovementMethod(new ScrollingMovementMethod());

		scrollView = (ScrollView) this.findViewById(R.id.scrollView);

		// Every touch release focuses the editor and toggles the keyboard; returning true consumes
		// all touches, so the ScrollView's own touch handling does not run.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					focusEditText();
					AppUtils.toggleKeyboard(PublishFeedBaseActivity.this);
					break;
				default:
					break;
				}

				return true;
			}
		});

		limitView = (TextView) this.findViewById(R.id.feed_limit);
		deleteView = (ImageView) this.findViewById(R.id.clearTextView);
		deleteView.setOnClickListener(clickListener);
		deleteView.setVisibility(View.GONE);
		limitView.setVisibility(View.VISIBLE);
		limitView.setText("+" + maxLength);
		keyboardBar = findViewById(R.id.keyboardBar);
		keyboardBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		});

		// 软件盘弹起后所占布局高度
		final View view = findViewById(R.id.tagPannel);
		// Treats a gap over 100 pixels between the root view and the tag panel as the soft
		// keyboard being up; for a 1920 root and 1100 panel, the 820 gap shows the bar and the
		// "done" label. Nothing changes while tag search is open.
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int heightDiff = view.getRootView().getHeight()
								- view.getHeight();

						if (heightDiff > 100 && !tagSearchOpen) {
							keyboardBar.setVisibility(View.VISIBLE);
							doneView.setText(R.string.rec_done);
						} else if (heightDiff <= 100 && !tagSearchOpen) {
							keyboardBar.setVisibility(View.GONE);
							doneView.setText(R.string.rec_send);
						}
					}
				});

		tagLabel = (TextView) findViewById(R.id.tagLable);
		tagView = (TagView) findViewById(R.id.feedTagView);
		tagView.setLineMargin(6f);
		tagView.setTagMargin(6f);
		tagView.setTextPaddingLeft(6f);
		tagView.setTextPaddingTop(3f);
		tagView.setTextPaddingRight(6f);
		tagView.setTextPaddingBottom(3f);
		tagView.setOnTagClickListener(new TagClickListener() {

			@Override
			public void onTagClick(TagItem item, int position) {
				// Appends the tag and a space only when the total stays within 500 characters, a
				// fixed cap separate from maxLength; the cursor is then moved to the end.
				if ((editText.getText().toString().length() + item.text.length()) <= 500) {
					editText.setText(editText.getText().toString() + item.text
							+ " ");
					Editable etext = editText.getText();
					if (etext.length() > 0) {
						Selection.setSelection(etext, etext.length());
					}
				}

			}
		});

		// Popular tags come from the "popTags" string set in private preferences; when the set is
		// empty, the tag label and view are hidden.
		SharedPreferences sharedPrefs = getSharedPreferences("popTags", MODE_PRIVATE);
		Set<String> keySet = sharedPrefs.getStringSet("popTags",
				new HashSet<String>());

		if (keySet != null && keySet.size() > 0) {
			if (tagView.getTags() != null || tagView.getTags().size() != 0) {
				// Clears any earlier tags so the set is not drawn twice; empty strings are skipped
				// and drawTags runs once after all are added.
				tagView.getTags().removeAll(tagView.getTags());
			}

			for (String s : keySet) {
				if (!TextUtils.isEmpty(s)) {
					TagItem tag = new TagItem(s);
					tag.selected = false;
					tag.cornerRadius = 4f;
					tag.textSize = 13f;
					tag.textColor = Color.parseColor("#868686");
					tag.backgroundColor = Color.parseColor("#10000000");
					tag.borderColor = Color.parseColor("#A0C8FF");
					tagView.addTag(tag);
				}
			}
			tagView.drawTags();
		} else {
			tagLabel.setVisibility(View.GONE);
			tagView.setVisibility(View.GONE);
		}
	}

	protected void showTagSearch() {
		// While the flag is set the layout listener leaves the keyboard bar and done label alone,
		// and the title and publish button ignore taps.
		tagSearchOpen = true;
		titleView.setClickable(false);
		publishButton.setClickable(false);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.edit_tag_pannel_in, 0);
		if (tagSearchFragment == null) {
			tagSearchFragment = new TagSearchFragment();
			ft.add(R.id.fragmentLayout, tagSearchFragment);
		} else {
			ft.show(tagSearchFragment);
		}

		ft.commit();
		hideKeyboard();
		doneView.setText("Done");
		cancelView.setText(getString(R.string.btn_category));
		tagSearchFragment.showKeyboard(true);
	}

	@Override
	protected void onCropResult(int resultCode, Intent result) {

		// On success the cropped output is copied into the temp directory under a name built from
		// the contact uid and 480x480, replacing any earlier photo.
		if (resultCode == RESULT_OK) {
			AppLog.debug("free", "result " + com.soundcloud.android.crop.Crop.getOutput(result).toString());

			// create the info
			UploadFileInfo info = new UploadFileInfo();

			String name = AppUtils.buildImageNameFromSize(addressBookDoc.getContact().getUid(), 480,
					480);

			// copy the file
			File dest = null;

			BufferedOutputStream bos = null;
			FileInputStream fis = null;
			// A copy failure is kept so the partly written file can be deleted and its message
			// shown.
			Exception copyError = null;
			try {
				dest = new File(AppApplication.getInstance(this.getApplicationContext()).getTempDirectory().getAbsoluteFile(), name + ".jpg");
				bos = new BufferedOutputStream(new FileOutputStream(dest), 32768);

				fis = new FileInputStream(new File(new URI(com.soundcloud.android.crop.Crop.getOutput(
						result).toString())));
				com.nostra13.universalimageloader.utils.IoUtils.copyStream(fis, bos, null);
			} catch (Exception e) {
				e.printStackTrace();
				copyError = e;
			} finally {
				com.nostra13.universalimageloader.utils.IoUtils.closeSilently(bos);
				com.nostra13.universalimageloader.utils.IoUtils.closeSilently(fis);
			}
			if (copyError != null && dest != null) {
				dest.delete();
			}

			// dest is null only if building the path failed; a missing file leaves the list empty
			// and shows the error, or an empty toast if there was none.
			if (null != dest && dest.exists()) {

				info.setTitle(name);
				info.setFileName(name + ".jpg");
				info.setPath(dest.getAbsolutePath());
				info.setSize((int) dest.length());
				// add it to our collection and update the view
				uploadFiles.clear();
				uploadFiles.add(info);
				refreshPhotoPreview(uploadFiles);
				// A successful crop also reloads the saved draft text.
				new DraftLoadTask(PublishFeedBaseActivity.this).execute();
			} else {
				uploadFiles.clear();
				refreshPhotoPreview(uploadFiles);
				Toast.makeText(this, copyError != null ? String.valueOf(copyError.getMessage()) : "", Toast.LENGTH_SHORT).show();
			}

		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The params are ignored; the button is shown from the handler's message loop, not during the
	 * call.
	 */
	public void scheduleButtonShow(Object... params) {
		// ask the UI handler to show the button
		showButtonHandler.sendEmptyMessage(100);
	}

	protected void hideTagSearch() {
		// Restores the clickable title and publish button and appends each keyword chosen in the
		// fragment, followed by a space, to the editor without checking any length limit.
		tagSearchOpen = false;
		titleView.setClickable(true);
		publishButton.setClickable(true);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(0, R.animator.edit_tag_pannel_out);
		if (tagSearchFragment != null) {
			ft.hide(tagSearchFragment);
			keywords = tagSearchFragment.getTags();

			if (keywords != null && !keywords.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < keywords.size(); i++) {
					sb.append(keywords.get(i).getKeyword() + " ");
				}
				editText.setText(editText.getText().toString() + sb);
				Editable etext = editText.getText();
				if (etext.length() > 0) {
					Selection.setSelection(etext, etext.length());
				}
			}
		}

		ft.commit();
		doneView.setText(getString(R.string.publish_send));
		cancelView.setText(getString(R.string.global_cancel));
		tagSearchFragment.hideKeyboard();
	}

	/**
	 * Records the text, closes the screen, and deletes the entries directly inside the crop temp
	 * directory; entries in subdirectories are not visited.
	 */
	public void cleanupAfterPublish() {
		// set the draft to this text
		draftText = editText.getText().toString();

		// close the form
		hideKeyboard();
		exitActivity();

		// clean up the temp directory
		File temp = CropPhotoActivity.getTempDir();
		if (temp != null && temp.isDirectory()) {
			AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL", "temp.isDirectory");
			File[] files = temp.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; ++i) {
					AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL",
							"files[i].delete");
					files[i].delete();
				}
			}
		}
	}

	/**
	 * Returns true when the files total more than 3 MB or already number 5 or more; when both
	 * hold, only the size notice shows. For 2 files of 2 MB each, the 4 MB total returns true.
	 */
	public boolean checkUploadLimits() {
		int totalUploadSize = 0;
		if (!AppUtils.isCollectionEmpty(uploadFiles)) {
			for (UploadFileInfo info : uploadFiles) {
				totalUploadSize += info.getSize();
			}
		}
		boolean limitExceeded = totalUploadSize > maxTotalBytes
				|| maxPhotoCount <= uploadFiles.size();
		if (totalUploadSize > this.maxTotalBytes) {
			int bottomMargin = (int) getResources().getDimension(
					R.dimen.toast_default_offset);
			AppUtils.showCustomToast(this,
					getString(R.string.add_feed_upload_size_limit), Gravity.TOP,
					0, bottomMargin);
		} else if (maxPhotoCount <= uploadFiles.size()) {
			int bottomMargin = (int) getResources().getDimension(
					R.dimen.toast_default_offset);
			AppUtils.showCustomToast(this,
					getString(R.string.add_feed_upload_count_limit),
					Gravity.TOP, 0, bottomMargin);
		}

		return limitExceeded;
	}

	public void focusEditText() {
		editText.setFocusable(true);
		editText.requestFocus();
		editText.setFocusableInTouchMode(true);
	}

	/**
	 * Moves contacts from the static AtContactActivity.selectedContacts into atContacts, using
	 * Contact.equals to skip ones already present. Starting empty with A and B selected, atNames
	 * gains " — Share with A,B". The static list is cleared afterwards, so each selection is used
	 * once.
	 */
	public void collectAtContacts() {
		String addon = "";
		int size = AtContactActivity.selectedContacts.size();
		for (int i = 0; i < size; i++) {
			Contact contact = AtContactActivity.selectedContacts.get(i);
			if (!atContacts.contains(contact)) {
				if (AppUtils.isCollectionEmpty(atContacts)) {
					addon += " —" + " Share with " + contact.getFinalName();
				} else {
					addon += "," + contact.getFinalName();
				}
				atContacts.add(contact);
			}
		}
		atNames += addon;
		AtContactActivity.selectedContacts.clear();
	}

	@Override
	public void onAction() {
		this.doneView.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any exception while reading a result is logged and swallowed, leaving the screen as it
		// was.
		try {
			ArrayList<UploadFileInfo> temp;
			switch (requestCode) {
			case poiRequestCode:
				// An empty POI result restores the default title on the publish button.
				if (data == null) {
					break;
				}
				poiItem = data.getExtras().getParcelable("poiItem");
				if (poiItem != null) {
					publishButton.setText(poiItem.getName());
					break;
				} else {
					// clear the location display for the button
					publishButton.setText(getResources().getString(
							R.string.home_button_title));
					break;
				}
			case picRequestCode:
				// picList holds the paths to remove; each path removes the first upload file with
				// the same path, and paths with no match are ignored.
				if (data == null) {
					break;
				}
				/*
				 * Get the selected pictures and delete them from the list
				 */
				ArrayList<String> picList = data.getExtras().getStringArrayList(
						"picList");
				if (null == picList || picList.size() <= 0) {
					break;
				}
				temp = new ArrayList<UploadFileInfo>();
				for (int i = 0; i < picList.size(); i++) {
					for (int j = 0; j < uploadFiles.size(); j++) {
						if (uploadFiles.get(j).getPath()
								.equals(picList.get(i))) {
							temp.add(uploadFiles.get(j));
							break;
						}
					}
				}
				uploadFiles.removeAll(temp);
				refreshPhotoPreview(uploadFiles);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.debug("DBG", "Unexpected error");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.info(TAG, "onCreate ");
		setContentView(R.layout.publishfeed_layout);
		highlightSpan = new BackgroundColorSpan(Color.WHITE);
		// Marks the publish page as shown in the shared AppConfig.
		AppConfig.publishPageShown = true;

		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		initViews();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The uid extra must be decimal integer text, or Integer.valueOf throws; the user's
			// own uid resolves to their own contact. The contact is queued in the static list and
			// picked up by collectAtContacts in onResume.
			String uid = extras.getString("uid");
			if (!StringUtils.isEmpty(uid)) {
				Contact contact = new Contact();
				if (addressBookDoc.matchesUid(Integer.valueOf(uid))) {
					contact = addressBookDoc.getContact();
				} else {
					contact = addressBookDoc.getContactByUid((long) Integer
							.valueOf(uid).intValue());
				}
				if (contact != null) {
					AtContactActivity.selectedContacts.add(contact);
				}
			}
			// mode is read only when the intent has extras, so it stays 0 otherwise.
			mode = getIntent().getIntExtra("mode", 0);
		}
		AppApplication.getInstance(this).startLocation();

		// get the cached location
		savedLocation = loadSavedLocation();

		// show() runs when cropping is canceled and loads the draft; hide() only logs.
		setCropListener(new LoadingIndicator() {
			public void show() {
				AppLog.info(TAG, "canceled ");
				new DraftLoadTask(PublishFeedBaseActivity.this).execute();
			}

			public void hide() {
				AppLog.info(TAG, "success ");
			}
		});

		// The crop picker opens on every create, before the user sees the form.
		Intent intent = new Intent(this, CropPhotoActivity.class);
		startActivityForResult(intent, Crop.REQUEST_CROP);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onDestroy() {
		// Saves or clears the draft unless publish already ran and deleted it.
		if (!submitted)
			saveDraft();
		if (soundPool != null) {
			soundPool.stop(soundId);
			soundPool.release();
		}
		if (baseDialog != null) {
			baseDialog = null;
		}
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		super.onDestroy();
		AppLog.info(TAG, "onDestroy ");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// While a dialog is showing, any key only dismisses it and is consumed; a first Back press
		// closes the screen, and the draft is then saved in onDestroy.
		if (AppUtils.isDialogShowing()) {
			AppUtils.dismissDialog();

		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			// the normal back button performs like cancel
			finish();
			overridePendingTransition(R.anim.slide_out_right,
					R.anim.slide_in_left);

		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		hideKeyboard();
		// Records the time from the last onResume to now as one visit under activity id 65, saved
		// asynchronously.
		long now = System.currentTimeMillis();
		LoadRecord rec = new LoadRecord();
		rec.setActId(65);
		rec.setUid(this.addressBookDoc.getContactUid());

		rec.setTotalTime(now - this.resumeTime);

		rec.setStartTime(resumeTime);
		rec.setEndTime(now);
		rec.setNum(1);
		StatCollector.saveRecordAsync(this, rec);
		AppLog.info(TAG, "onPause ");
	}

	private long resumeTime;

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
		MobclickAgent.onResume(this);
		// While a publish is in progress, contact collection and the publish button are skipped.
		if (!publishing) {
			collectAtContacts();
			AppLog.info(TAG, "onResume feedText is " + draftText
					+ " uploadFileInfoList.size " + uploadFiles.size());

			scheduleButtonShow();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first, whenever mode is 1.
		if (1 == this.mode)
			new DraftLoadTask(PublishFeedBaseActivity.this).execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.info(TAG, "onStop ");
	}

	final void publish() {
		// Shared static flag: a publish from any instance blocks this one.
		if (PublishFeedBaseActivity.publishing) {
			// already publishing, ignore the click

			int offsety = (int) getResources().getDimension(R.dimen.toast_default_offset);
			AppUtils.showCustomToast(this, getString(R.string.feed_publishing), Gravity.BOTTOM, 0, offsety);

			return;
		} else {
			// get the actual text, trimmed
			String content = editText.getText().toString();
			content = AppUtils.trimLeadingSpaces(content);

			// Rejected only when the text is blank and there is no photo; a photo alone is enough.
			if ((content.trim().length() == 0) && (uploadFiles.size() == 0)) {

				int offsety = (int) getResources().getDimension(R.dimen.toast_default_offset);
				AppUtils.showCustomToast(this, getString(R.string.feed_empty), Gravity.BOTTOM, 0, offsety);
			} else if (this.maxLength < content.length()) {

				int offsety = (int) getResources().getDimension(R.dimen.toast_default_offset);

				AppUtils.showCustomToast(this, getString(R.string.length_exceeds, maxLength), Gravity.BOTTOM, 0, offsety);
			} else {

				// play the send sound if sound is enabled
				if (AppUtils.isSoundEnabled(PublishFeedBaseActivity.this)) {
					if (soundPool == null) {
						soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
					}
					// The sound is loaded on every publish; the listener plays the latest soundId
					// at one eighth of the ring stream level, so a ring level of 4 gives 0.5 on
					// both channels.
					soundId = soundPool.load(PublishFeedBaseActivity.this,
							R.raw.msg_off, 0);
					soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
						@Override
						public void onLoadComplete(SoundPool soundPool,
								int sampleId, int status) {
							AudioManager mgr = (AudioManager) PublishFeedBaseActivity.this.getSystemService(AUDIO_SERVICE);
							float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_RING);
							float streamVolumeMax = streamVolumeCurrent / 8;

							int streamID = soundPool.play(soundId, 1, 1, 0, 0,
									(float) 1.0);

							soundPool.setVolume(streamID, streamVolumeMax,
								streamVolumeMax);
						}
					});
				}
				// From here the post counts as sent: done is disabled, the stored draft is deleted
				// and the static flag blocks further publishes.
				doneView.setEnabled(false);
				submitted = true;
				submitTime = System.currentTimeMillis();
				FeedTextDBService.getInstance(
						addressBookDoc.getContactUid(), this).deleteByType(AppConfig.draftTextType);
				publishing = true;
				for (UploadFileInfo uploadFileInfo : uploadFiles) {
					this.totalSize += uploadFileInfo.getSize();
				}
				editText.getText().toString().trim()
						.replaceAll(System.getProperty("line.separator"), " ");
				// Escaped content is what is measured, tagged, summarized and stored as the source
				// name.
				content = AppUtils.escapeTags(content);

				// The summary appends the share-with text from collectAtContacts to the content,
				// and the same text becomes the notification text.
				FeedSummary feedSummary = AppUtils.buildShareText(atNames,
						atContacts);
				this.summaryTitle = feedSummary.getTitle();
				String summary = content + feedSummary.getSummary();
				notifyContent = summary;

				this.contentBytes = content.getBytes().length;
				List<String> uploadFileNames = new ArrayList<String>();
				for (UploadFileInfo info : this.uploadFiles) {
					uploadFileNames.add(info.getFileName());
				}

				feedItem = new FeedItem();
				// The first file name plus a trailing comma becomes the picture URL.
				if (!AppUtils.isCollectionEmpty(uploadFileNames)) {
					feedItem.setImageUrls(uploadFileNames);
					feedItem.setPicUrl(uploadFileNames.get(0) + ",");
				}
				// The stored account supplies the status and order id kept in the reply-count and
				// date fields.
				Order2 orderModel = AppUtils
						.loadAccount(PublishFeedBaseActivity.this);
				feedItem.setReplyCount(orderModel.getStatus());
				feedItem.setDateText(orderModel.getOrderId());
				feedItem.setSourceName(content);
				feedItem.setAvatarUrl(titleView.getText().toString().trim());
				StringBuilder tagsTemp = new StringBuilder();
				tagList = extractTags(this, new SpannableString(content));
				if (!AppUtils.isCollectionEmpty(tagList)) {
					for (int i = 0; i < tagList.size(); i++) {
						tagsTemp.append(tagList.get(i) + " ");
					}
				}
				// The avatar URL field ends up holding the extracted tags, each followed by a
				// space, for example "#cat #dog ".
				feedItem.setAvatarUrl(tagsTemp.toString());

				if (!StringUtils.isEmpty(summaryTitle)) {
					feedItem.setTagText(summaryTitle);
				}

				// Reloads the cached location if none was available in onCreate.
				if (savedLocation == null) {
					savedLocation = loadSavedLocation();
				}
				if (savedLocation != null) {
					String location = savedLocation.getTitle();
					String url = savedLocation.getUrl();
					String uid = savedLocation.getExtra();
					// The topic name packs title, URL and extra, each separated by "###".
					feedItem.setTopicName(location + "###" + url + "###" + uid);
					feedItem.setAuthorName(savedLocation.getDescription());
				}
				if (poiItem != null) {
					feedItem.setContentText(poiItem.getName());
				}
				if (getIntent().getIntExtra("tag", -1) == 11) {
					Intent intent = new Intent(this,
							FriendCycleFeedsActivity.class);
					intent.putExtra("feed", feedItem);
					startActivity(intent);
				}

				// The task is started before the broadcast and before this screen finishes.
				new PublishFeedTask(PublishFeedBaseActivity.this).execute();
				sendBroadcast(new Intent("com.mirilia.broadcastreceiverregister.PublishFeed"));
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		}
	}

	final void startCropToTempFile() {
		// Without external storage permission only a notice appears; the connection error text is
		// reused for it.
		if (!com.mirilia.utils.PermissionUtil.hasPermission(this.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			int offsety = (int) getResources().getDimension(R.dimen.toast_default_offset);
			AppUtils.showCustomToast(this, getString(R.string.connection_error_message), Gravity.TOP, 0, offsety);
		} else {
			hideKeyboard();
			// Captures a new photo into "cropped.jpg" in the temp directory, unless the upload
			// limits are already reached.
			if (!checkUploadLimits()) {
				// start the crop activity to the temp file
				com.soundcloud.android.crop.CropHelper.captureImage(this,
						new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), "cropped.jpg"));
			}
		}
	}

	final void startCropDefault() {
		if (!com.mirilia.utils.PermissionUtil.hasPermission(this.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			int offsety = (int) getResources().getDimension(R.dimen.toast_default_offset);
			AppUtils.showCustomToast(this, getString(R.string.connection_error_message), Gravity.TOP, 0, offsety);
		} else {
			hideKeyboard();
			// Opens the gallery picker through the crop library, under the same permission and
			// limit checks.
			if (!checkUploadLimits()) {
				com.soundcloud.android.crop.Crop.pickImage(this);

			}
		}

	}

	/* get the cached location.
	 * 
	 */
	private FeedLink loadSavedLocation() {
		return LocationDBService.getInstance(this).getLocation();
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);

	}

	void exitActivity() {
		finish();
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		// Resets the application's feed list refresh flag to 0 on exit.
		AppApplication.FEED_LIST_REFRESH_FLAG = 0;
	}

	void saveDraft() {
		// Non-empty text is stored as the draft with an empty title; empty text deletes it, so the
		// store matches the editor.
		if (!StringUtils.isEmpty(this.editText.getText().toString())) {
			FeedTextDBService.getInstance(addressBookDoc.getContactUid(), this)
					.saveText("", editText.getText().toString(), AppConfig.draftTextType);
		} else {
			FeedTextDBService.getInstance(addressBookDoc.getContactUid(), this)
					.deleteByType(AppConfig.draftTextType);
		}
	}
}
