/*
 * Shows one book with its comments below. onCreate needs a Serializable Book under "bookObj" and
 * finishes at once without it. Otherwise it builds a header row (cover, title, publisher, publish
 * time, collapsible description and a disabled sort bar), adds it to the list before attaching the
 * adapter, and starts BookCommentLoadTask. addFooter adds one reusable footer, and
 * setupFooterButton either shows the button when there is no network or starts MoreCommentTask.
 * Each resume records the seconds elapsed since the activity was constructed.
 */
package com.mirilia.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.Feed.adapter.CommentAdapterListener;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.common.OnSizeChangedListener;
import com.mirilia.common.entity.AddressBookEntry;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.feedmodel.Book;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.common.helper.ContactHelper;
import com.mirilia.common.helper.UnsentFeedStore;
import com.mirilia.common.statistics.StatisticsUtil;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.service.common.util.StringUtil;
import com.mirilia.views.custom_views.LoadingDialog;
import com.mirilia.views.custom_views.ResizeLayout;
import com.mirilia.views.custom_views.ResizeListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class BookCommentActivity extends BaseActivity3 implements CommentAdapterListener, OnSizeChangedListener {
	private final int loginRequest = 2000000;
	private final int shareRequest = 2000001;
	private final int replyRequest = 2000002;
	/**
	 * Read from the integer resource picture_comment_limit in onCreate.
	 */
	int commentLimit;
	/**
	 * Static, so every instance of this class shares this one flag.
	 */
	static boolean loggedIn = false;
	ResizeListView commentList;
	Button footerButton;
	LinearLayout footerProgress;
	protected ResizeLayout resizeLayout;
	private LinearLayout replyBar = null;
	com.mirilia.Feed.adapter.BookCommentAdapter commentAdapter;
	private TextView titleView, authorView;
	private AppApplication app;
	Book book;
	AddressBookEntry cachedUser;

	private com.mirilia.common.SortBarHolder headerViews = new com.mirilia.common.SortBarHolder();
	/**
	 * Whole seconds since the epoch, taken once when the activity object is constructed.
	 */
	private int startTime = (int) (System.currentTimeMillis() / 1000L);
	LoadingDialog loadingDialog;
	boolean isLoaded;
	protected ImageView coverImage;
	/**
	 * -1 means no comment is selected; it is reset by onCreate and onSelectionCleared.
	 */
	protected int selectedPosition;
	Handler mainHandler = new BookCommentMainHandler(this);
	NotificationManager notificationManager;
	LoadingDialog commentLoader;
	private LinearLayout footerView = null;
	ContactEvent session;

	TextView descView;
	TextView moreView;

	String replyText = "";

	protected Handler refreshHandler;
	protected Handler commentHandler;

	public BookCommentActivity() {
		refreshHandler = new BookCommentRefreshHandler(this);
		commentHandler = new BookCommentListHandler(this);
	}

	/**
	 * Reads the session fresh from ContactHelper on every call.
	 */
	final ContactEvent getCurrentSession() {
		return ContactHelper.getInstance(this).getCurrentEvent();
	}

	/**
	 * Assigned in onCreate before addBookHeader runs, which reads its imageOptions.
	 */
	AppDataStore dataManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		com.mirilia.common.utils.LogUtils.debug("MovieEnrollListActivity", "onCreate ");
		setContentView(R.layout.activity_book_comment);
		Bundle args = getIntent().getExtras();
		// A missing "bookObj" value finishes the activity with only the content layout set.
		Serializable beanSer = args.getSerializable("bookObj");

		if (beanSer == null) {
			finish();
		} else {
			commentLimit = getResources().getInteger(R.integer.picture_comment_limit);

			book = (Book) beanSer;
			app = (AppApplication) getApplicationContext();
			dataManager = AppApplication.getInstance(this).getDataStore();
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			ReplyBarClickListener backListener = new ReplyBarClickListener(this);

			resizeLayout = (ResizeLayout) findViewById(R.id.activity_layout_root);

			titleView = (TextView) findViewById(R.id.txt_title);
			authorView = (TextView) findViewById(R.id.comment_title_layout);

			BookDetailClickListener clickListener = new BookDetailClickListener(this, book, this);

			titleView.setOnClickListener(clickListener);
			authorView.setOnClickListener(clickListener);

			commentList = (ResizeListView) findViewById(R.id.comment_list);
			commentList.setOnSizeChangedListener(this);
			commentAdapter = new com.mirilia.Feed.adapter.BookCommentAdapter(this, commentList);
			commentAdapter.setAdapterListener(this);
			// The header goes in before setAdapter, because older ListView versions reject headers
			// added after an adapter is set.
			addBookHeader();
			commentList.setAdapter(commentAdapter);
			AppApplication.getInstance(this).startLocation();
			commentLoader = new LoadingDialog(this);

			// The load task starts after the adapter is attached to the list.
			new BookCommentLoadTask(this).execute(new Void[0]);

			AppApplication.getInstance(this).startLocation();

			// The session is captured once here; getCurrentSession can read a newer one later.
			session = getCurrentSession();
			isLoaded = true;
			selectedPosition = -1;
			// Passes "no selection" to the list as -1.
			commentList.setSelectionPosition(selectedPosition);
			replyBar = (LinearLayout) findViewById(R.id.reply_bar);
			replyBar.setOnClickListener(backListener);
			coverImage = (ImageView) findViewById(R.id.msgSendedBar);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.mirilia.common.utils.LogUtils.debug("MovieEnrollListActivity", "onStop ");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showItem(FeedMessage message) {
		// Queues the message in the UnsentFeedStore that belongs to the current user's id.
		UnsentFeedStore.getInstance(dataManager.getUserId(), this).add(message);
	}

	final void setSortMode(int mode) {
		// Mode 0 is handled as mode 3 and other values pass through, so setSortMode(0) draws the
		// bar as mode 3.
		if (mode == 0)
			mode = 3;
		StorageUtils.updateSortBar(headerViews, mode, false, this);
	}

	private void addBookHeader() {
		LayoutInflater blayoutInflater = LayoutInflater.from(this);
		View bv = blayoutInflater.inflate(R.layout.feed_book_sub_list_row, null);

		LinearLayout bcom_layout = (LinearLayout) bv.findViewById(R.id.bcom_layout);
		RelativeLayout topBar = (RelativeLayout) bv.findViewById(R.id.topbar_layout);
		LinearLayout topLayout = (LinearLayout) bv.findViewById(R.id.top_layout);

		LinearLayout desc = (LinearLayout) bv.findViewById(R.id.book_desc_layout);
		LinearLayout more_layout = (LinearLayout) bv.findViewById(R.id.more_layout);

		topLayout.setOnClickListener(new BookDetailClickListener(this, book, this));

		ImageView bookCoverView = (ImageView) bv.findViewById(R.id.mov_coverimg);
		TextView bTitleView = (TextView) bv.findViewById(R.id.book_title);
		TextView bManufacturerView = (TextView) bv.findViewById(R.id.manufacturer);
		TextView bPublishTime = (TextView) bv.findViewById(R.id.publish_time);
		headerViews.ratingView1 = (ImageView) bv.findViewById(R.id.topbar_bad);
		headerViews.ratingView2 = (ImageView) bv.findViewById(R.id.topbar_worst);
		headerViews.ratingView3 = (ImageView) bv.findViewById(R.id.topbar_soso);
		headerViews.ratingView4 = (ImageView) bv.findViewById(R.id.topbar_good);
		headerViews.ratingView5 = (ImageView) bv.findViewById(R.id.topbar_excellent);
		headerViews.orderText = (TextView) bv.findViewById(R.id.topbar_order_txt);
		// All five rating icons in the header are disabled.
		headerViews.ratingView1.setEnabled(false);
		headerViews.ratingView2.setEnabled(false);
		headerViews.ratingView3.setEnabled(false);
		headerViews.ratingView4.setEnabled(false);
		headerViews.ratingView5.setEnabled(false);
		descView = (TextView) bv.findViewById(R.id.book_desc);

		// The description block and "more" link are shown only for a non-empty description. The
		// text starts capped at 12 lines, DescLayoutListener checks it after layout, and both the
		// text and the link share one expand listener.
		if (!StringUtil.isEmpty(book.getDescription())) {
			desc.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.VISIBLE);
			descView.setText(book.getDescription());
			descView.setMaxLines(12);
			moreView = (TextView) bv.findViewById(R.id.more_view);
			descView.getViewTreeObserver().addOnGlobalLayoutListener(new DescLayoutListener(this));
			final DescExpandListener expandListener = new DescExpandListener(this);
			moreView.setOnClickListener(expandListener);
			descView.setOnClickListener(expandListener);
		} else {
			desc.setVisibility(View.GONE);
			more_layout.setVisibility(View.GONE);
		}

		// book is never null here, because onCreate calls this method only after casting a
		// non-null extra.
		if (book != null) {
			bTitleView.setText(book.getTitle());
			// When the publish time is empty, the view keeps its layout text.
			if (!StringUtil.isEmpty(book.getPublishTime()))
				bPublishTime.setText(String.format(getResources().getString(R.string.book_publish_time), book.getPublishTime()));
			bManufacturerView.setText(String.format(getResources().getString(R.string.book_manufacturer), book.getPublisher()));
			String coverPath = book.getCoverUrl();
			
			// ImageLoader fetches and shows the cover asynchronously with the data store's
			// imageOptions.
			ImageLoader.getInstance().displayImage(coverPath, bookCoverView, dataManager.imageOptions);
		}
		
		commentList.addHeaderView(bv);
	}

	final void addFooter() {
		// The footer is inflated once and then reused.
		if (footerView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			footerView = (LinearLayout) layoutInflater.inflate(R.layout.list_comment_foot, null);
		}

		// Added only when the list has no footer, so repeated calls don't stack footers.
		if (commentList.getFooterViewsCount() == 0) {
			commentList.addFooterView(footerView);
		}

		footerButton = (Button) footerView.findViewById(R.id.footerSendComBtn);
		footerProgress = (LinearLayout) footerView.findViewById(R.id.loadingLayout);
		footerProgress.setVisibility(View.INVISIBLE);

		// The progress view is hidden and the touch listener is set again on every call.
		footerButton.setOnTouchListener(new FooterTouchListener(this, footerView));
	}

	@Override
	public void onSelectionCleared() {
		selectedPosition = -1;
	}

	@Override
	public void onSizeChanged(int oldViewHeight) {
		// The share animation runs only when the callback passes 2; any other value does nothing.
		if (2 == oldViewHeight) {
			this.coverImage.setBackgroundResource(R.drawable.share_animation);
			Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_slow);
			coverImage.setVisibility(View.VISIBLE);
			coverImage.startAnimation(fadeAnim);
			fadeAnim.setAnimationListener(new ShareAnimationListener(this));
		}
	}

	public void setupFooterButton(Button footerBtn, LinearLayout footerProg) {
		// With no network, the button shows with the empty-name background and the progress view
		// stays hidden; otherwise MoreCommentTask loads more comments.
		if (StorageUtils.isNetworkUnavailable(this)) {
			footerBtn.setBackgroundResource(R.drawable.feed_empty_username_btn);
			footerProg.setVisibility(View.INVISIBLE);
			footerBtn.setVisibility(View.VISIBLE);
		} else {
			new MoreCommentTask(this).execute(new Void[0]);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first Back press finishes; held-key repeats and other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * 统计
	 */
	protected void onResume() {
		super.onResume();
		int endTime = (int) (System.currentTimeMillis() / 1000L);

		// startTime is fixed at construction, so each resume reports time since creation. Example:
		// built at 1000 s and resumed at 1030 s records a duration of 30.
		StatisticsUtil.record(getApplicationContext(), 11, endTime - startTime, startTime, endTime, 0, 0, 0);

		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call in onResume.
		MobclickAgent.onPause(this);
	}
}
