/*
 * Shows one feed entry in full: a header for its category (plain text, image, music, book, movie
 * or community topic), a grid of user expression avatars, and a scrolling list of comments with an
 * input bar for writing or replying. onCreate reads the entry and its list position from the
 * intent, builds the views, adds the header through addListHeader and starts a background comment
 * load whose results later reach showComments and the adapter. Many fields are shared across
 * methods: comments, expressions, the counters and the original* snapshots. On leaving,
 * saveAndExit compares those snapshots, writes any changes to FeedCache and starts a background
 * FeedUpdateRunnable before finishing. Unsent input is saved as a draft in onStop.
 */
package com.mirilia.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.Feed.Util.ExpressionIconUtil;
import com.mirilia.Feed.Util.FeedUpdateRunnable;
import com.mirilia.Feed.Util.ReportHelper;
import com.mirilia.Feed.adapter.CommentListAdapter;
import com.mirilia.common.AudioController;
import com.mirilia.common.LoadingDialog;
import com.mirilia.common.MusicStatusTask;
import com.mirilia.common.OnListSizeChangedListener;
import com.mirilia.common.PopupHelper;
import com.mirilia.common.ResizeListView;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.addressbook.name.util.ContactNameFormatter;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.AddressBookEntry;
import com.mirilia.common.entity.Comment;
import com.mirilia.common.entity.Expression;
import com.mirilia.common.feedmodel.BookFeed;
import com.mirilia.common.feedmodel.FeedCache;
import com.mirilia.common.feedmodel.FeedState;
import com.mirilia.common.feedmodel.MovieFeed;
import com.mirilia.common.feedmodel.MusicFeed;
import com.mirilia.common.feedmodel.TopicFeed;
import com.mirilia.common.helper.DraftHelper;
import com.mirilia.common.helper.FeedReadHelper;
import com.mirilia.common.listener.BookClickListener;
import com.mirilia.common.listener.GenreClickListener;
import com.mirilia.common.listener.MoreLikesClickListener;
import com.mirilia.common.listener.UserClickListener;
import com.mirilia.common.stats.StatisticsUtil;
import com.mirilia.common.utils.FileUtils;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.RequestUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.UrlUtils;
import com.mirilia.common.utils.store.AppDataStore;
import com.mirilia.common.widget.ConfirmDialog;
import com.mirilia.core.lib.base.AppConfig;
import com.mirilia.core.lib.base.StringUtil;
import com.stats.agent.StatsAgent;
import com.teleca.jamendo.JamendoApplication;
import com.teleca.jamendo.media.PlayerEngine;
import com.teleca.jamendo.media.PlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The list's item click picks a comment to reply to, and a long click offers to delete the user's
 * own comment. A size change reported by the ResizeListView clears the reply target. List position
 * 0 is always the header view, so list position p maps to comments index p - 1.
 */
public class CommentActivity extends BaseActivity3 implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OnListSizeChangedListener {

	/**
	 * Static so that other screens can request a reload. onResume checks it, clears the comment
	 * list and reloads from page -1. onCreate sets it back to false after the first load.
	 */
	public static boolean needRefresh;

	protected AppDataStore dataStore;
	protected String token;
	protected int screenWidth;
	protected TextView backView;
	protected TextView reportView;
	protected Button moreButton;
	/**
	 * Index of this entry in the calling screen's list, read from the "position" intent extra. It
	 * is handed to FeedCache on exit.
	 */
	protected int position;
	/**
	 * Set to -1 before every fresh load, both in onCreate and in the needRefresh branch of
	 * onResume.
	 */
	protected int pageIndex;
	protected int offset;
	protected ImageView avatar;
	protected TextView nameView;
	public TextView titleView;
	public TextView timeView;
	protected ImageView animView;
	/**
	 * Field counter; showComments declares its own local of the same name for the grid, so that
	 * loop does not change this field.
	 */
	protected int counter;
	protected FeedReadHelper feedHelper;
	protected int listMode;
	protected boolean destroyed;
	/**
	 * Flag, reply count and comment count recorded from the entry in onCreate. updateChangeFlag
	 * compares the current values against them.
	 */
	protected int originalFlag;
	protected int originalCount;
	/**
	 * Set by showComments to the number of expressions shown. saveAndExit writes it back as the
	 * entry's reply count, not as its comment count.
	 */
	protected int commentCount;
	protected int originalCommentCount;
	protected RelativeLayout.LayoutParams rlImageParams;
	protected LinearLayout.LayoutParams llImageParams;
	protected boolean hasChanged;
	private String[] genreNames;
	private AudioController audioController;
	LoadingDialog progressDialog;
	PopupHelper popupHelper;
	/**
	 * Set by loadComments and cleared at the end of showComments, including when the expression
	 * list is empty.
	 */
	boolean isLoading;
	MusicStatusTask pendingTask;
	protected LinearLayout rowContainer;
	protected LinearLayout inputPanel;
	protected ImageView replyIconView;
	protected ImageView likeIconView;
	protected ImageView favIconView;
	protected ImageView moreIconView;
	protected ImageView shareIconView;
	/**
	 * Grows by one for each avatar row showComments adds. The row is tagged "row" + this value, so
	 * later slots of the same row can find it with findViewWithTag.
	 */
	protected int rowIndex;
	/**
	 * -1 means a plain comment with no reply target. onItemClick sets it to the comment index, and
	 * onListSizeChanged resets it.
	 */
	protected int replyIndex;
	protected long commentId;
	protected TextView footerText;
	ConfirmDialog unusedDialog;
	/**
	 * When true, onStop skips saving the input text as a draft.
	 */
	boolean skipSend;
	ConfirmDialog confirmDialog;
	protected boolean isNearby;
	/**
	 * Set true once the adapter is attached in onCreate, and cleared by releaseAudio.
	 */
	protected boolean listReady;
	protected CommentListAdapter adapter;
	protected boolean initDone;
	protected ResizeListView listView;
	protected AddressBookEntry feed;
	protected long feedId;
	protected long replyCommentId;
	protected int replyUserId;
	protected AppApplication appApplication;
	protected String hintText;
	protected EditText commentInput;
	protected TextView sendView;

	/**
	 * Placeholder shown until addListHeader resolves the author's name. updateCounter also copies
	 * it into the footer.
	 */
	protected String authorName = "****";
	protected int delayMillis = 1000;
	/**
	 * Grid shape used by showComments: 8 avatar slots per row and at most 23 visible avatars. The
	 * third row gives up its eighth slot to the "more" button.
	 */
	protected int columnsPerRow = 8;
	protected int maxVisibleItems = 23;
	/**
	 * Comments in display order. Index i sits at list position i + 1 because the header takes
	 * position 0.
	 */
	protected Vector<Comment> comments = new Vector<Comment>();
	/**
	 * A copy-on-write list, so the loop in buildFeedState iterates over a snapshot even if the
	 * list is replaced element by element elsewhere.
	 */
	protected List<Expression> expressions = new CopyOnWriteArrayList<Expression>();

	protected final int catText = 1;
	protected final int catMusic = 3;
	protected final int catBook = 4;
	protected final int catMovie = 5;
	protected final int catTopic = 6;

	/**
	 * -1 means the flag was not changed on this screen. saveAndExit only writes the flag back to
	 * the entry when it is not -1.
	 */
	protected int currentFlag = -1;

	/**
	 * Parsed category payloads that loadTitle fills from the entry's content. addListHeader binds
	 * whichever of them is non-null.
	 */
	protected MusicFeed musicFeed = null;
	protected BookFeed bookFeed = null;
	protected MovieFeed movieFeed = null;
	protected TopicFeed topicFeed = null;
	protected CommentHeaderHolder holder = new CommentHeaderHolder(this);

	private String subtitle = "";
	/**
	 * Seconds since the epoch, taken when the activity object is built. onResume reports the time
	 * elapsed since then.
	 */
	int startTime = (int) (System.currentTimeMillis() / 1000L);

	/**
	 * Handlers and listeners are created in field initializers with this activity as their owner,
	 * so they exist before onCreate wires them to views.
	 */
	protected Handler loadHandler = new LoadResultHandler(this);
	AbsListView.OnScrollListener scrollListener = new CommentScrollListener(this);

	private final int msgHeaderLoad = 1;
	private final int msgHeaderRetry = 2;
	private final int msgHeaderUpdate = 3;
	private Handler headerHandler = new HeaderImageHandler(this);

	View.OnClickListener clickListener = new CommentClickListener(this);

	private final int msgPlaying = 1;
	private final int msgStopped = 0;
	Handler playHandler = new PlayStatusHandler(this);

	protected String pendingPath = null;
	protected boolean pendingFlag = false;
	protected PlayerListener playerListener = new CommentPlayerListener(this);

	private final int msgSendSuccess = 100;
	private final int msgSendFailed = 200;
	protected SendHandler sendHandler = new SendHandler(this);
	Handler refreshHandler = new RefreshHandler(this);

	// the location is stored as "a###b###address"
	private String getLocation(AddressBookEntry feed2) {
		String location = feed2.getLocation();

		LogUtils.debug("getLocation", "location " + location);

		String address;

		if (StringUtil.isEmpty(location)) {
			address = "";
		} else {

			String[] str = location.split("###");

			// Only a value that splits into exactly three parts yields an address. For example
			// "a###b###c" gives "c", while "a###b" or any four-part value gives an empty string.
			address = 3 == str.length ? str[2] : "";

		}
		return address;
	}

	/**
	 * Builds the like URL from the item type, item id and receiving user id. It sends the request
	 * under likeRequestTag, and a LikeCallback bound to itemId handles the reply.
	 */
	private void sendLike(int type, long itemId, String recUserId) {
		String urlString = UrlUtils.getLikeUrl(type, itemId, recUserId);
		RequestUtils.request(AppConfig.likeRequestTag, urlString,
				new LikeCallback(this, itemId));
	}

	/**
	 * Starts a background SaveCommentsRunnable only when at least one of the two lists has
	 * entries. When both are empty, nothing is written.
	 */
	private void saveToDb(long id, Vector comments, List expressions) {

		if (!StorageUtils.isEmpty(comments)
				|| !StorageUtils.isEmpty(expressions)) {
			new Thread(new SaveCommentsRunnable(this, id, comments,
					expressions)).start();
			LogUtils.debug("CommentActivity", "DBRunnable");
		}
	}

	/**
	 * Finds the action bar, count views and reply/follow controls in the inflated header and
	 * stores them in holder. addListHeader calls it before using holder.replyButton,
	 * holder.replyLayout and holder.followLayout, which would still be null otherwise.
	 */
	private void bindActionViews(View item) {
		inputPanel = (LinearLayout) item.findViewById(R.id.rl_add_comment);
		rowContainer = (LinearLayout) item.findViewById(R.id.ll_likes);
		holder.commentCountView = (TextView) item
				.findViewById(R.id.tv_like_count);

		// A positive count is shown as a number. Zero or less hides the view, so no "0" is ever
		// displayed.
		if (feed.getCommentCount() > 0) {
			holder.commentCountView.setText(String.valueOf(feed
					.getCommentCount()));
			holder.commentCountView.setVisibility(View.VISIBLE);
		} else {
			holder.commentCountView.setText("");
			holder.commentCountView.setVisibility(View.GONE);
		}
		holder.itemsLayout = (LinearLayout) item
				.findViewById(R.id.ll_items_holder);
		holder.replyLayout = (LinearLayout) item
				.findViewById(R.id.ll_reply);
		holder.followLayout = (LinearLayout) item
				.findViewById(R.id.ll_follow);
		holder.replyCountView = (TextView) item.findViewById(R.id.tv_reply);
		holder.followButton = (Button) item.findViewById(R.id.btn_follow);
		holder.replyButton = (Button) item.findViewById(R.id.btn_reply);

		// formatCount caps the value at "99+" and returns an empty string for zero or less, and an
		// empty string hides the reply count.
		String replycount = formatCount(feed.getReplyCount());

		if (!StringUtil.isEmpty(replycount)) {
			holder.replyCountView.setText(replycount);
			holder.replyCountView.setVisibility(View.VISIBLE);
		} else {
			holder.replyCountView.setText("");
			holder.replyCountView.setVisibility(View.GONE);
		}

		likeIconView = (ImageView) item.findViewById(R.id.iv_like);
		replyIconView = (ImageView) item.findViewById(R.id.iv_msg);

		favIconView = (ImageView) item.findViewById(R.id.iv_fav);
		moreIconView = (ImageView) item.findViewById(R.id.iv_more);
		shareIconView = (ImageView) item.findViewById(R.id.iv_share);

		// A single ActionClickListener serves all five action icons. It presumably tells them
		// apart by the view that was clicked.
		ActionClickListener actionListener = new ActionClickListener(this);

		likeIconView.setOnClickListener(actionListener);
		replyIconView.setOnClickListener(actionListener);

		favIconView.setOnClickListener(actionListener);
		moreIconView.setOnClickListener(actionListener);
		shareIconView.setOnClickListener(actionListener);

	}

	/**
	 * Fills the topic header. The title shows the deleted-content text when the topic's status
	 * equals its deleted status. It then shows the optional body text and up to three pictures.
	 */
	private void bindTopic(CommentHeaderHolder holder2, TopicFeed topicFeed2) {

		// Clears any compound drawable that showTitle may have put on the shared title view.
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		if (topicFeed2.getStatus() != topicFeed2.getDeletedStatus()) {
			titleView.setText(topicFeed2.getTitle());
		} else {
			titleView.setText(R.string.has_content_deleted);
		}

		holder2.topicTitleView.setText(topicFeed2.getName());
		if (!StringUtil.isEmpty(topicFeed2.getContent())) {
			holder2.contentView.setText(topicFeed2.getContent());
			holder2.contentView.setVisibility(View.VISIBLE);
		} else {
			holder2.contentView.setVisibility(View.GONE);
		}

		ArrayList<String> topicPic = topicFeed2.getPictures();
		if (!StorageUtils.isEmpty(topicPic)) {

			// A single picture gets the full-width square view. Two or more pictures switch to the
			// three-slot row.
			if (1 == topicPic.size()) {
				holder2.multiImageLayout.setVisibility(View.GONE);
				holder2.singleImage.setVisibility(View.VISIBLE);

				String str = AppConfig.getImageUrl((String) topicPic.get(0));
				holder2.singleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder2.singleImage.setTag(str);
				imageLoader.displayImage(str, holder2.singleImage,
						dataStore.topicOptions);
				holder2.singleImage.setOnClickListener(new FeedImageClickListener(this,
						topicPic, 0, CommentActivity.this,
						ShowFeedImageActivity.class, feed.getFeedId()));

			} else {
				holder2.singleImage.setVisibility(View.GONE);
				holder2.multiImageLayout.setVisibility(View.VISIBLE);

				int margin = (int) getResources().getDimension(
						R.dimen.keyline4);

				int diameter = (int) getResources().getDimension(
						R.dimen.keyline2);

				// Each of the three thumbnails gets one third of the space left after the margins
				// and the keyline2 dimension. For example, a 1080-pixel screen with a margin of 16
				// and a diameter of 48 gives (1080 - 48 - 48) / 3 = 328 pixels square.
				int temp = (screenWidth - margin * 3 - diameter) / 3;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						temp, temp);

				// The middle and right thumbnails share one params object with a left margin, so
				// the thumbnails are spaced evenly after the left one.
				LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
						temp, temp);
				rightParams.leftMargin = margin;

				holder2.leftImage.setLayoutParams(params);
				holder2.middleImage.setLayoutParams(rightParams);
				holder2.rightImage.setLayoutParams(rightParams);

				// Only indexes 0 to 2 fill a slot, and extra pictures fall to the default branch.
				// A slot with no picture keeps the INVISIBLE state that addListHeader set, so it
				// still takes up space.
				for (int i = 0; i < topicPic.size(); i++) {

					switch (i) {
					case 0:
						holder2.leftImage.setVisibility(View.VISIBLE);
						String orignalUrl = AppConfig.getImageUrl((String) topicPic
								.get(0));
						holder2.leftImage
								.setScaleType(ImageView.ScaleType.CENTER_CROP);

						holder2.leftImage.setTag(orignalUrl);
						imageLoader.displayImage(orignalUrl,
								holder2.leftImage,
								dataStore.topicOptions);
						// Each thumbnail opens the image viewer on the whole picture list,
						// starting at its own index.
						holder2.leftImage
								.setOnClickListener(new FeedImageClickListener(
										this,
										topicPic,
										0,
										CommentActivity.this,
										ShowFeedImageActivity.class,
										feed.getFeedId()));
						break;

					case 1:
						holder2.middleImage.setVisibility(View.VISIBLE);
						orignalUrl = AppConfig.getImageUrl((String) topicPic
								.get(1));
						holder2.middleImage
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						holder2.middleImage.setTag(orignalUrl);

						imageLoader.displayImage(orignalUrl,
								holder2.middleImage,
								dataStore.topicOptions);

						holder2.middleImage
								.setOnClickListener(new FeedImageClickListener(
										this,
										topicPic,
										1,
										CommentActivity.this,
										ShowFeedImageActivity.class,
										feed.getFeedId()));
						break;

					case 2:
						holder2.rightImage.setVisibility(View.VISIBLE);
						orignalUrl = AppConfig.getImageUrl((String) topicPic
								.get(2));
						holder2.rightImage
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						holder2.rightImage.setTag(orignalUrl);
						imageLoader.displayImage(orignalUrl,
								holder2.rightImage,
								dataStore.topicOptions);
						holder2.rightImage
								.setOnClickListener(new FeedImageClickListener(
										this,
										topicPic,
										2,
										CommentActivity.this,
										ShowFeedImageActivity.class,
										feed.getFeedId()));
						break;

					default:
						break;
					}
				}

			}

		} else {
			// With no pictures, both image containers are removed from the layout.
			holder2.multiImageLayout.setVisibility(View.GONE);
			holder2.singleImage.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the track's cover, falling back to the album cover when the track has none. It then
	 * shows the title and genre, and wires the genre tag and the play button.
	 */
	private void bindMusic(MusicFeed musicFeed2, CommentHeaderHolder holder2) {
		String picUrl = musicFeed2.getPicUrl();
		if (StringUtil.isEmpty(picUrl)) {
			picUrl = musicFeed2.getAlbumPicUrl();
		}
		holder2.headImage.setVisibility(View.VISIBLE);
		holder2.headImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		holder2.headImage.setTag(picUrl);
		imageLoader.displayImage(picUrl, holder2.headImage,
				dataStore.musicOptions);
		holder2.itemTitleView.setText(musicFeed2.getTitle());

		// The genre is a 1-based index into genreNames. For example, "3" selects genreNames[2].
		// Text that is not a number is treated as 1, and a number above the array length shows a
		// blank genre.
		int index = 1;
		try {
			index = Integer.parseInt(musicFeed2.getGenre());
		} catch (NumberFormatException e) {
			index = 1;
		}
		String formatStr = getResources().getString(R.string.music_genre);
		String genre = "";
		if (index <= genreNames.length) {
			genre = genreNames[index - 1];
		} else {
			genre = " ";
		}

		holder2.genresView.setText(String.format(formatStr, genre));

		holder2.genreTagLayout
				.setOnClickListener(new GenreClickListener(
						this, musicFeed2.getGenre(), musicFeed2
								.getTrackId()));
		holder2.playStatusView.setVisibility(View.VISIBLE);

		// The play button gets a MusicPlayClickListener holding the track and the holder, so it
		// can play the track and update the play icon.
		holder2.playStatusView
				.setOnClickListener(new MusicPlayClickListener(
						this, musicFeed2, holder2));
	}

	/**
	 * Shows the cover, which opens the book through BookClickListener, and the title. The author
	 * and translator lines are formatted only when present and are set to empty text otherwise.
	 */
	private void bindBook(BookFeed bookFeed2, CommentHeaderHolder holder2) {
		String picUrl = bookFeed2.getPicUrl();
		holder2.headImage.setVisibility(View.VISIBLE);
		holder2.headImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		holder2.headImage.setOnClickListener(new BookClickListener(
				bookFeed2, this, true));
		holder2.headImage.setTag(picUrl);
		imageLoader.displayImage(picUrl, holder2.headImage, dataStore.bookOptions);
		holder2.itemTitleView.setText(bookFeed2.getTitle());

		if (!StringUtil.isEmpty(bookFeed2.getAuthor())) {
			String formatStr = getResources().getString(R.string.author);
			holder2.authorView.setText(String.format(formatStr,
					bookFeed2.getAuthor()));
		} else {
			holder2.authorView.setText("");
		}

		if (!StringUtil.isEmpty(bookFeed2.getTranslator())) {
			String formatStr = getResources().getString(R.string.translator);
			holder2.translatorView.setText(String.format(formatStr,
					bookFeed2.getTranslator()));
		} else {
			holder2.translatorView.setText("");
		}
	}

	/**
	 * Shows the poster and details. The director and actors lines are set only when non-empty;
	 * otherwise they keep whatever text the layout already has.
	 */
	private void bindMovie(MovieFeed movieFeed2, CommentHeaderHolder holder2) {
		String picUrl = movieFeed2.getPicUrl();
		holder2.movieImage.setVisibility(View.VISIBLE);
		holder2.movieImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		holder2.movieImage.setTag(picUrl);
		holder2.movieImage.setOnClickListener(new MovieClickListener(
				this, movieFeed2));
		imageLoader.displayImage(picUrl, holder2.movieImage, dataStore.defaultOptions);
		holder2.itemTitleView.setText(movieFeed2.getTitle());

		if (!StringUtil.isEmpty(movieFeed2.getDirector())) {

			String formatStr = getResources().getString(
					R.string.movie_director);
			holder2.directorView.setText(String.format(formatStr,
					movieFeed2.getDirector()));

		}

		holder2.movieGenresView.setText(movieFeed2.getGenres());

		holder2.briefView.setText(movieFeed2.getBrief());

		if (!StringUtil.isEmpty(movieFeed2.getActors())) {
			String formatStr = getResources().getString(
					R.string.movie_auth);
			holder2.actorsView.setText(String.format(formatStr,
					movieFeed2.getActors()));
		}
		holder2.lengthView.setText(movieFeed2.getDuration());
	}

	/**
	 * Rebuilds the avatar grid from the expression list and updates the reply count. It is
	 * synchronized so that two loads cannot interleave their row building. With 8 columns and a
	 * limit of 23, indexes 0 to 15 fill two full rows, and indexes 16 to 22 fill the last row.
	 * Index 23 reaches that row's missing eighth slot and is dropped. Indexes from 24 on are never
	 * visited.
	 */
	private synchronized void showComments(List<Expression> expressionsRs) {

		if (!StorageUtils.isEmpty(expressionsRs)) {

			commentCount = expressionsRs.size();

			// Clears the previous grid first, so a reload replaces the rows instead of appending
			// to them.
			rowContainer.removeAllViews();
			String str = formatCount(commentCount);

			if (!StringUtil.isEmpty(str)) {
				holder.replyCountView.setText(str);
				holder.replyCountView.setVisibility(View.VISIBLE);
			} else {
				holder.replyCountView.setText("");
				holder.replyCountView.setVisibility(View.GONE);
			}

			LayoutInflater inflater = LayoutInflater.from(this);

			int size = expressionsRs.size();
			int counter = 0;
			for (int i = 0; i < size; i++) {

				if (i < maxVisibleItems + 1) {

					Expression item = expressionsRs.get(i);

					// The local counter advances once per processed item, starting at 0, so it
					// equals i here and the slot is i modulo 8.
					int id = counter % columnsPerRow;
					counter++;

					LinearLayout layout_items;

					if (id == 0) {

						// Rows 0 and 1 use the eight-slot layout. The third row uses the last-row
						// layout, whose "more" button shows the total and opens the full list.
						if (i / columnsPerRow < 2) {
							layout_items = (LinearLayout) inflater.inflate(
									R.layout.ll_avatar_grid, null);
						} else {
							layout_items = (LinearLayout) inflater.inflate(
									R.layout.ll_avatars_last, null);

							moreButton = (Button) layout_items
									.findViewById(R.id.more);
							moreButton.setText(String.valueOf(commentCount));

							// The "more" button is visible only when there are more expressions
							// than fit. For example, 30 expressions against a limit of 23 show it,
							// while 20 leave it invisible but still taking up space.
							if (maxVisibleItems < commentCount) {
								moreButton.setVisibility(View.VISIBLE);
							} else {
								moreButton.setVisibility(View.INVISIBLE);
							}

							moreButton.setOnClickListener(new MoreLikesClickListener(this,
									expressionsRs));
						}

						rowContainer.addView(layout_items);
						rowIndex++;
						layout_items.setTag("row" + rowIndex);

					} else {

						// Slots 1 to 7 go into the row that slot 0 created, found by its "row" +
						// rowIndex tag.
						layout_items = (LinearLayout) rowContainer
								.findViewWithTag("row" + rowIndex);
					}

					ImageView localImageView2 = null;
					ImageView localImageView1 = null;

					switch (id) {

					case 0:
						localImageView2 = (ImageView) layout_items
								.findViewById(R.id.iv_avatar_one);
						localImageView1 = (ImageView) layout_items
								.findViewById(R.id.iv_msg_one);

						break;
					case 1:

						localImageView2 = (ImageView) layout_items
								.findViewById(R.id.iv_avatar_two);
						localImageView1 = (ImageView) layout_items
								.findViewById(R.id.iv_msg_two);
						break;

					case 2:

						localImageView2 = (ImageView) layout_items
								.findViewById(R.id.iv_avatar_three);
						localImageView1 = (ImageView) layout_items
								.findViewById(R.id.iv_msg_three);

						break;

					case 3:

						localImageView2 = (ImageView) layout_items
								.findViewById(R.id.iv_avatar_four);
						localImageView1 = (ImageView) layout_items
								.findViewById(R.id.iv_msg_four);

						break;

					case 4:

						localImageView2 = (ImageView) layout_items
								.findViewById(R.id.iv_avatar_five);
						localImageView1 = (ImageView) layout_items
								.findViewById(R.id.iv_msg_five);

						break;

					case 5:

						localImageView2 = (ImageView) layout_items
								.findViewById(R.id.iv_avatar_six);
						localImageView1 = (ImageView) layout_items
								.findViewById(R.id.iv_msg_six);
						break;

					case 6:

						localImageView2 = (ImageView) layout_items
								.findViewById(R.id.iv_avatar_seven);
						localImageView1 = (ImageView) layout_items
								.findViewById(R.id.iv_msg_seven);

						break;

					case 7:

						// the last row has no eighth slot, it holds the "more" button
						if (i / columnsPerRow < 2) {

							localImageView2 = (ImageView) layout_items
									.findViewById(R.id.iv_avatar_eight);
							localImageView1 = (ImageView) layout_items
									.findViewById(R.id.iv_msg_eight);

							break;

						}

					// Case 7 falls through to here when the item is on the third row, so both
					// views stay null and the item is skipped.
					default:
						localImageView1 = null;
						localImageView2 = null;
						break;
					}

					// An item is drawn only when a slot was found. It gets the default icon until
					// its thumbnail loads, and the small icon view carries the user id as its tag.
					if (null != localImageView2) {
						localImageView2.setImageResource(R.drawable.bg_default_icon);
						localImageView2.setVisibility(View.VISIBLE);

						localImageView1.setVisibility(View.VISIBLE);
						localImageView1.setTag(Integer.valueOf(item.getUserId()));

						String url = "";

						if (!StringUtil.isEmpty(item.getAvatar())) {
							url = AppConfig.getThumbUrl(item.getAvatar());
						}

						localImageView2.setOnClickListener(new ExpressionClickListener(
								this, item.getUserId(), item.getName(), item.getAvatar()));

						if (!StringUtil.isEmpty(url)) {

							// A thumbnail path ending in mp4 gets ".jpg" appended. For example,
							// "clip.mp4" is requested as "clip.mp4.jpg".
							if ("mp4".equals(FileUtils.getExtension(url))) {
								url = url + "." + "jpg";
							}
							imageLoader.displayImage(url,
									localImageView2,
									dataStore.defaultOptions);

						}

						// The small overlay icon shows the expression type.
						ExpressionIconUtil.setIcon(
								localImageView1, item.getType());

					}

				}

			}

		}

		isLoading = false;
	}

	/**
	 * Shows only the first picture of a non-topic entry, full size. Tapping it opens the image
	 * viewer on the whole list at index 0. The old bitmap and listener are cleared before the new
	 * image loads.
	 */
	private void bindFirstImage(List<String> morePics, CommentHeaderHolder holder2,
			AddressBookEntry feed2) {

		if (!StorageUtils.isEmpty(morePics)) {

			holder2.contentImage.setImageBitmap(null);
			holder2.contentImage.setOnClickListener(null);
			morePics.size();
			holder2.contentImage.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			holder2.contentImage.setLayoutParams(photoParams);
			String sUrl = AppConfig.getImageUrl((String) morePics.get(0));

			LogUtils.debug("CommentActivity", "sUrl " + sUrl);
			holder2.contentImage.setImageResource(R.drawable.ic_default_big);
			imageLoader.displayImage(sUrl, holder2.contentImage,
					dataStore.defaultOptions);
			holder2.contentImage.setOnClickListener(new FeedImageClickListener(this,
					morePics, 0, CommentActivity.this,
					ShowFeedImageActivity.class, feed.getFeedId()));
		}

	}

	private String formatCount(int count) {

		String strCount = "";

		// Examples: 150 gives "99+", 7 gives "7", and 0 or less gives an empty string, which
		// callers use to hide the view.
		if (99 < count) {
			strCount = "99+";
		} else {
			if (count > 0) {
				strCount = String.valueOf(count);
			}
		}
		return strCount;
	}

	// keeps the unsent text as a draft, or drops the draft when the input is empty
	private void sendComment() {
		// Drafts are stored per user under commentDraftKey with the entry id as the draft's id. An
		// empty input removes the draft by key alone. onStop calls this unless skipSend is set.
		if (StringUtil.isEmpty(commentInput.getText()
				.toString())) {
			DraftHelper.getInstance(dataStore.getUserId(), CommentActivity.this)
					.deleteDraft(AppConfig.commentDraftKey);

		} else {
			DraftHelper.getInstance(dataStore.getUserId(), this).saveDraft(
					String.valueOf(feed.getFeedId()),
					commentInput.getText().toString(), AppConfig.commentDraftKey);

		}
	}

	/**
	 * Sets subtitle and the parsed category payload from the entry's category. An empty category
	 * uses the entry's content text, "head" uses a fixed string, and music, book and movie use
	 * their description or summary or a fixed fallback. community_topic only parses the topic. Any
	 * other category leaves subtitle unchanged.
	 */
	private void loadTitle() {

		if (StringUtil.isEmpty(feed.getCategory())) {
			subtitle = StorageUtils.getContentText(
					feed.getContent(), dataStore);

		} else if ("head".equals(feed.getCategory())) {
			subtitle = getString(R.string.from_avatar);

		} else if ("music".equals(feed.getCategory())) {

			musicFeed = StorageUtils
					.parseMusic(feed.getContent());

			subtitle = musicFeed.getDescription();
			if (StringUtil.isEmpty(subtitle)) {

				subtitle = getResources().getString(R.string.music_nickname);
			} else {
				subtitle = musicFeed.getDescription();
			}

		} else if ("book".equals(feed.getCategory())) {

			bookFeed = StorageUtils.parseBook(feed
					.getContent());

			subtitle = bookFeed.getSummary();
			if (StringUtil.isEmpty(subtitle)) {

				subtitle = getResources().getString(R.string.book_nickname);
			}

		} else if ("movie".equals(feed.getCategory())) {

			movieFeed = StorageUtils.parseMovie(feed
					.getContent());

			subtitle = movieFeed.getSummary();
			if (StringUtil.isEmpty(subtitle)) {

				subtitle = getResources().getString(R.string.movie_nickname);
			}

		} else if ("community_topic".equals(feed.getCategory())) {
			topicFeed = StorageUtils.parseTopic(feed
					.getContent());
		}

	}

	/**
	 * Builds the list header for the entry and adds it to the list. onCreate calls it before
	 * setAdapter; older ListView versions require header views to be added before the adapter.
	 * Within this method, bindActionViews has to run before the reply and follow listeners are
	 * attached. loadTitle has to run before the category bind calls, because it creates the parsed
	 * payloads they check.
	 */
	private void addListHeader() {

		int imageWidth = screenWidth;
		LogUtils.debug("addListHead", "imageWidth is " + imageWidth);

		rlImageParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
		llImageParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);

		// Despite its name, this becomes true when the entry does have pictures. That selects the
		// image layout and gives the big-image container square params.
		boolean isEmptyCollection = false;
		List<String> morePics = feed.getPictures();

		View localView = null;
		// Topics always use the topic layout. Other categories use their own layout when there are
		// no pictures, and the image layout when there are.
		if ("community_topic".equals(feed.getCategory())) {
			localView = LayoutInflater.from(CommentActivity.this).inflate(
					R.layout.view_content_story_topic, null);
		} else {

			if (StorageUtils.isEmpty(morePics)) {

				if ("music".equals(feed.getCategory())) {
					localView = LayoutInflater.from(CommentActivity.this)
							.inflate(R.layout.view_content_story_music, null);

				} else if ("movie".equals(feed.getCategory())) {
					localView = LayoutInflater.from(CommentActivity.this)
							.inflate(R.layout.view_content_story_movie, null);
				} else if ("book".equals(feed.getCategory())) {
					localView = LayoutInflater.from(CommentActivity.this)
							.inflate(R.layout.view_content_story_book, null);

				} else {
					localView = LayoutInflater.from(CommentActivity.this)
							.inflate(R.layout.view_content_story_text, null);
				}

				LogUtils.debug("addListHead", "isEmptyCollection");
			} else {
				localView = LayoutInflater.from(CommentActivity.this).inflate(
						R.layout.view_content_story_image, null);
				isEmptyCollection = true;
				LogUtils.debug("addListHead", " !!!!!!!!!!!!!isEmptyCollection");
			}

		}

		localView.setOnClickListener(new HeaderClickListener(
				this));
		bindActionViews(localView);

		// The address part of the stored location goes into the title line, together with the
		// entry's source title and type.
		String topic = getLocation(feed);

		StorageUtils.showTitle(CommentActivity.this, titleView, topic,
				feed.getSourceTitle(), feed.getSourceType(), feed, topicFeed);

		holder.position = position;
		holder.bigImageLayout = (LinearLayout) localView
				.findViewById(R.id.rl_big_image);
		// The square params follow the screen width, so the big image is screenWidth by
		// screenWidth pixels.
		if (isEmptyCollection) {
			holder.bigImageLayout.setLayoutParams(rlImageParams);
		}

		holder.readSourceButton = (Button) localView
				.findViewById(R.id.btn_read_source);
		holder.readSourceButton.setOnClickListener(new ReadSourceClickListener(this, feed));

		ReplyClickListener replyListener = new ReplyClickListener(
				this);

		holder.replyButton.setOnClickListener(replyListener);
		holder.replyLayout.setOnClickListener(replyListener);
		holder.headImage = (ImageView) localView
				.findViewById(R.id.iv_head_image);

		holder.playStatusView = (ImageView) localView
				.findViewById(R.id.iv_play_status);
		holder.itemTitleView = (TextView) localView
				.findViewById(R.id.tv_image_text_music);
		holder.authorView = (TextView) localView
				.findViewById(R.id.tv_image_text_book);
		holder.translatorView = (TextView) localView
				.findViewById(R.id.tv_interpreter);
		holder.genresView = (TextView) localView
				.findViewById(R.id.tv_genres);

		holder.genreTagLayout = (LinearLayout) localView
				.findViewById(R.id.rl_tag);
		holder.ratingHolder.star1 = (ImageView) localView
				.findViewById(R.id.im_star1);
		holder.ratingHolder.star2 = (ImageView) localView
				.findViewById(R.id.im_star2);
		holder.ratingHolder.star3 = (ImageView) localView
				.findViewById(R.id.im_star3);
		holder.ratingHolder.star4 = (ImageView) localView
				.findViewById(R.id.im_star4);
		holder.ratingHolder.star5 = (ImageView) localView
				.findViewById(R.id.im_ratingbar5);
		holder.ratingHolder.averageView = (TextView) localView
				.findViewById(R.id.rating_avg);

		// movieImage and headImage are looked up by the same id, so both fields refer to the same
		// view in a given layout.
		holder.movieImage = (ImageView) localView
				.findViewById(R.id.iv_head_image);

		holder.directorView = (TextView) localView
				.findViewById(R.id.tv_image_text_movie);
		holder.briefView = (TextView) localView
				.findViewById(R.id.tv_image_text_brief);
		holder.movieGenresView = (TextView) localView
				.findViewById(R.id.tv_genres_movie);
		holder.actorsView = (TextView) localView
				.findViewById(R.id.tv_area);
		holder.lengthView = (TextView) localView
				.findViewById(R.id.tv_length);

		holder.contentView = (TextView) localView
				.findViewById(R.id.tv_title_content);

		holder.contentImage = (ImageView) localView
				.findViewById(R.id.iv_image_content);

		// Only the topic layout has these views, so they are looked up only for topics. Every
		// thumbnail starts INVISIBLE until bindTopic fills it.
		if ("community_topic".equals(feed.getCategory())) {
			holder.topicTitleView = (TextView) localView
					.findViewById(R.id.tv_topic_title);
			holder.singleImage = (ImageView) localView
					.findViewById(R.id.iv_single_image);
			holder.singleImage.setLayoutParams(llImageParams);
			holder.multiImageLayout = (LinearLayout) localView
					.findViewById(R.id.ll_multi_image);
			holder.leftImage = (ImageView) localView
					.findViewById(R.id.iv_left_image);
			holder.middleImage = (ImageView) localView
					.findViewById(R.id.iv_middle_image);
			holder.rightImage = (ImageView) localView
					.findViewById(R.id.iv_right_image);
			holder.leftImage.setVisibility(View.INVISIBLE);
			holder.middleImage.setVisibility(View.INVISIBLE);
			holder.rightImage.setVisibility(View.INVISIBLE);

		}

		Long changeTime = feed.getChangeTime();
		LogUtils.debug("changeTime", " changeTime is " + changeTime);
		String timeStr = "";

		// A change time of 0 leaves the time label empty. Any other value is formatted by
		// StorageUtils.formatTime.
		if (0L != changeTime.longValue()) {
			timeStr = StorageUtils.formatTime(changeTime.longValue(), this);

		}
		timeView.setText(timeStr);

		Integer com_userid = feed.getUserId();
		Contact contact = null;
		// The author is resolved only for a positive user id. The self contact is used for the
		// user's own entry, and the stored contact for anyone else's.
		if (com_userid.intValue() > 0) {
			AppApplication application = AppApplication
					.getInstance(CommentActivity.this);
			dataStore = application.getDataStore();
			if (dataStore != null) {
				if (dataStore.isSelf(com_userid.intValue())) {
					contact = dataStore.getSelfContact();

				} else {
					contact = dataStore
							.getContact((long) com_userid.intValue());
				}

				// When no stored contact exists, a minimal contact is built from the entry's
				// account id and nickname. This lets the name format and the follow listeners
				// still work.
				if (null == contact) {
					contact = new Contact();
					contact.setAccountId(String.valueOf(feed.getAccountId()));
					contact.setNickname(feed.getNickname());
				}

				// The user's own name is formatted with false as the second argument, and other
				// people's names with true.
				if (dataStore.isSelf(com_userid.intValue())) {
					authorName = ContactNameFormatter.format(contact, false);
				} else {
					authorName = ContactNameFormatter.format(contact, true);
				}

				imageLoader.displayImage(contact.getAvatarUrl(), avatar,
						dataStore.defaultOptions);
			} else {
				authorName = StorageUtils.formatName(String.valueOf(feed
						.getAccountId()));
			}

		}

		// Follow controls get a listener only when a contact was resolved.
		if (contact != null) {
			UserClickListener userListener = new UserClickListener(
					this, String.valueOf(contact.getAccountId()), contact.getNickname(),
					contact.getPhone());
			holder.followLayout.setOnClickListener(userListener);
			holder.followButton.setOnClickListener(userListener);

		}

		nameView.setText(authorName);

		loadTitle();
		if (musicFeed != null) {
			bindMusic(musicFeed, holder);
		}

		if (bookFeed != null) {
			bindBook(bookFeed, holder);
			StorageUtils.showRating(holder.ratingHolder,
					bookFeed.getRating(), bookFeed.getRatingCount(),
					CommentActivity.this);
		}

		if (movieFeed != null) {
			bindMovie(movieFeed, holder);
		}

		if (StringUtil.isEmpty(subtitle)) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			// The subtitle is rendered as HTML, so markup in the content is displayed rather than
			// shown as text.
			holder.contentView.setText(Html.fromHtml(subtitle));
		}

		if (!"community_topic".equals(feed.getCategory())) {
			bindFirstImage(morePics, holder, feed);
		}

		if (topicFeed != null) {
			bindTopic(holder, topicFeed);

		}

		// Runs after authorName is final, so the footer shows the resolved name instead of the
		// placeholder.
		updateCounter();
		listView.addHeaderView(localView);

		// The user's own entry hides the follow controls but keeps their space in the layout.
		if (dataStore.getUserId() == feed.getUserId()) {
			holder.followLayout.setVisibility(View.INVISIBLE);
			holder.followButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Persists changes only when updateChangeFlag, or some other code, has set
	 * AppConfig.isCommentChanged. In that case the entry gets a new FeedState snapshot, its
	 * comment count from the comments vector, its reply count from commentCount and its flag
	 * unless that is -1. The entry is then copied into FeedCache and written in the background.
	 * The activity finishes in every case, with a slide transition.
	 */
	private void saveAndExit() {
		updateChangeFlag();
		LogUtils.debug("isCommentChanged", "CSConstants.isCommentChanged "
				+ AppConfig.isCommentChanged);
		if (AppConfig.isCommentChanged) {
			// A null or empty comment vector counts as 0.
			int size = StorageUtils.isEmpty(comments) ? 0 : comments.size();
			FeedState state = buildFeedState();
			feed.setFeedState(state);
			feed.setCommentCount(size);
			if (-1 != currentFlag) {
				feed.setFlag(currentFlag);
			}
			feed.setReplyCount(commentCount);
			saveFeed(position, feed);
			FeedUpdateRunnable updater = new FeedUpdateRunnable(feed,
					dataStore.getUserId(), this);
			new Thread(updater).start();
		}
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Hides the soft keyboard using the comment input's window token.
	 */
	final void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(),
				0);
	}

	/**
	 * Unregisters the audio controller that onCreate registered, and marks the list as not ready.
	 */
	final void releaseAudio() {
		audioController.unregister();
		listReady = false;
	}

	final PlayerEngine getPlayer() {
		return JamendoApplication.getInstance().getPlayerEngine();
	}

	/**
	 * Builds an adapter with the same row layout that onCreate uses, over the given vector.
	 */
	public CommentListAdapter createAdapter(Vector v) {
		return new CommentListAdapter(this,
				R.layout.list_comment_item, 0, v);
	}

	@Override
	public void onListSizeChanged() {
		LogUtils.debug("CommentActivity", "onListSizeChanged()");

		// A list size change drops any reply target and restores the default hint in small grey
		// text.
		replyIndex = -1;
		commentInput.setHint(Html.fromHtml("<small><small>"
				+ "<font color='#ababab'>" + hintText + "</font>"
				+ "</small></small>"));

	}

	public void showAnimation(int i) {
		// Only the value 2 shows the check icon with the toast animation. Any other value does
		// nothing.
		if (2 == i) {
			animView.setBackgroundResource(R.drawable.ic_button_right);
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.custom_toast_anim);

			animView.setVisibility(View.VISIBLE);
			animView.startAnimation(anim);
			anim.setAnimationListener(new ToastAnimationListener(
					this));
		}
	}

	/**
	 * Copies the entry's id, flag, counts and timestamp into the FeedCache singleton, together
	 * with its list position. A later caller can read that single shared record.
	 */
	protected void saveFeed(int position, AddressBookEntry feed) {

		FeedCache saveFeed = FeedCache.getInstance();
		saveFeed.setCommentCount(feed.getCommentCount());
		saveFeed.setPosition(position);
		saveFeed.setFeedId(feed.getFeedId());
		saveFeed.setFlag(feed.getFlag());
		saveFeed.setReplyCount(feed.getReplyCount());
		saveFeed.setTimestamp(feed.getTimestamp());
	}

	/**
	 * Loads the track on a new background thread through MusicLoadRunnable.
	 */
	protected void startTask(MusicFeed music) {

		new Thread(new MusicLoadRunnable(this, music)).start();
	}

	/**
	 * Marks a load in progress and starts CommentLoadThread with the two options. It also takes
	 * focus off the input so the keyboard does not stay up during the load.
	 */
	protected void loadComments(boolean ignoreCached, boolean includeMine) {

		isLoading = true;
		new CommentLoadThread(this, ignoreCached, includeMine).start();
		commentInput.clearFocus();

	}

	/**
	 * Hides the input panel and resets the application-wide retry counter before saving and
	 * finishing.
	 */
	protected void goBack() {
		inputPanel.setVisibility(View.INVISIBLE);
		AppApplication.retryCount = 0;
		saveAndExit();
	}

	/**
	 * Looks up the fixed views of the screen and wires them. The send and report views share one
	 * SendClickListener. The report view is shown and clickable only for a logged-in user.
	 */
	protected void initViews() {
		nameView = (TextView) findViewById(R.id.tv_name_head);
		titleView = (TextView) findViewById(R.id.tv_title_nearby);
		timeView = (TextView) findViewById(R.id.tv_time_head);
		avatar = (ImageView) findViewById(R.id.iv_avatar_head);
		avatar.setImageResource(R.drawable.bg_default_icon);

		avatar.setOnClickListener(new AvatarClickListener(this));

		footerText = (TextView) findViewById(R.id.footer);

		SendClickListener sendListener = new SendClickListener(this);

		commentInput = (EditText) findViewById(R.id.et_comment);

		commentInput.addTextChangedListener(new CommentTextWatcher(this));

		commentInput.setOnTouchListener(new CommentTouchListener(this));

		hintText = getResources().getString(R.string.hint_message);
		// The hint is wrapped in two small tags and grey font markup, the same wrapping that
		// onListSizeChanged and onItemClick use.
		commentInput.setHint(Html.fromHtml("<small><small>"
				+ "<font color='#ababab'>" + hintText + "</font>"
				+ "</small></small>"));

		sendView = (TextView) findViewById(R.id.tv_send);
		sendView.setOnClickListener(sendListener);

		backView = (TextView) findViewById(R.id.tv_back);
		backView.setOnClickListener(new BackClickListener(
				this));

		((TextView) findViewById(R.id.tv_update_status)).requestFocus();

		animView = (ImageView) findViewById(R.id.iv);
		reportView = (TextView) findViewById(R.id.tv_report);

		if (AppApplication.getInstance(this).isLoggedIn()) {
			reportView.setVisibility(View.VISIBLE);
			reportView.setOnClickListener(sendListener);
		} else {
			reportView.setVisibility(View.GONE);
			reportView.setOnClickListener(null);
		}

	}

	protected void updateChangeFlag() {
		// Each check can only set the shared change flag to true, never clear it. For example, a
		// flag changed from 0 to 2 counts, an expression count rising from 3 to 4 counts, and any
		// change in the number of comments counts unless the list is now empty.
		if (originalFlag != currentFlag && -1 != currentFlag) {
			AppConfig.isCommentChanged = true;
		}

		if (originalCount < commentCount) {
			AppConfig.isCommentChanged = true;
		}

		if (originalCommentCount != comments.size()
				&& comments.size() != 0) {
			AppConfig.isCommentChanged = true;
		}

	}

	// snapshot of all expressions and the first two comments
	protected FeedState buildFeedState() {

		// The snapshot goes into new lists, which hold the same element objects as the fields.
		// Later adds or removes on the fields therefore do not reach it.
		FeedState localfeedModel = new FeedState();
		localfeedModel.setFeedId(Long.valueOf(this.feedId));

		List<Expression> tempExpressions = new ArrayList<Expression>();
		if (!StorageUtils.isEmpty(expressions)) {
			int i = -1;
			for (Expression expression : expressions) {
				i++;

				tempExpressions.add(expression);
			}
		}
		localfeedModel.setExpressions(tempExpressions);

		List<Comment> tempComments = new ArrayList<Comment>();

		if (!StorageUtils.isEmpty(comments)) {
			int i = -1;
			for (Comment comment : comments) {
				i++;
				// Only indexes 0 and 1 are copied; the loop breaks at the third comment.
				if (i < 2) {
					LogUtils.debug("isCommentChanged", "message " + comment.getMessage());
					tempComments.add(comment);
					continue;
				}
				break;
			}
		}

		localfeedModel.setComments(tempComments);

		return localfeedModel;
	}

	/**
	 * Opens the report dialog for the entry's author, passing empty strings for the two remaining
	 * arguments.
	 */
	protected void reportFeed() {
		new ReportHelper(
				this, this.feed.getUserId(), "", "").show();
	}

	protected void updateCounter() {
		footerText.setText(authorName);

	}

	@Override
	public void onAttachedToWindow() {
		// The window type is changed before the superclass attaches the window.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Reads the entry, its list position and the optional comment id and nearby flag from the
	 * intent, then marks the entry as read. It records the original counts and builds the header
	 * and the list, in that order. It starts the first comment load and then runs CommentInitTask.
	 * The first load uses the same options as a needRefresh reload in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug("CommentActivity", "onCreate");
		setContentView(R.layout.activity_comment);

		listMode = this.getResources().getInteger(R.integer.listview_mode);

		dataStore = AppApplication.getInstance(this)
				.getDataStore();
		token = dataStore.getToken();
		appApplication = (AppApplication) this
				.getApplicationContext();
		feed = (AddressBookEntry) this.getIntent()
				.getSerializableExtra("Feed");

		// -1 means no particular comment was passed in.
		commentId = getIntent().getLongExtra("commentId", -1L);
		LogUtils.debug("commentListAdapter", " commentId is "
				+ commentId);

		isNearby = this.getIntent()
				.getBooleanExtra("isNearby", false);

		this.destroyed = false;

		// The read mark and the original* snapshots depend on the entry. The header building later
		// in onCreate also reads feed.
		if (feed != null) {
			feedId = feed.getFeedId();
			LogUtils.debug("CommentActivity", "updateIsReadByFlagId  " + feedId
					+ " feed UserId " + feed.getAccountId());

			feedHelper = FeedReadHelper.getInstance(dataStore.getUserId(), this);

			feedHelper.updateIsRead(Long.valueOf(feedId));
			originalFlag = feed.getFlag();
			originalCount = feed.getReplyCount();
			originalCommentCount = feed.getCommentCount();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The screen width in pixels sizes the square header image and the topic thumbnails.
		screenWidth = metrics.widthPixels;

		position = (Integer) this.getIntent().getSerializableExtra(
				"position");
		initViews();

		audioController = new AudioController(
				this);
		audioController.register();

		pageIndex = -1;
		offset = 0;

		listView = (ResizeListView) findViewById(R.id.lv_comments);
		listView.setOnScrollListener(this.scrollListener);
		listView.setOnItemClickListener(this);
		listView.setOnSizeChangedListener(this);
		listView.setOnItemLongClickListener(this);
		genreNames = getResources().getStringArray(R.array.music_genre);

		addListHeader();

		// The adapter starts with an empty vector. Comments appear only after the background load
		// delivers them.
		Vector temp = new Vector();
		adapter = new CommentListAdapter(this,
				R.layout.list_comment_item, 0, temp);

		listView.setAdapter(adapter);
		listReady = true;

		loadComments(true, false);
		needRefresh = false;
		initDone = true;

		replyIndex = -1;
		listView.setSelectionPostion(replyIndex);
		// The pending notification is cancelled only when it was raised for this same entry. A
		// notifyFeedId of 0 never matches.
		if (AppConfig.notifyFeedId != 0L
				&& AppConfig.notifyFeedId == feedId) {
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(10000012);
		}

		new CommentInitTask(this).execute(new Void[0]);

	}

	@Override
	protected void onDestroy() {
		// The destroyed flag is set and any open confirm dialog is dismissed and dropped before
		// the superclass tears the activity down.
		this.destroyed = true;
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		super.onDestroy();

		LogUtils.debug("CommentActivity", "onDestroy");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		LogUtils.debug("CommentActivity", "onItemClick position is " + position);
		// With no comments loaded, a tap on any row, header included, does nothing.
		if (StorageUtils.isEmpty(comments)) {
			return;
		}

		// Tapping the header at position 0 does nothing. Tapping list position 3 targets
		// comments.get(2): the keyboard is toggled, the input takes focus, the hint names that
		// comment's author and the reply ids are stored.
		if (0 != position) {

			InputMethodManager inputMgr = (InputMethodManager) CommentActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.toggleSoftInput(0, 2);

			commentInput.setFocusable(true);
			commentInput.requestFocus();
			commentInput.setFocusableInTouchMode(true);

			replyIndex = position - 1;

			Comment reply = comments.get(replyIndex);
			String commentUserName = StorageUtils.getUserName(reply, dataStore);

			String formatStr = getResources().getString(R.string.reply_comment);
			String replyHint = String.format(formatStr, commentUserName);

			commentInput.setHint(Html.fromHtml("<small><small>"
					+ "<font color='#ababab'>" + replyHint + "</font>"
					+ "</small></small>"));

			replyCommentId = reply.getCommentId();
			replyUserId = reply.getUserId();
			LogUtils.debug("CommentActivity", "reCommentId is " + replyCommentId);

			listView.setSelectionPostion(position);
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Positions outside 1 to comments.size(), such as the header, are consumed without any
		// action. For example, with 5 comments only positions 1 to 5 pass this check.
		if (position < 1 || position > comments.size()) {
			return true;
		}
		Comment comment = comments.get(position - 1);
		// Only the user's own comment gets a delete dialog, with a DeleteCommentListener that
		// holds the list position. The method returns true either way, so the long press never
		// falls through to a click.
		if (dataStore.getUserId() == comment.getUserId()) {
			String title = getResources().getString(R.string.comment_delete);
			String content = getString(R.string.confirm_delete_comment);
			String msg = getString(R.string.poster);
			confirmDialog = new ConfirmDialog(this, content, msg, false, false);
			confirmDialog.setPositiveButton(title, new DeleteCommentListener(
					this, position));

			String btnName = getResources().getString(R.string.cancel);
			confirmDialog.setNegativeButton(btnName, new CancelDeleteListener(
					this));

		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first Back press, with no key repeat, closes the input panel when it is visible.
		// Otherwise it saves and leaves through goBack. The event is always consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (inputPanel.getVisibility() == View.VISIBLE) {
				inputPanel.setVisibility(View.INVISIBLE);
			} else {
				goBack();
			}

		} else {
			// Home also saves and leaves, and then launches the home screen in a new task. The key
			// is still passed to the superclass.
			if (KeyEvent.KEYCODE_HOME == keyCode) {

				goBack();

				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				this.startActivity(i);

			}
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
		// The progress dialog is dropped only when it is showing. A dialog that exists but is not
		// showing keeps its reference.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		LogUtils.debug("CommentActivity", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.debug("CommentActivity", "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
		LogUtils.debug("CommentActivity", "onResume");

		// The input is cleared on every resume. A draft saved in onStop therefore does not
		// reappear here.
		commentInput.setText(null);
		LogUtils.debug("LOG_MY", "lrefresh:" + needRefresh);
		if (needRefresh) {
			needRefresh = false;
			pageIndex = -1;
			comments.clear();
			loadComments(true, false);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// This activity's player listener is registered again on each resume, so playback events
		// reach this screen.
		JamendoApplication.getInstance().setPlayerListener(playerListener);

		if (musicFeed != null) {
			// The play icon shows the pressed state only when the player is playing and the
			// current playlist entry has the same track id as this entry's music. Otherwise the
			// plain icon is shown. Entries without music hide the play view.
			if (holder.playStatusView != null && getPlayer().isPlaying()) {
				if (musicFeed != null
						&& getPlayer().getPlaylist() != null
						&& (getPlayer().getPlaylist().getCurrentEntry().getTrack()
								.getId().equals(musicFeed.getTrackId()))) {
					holder.playStatusView
							.setBackgroundResource(R.drawable.ic_btn_play_mini_pressed);
				} else {
					holder.playStatusView
							.setBackgroundResource(R.drawable.ic_btn_play_mini);
				}

			} else {
				holder.playStatusView
						.setBackgroundResource(R.drawable.ic_btn_play_mini);
			}

		} else {
			if (holder.playStatusView != null) {
				holder.playStatusView.setVisibility(View.GONE);
			}

		}

		// Reports the seconds between the activity's construction and this resume, together with
		// both timestamps.
		int endTime = (int) (System.currentTimeMillis() / 1000L);
		StatisticsUtil.recordDuration(getApplicationContext(),
				27, endTime - startTime,
				startTime, endTime, 0, 0, 0);

	}

	@Override
	protected void onStop() {
		// The draft is saved before the superclass stops the activity, while the input still holds
		// the typed text.
		if (!skipSend) {
			sendComment();
		}

		super.onStop();
		LogUtils.debug("CommentActivity", "onStop");
	}

}
