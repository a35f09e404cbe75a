/*
 * Displays one feed post as a list header, with its praise avatars and a comment thread below, and
 * handles replying, praising, reporting, deleting, music playback and comment drafts. onCreate
 * reads the FeedItem from the intent, addListHeader builds and binds the header, and loadComments
 * starts GetCommentListThread. loadHandler then cuts commentList into the visibleComments window
 * for the adapter, redraws praiseList and saves both lists. Background work reaches the UI through
 * the Handler fields. Leaving through saveAndFinish compares counts taken in onCreate with the
 * current ones and saves the feed when they differ, while onStop stores or clears the unsent input
 * as a draft.
 */
package com.mirilia.views.activities.feed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.data.ReportThread;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.BookDetail;
import com.mirilia.model.feed.FeedComment;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedCounter;
import com.mirilia.model.feed.FeedDetail;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedMedia;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.model.response.ContactDetail;
import com.mirilia.provider.AdvDBService;
import com.mirilia.provider.FeedDBService;
import com.mirilia.provider.FeedTextDBService;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.ContactOpener;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.FeedSaveTask;
import com.mirilia.utils.FileNameUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.ItemActionListener;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.adapters.FeedItemAdapter;
import com.mirilia.views.custom_views.BottomButtonDialog;
import com.mirilia.views.custom_views.ButtonTextDialog;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.ItemPickerDialog;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.mirilia.views.custom_views.OnItemPickedListener;
import com.mirilia.views.custom_views.OnLoadMoreListener;
import com.mirilia.views.custom_views.ResizeListView;
import com.mirilia.views.listeners.ExpressionListClickListener;
import com.mirilia.views.listeners.MessageDetailClickListener;
import com.teleca.jamendo.JamendoApplication;
import com.umeng.analytics.MobclickAgent;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate as the list's click, long-click and change listener. List positions 0 and
 * 1 are the two header views added by addListHeader, so comment rows start at position 2.
 */
public class CommentActivity extends BaseImageLoadActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, OnLoadMoreListener {
    /**
     * Static, so every instance shares it. When onResume sees it true, it resets it, empties
     * commentList and calls loadComments again. onCreate sets it to false after starting the first
     * load.
     */
    public static boolean isRefreshNeeded;
    protected TextView backView;
    protected AddressBookDoc addressBookDoc;
    protected String currentUserName;
    protected int screenWidth;
    protected TextView closeView;
    protected TextView chinaView;
    protected Button loadMoreButton;
    /**
     * List position of this feed, read from the "position" intent extra in onCreate. It is handed
     * on to headerHolder and, as sortIndex, to setReturnInfo.
     */
    protected int position;
    protected int selectedIndex;
    protected int pageIndex;
    protected ImageView avatarView;
    protected TextView nameView;
    public TextView statusView;
    public TextView dateView;
    /**
     * Holds the firstVisibleItem value from the latest onScroll call.
     */
    protected int lastVisibleItem;
    protected NoticeDBService readStateProvider;
    /**
     * Read from R.integer.max_comment_cnt in onCreate.
     */
    protected int maxCommentLength;
    protected int pageSize;
    protected boolean isClosing;
    /**
     * Snapshot of feed.getLikeCount() taken in onCreate. updateChangeFlags compares it with
     * initialPraiseState.
     */
    protected int originalPraiseCount;
    /**
     * Snapshot of feed.getCommentCount() taken in onCreate. updateChangeFlags marks the feed as
     * changed when commentCount grows past it.
     */
    protected int originalCommentCount;
    /**
     * Set by showPraiseList to the size of the praise list it drew. saveAndFinish writes it back
     * into the feed through setCommentCount.
     */
    protected int commentCount;
    /**
     * Snapshot of feed.getStatus() taken in onCreate. Any difference from commentList.size() on
     * exit marks the feed as changed.
     */
    protected int originalReplyCount;
    protected RelativeLayout.LayoutParams imageLayoutParams;
    protected LinearLayout.LayoutParams imageLinearParams;
    protected boolean statusFlag;
    /**
     * While false, onStop calls syncFeedState to store or clear the comment draft.
     */
    boolean hasSynced;
    ConfirmDialog deleteDialog;
    private String[] levelNames;
    private LinearLayout inputBar;
    private TextView adButton;
    private TextView tagsView;
    private LoadingDialog2 progressDialog;
    BottomButtonDialog moreDialog;
    ButtonTextDialog shareDialog;
    boolean isRefreshing;
    long pageStartTime;
    Contact userContact;
    private BackgroundColorSpan highlightSpan;
    TextView loadMoreView;
    View loadMoreDivider;
    ItemPickerDialog reportDialog;
    protected LinearLayout imageRowContainer;
    protected LinearLayout optionsPanel;
    protected ImageView praiseAvatar2;
    protected ImageView praiseAvatar1;
    protected ImageView praiseAvatar3;
    protected ImageView praiseAvatar4;
    protected ImageView praiseAvatar5;
    protected int rowCount;
    /**
     * Index into visibleComments of the comment being replied to or deleted, computed as list
     * position minus 2. onCreate sets it to -1, meaning none.
     */
    protected int replyTargetIndex;
    protected long commentId;
    protected TextView titleView;
    ConfirmDialog confirmDialog;
    protected boolean isNearby;
    protected boolean isRequesting;
    protected FeedItemAdapter commentAdapter;
    protected boolean isLoadingList;
    protected ResizeListView commentListView;
    protected FeedItem feed;
    protected long feedId;
    /**
     * Id and author of the comment tapped in onItemClick, kept for the reply that follows.
     */
    protected long replyToId;
    protected int replyToUserId;
    protected AppApplication appInstance;
    protected String hintText;
    protected EditText inputEditText;
    /**
     * Placeholder title until addListHeader or loadHandler's case 98 replaces it with the author's
     * display name. It is also passed to ADActivity as the ad name.
     */
    protected String titleText = "****";
    protected int interval = 1000;
    /**
     * Praise avatars per row in showPraiseList, where slot % rowColumns picks the column.
     */
    protected int rowColumns = 10;
    /**
     * showPraiseList walks at most maxVisibleRows + 1 = 30 praise entries. Its "more" button is
     * visible only when the praise count exceeds this value.
     */
    protected int maxVisibleRows = 29;
    /**
     * commentList holds every loaded comment. visibleComments is the tail handed to the adapter,
     * which the load-more row grows 20 at a time. Both fields are reassigned when the window
     * changes, not copied into.
     */
    protected Vector<FeedComment2> commentList = new Vector<FeedComment2>();
    protected Vector<FeedComment2> visibleComments = new Vector<FeedComment2>();
    /**
     * Copy-on-write, so the for-each loop in buildFeedComment walks a snapshot even while entries
     * are being added.
     */
    protected List<FeedPraise> praiseList = new CopyOnWriteArrayList<FeedPraise>();
    /**
     * Message codes for loadHandler. Success redraws praises and comments and saves them. Failure
     * falls back to LocalCommentLoader. The three CHANGED codes redraw praises, comments, or both.
     */
    protected final int MSG_LOAD_SUCCESS = 1;
    protected final int MSG_LOAD_FAILED = 3;
    protected final int MSG_PRAISE_CHANGED = 4;
    protected final int MSG_COMMENT_CHANGED = 5;
    protected final int MSG_ALL_CHANGED = 6;
    /**
     * Set to -1 in the constructor. While it stays -1, updateChangeFlags skips the praise
     * comparison.
     */
    protected int initialPraiseState;
    /**
     * Filled by resolveSubtitle from feed.getSourceName() according to feed.getLocation(). Its
     * branches are exclusive, so at most one of these four is non-null.
     */
    protected SongDetail musicFeed = null;
    protected BookDetail bookFeed = null;
    protected FeedDetail movieFeed = null;
    protected FeedMedia topicFeed = null;
    /**
     * Views of the header built in addListHeader. bindHeaderViews and addListHeader fill it; the
     * handlers and bind methods read it.
     */
    protected HeaderHolder headerHolder = new HeaderHolder(this);
    private String subtitleText = "";
    /**
     * Together with the "ToBottom" intent extra, makes each loadHandler refresh scroll toward the
     * end of the visible comments.
     */
    boolean scrollToBottom = false;

    /**
     * What 98 carries a ContactDetail for
     * the author in obj.
     */
    protected Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_LOAD_SUCCESS:
                    AppLog.info("GetCommentListThread", "SUCC");
                    // Shows commentList.size() directly, so unlike formatCount there is no 99+
                    // cap. An empty or null list hides the counter.
                    if (!AppUtils.isCollectionEmpty(commentList)) {
                        headerHolder.commentCountView.setText(String.valueOf(commentList.size()));
                        headerHolder.commentCountView.setVisibility(View.VISIBLE);
                    } else {
                        headerHolder.commentCountView.setVisibility(View.GONE);
                    }

                    // Hides the loading dialog shown since onCreate and clears isRequesting.
                    dismissProgress();

                    showPraiseList(praiseList);
                    // Re-enables the load-more row before the window is rebuilt.
                    loadMoreView.setClickable(true);
                    // More than 20 comments shows only the newest 20 plus the load-more row. For
                    // example, 35 comments puts indices 15 to 34 into visibleComments. With 20 or
                    // fewer the whole list is shown. With no comments, visibleComments keeps its
                    // previous contents.
                    if ((commentList != null) && (commentList.size() > 0)) {
                        commentList = identityList(commentList);

                        if (commentList.size() > 20) {
                            loadMoreView.setVisibility(View.VISIBLE);
                            loadMoreDivider.setVisibility(View.VISIBLE);
                            visibleComments = takeLastComments(commentList, 20);
                        } else {
                            loadMoreView.setVisibility(View.GONE);
                            loadMoreDivider.setVisibility(View.GONE);
                            visibleComments = commentList;
                        }
                    } else {
                        loadMoreView.setVisibility(View.GONE);
                        loadMoreDivider.setVisibility(View.GONE);
                    }

                    // onCreate already creates an adapter, so normally the new window goes in
                    // through setPendingFeeds.
                    if (commentAdapter == null)
                        commentAdapter = createAdapter(visibleComments);
                    else
                        commentAdapter.setPendingFeeds(visibleComments);

                    // Posted to the list so setSelection runs after the list has taken the new
                    // data. The position counts the two header rows, so visibleComments.size()
                    // lands on the second-to-last comment.
                    if (((getIntent().getBooleanExtra("ToBottom", false))) || scrollToBottom) {
                        if (!AppUtils.isCollectionEmpty(visibleComments)) {
                            commentListView.post(new Runnable() {
                                public void run() {
                                    commentListView.setSelection(visibleComments.size());
                                }
                            });
                        }
                    }
                    // Persists the full comment list and the praise list on a background thread.
                    // Nothing is saved when both are empty.
                    saveToDatabase(feedId, commentList, praiseList);
                    // Ends the load that onCreate marked as running.
                    isLoadingList = false;
                    break;

                // On failure, the adapter is built from commentList only when none exists.
                // LocalCommentLoader is then started on its own thread with feedId.
                case MSG_LOAD_FAILED:
                    int dp = (int) getResources().getDimension(R.dimen.bottom_toast_h);
                    AppUtils.showCustomToast(CommentActivity.this, getString(R.string.comment_load_failed), Gravity.BOTTOM, 0, dp);
                    dismissProgress();
                    if (commentAdapter == null) {
                        commentAdapter = createAdapter(commentList);
                        commentListView.setAdapter(commentAdapter);

                        if (((getIntent().getBooleanExtra("ToBottom", false))) || scrollToBottom) {
                            if (!AppUtils.isCollectionEmpty(commentList)) {
                                commentListView.post(new Runnable() {
                                    public void run() {
                                        commentListView.setSelection(commentList.size());
                                    }
                                });
                            }
                        }

                    }
                    LocalCommentLoader localCommentLoader = new LocalCommentLoader(CommentActivity.this, feedId);
                    new Thread(localCommentLoader).start();
                    isLoadingList = false;
                    break;
                // Only the praise grid is redrawn.
                case MSG_PRAISE_CHANGED:
                    showPraiseList(praiseList);
                    break;

                // Same windowing as the success case, but setPendingFeeds is called without a null
                // check, so commentAdapter must already exist.
                case MSG_COMMENT_CHANGED:
                    loadMoreView.setClickable(true);
                    if ((commentList != null) && (commentList.size() > 0)) {
                        commentList = identityList(commentList);

                        if (commentList.size() > 20) {
                            loadMoreView.setVisibility(View.VISIBLE);
                            loadMoreDivider.setVisibility(View.VISIBLE);
                            visibleComments = takeLastComments(commentList, 20);
                        } else {
                            loadMoreView.setVisibility(View.GONE);
                            loadMoreDivider.setVisibility(View.GONE);
                            visibleComments = commentList;
                        }
                    } else {
                        loadMoreView.setVisibility(View.GONE);
                        loadMoreDivider.setVisibility(View.GONE);
                    }

                    commentAdapter.setPendingFeeds(visibleComments);

                    if (((getIntent().getBooleanExtra("ToBottom", false))) || scrollToBottom) {
                        if (!AppUtils.isCollectionEmpty(visibleComments)) {
                            commentListView.post(new Runnable() {
                                public void run() {
                                    commentListView.setSelection(visibleComments.size());
                                }
                            });
                        }
                    }
                    break;

                // Redraws the praise grid first, then rebuilds the comment window exactly as
                // MSG_COMMENT_CHANGED does.
                case MSG_ALL_CHANGED:
                    showPraiseList(praiseList);
                    loadMoreView.setClickable(true);
                    if ((commentList != null) && (commentList.size() > 0)) {
                        commentList = identityList(commentList);

                        if (commentList.size() > 20) {
                            loadMoreView.setVisibility(View.VISIBLE);
                            loadMoreDivider.setVisibility(View.VISIBLE);
                            visibleComments = takeLastComments(commentList, 20);
                        } else {
                            loadMoreView.setVisibility(View.GONE);
                            loadMoreDivider.setVisibility(View.GONE);
                            visibleComments = commentList;
                        }
                    } else {
                        loadMoreView.setVisibility(View.GONE);
                        loadMoreDivider.setVisibility(View.GONE);
                    }

                    commentAdapter.setPendingFeeds(visibleComments);

                    if (((getIntent().getBooleanExtra("ToBottom", false))) || scrollToBottom) {
                        if (!AppUtils.isCollectionEmpty(visibleComments)) {
                            commentListView.post(new Runnable() {
                                public void run() {
                                    commentListView.setSelection(visibleComments.size());
                                }
                            });
                        }
                    }
                    break;
                // Refreshes the author shown in the title, name row and avatar, and rewires the
                // chat buttons to that contact.
                case 98:
                    Contact c1 = ((ContactDetail) message.obj).getContact();
                    String name;
                    // getDisplayName gets false when the feed's getReplyCount() equals the
                    // signed-in uid, and true otherwise. addListHeader makes the same choice.
                    if (addressBookDoc.getContactUid() == feed.getReplyCount()) {
                        name = ContactNameUtil.getDisplayName(c1, false);
                    } else {
                        name = ContactNameUtil.getDisplayName(c1, true);
                    }

                    titleView.setText(name);
                    nameView.setText(name);
                    titleText = name;

                    // For a community topic whose sort index equals its media type, the name row
                    // shows the topic caption instead of the author name. bindCommunityTopic uses
                    // the opposite test for statusView.
                    if (topicFeed != null && topicFeed.getSortIndex() == topicFeed.getMediaType()) {
                        nameView.setText(topicFeed.getCaption());
                    }
                    // The feed takes the contact's head picture only when its URL path is
                    // non-empty.
                    if (!StringUtils.isEmpty(c1.getHeadPicUrlPath())) {
                        feed.setSmallPicUrl(c1.getHeadPic());
                    }
                    // Gender 1 loads the avatar with thumbOptions; any other value uses
                    // iconOptions.
                    if (c1.getGender() == 1) {
                        imageLoader.displayImage(c1.getHeadPicUrlPath(), avatarView, addressBookDoc.thumbOptions);
                    } else {
                        imageLoader.displayImage(c1.getHeadPicUrlPath(), avatarView, addressBookDoc.iconOptions);
                    }

                    // fromGroup is true for every location except exactly "public", including a
                    // missing location.
                    boolean fromGroup = TextUtil.isEmpty(feed.getLocation()) || !feed.getLocation().equals("public");

                    MessageDetailClickListener mc = new MessageDetailClickListener(CommentActivity.this,
                            String.valueOf(c1.getUid()), name, c1.getHeadPic(), fromGroup);
                    headerHolder.chatLayout.setOnClickListener(mc);
                    headerHolder.chatButton.setOnClickListener(mc);
                    break;
                default:
                    break;
            }
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stores the first visible position; apart from logging, nothing else happens per
            // scroll.
            lastVisibleItem = firstVisibleItem;
            AppLog.info("CommentActivity", "Scroll>>>lastItem:" + lastVisibleItem);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };

    long createdTime = System.currentTimeMillis();

    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Handles the buttons of moreDialog and shareDialog. Each branch first dismisses
            // whichever of them exists.
            switch (view.getId()) {
                case R.id.cancel_button:
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    break;
                case R.id.btn_action:
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    // Ad, goods and hotel posts are not reported. Instead the post is hidden for
                    // this user through AdvDBService, a hide broadcast carries feedId as
                    // advFeedId, and the screen closes.
                    if (!TextUtil.isEmpty(feed.getLocation())
                            && (feed.getLocation().equals("adv") || "goods".equals(feed.getLocation())
                            || "hotel".equals(feed.getLocation()))) {
                        AdvDBService.getInstance(addressBookDoc.getContactUid(), CommentActivity.this)
                                .hideAdv(addressBookDoc.getContactUid(), feed.getFeedId());
                        AppLog.verbose("ADV", "advDBService.save:" + feed.getFeedId());
                        Intent intent = new Intent("android.intent.filter.hide.adv");
                        intent.putExtra("advFeedId", feedId);
                        sendBroadcast(intent);
                        finish();
                        break;
                    }
                    // The report dialog is built once and reused. Picking a reason shows a loading
                    // dialog and starts ReportThread with the signed-in uid, feedId, the reason
                    // and feed.getReplyCount(). The result goes to ReportResultHandler.
                    if (reportDialog == null) {
                        reportDialog = new ItemPickerDialog(CommentActivity.this, new ReportClickListener(CommentActivity.this));
                        reportDialog.setOnItemPickedListener(new OnItemPickedListener() {
                            @Override
                            public void onItemPicked(int reason) {
                                AppUtils.showLoadingDialog("", getString(R.string.uploading_head_pic), CommentActivity.this);
                                new ReportThread(addressBookDoc.getContactUid(), 0, feedId, reason, feed.getReplyCount(),
                                        new ReportResultHandler(CommentActivity.this)).start();
                            }
                        });
                    }
                    reportDialog.show();
                    break;
                case R.id.third:
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }
                    // Shows a loading dialog; deleteFeed's callbacks dismiss it and report the
                    // outcome through deleteHandler.
                    AppUtils.showLoadingDialog("", getResources().getString(R.string.feed_deleting), CommentActivity.this);
                    deleteFeed(addressBookDoc.getContactUid(), feedId, feed.getLocation());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message codes that deleteFeed's callbacks send to deleteHandler.
     */
    private final int DELETE_SUCCEEDED = 1;
    private final int DELETE_FAILED = 0;

    /**
     * Runs on the main thread so deleteFeed's network callbacks can show toasts. What
     * DELETE_SUCCEEDED means success; any other value shows the failure toast.
     */
    Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == DELETE_SUCCEEDED) {
                int dp = (int) getResources().getDimension(R.dimen.bottom_toast_h);
                AppUtils.showCustomToast(CommentActivity.this, getString(R.string.feed_delete_done), Gravity.BOTTOM, 0, dp);
            } else {
                int dp = (int) getResources().getDimension(R.dimen.bottom_toast_h);
                AppUtils.showCustomToast(CommentActivity.this, getString(R.string.feed_delete_failed), Gravity.BOTTOM, 0, dp);
            }
        }
    };

    long openTime = System.currentTimeMillis();
    protected String playingSongId = null;
    protected boolean isPlayingCurrent = false;

    /**
     * The play button is only updated when isPlayingCurrent is set, that is when the player's
     * entry matches this feed's song. onTrackStreamError() posts to playFailedHandler every time,
     * whichever song was playing.
     */
    protected com.teleca.jamendo.media.PlayerEngineListener playerListener = new com.teleca.jamendo.media.PlayerEngineListener() {
        @Override
        public void onTrackStop() {
            if (isPlayingCurrent) {
                musicHandler.sendEmptyMessage(MSG_PLAYER_STATE);
            }
        }

        @Override
        public void onTrackProgress(int i) {
        }

        @Override
        public void onTrackChanged(com.teleca.jamendo.api.PlaylistEntry entry) {
            if (musicFeed != null) {
                playingSongId = entry.getSong().getId();
                if (playingSongId.equals(musicFeed.getSongId())) {
                    isPlayingCurrent = true;
                }
            }
        }

        @Override
        public boolean onTrackStart() {
            return true;
        }

        @Override
        public void onTrackPause() {
        }

        @Override
        public void onTrackStreamError() {
            if (isPlayingCurrent) {
                musicHandler.sendEmptyMessage(MSG_PLAYER_STATE);
            }
            Message message = playFailedHandler.obtainMessage();
            playFailedHandler.sendMessage(message);
        }
    };

    /**
     * Code that playerListener sends to musicHandler when this post's song stops or fails to
     * stream.
     */
    private final int MSG_PLAYER_STATE = 100;
    private final int MSG_PLAYER_PROGRESS = 200;
    protected MusicHandler musicHandler = new MusicHandler(this);

    /**
     * Called for every stream error the player reports. It pauses the shared player, resets the
     * play button to its play icon and shows a long toast.
     */
    Handler playFailedHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            getPlayer().pause();
            headerHolder.playButton.setBackgroundResource(R.drawable.music_play_bg);
            Toast.makeText(CommentActivity.this, R.string.music_play_failed, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * -1 marks initialPraiseState as not recorded, which updateChangeFlags checks.
     */
    public CommentActivity() {
        initialPraiseState = -1;
    }

    /**
     * Must run after feed is set. It seeds the comment counter from feed.getStatus() and the
     * praise counter from formatCount(feed.getCommentCount()), before any list load arrives.
     * titleView comes from the activity layout; every other view comes from the header.
     */
    private void bindHeaderViews(View headerView) {
        nameView = ((TextView) headerView.findViewById(R.id.username_textview));
        statusView = ((TextView) headerView.findViewById(R.id.locatin_textview));
        dateView = ((TextView) headerView.findViewById(R.id.time_textview));
        adButton = ((TextView) headerView.findViewById(R.id.tv_ad_link));
        tagsView = ((TextView) headerView.findViewById(R.id.fgv_feed_tags));
        tagsView.setMovementMethod(LinkMovementMethod.getInstance());

        avatarView = ((ImageView) headerView.findViewById(R.id.profileImageView));
        avatarView.setImageResource(R.drawable.default_head);
        avatarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the author avatar hides the options panel and opens the author's contact
                // info through showMoreMenu. Ad, goods and hotel posts later remove this listener.
                optionsPanel.setVisibility(View.INVISIBLE);
                showMoreMenu();
            }
        });
        titleView = ((TextView) findViewById(R.id.TitleTextView));
        long startTime = System.currentTimeMillis();

        optionsPanel = ((LinearLayout) headerView.findViewById(R.id.expression_layout));
        imageRowContainer = ((LinearLayout) headerView.findViewById(R.id.all_expression_layout));
        headerHolder.commentCountView = ((TextView) headerView.findViewById(R.id.comment_cnt_textview));
        // A zero or negative status hides the comment counter instead of showing 0.
        if (feed.getStatus() > 0) {
            headerHolder.commentCountView.setText(String.valueOf(feed.getStatus()));
            headerHolder.commentCountView.setVisibility(View.VISIBLE);
        } else {
            headerHolder.commentCountView.setText("");
            headerHolder.commentCountView.setVisibility(View.GONE);
        }
        headerHolder.likeLayout = ((LinearLayout) headerView.findViewById(R.id.praise_bg_layout));
        headerHolder.moreLayout = ((LinearLayout) headerView.findViewById(R.id.comment_bg_layout));
        headerHolder.chatLayout = ((LinearLayout) headerView.findViewById(R.id.msg_bg_layout));

        headerHolder.praiseCountView = ((TextView) headerView.findViewById(R.id.expression_cnt_textview));
        headerHolder.chatButton = ((Button) headerView.findViewById(R.id.msg_btn));
        headerHolder.moreButton = ((Button) headerView.findViewById(R.id.comment_btn));
        String s1 = formatCount(feed.getCommentCount());
        if (!StringUtils.isEmpty(s1)) {
            headerHolder.praiseCountView.setText(s1);
            headerHolder.praiseCountView.setVisibility(View.VISIBLE);
        } else {
            headerHolder.praiseCountView.setText("");
            headerHolder.praiseCountView.setVisibility(View.GONE);
        }

        praiseAvatar1 = ((ImageView) headerView.findViewById(R.id.expression_1_btn));
        praiseAvatar2 = ((ImageView) headerView.findViewById(R.id.expression_2_btn));
        praiseAvatar3 = ((ImageView) headerView.findViewById(R.id.expression_3_btn));
        praiseAvatar4 = ((ImageView) headerView.findViewById(R.id.expression_4_btn));
        praiseAvatar5 = ((ImageView) headerView.findViewById(R.id.expression_5_btn));

        // One listener instance serves all five praise avatar buttons.
        CommentExpressionClickListener clickListener = new CommentExpressionClickListener(CommentActivity.this);
        praiseAvatar1.setOnClickListener(clickListener);
        praiseAvatar2.setOnClickListener(clickListener);
        praiseAvatar3.setOnClickListener(clickListener);
        praiseAvatar4.setOnClickListener(clickListener);
        praiseAvatar5.setOnClickListener(clickListener);
        // Records how long this view binding took as a LoadRecord with activity id 27 and status
        // 1, handed to StatCollector.saveRecordAsync.
        LoadRecord loadRecord = new LoadRecord();
        loadRecord.setUid(addressBookDoc.getContactUid());
        loadRecord.setActId(27);
        long tempTime = System.currentTimeMillis();
        loadRecord.setStartTime(startTime);
        loadRecord.setEndTime(tempTime);
        loadRecord.setTotalTime(tempTime - startTime);
        loadRecord.setStatus(1);
        StatCollector.saveRecordAsync(CommentActivity.this, loadRecord);
    }

    // A single tap is reported after 350 ms; a second tap within that time counts as a double tap.
    public static void bindItemActions(View view, final ItemActionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Created together with the click listener, so it is bound to the calling thread's
            // Looper, the main thread here. It delivers onItemSelected there rather than on the
            // timer thread.
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (listener != null) {
                        listener.onItemSelected((View) msg.obj);
                    }
                }
            };

            // true means no tap is pending. The first tap clears it, and then either the timer or
            // a second tap sets it back.
            boolean ready = true;

            public void onClick(final View v) {
                if (this.ready) {
                    this.ready = false;
                    new Thread() {
                        public void run() {
                            try {
                                // The 350 ms wait runs on a plain thread, so the UI thread is not
                                // blocked.
                                Thread.sleep(350L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // If a second tap has already reset ready, the double tap was reported
                            // and this single tap is dropped.
                            if (!ready) {
                                ready = true;
                                Message message = handler.obtainMessage();
                                message.obj = v;
                                handler.sendMessage(message);
                            }
                        }
                    }.start();
                    return;
                }
                // A second tap inside the window is reported through onItemLongPressed, which the
                // callers here use as the double-tap action.
                ready = true;
                if (listener != null) {
                    listener.onItemLongPressed(v);
                }
            }
        });
    }

    private void bindMusicInfo(final SongDetail songDetail, final HeaderHolder headerHolder) {
        // The cover image URL is taken from getAlbum(), falling back to getCoverUrl() when that is
        // empty.
        String str = songDetail.getAlbum();
        if (StringUtils.isEmpty(str)) {
            str = songDetail.getCoverUrl();
        }
        headerHolder.mainCover.setVisibility(View.VISIBLE);
        headerHolder.mainCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        headerHolder.mainCover.setTag(str);
        imageLoader.displayImage(str, headerHolder.mainCover, addressBookDoc.defaultPhotoOptions);
        headerHolder.titleView.setText(songDetail.getTitle());
        // A non-numeric genre keeps the default 1. The value is a 1-based index into levelNames
        // from R.array.album_list: genre "3" shows levelNames[2], while 0 or a value past the
        // array end shows a single space.
        int genre = 1;
        try {
            genre = Integer.parseInt(songDetail.getGenre());
        } catch (NumberFormatException e) {
        }
        String template = getResources().getString(R.string.music_level_prefix);
        String levelName = " ";
        if (genre >= 1 && genre <= this.levelNames.length) {
            levelName = this.levelNames[(genre - 1)];
        }
        headerHolder.indexView.setText(String.format(template, levelName));
        headerHolder.playButton.setVisibility(View.VISIBLE);
        // If the player's selected track is this song, the button toggles between pause and
        // resume. For another track, or none, it starts this song. The icon switches at once,
        // before playMusicAsync's thread has started playback.
        headerHolder.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if ((getPlayer().getPlaylist() != null) && (getPlayer().getPlaylist().getSelectedTrack() != null)
                        && (getPlayer().getPlaylist().getSelectedTrack().getSong().getId().equals(songDetail.getSongId()))) {
                    if (getPlayer().isPlaying()) {
                        getPlayer().pause();
                        headerHolder.playButton.setBackgroundResource(R.drawable.music_play_bg);
                    } else {
                        // Resuming goes through playMusicAsync, which rebuilds the one-entry
                        // playlist instead of calling play on the paused one.
                        playMusicAsync(songDetail);
                        headerHolder.playButton.setBackgroundResource(R.drawable.music_pause_bg);
                    }
                } else {
                    playMusicAsync(songDetail);
                    headerHolder.playButton.setBackgroundResource(R.drawable.music_pause_bg);
                }
            }
        });
    }

    private void bindBookInfo(BookDetail bookDetail, HeaderHolder headerHolder) {
        // Each text field is cleared when its value is empty, so a format string never shows with
        // an empty argument.
        String str = bookDetail.getCoverUrl();
        headerHolder.mainCover.setVisibility(View.VISIBLE);
        headerHolder.mainCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        headerHolder.mainCover.setTag(str);
        imageLoader.displayImage(str, headerHolder.mainCover, addressBookDoc.coverOptions);
        headerHolder.titleView.setText(bookDetail.getAuthor());
        if (!StringUtils.isEmpty(bookDetail.getDescription())) {
            String template = getResources().getString(R.string.book_author_format);
            headerHolder.authorView.setText(String.format(template, new Object[]{bookDetail.getDescription()}));
        } else {
            headerHolder.authorView.setText("");
        }
        if (!StringUtils.isEmpty(bookDetail.getDetailUrl())) {
            String template = getResources().getString(R.string.book_publisher_format);
            headerHolder.publisherView.setText(String.format(template, new Object[]{bookDetail.getDetailUrl()}));
        } else {
            headerHolder.publisherView.setText("");
        }
    }

    private void bindMovieInfo(FeedDetail feedDetail, HeaderHolder headerHolder) {
        // movieCover and mainCover are both looked up by R.id.image_view, so the poster appears in
        // the same view the other bind methods use.
        String str = feedDetail.getWebsite();
        headerHolder.movieCover.setVisibility(View.VISIBLE);
        headerHolder.movieCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        headerHolder.movieCover.setTag(str);
        imageLoader.displayImage(str, headerHolder.movieCover, addressBookDoc.placeholderOptions);
        headerHolder.titleView.setText(feedDetail.getBusinessName());
        // directorView and extraView are left untouched when their values are empty; infoView,
        // timeView and descriptionView are always set.
        if (!StringUtils.isEmpty(feedDetail.getAddress())) {
            String template = getResources().getString(R.string.business_address_format);
            headerHolder.directorView.setText(String.format(template, new Object[]{feedDetail.getAddress()}));
        }
        headerHolder.infoView.setText(feedDetail.getLogoUrl());
        headerHolder.timeView.setText(feedDetail.getOpenTime());
        if (!StringUtils.isEmpty(feedDetail.getPhone())) {
            String template = getResources().getString(R.string.business_phone_format);
            headerHolder.extraView.setText(String.format(template, new Object[]{feedDetail.getPhone()}));
        }
        headerHolder.descriptionView.setText(feedDetail.getDescription());
    }

    private void bindCommunityTopic(HeaderHolder headerHolder, FeedMedia feedMedia) {
        // Removes statusView's compound drawables. The caption replaces the status text only when
        // sort index and media type differ; in the other case loadHandler shows the caption as the
        // name instead.
        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (feedMedia.getSortIndex() != feedMedia.getMediaType()) {
            statusView.setText(feedMedia.getCaption());
        }
        headerHolder.topicNameView.setText(feedMedia.getThumbnailUrl());
        if (!StringUtils.isEmpty(feedMedia.getContentText())) {
            SpannableString s = new SpannableString(feedMedia.getContentText());
            highlightTags(CommentActivity.this, s);
            headerHolder.contentText.setText(s);
            headerHolder.contentText.setVisibility(View.VISIBLE);
        } else {
            headerHolder.contentText.setVisibility(View.GONE);
        }
        final ArrayList<String> midpic_list = feedMedia.getPicUrls();
        // One picture uses the single square cover of screen width, and more pictures use a row of
        // three tiles. With no pictures, both are hidden.
        if (!AppUtils.isCollectionEmpty(midpic_list)) {
            if (1 == midpic_list.size()) {
                headerHolder.topicImagesLayout.setVisibility(View.GONE);
                headerHolder.topicCover.setVisibility(View.VISIBLE);
                String url = AppConfig.buildBucketImageUrl(midpic_list.get(0));
                headerHolder.topicCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                headerHolder.topicCover.setTag(url);
                imageLoader.displayImage(url, headerHolder.topicCover, addressBookDoc.groupOptions);
                headerHolder.topicCover.setOnClickListener(new CommentPicturePreviewClickListener(CommentActivity.this, midpic_list, 0, CommentActivity.this, ShowFeedImageActivity.class, feed.getFeedId()));

            } else {
                headerHolder.topicCover.setVisibility(View.GONE);
                headerHolder.topicImagesLayout.setVisibility(View.VISIBLE);
                int gap = (int) getResources().getDimension(R.dimen.feed_text_left_padding);
                int padding = (int) getResources().getDimension(R.dimen.feed_right_padding);

                // The tile side fits three tiles, three gaps and the right padding into the screen
                // width. For example, 1080 px with gap 30 and padding 30 gives (1080 - 90 - 30) /
                // 3 = 320 px.
                int size = (screenWidth - 3 * gap - padding) / 3;
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(size, size);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(size, size);
                // Only the second and third tiles get the left gap.
                lp2.leftMargin = gap;
                headerHolder.topicImage1.setLayoutParams(lp1);

                headerHolder.topicImage2.setLayoutParams(lp2);
                headerHolder.topicImage3.setLayoutParams(lp2);

                // Only the first three pictures get tiles, each opening the preview at its own
                // index. addListHeader left all three INVISIBLE, so with two pictures the third
                // keeps its space empty.
                for (int i = 0; i < midpic_list.size(); i++) {
                    switch (i) {
                        case 0:
                            headerHolder.topicImage1.setVisibility(View.VISIBLE);
                            String url = AppConfig.buildBucketImageUrl(midpic_list.get(0));
                            headerHolder.topicImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            headerHolder.topicImage1.setTag(url);
                            imageLoader.displayImage(url, headerHolder.topicImage1,
                                    addressBookDoc.groupOptions);
                            headerHolder.topicImage1.setOnClickListener(new CommentPicturePreviewClickListener(
                                    CommentActivity.this, midpic_list, 0,
                                    CommentActivity.this, ShowFeedImageActivity.class, feed.getFeedId()));
                            break;
                        case 1:
                            headerHolder.topicImage2.setVisibility(View.VISIBLE);
                            String url2 = AppConfig.buildBucketImageUrl(midpic_list.get(1));
                            headerHolder.topicImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            headerHolder.topicImage2.setTag(url2);
                            imageLoader.displayImage(url2, headerHolder.topicImage2,
                                    addressBookDoc.groupOptions);
                            headerHolder.topicImage2.setOnClickListener(new CommentPicturePreviewClickListener(
                                    CommentActivity.this, midpic_list, 1,
                                    CommentActivity.this, ShowFeedImageActivity.class, feed.getFeedId()));
                            break;

                        case 2:
                            headerHolder.topicImage3.setVisibility(View.VISIBLE);
                            String url3 = AppConfig.buildBucketImageUrl(midpic_list.get(2));
                            headerHolder.topicImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            headerHolder.topicImage3.setTag(url3);
                            imageLoader.displayImage(url3, headerHolder.topicImage3,
                                    addressBookDoc.groupOptions);
                            headerHolder.topicImage3.setOnClickListener(new CommentPicturePreviewClickListener(
                                    CommentActivity.this, midpic_list, 2,
                                    CommentActivity.this, ShowFeedImageActivity.class, feed.getFeedId()));
                            break;

                        default:
                            break;
                    }
                }
            }
        } else {
            headerHolder.topicImagesLayout.setVisibility(View.GONE);
            headerHolder.topicCover.setVisibility(View.GONE);
        }
    }

    /**
     * Synchronized on the activity. An empty or null list changes nothing except isRefreshing.
     */
    synchronized void showPraiseList(List<FeedPraise> praiseList) {
        if (!AppUtils.isCollectionEmpty(praiseList)) {
            // The praise count is stored in commentCount, which updateChangeFlags and
            // saveAndFinish use later.
            commentCount = praiseList.size();
            // The grid is rebuilt from scratch on each call.
            imageRowContainer.removeAllViews();
            String str = formatCount(commentCount);

            if (!StringUtils.isEmpty(str)) {
                headerHolder.praiseCountView.setText(str);
                headerHolder.praiseCountView.setVisibility(View.VISIBLE);
            } else {
                headerHolder.praiseCountView.setText("");
                headerHolder.praiseCountView.setVisibility(View.GONE);
            }
            // Picks the praise button drawable from two facts: whether the signed-in user has a
            // positive expression in the list, and whether the user's gender is 1.
            if (!hasUserPraised(praiseList, addressBookDoc)) {
                if ((addressBookDoc.getContact() != null)
                        && (addressBookDoc.getContact().getGender() == 1)) {
                    headerHolder.followButton.setBackgroundResource(R.drawable.feed_kiss_normal);
                } else {
                    headerHolder.followButton.setBackgroundResource(R.drawable.feed_expression);
                }
            } else if ((addressBookDoc.getContact() != null)
                    && (addressBookDoc.getContact().getGender() == 1)) {
                headerHolder.followButton.setBackgroundResource(R.drawable.feed_kiss_done);
            } else {
                headerHolder.followButton.setBackgroundResource(R.drawable.feed_expression_done);
            }
            LayoutInflater inflater = LayoutInflater.from(CommentActivity.this);
            int praiseCount = praiseList.size();
            int slot = 0;
            // With rowColumns 10, entries 0-9 fill row one and 10-19 fill row two from
            // comment_expression_item. Entry 20 starts row three from more_comment_expression,
            // whose button shows the total. The loop stops after index 29, and the third row has
            // no tenth slot. For example, 45 praises draw indices 0-28, and the button shows 45.
            for (int j1 = 0; (j1 < praiseCount) && (j1 < (maxVisibleRows + 1)); j1++) {
                FeedPraise praise = praiseList.get(j1);
                int column = slot % rowColumns;
                slot++;
                LinearLayout rowLayout;
                if (column == 0) {
                    if (j1 / rowColumns < 2) {
                        rowLayout = (LinearLayout) inflater.inflate(R.layout.comment_expression_item, null);
                    } else {
                        rowLayout = (LinearLayout) inflater.inflate(R.layout.more_comment_expression, null);
                        loadMoreButton = ((Button) rowLayout.findViewById(R.id.view_more_expression_button));
                        loadMoreButton.setText(String.valueOf(commentCount));
                        if (maxVisibleRows < commentCount) {
                            loadMoreButton.setVisibility(View.VISIBLE);
                        } else {
                            loadMoreButton.setVisibility(View.INVISIBLE);
                        }
                        loadMoreButton.setOnClickListener(new ExpressionListClickListener(
                                CommentActivity.this, praiseList));
                    }
                    imageRowContainer.addView(rowLayout);
                    // rowCount keeps rising across calls. Columns 1-9 look up the row by the same
                    // "row" + rowCount tag, which matches the row just added.
                    rowCount++;
                    rowLayout.setTag("row" + rowCount);
                } else {
                    rowLayout = (LinearLayout) imageRowContainer.findViewWithTag("row"
                            + rowCount);
                }
                ImageView headView = null;
                ImageView hiddenView = null;
                switch (column) {
                    case 0:
                        headView = (ImageView) rowLayout.findViewById(R.id.imageView0);
                        hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView0);
                        break;
                    case 1:
                        headView = (ImageView) rowLayout.findViewById(R.id.imageView1);
                        hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView1);
                        break;
                    case 2:
                        headView = (ImageView) rowLayout.findViewById(R.id.imageView2);
                        hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView2);
                        break;
                    case 3:
                        headView = (ImageView) rowLayout.findViewById(R.id.imageView3);
                        hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView3);
                        break;
                    case 4:
                        headView = (ImageView) rowLayout.findViewById(R.id.imageView4);
                        hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView4);
                        break;
                    case 5:
                        headView = (ImageView) rowLayout.findViewById(R.id.imageView5);
                        hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView5);
                        break;
                    case 6:
                        headView = (ImageView) rowLayout.findViewById(R.id.imageView6);
                        hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView6);
                        break;
                    case 7:
                        headView = (ImageView) rowLayout.findViewById(R.id.imageView7);
                        hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView7);
                        break;
                    case 8:
                        headView = (ImageView) rowLayout.findViewById(R.id.imageView8);
                        hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView8);
                        break;
                    case 9:
                        // Only the first two rows have a tenth avatar slot. In the third row
                        // headView stays null and the entry is skipped.
                        if (j1 / rowColumns < 2) {
                            headView = (ImageView) rowLayout.findViewById(R.id.imageView9);
                            hiddenView = (ImageView) rowLayout.findViewById(R.id.expressionImageView9);
                        }
                        break;
                    default:
                        break;
                }
                if (headView != null) {
                    headView.setVisibility(View.VISIBLE);
                    hiddenView.setVisibility(View.GONE);
                    // The hidden expression view carries the praiser's user id as its tag.
                    hiddenView.setTag(Integer.valueOf(praise.getUserId()));
                    String avatarUrl = "";
                    if (!StringUtils.isEmpty(praise.getPraHeadPic())) {
                        avatarUrl = AppConfig.buildImageUrl(praise.getPraHeadPic());
                    }
                    headView.setOnClickListener(new CommentOptionsClickListener(
                            CommentActivity.this, praise.getUserId(),
                            praise.getPraiseText(), praise.getPraHeadPic()));

                    if (!StringUtils.isEmpty(avatarUrl)) {
                        // A head picture whose URL ends in mp4 is loaded with ".jpg" appended to
                        // that URL.
                        if ("mp4".equals(FileNameUtil.getFileExtension(avatarUrl))) {
                            avatarUrl = avatarUrl + ".jpg";
                        }
                        // Praise level 1 uses thumbOptions and the default_music placeholder;
                        // other levels use iconOptions and default_head.
                        if (praise.getPraiseLevel() == 1) {
                            imageLoader.displayImage(avatarUrl, headView, addressBookDoc.thumbOptions);
                        } else {
                            imageLoader.displayImage(avatarUrl, headView, addressBookDoc.iconOptions);
                        }
                    } else {
                        if (praise.getPraiseLevel() == 1) {
                            headView.setImageResource(R.drawable.default_music);
                        } else {
                            headView.setImageResource(R.drawable.default_head);
                        }
                    }
                }
            }

        }

        // Cleared on every call, including for an empty list, which ends the refresh that
        // loadComments flagged.
        isRefreshing = false;
    }

    /**
     * Shows only the first image, as a square of screen width minus 15 dp. For example, a 1080 px
     * screen at density 3 gives 1080 - 45 = 1035 px. A single tap opens the preview; a double tap
     * praises.
     */
    private void bindCoverImage(final List<String> imageList, HeaderHolder holder, FeedItem item) {
        if (!AppUtils.isCollectionEmpty(imageList)) {
            String str = AppConfig.buildImageUrl(imageList.get(0));
            AppLog.info("CommentActivity", "sUrl " + str);
            holder.coverImage.setImageBitmap(null);

            holder.coverImage.setOnClickListener(null);
            holder.coverImage.setVisibility(View.GONE);
            int margin = ScreenUtils.dpToPx(CommentActivity.this, 15.0F);
            int width = ScreenUtils.getScreenWidth(CommentActivity.this);

            holder.coverImage.setVisibility(View.VISIBLE);
            holder.coverImage.getLayoutParams().width = (width - margin);
            holder.coverImage.getLayoutParams().height = (width - margin);
            holder.coverImage.setImageResource(R.drawable.feed_load_image);
            imageLoader.displayImage(str, holder.coverImage, addressBookDoc.placeholderOptions);
            bindItemActions(holder.coverImage, new ItemActionListener() {
                public void onItemSelected(View view) {
                    new CommentPicturePreviewClickListener(CommentActivity.this, imageList, 0, CommentActivity.this, ShowFeedImageActivity.class, feed.getFeedId()).onClick(view);
                }

                public void onItemLongPressed(View paramAnonymousView) {
                    // The animation plays on every double tap. The praise request is sent only
                    // when the user has not praised yet and isRequesting is false.
                    showPraiseAnimation(2);
                    if ((feed != null)
                            && (!hasUserPraised(feed.getComment().getPraiseList(),
                            addressBookDoc))) {
                        if (isRequesting) {
                            int dp = (int) getResources().getDimension(R.dimen.bottom_toast_h);
                            AppUtils.showCustomToast(CommentActivity.this,
                                    getString(R.string.comment_sending_wait), Gravity.BOTTOM, 0,
                                    dp);
                            return;
                        }
                        new ExpressionTask(CommentActivity.this)
                                .execute(new Void[0]);
                    }
                }
            });
        }
    }

    /**
     * Calls doc.getContact().getUid() unchecked, so the document must hold a contact. Returns true
     * when any entry has that uid and an expression id above 0. A null or empty list gives false.
     */
    boolean hasUserPraised(List<FeedPraise> praiseList,
                                   AddressBookDoc doc) {
        boolean gotPraised = false;
        int uid = doc.getContact().getUid();
        if ((praiseList != null) && (praiseList.size() > 0)) {
            gotPraised = false;
            for (int j = 0; j < praiseList.size(); j++) {
                if ((uid == praiseList.get(j).getUserId())
                        && (praiseList.get(j).getExpressionId() > 0))
                    gotPraised = true;
            }
        }
        return gotPraised;
    }

    /**
     * Reads the third "###"-separated field of feed.getTopicName(): "a###b###c" gives "c". Any
     * other number of fields, or an empty value, gives "".
     */
    private String parseLocation(FeedItem feedItem) {
        String location = feedItem.getTopicName();
        AppLog.info("getLocation", "location " + location);
        String s;

        if (StringUtils.isEmpty(location)) {
            s = "";
        } else {
            String parts[] = location.split("###");
            if (3 == parts.length) {
                s = parts[2];
            } else {
                s = "";
            }
        }
        return s;
    }

    /**
     * Caps the counter label: 0 or less gives "", which callers use to hide the view; 42 gives
     * "42"; 100 gives "99+".
     */
    private String formatCount(int count) {
        String str = "";
        if (99 < count) {
            str = "99+";
        } else if (count > 0) {
            str = String.valueOf(count);
        }
        return str;
    }

    /**
     * Returns the argument as it is, so the loadHandler reassignments keep the same Vector.
     */
    private Vector<FeedComment2> identityList(
            Vector<FeedComment2> list) {
        return list;
    }

    /**
     * Returns the last count comments of the list, or an empty list when it has fewer.
     */
    Vector<FeedComment2> takeLastComments(Vector<FeedComment2> sourceList, int count) {
        // For example, 35 comments with count 20 copies indices 15 to 34 in order, while count 40
        // on 35 comments returns an empty list.
        Vector<FeedComment2> returnList = new Vector<FeedComment2>();
        if (!AppUtils.isCollectionEmpty(sourceList) && count <= sourceList.size()) {
            for (int i = sourceList.size() - count; i <= sourceList.size() - 1; ++i) {
                returnList.add(sourceList.get(i));
            }
        }
        return returnList;
    }

    /**
     * Builds the request with JsonRequestUtils and sends it to the active main domain. Both
     * callbacks dismiss the loading dialog first.
     */
    private void deleteFeed(int uid, final long feedId, String location) {

        String fs = JsonRequestUtils.buildDeleteFeedRequest(uid, feedId, location);

        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain()
                        .toString(),
                fs, new Callback() {

                    @Override
                    public void onFailure(Request req, IOException e) {
                        AppUtils.dismissDialog();
                        deleteHandler.sendEmptyMessage(DELETE_FAILED);

                    }

                    @Override
                    public void onResponse(Response resp) throws IOException {
                        AppUtils.dismissDialog();
                        boolean success = false;
                        try {
                            // Success requires Command.DELFEED.Result to be the string "0". Any
                            // other value, or a JSONException, leaves success false and shows the
                            // failure toast.
                            JSONObject json = new JSONObject(resp.body().string());
                            String ret = json.getJSONObject("Command").getJSONObject("DELFEED").getString("Result");
                            AppLog.info("deleteFeed", "ret is " + ret);
                            if (ret.equals("0")) {
                                success = true;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // On success, the notice and local feed rows for feedId are removed.
                        // AppConfig.syncing, the flag saveAndFinish checks, is cleared. A
                        // broadcast carries deleteFeedId, and the screen closes.
                        if (success) {
                            deleteHandler.sendEmptyMessage(DELETE_SUCCEEDED);
                            NoticeDBService noticeDBService = NoticeDBService
                                    .getInstance(addressBookDoc.getContactUid(), getApplicationContext());
                            noticeDBService
                                    .deleteByFlagId(Long.valueOf(feedId));

                            AppConfig.syncing = false;

                            FeedDBService.getInstance(
                                    Long.valueOf(addressBookDoc.getContactUid()),
                                    CommentActivity.this).deleteByFeedId(feedId);
                            // AppConfig.UNSET_TIME receives the deleted feedId.
                            AppConfig.UNSET_TIME = feedId;
                            moreDialog.dismiss();
                            Intent intent = new Intent("android.intent.filter.delete.feed");
                            intent.putExtra("deleteFeedId", feedId);
                            sendBroadcast(intent);

                            finish();

                        } else {
                            deleteHandler.sendEmptyMessage(DELETE_FAILED);
                        }
                    }

                }

        );

    }

    /**
     * Nothing is saved when both lists are empty. Otherwise SaveCommentRunnable receives these
     * same list objects and runs on a new thread.
     */
    void saveToDatabase(long feedId, Vector<FeedComment2> comments, List<FeedPraise> praises) {
        if (!AppUtils.isCollectionEmpty(comments) || !AppUtils.isCollectionEmpty(praises)) {
            new Thread(new SaveCommentRunnable(this, feedId, comments, praises)).start();
            AppLog.info("CommentActivity", "DBRunnable");
        }
    }

    /**
     * "head" uses a fixed string. Music, book and movie posts parse getSourceName() into
     * musicFeed, bookFeed or movieFeed and use lyrics, getSourceUrl() or remark, each with a
     * fallback string. "community_topic" only parses topicFeed and leaves subtitleText empty.
     * Anything else strips the source name through stripMiriliaTag.
     */
    private void resolveSubtitle() {
        if ("head".equals(feed.getLocation())) {
            subtitleText = CommentActivity.this.getString(R.string.head_pic_updated);
        } else if ("music".equals(feed.getLocation())) {
            musicFeed = AppUtils.parseMusicString(feed.getSourceName());
            subtitleText = musicFeed.getLyrics();
            if (StringUtils.isEmpty(subtitleText)) {
                subtitleText = getResources().getString(R.string.music_no_lyrics);
            } else {
                subtitleText = musicFeed.getLyrics();
            }
        } else if ("book".equals(feed.getLocation())) {
            bookFeed = AppUtils.parseBookString(feed.getSourceName());
            subtitleText = bookFeed.getSourceUrl();
            if (StringUtils.isEmpty(subtitleText)) {
                subtitleText = getResources().getString(R.string.book_no_summary);
            }
        } else if ("movie".equals(feed.getLocation())) {
            movieFeed = AppUtils.parseMovieString(feed.getSourceName());
            subtitleText = movieFeed.getRemark();
            if (StringUtils.isEmpty(subtitleText)) {
                subtitleText = getResources().getString(R.string.movie_no_remark);
            }
        } else if ("community_topic".equals(feed.getLocation())) {
            topicFeed = AppUtils.parseCommunityString(feed.getSourceName());
        } else {
            subtitleText = AppUtils.stripMiriliaTag(feed.getSourceName(), addressBookDoc);
        }
    }

    /**
     * Builds the two list headers; onCreate calls it before setAdapter. bindHeaderViews must run
     * first, because the later steps use the statusView, dateView, avatarView and headerHolder
     * buttons it finds.
     */
    private void addListHeader() {
        int imageWidth = screenWidth;
        AppLog.info("addListHead", "imageWidth is " + imageWidth);
        // Square params of screen width; imageLinearParams sizes the single community topic cover.
        imageLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        imageLinearParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        View itemView;
        //检查列表里是否有图片
        List<String> coverImages = this.feed.getImageUrls();
        // Community topics always use their own layout. Otherwise any image selects the picture
        // layout. Without images, music, movie, book and adv each choose a layout, and everything
        // else gets the text layout.
        if ("community_topic".equals(feed.getLocation())) {

            itemView = LayoutInflater.from(this).inflate(
                    R.layout.comment_community_feed_content, null);
        } else {
            if (AppUtils.isCollectionEmpty(coverImages)) {
                if ("music".equals(feed.getLocation())) {
                    itemView = LayoutInflater.from(this).inflate(
                            R.layout.comment_music_feed_content, null);
                } else if ("movie".equals(feed.getLocation())) {
                    itemView = LayoutInflater.from(this).inflate(
                            R.layout.comment_movie_feed_content, null);
                }

                else if ("book".equals(feed.getLocation())) {
                    itemView = LayoutInflater.from(this).inflate(
                            R.layout.comment_book_feed_content, null);
                }

                else if ("adv".equals(feed.getLocation())) {
                    itemView = LayoutInflater.from(this).inflate(
                            R.layout.comment_pic_feed_content, null);
                }

                else {
                    itemView = LayoutInflater.from(this).inflate(
                            R.layout.comment_text_feed_content, null);
                }

                AppLog.info("addListHead", "isEmptyCollection");

            } else {
                itemView = LayoutInflater.from(this).inflate(R.layout.comment_pic_feed_content, null);
                AppLog.info("addListHead", " !!!!!!!!!!!!!isEmptyCollection");
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionsPanel.setVisibility(View.INVISIBLE);
            }
        });
        bindHeaderViews(itemView);

        // The shared subtitle binder runs for every post except adv and public ones, which set
        // statusView themselves further down.
        if (TextUtil.isEmpty(feed.getLocation()) || (!feed.getLocation().equals("adv") && !feed.getLocation().equals("public"))) {
            String location = parseLocation(feed);
            AppUtils.bindFeedSubtitle(this, statusView, location, feed.getAuthorName(), feed.getContentText(), feed, topicFeed);
        }

        headerHolder.position = position;
        headerHolder.contentLayout = (LinearLayout) itemView.findViewById(R.id.img_wraper_layout);
        headerHolder.followButton = (Button) itemView.findViewById(R.id.expression_textview);
        // The praise button starts with the not-praised drawable; showPraiseList switches it once
        // praises arrive.
        headerHolder.followButton.setOnClickListener(new CommentPraiseClickListener(CommentActivity.this, this.feed));
        if ((addressBookDoc.getContact() != null)
                && (addressBookDoc.getContact().getGender() == 1)) {
            headerHolder.followButton.setBackgroundResource(R.drawable.feed_kiss_normal);
        } else {
            headerHolder.followButton.setBackgroundResource(R.drawable.feed_expression);
        }
        CommentInputClickListener menuClickListener = new CommentInputClickListener(CommentActivity.this);
        headerHolder.moreButton.setOnClickListener(menuClickListener);
        headerHolder.moreLayout.setOnClickListener(menuClickListener);

        headerHolder.mainCover = (ImageView) itemView.findViewById(R.id.image_view);

        headerHolder.playButton = (ImageView) itemView.findViewById(R.id.play_imageview);
        headerHolder.titleView = (TextView) itemView.findViewById(R.id.name_textview);

        headerHolder.authorView = ((TextView) itemView.findViewById(R.id.artist_textview));
        headerHolder.publisherView = ((TextView) itemView.findViewById(R.id.hot_textview));
        headerHolder.indexView = ((TextView) itemView.findViewById(R.id.album_name_textview));

        headerHolder.extraLayout = ((LinearLayout) itemView.findViewById(R.id.music_info_layout));
        headerHolder.topicImages.img1 = ((ImageView) itemView.findViewById(R.id.star0_img));
        headerHolder.topicImages.img2 = ((ImageView) itemView.findViewById(R.id.star1_img));
        headerHolder.topicImages.img3 = ((ImageView) itemView.findViewById(R.id.star2_img));
        headerHolder.topicImages.img4 = ((ImageView) itemView.findViewById(R.id.star3_img));
        headerHolder.topicImages.img5 = ((ImageView) itemView.findViewById(R.id.star4_img));
        headerHolder.topicImages.countView = ((TextView) itemView.findViewById(R.id.score_textview));

        headerHolder.movieCover = ((ImageView) itemView.findViewById(R.id.image_view));
        headerHolder.directorView = ((TextView) itemView.findViewById(R.id.director_textview));
        headerHolder.timeView = ((TextView) itemView.findViewById(R.id.type_textview));
        headerHolder.infoView = ((TextView) itemView.findViewById(R.id.date_textview));
        headerHolder.extraView = ((TextView) itemView.findViewById(R.id.leading_actor_textview));
        headerHolder.descriptionView = ((TextView) itemView.findViewById(R.id.length_textview));

        headerHolder.contentText = ((TextView) itemView.findViewById(R.id.feed_text_textview));
        headerHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        headerHolder.coverImage = ((ImageView) itemView.findViewById(R.id.only_one_image_view));
        headerHolder.praiseAnimView = ((ImageView) itemView.findViewById(R.id.showexpression_imageview));

        // Topic views exist only in the community layout. The three tiles start INVISIBLE, and
        // bindCommunityTopic reveals the ones it fills.
        if ("community_topic".equals(feed.getLocation())) {
            headerHolder.topicNameView = ((TextView) itemView.findViewById(R.id.title_textview));
            headerHolder.topicCover = ((ImageView) itemView.findViewById(R.id.community_onlyone_img));
            headerHolder.topicCover.setLayoutParams(imageLinearParams);
            headerHolder.topicImagesLayout = ((LinearLayout) itemView.findViewById(R.id.multi_img_layout));

            headerHolder.topicImage1 = ((ImageView) itemView.findViewById(R.id.community_img0));
            headerHolder.topicImage2 = ((ImageView) itemView.findViewById(R.id.community_img1));
            headerHolder.topicImage3 = ((ImageView) itemView.findViewById(R.id.community_img2));

            headerHolder.topicImage1.setVisibility(View.INVISIBLE);
            headerHolder.topicImage2.setVisibility(View.INVISIBLE);
            headerHolder.topicImage3.setVisibility(View.INVISIBLE);
        }


        Long changeTime = feed.getCreateTime();
        AppLog.info("changeTime", " changeTime is " + changeTime);
        // A create time of 0 leaves the date empty.
        String timeText = (0L == changeTime) ? "" : AppUtils
                .formatElapsedTime(changeTime, CommentActivity.this);
        dateView.setText(timeText);
        Contact contact = null;

        // getReplyCount() serves as the author's uid. A value of 0 or less skips the lookup, which
        // leaves titleText as "****" and no chat listener.
        Integer uid = feed.getReplyCount();

        if (uid > 0) {
            // Replaces the addressBookDoc field with the application's current document before
            // looking up the author.
            addressBookDoc = AppApplication.getInstance(CommentActivity.this)
                    .getAddressBookDoc();
            if (addressBookDoc != null) {

                if (addressBookDoc.matchesUid(uid)) {
                    contact = addressBookDoc.getContact();
                } else {
                    contact = addressBookDoc.getContactByUid((long) uid.intValue());
                }

                // An author missing from the address book gets a placeholder Contact built from
                // the feed's getDateText() and small picture.
                if (contact == null) {
                    contact = new Contact();
                    contact.setUserId(String.valueOf(feed.getDateText()));
                    contact.setHeadPic(feed.getSmallPicUrl());
                }

                userContact = contact;
                if (addressBookDoc.matchesUid(uid)) {
                    titleText = ContactNameUtil.getDisplayName(contact, false);
                } else {
                    titleText = ContactNameUtil.getDisplayName(contact, true);
                }
                imageLoader.displayImage(contact.getHeadPicUrlPath(), avatarView,
                        addressBookDoc.placeholderOptions);
            } else {
                // Without an address book, the title is the masked getDateText() value.
                titleText = AppUtils.maskNumber(String.valueOf(feed.getDateText()));
            }
        }

        // The chat buttons are wired only when an author contact was found or built.
        if (contact != null) {
            boolean fromGroup = TextUtil.isEmpty(feed.getLocation()) || !feed.getLocation().equals("public");

            MessageDetailClickListener dm = new MessageDetailClickListener(
                    CommentActivity.this, String.valueOf(contact.getUid()), contact.getFinalName(),
                    contact.getHeadPic(), fromGroup);
            headerHolder.chatLayout.setOnClickListener(dm);
            headerHolder.chatButton.setOnClickListener(dm);

        }

        nameView.setText(titleText);

        // Must run before the bind calls below, which depend on the parsed objects it sets.
        resolveSubtitle();

        if (musicFeed != null) {
            bindMusicInfo(musicFeed, headerHolder);
        }
        if (bookFeed != null) {
            bindBookInfo(bookFeed, headerHolder);
            AppUtils.bindBookRating(headerHolder.topicImages, bookFeed.getRating(), bookFeed.isCollected(), CommentActivity.this);
        }
        if (movieFeed != null) {
            bindMovieInfo(movieFeed, headerHolder);
        }

        // An empty subtitle hides the content text. Community topics always take this path, and
        // bindCommunityTopic fills the text afterwards.
        if (StringUtils.isEmpty(subtitleText)) {
            headerHolder.contentText.setVisibility(View.GONE);
        } else {
            SpannableString ss = new SpannableString(subtitleText);
            highlightTags(CommentActivity.this, ss);
            headerHolder.contentText.setText(ss);
        }
        // Community topics show their pictures through bindCommunityTopic instead of the cover
        // image.
        if (!"community_topic".equals(feed.getLocation())) {
            bindCoverImage(coverImages, headerHolder, feed);
        }

        if (topicFeed != null) {
            bindCommunityTopic(headerHolder, topicFeed);
        }
        setTitleText();

        if (!TextUtil.isEmpty(feed.getAvatarUrl())) {
            // Tags are split on single spaces. Each becomes a clickable span with a white
            // background that opens TopicsLVActivity for that tag, followed by two spaces.
            String tags[] = feed.getAvatarUrl().split(" ");
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            BackgroundColorSpan bgSpan = new BackgroundColorSpan(Color.WHITE);
            for (int i = 0; i < tags.length; i++) {
                final String tagText = tags[i];
                View.OnClickListener mc = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommentActivity.this, TopicsLVActivity.class);
                        intent.putExtra("tagName", tagText);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_not_move);
                    }
                };
                SpannableString ss = new SpannableString(tagText + "  ");
                ss.setSpan(new TagClickSpan(CommentActivity.this, mc), 0, tagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(bgSpan, 0, tagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.append(ss);
            }
            tagsView.setVisibility(View.GONE);
            tagsView.setText(spannableBuilder);
        } else {
            tagsView.setVisibility(View.GONE);
        }


        adButton.setVisibility(View.GONE);
        // Ad posts hide the date, the chat controls and the avatar tap, and show a buy button that
        // opens ADActivity with titleText and feed.getNickname().
        if (!TextUtil.isEmpty(feed.getLocation()) && feed.getLocation().equals("adv")) {
            dateView.setVisibility(View.GONE);
            headerHolder.chatLayout.setVisibility(View.GONE);

            avatarView.setOnClickListener(null);
            statusView.setText(R.string.feed_ad_status);
            statusView.setCompoundDrawables(null, null, null, null);

            adButton.setVisibility(View.VISIBLE);
            adButton.setText(R.string.ad_button_buy);
            adButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommentActivity.this, ADActivity.class);
                    intent.putExtra("ad_name", titleText);
                    intent.putExtra("ad_url", feed.getNickname());
                    startActivity(intent);
                    CommentActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_not_move);
                }
            });

        } else if (!TextUtil.isEmpty(feed.getLocation()) && ("goods".equals(feed.getLocation()) || "hotel".equals(feed.getLocation()))) {

            // Goods and hotel posts get the same ad treatment; the button reads buy for goods and
            // view for hotel.
            statusView.setText(R.string.feed_ad_status);
            statusView.setCompoundDrawables(null, null, null, null);

            dateView.setVisibility(View.GONE);
            avatarView.setOnClickListener(null);
            headerHolder.chatLayout.setVisibility(View.GONE);
            adButton.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(feed.getLocation()) && "goods".equals(feed.getLocation())) {
                adButton.setText(R.string.ad_button_buy);
            } else {
                adButton.setText(R.string.ad_button_view);
            }
            adButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

        } else if (!TextUtil.isEmpty(feed.getLocation()) && feed.getLocation().equals("public")) {

            // Public posts show the public status text with no drawable and keep the date visible.
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.feed_public_status);
            statusView.setCompoundDrawables(null, null, null, null);
            dateView.setVisibility(View.VISIBLE);
        }
        // First header: the post itself.
        commentListView.addHeaderView(itemView);

        // On the user's own posts the chat controls become INVISIBLE, so they keep their space.
        if (addressBookDoc.getContactUid() == feed.getReplyCount()) {

            headerHolder.chatLayout.setVisibility(View.INVISIBLE);
            headerHolder.chatButton.setVisibility(View.INVISIBLE);
        }

        // Second header: the load-more row. It sits between the post and the comments, which is
        // why comment rows start at list position 2.
        View listFooter = LayoutInflater.from(this).inflate(R.layout.more_comment_head, null);
        loadMoreView = (TextView) listFooter.findViewById(R.id.tv_load_more_comment);
        loadMoreDivider = listFooter.findViewById(R.id.v_line);
        loadMoreView.setVisibility(View.GONE);
        loadMoreDivider.setVisibility(View.GONE);
        loadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Grows the window by 20 older comments while at least 20 remain hidden; otherwise
                // it shows everything and hides the row. For example, 60 comments go 20, 40, 60
                // through takeLastComments, and the next tap hides the row. 35 comments go from 20
                // straight to all 35.
                if (visibleComments.size() < commentList.size() && (commentList.size() - visibleComments.size() >= 20)) {

                    visibleComments = takeLastComments(commentList, visibleComments.size() + 20);
                } else {
                    visibleComments = commentList;
                    loadMoreView.setVisibility(View.GONE);
                    loadMoreDivider.setVisibility(View.GONE);


                }

                commentAdapter.setPendingFeeds(visibleComments);


            }
        });
        commentListView.addHeaderView(listFooter);
    }

    // Makes every #tag clickable, except tags that begin with an expression.
    private void highlightTags(final Activity activity, SpannableString spanString) {

        // Matches "#" followed by characters that are neither whitespace nor "#", so "#a#b" yields
        // "#a" and then "#b".
        Matcher matcher = Pattern.compile("#([^\\s#]+)", Pattern.CASE_INSENSITIVE).matcher(spanString);
        int start = 0;
        while (start < spanString.length() && matcher.find(start)) {

            String tagName = matcher.group();
            AppLog.verbose("tagKey", tagName + "|e");

            // The tag text passes through ExpressionUtil's conversions, and the result is searched
            // below for an "[e]...[/e]" block.
            SpannableString tagNew = ExpressionUtil.getInstance().buildFaceText(activity, ExpressionUtil.getInstance().replaceFaceTags(tagName),
                    "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>");

            Pattern facePattern = Pattern.compile("\\[e\\](.*?)\\[/e\\]", Pattern.CASE_INSENSITIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(tagNew.toString());
            Matcher faceMatcher = facePattern.matcher(builder);
            boolean startsWithFace;
            // A block at index 0 or 1 means the tag starts with an expression and gets no span. A
            // block further in cuts tagName at that index.
            if (faceMatcher.find()) {
                if (faceMatcher.start() <= 1) {
                    startsWithFace = true;
                } else {
                    tagName = tagName.substring(0, faceMatcher.start());
                    startsWithFace = false;
                }
            } else {
                startsWithFace = false;
            }

            // end is the match start plus the trimmed tag length. For example, "#cat #dog" gives
            // start 0 and end 4 for the first tag, and the next find(4) matches "#dog".
            int end = matcher.start() + tagName.trim().length();

            // Tags longer than 51 characters after trimming also get no span.
            if (!startsWithFace && !(tagName.trim().length() > 51)) {
                final String tagKey = tagName;
                View.OnClickListener mc = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, TopicsLVActivity.class);
                        intent.putExtra("tagName", tagKey);
                        activity.startActivity(intent);
                        if (activity.getParent() != null) {
                            activity.getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_not_move);
                        }
                    }
                };

                // The click span and the white background cover the same range. A click opens
                // TopicsLVActivity with the tag, including its "#".
                spanString.setSpan(new ClickListenerSpan(CommentActivity.this, mc), matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new BackgroundColorSpan(Color.WHITE), matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AppLog.verbose("tagKey", "s|" + spanString.subSequence(matcher.start(), end) + "|e" + "; matcher.start()=" + matcher.start() + "; end=" + end);

            }

            // Searching resumes at end, which always lies past the match start, so skipped and cut
            // tags still move the scan forward.
            start = end;
        }
    }

    final void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * Also clears isRequesting, so the praise double tap in bindCoverImage can send again.
     */
    final void dismissProgress() {
        progressDialog.hideLoading();
        isRequesting = false;
    }

    final com.teleca.jamendo.media.PlayerEngine getPlayer() {
        // Fetched from JamendoApplication's singleton on each call, not cached in this activity.
        return JamendoApplication.getInstance().getPlayerEngineInterface();
    }

    /**
     * Rows use R.layout.comment_item, the same construction onCreate uses for its empty first
     * adapter.
     */
    public FeedItemAdapter createAdapter(Vector<FeedComment2> comments) {
        return new FeedItemAdapter(CommentActivity.this, R.layout.comment_item, 0, comments);
    }

    /**
     * Shared exit path for the close button and the back and home keys.
     */
    protected void closeComment() {
        optionsPanel.setVisibility(View.INVISIBLE);
        // Resets AppApplication.FEED_LIST_REFRESH_FLAG to 0 before saving.
        AppApplication.FEED_LIST_REFRESH_FLAG = 0;
        saveAndFinish();
    }

    /**
     * Animates only for state 2, and only once the header's animation view exists. Gender 0 uses
     * the love animation; anything else, including no contact, uses the kiss one. The view is
     * hidden again when the animation ends.
     */
    public void showPraiseAnimation(int state) {
        if ((2 == state) && (headerHolder.praiseAnimView != null)) {
            if ((addressBookDoc.getContact() != null)
                    && (addressBookDoc.getContact().getGender() == 0)) {
                headerHolder.praiseAnimView.setBackgroundResource(R.drawable.feed_love_anim);
            } else {
                headerHolder.praiseAnimView.setBackgroundResource(R.drawable.feed_kiss_anim);
            }

            Animation animation = AnimationUtils.loadAnimation(CommentActivity.this, R.anim.showexpression_action);

            headerHolder.praiseAnimView.setVisibility(View.VISIBLE);
            headerHolder.praiseAnimView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation paramAnonymousAnimation) {
                    headerHolder.praiseAnimView.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation paramAnonymousAnimation) {
                }

                public void onAnimationStart(Animation paramAnonymousAnimation) {
                }
            });
        }
    }

    /**
     * Publishes this feed's counters to the FeedCounter singleton and stores sortIndex through
     * setUnreadCount. saveAndFinish calls it after writing the new counts into feed.
     */
    protected void setReturnInfo(int sortIndex, FeedItem feed) {
        FeedCounter fc = FeedCounter.getInstance();
        fc.setPraiseCount(feed.getStatus());
        fc.setUnreadCount(sortIndex);
        fc.setLastFeedId(feed.getFeedId());
        AppLog.info("isCommentChanged", "setReturnInfo setFeedId:" + feed.getFeedId());
        fc.setCommentCount(feed.getLikeCount());
        fc.setShareCount(feed.getCommentCount());
        fc.setLatestComment(feed.getComment());
    }

    /**
     * Runs on its own thread because the song may first be fetched from the network. For a song
     * whose getImageUrl() is "baidu", getBaiduMusic's result overwrites the passed SongDetail
     * itself; a null result keeps the old values. The song then plays as a one-entry playlist with
     * entry 0 selected.
     */
    protected void playMusicAsync(final SongDetail song) {

        new Thread(new Runnable() {
            public void run() {
                if ("baidu".equals(song.getImageUrl())) {
                    SongDetail songDetail = ServerApi.getBaiduMusic(song.getSongId());
                    if (songDetail != null) {
                        song.setSongLink(songDetail.getSongLink());
                        song.setTitle(songDetail.getTitle());
                        song.setArtist(songDetail.getArtist());
                        song.setAlbum(songDetail.getAlbum());
                        song.setCoverUrl(songDetail.getCoverUrl());
                        song.setDuration(songDetail.getDuration());
                    }
                }

                com.teleca.jamendo.api.Playlist playlist = new com.teleca.jamendo.api.Playlist();
                com.teleca.jamendo.api.PlaylistEntry entry = new com.teleca.jamendo.api.PlaylistEntry();
                // SongDetail.copyTo fills the album and track from the possibly refreshed song.
                com.teleca.jamendo.api.Album album = new com.teleca.jamendo.api.Album();
                com.teleca.jamendo.api.Track track = new com.teleca.jamendo.api.Track();
                SongDetail.copyTo(album, track, song);
                entry.setAlbum(album);
                entry.setTrack(track);
                playlist.addPlaylistEntry(entry);
                playlist.select(0);
                getPlayer().openPlaylist(playlist);
                getPlayer().play();
            }
        }).start();
    }

    /**
     * showPraiseList clears isRefreshing again. Both flags go to GetCommentListThread unchanged;
     * onCreate and onResume pass true and false.
     */
    protected void loadComments(boolean notifyOnFailure, boolean appendMode) {
        isRefreshing = true;
        new GetCommentListThread(CommentActivity.this, notifyOnFailure, appendMode).start();
        inputEditText.clearFocus();
    }

    protected void initViews() {
        // One ActionClickListener serves both the send button (sendmessageButton, held as
        // backView) and the optional more button.
        ActionClickListener mc = new ActionClickListener(CommentActivity.this);
        this.inputBar = ((LinearLayout) findViewById(R.id.ll_msg_bg));
        this.inputEditText = ((EditText) findViewById(R.id.messageEditText));
        this.inputEditText.addTextChangedListener(new MaxLengthTextWatcher(CommentActivity.this));

        this.inputEditText.setOnTouchListener(new CommentTouchListener(CommentActivity.this));
        hintText = getResources().getString(
                R.string.comment_input_hint);
        // The hint is wrapped in two small tags and a grey font. onItemClick replaces it with an
        // "@name" hint in the same style.
        this.inputEditText.setHint(Html.fromHtml("<small><small><font color='#ababab'>"
                + this.hintText + "</font></small></small>"));
        this.backView = ((TextView) findViewById(R.id.sendmessageButton));
        this.backView.setOnClickListener(mc);
        this.closeView = ((TextView) findViewById(R.id.LeftImageButton));
        this.closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                closeComment();
            }
        });
        ((TextView) findViewById(R.id.first_textview)).requestFocus();
        // The more button appears only when the application reports isChina(); otherwise its
        // listener is removed as well.
        chinaView = ((TextView) findViewById(R.id.more_btn));
        if (AppApplication.getInstance(CommentActivity.this)
                .isChina()) {
            chinaView.setVisibility(View.VISIBLE);
            chinaView.setOnClickListener(mc);
        } else {
            chinaView.setVisibility(View.GONE);
            chinaView.setOnClickListener(null);
        }

    }

    /**
     * Sets both AppConfig.syncing and AppConfig.feedChanged when any of three checks holds, and
     * never clears them. For example, a feed opened with getStatus() 3 that now holds 4 comments
     * trips the third check.
     */
    protected void updateChangeFlags() {
        if ((originalPraiseCount != initialPraiseState) && (-1 != initialPraiseState)) {
            AppConfig.syncing = true;
            AppConfig.feedChanged = true;
        }
        // commentCount comes from showPraiseList, so this fires when more praises were drawn than
        // feed.getCommentCount() held at open.
        if (originalCommentCount < commentCount) {
            AppConfig.syncing = true;
            AppConfig.feedChanged = true;
        }

        if (originalReplyCount != commentList.size()) {
            AppConfig.syncing = true;
            AppConfig.feedChanged = true;
        }
    }

    /**
     * Praises are copied in order. Comments are copied in reverse, because each is inserted at
     * index 0: [a, b, c] becomes [c, b, a].
     */
    protected FeedComment buildFeedComment() {
        FeedComment fc = new FeedComment();
        fc.setFeedId(feedId);
        List<FeedPraise> praises = new ArrayList<FeedPraise>();
        if (!AppUtils.isCollectionEmpty(praiseList)) {
            int j = -1;
            for (FeedPraise praise : praiseList) {
                j++;
                praises.add(praise);
            }
        }
        fc.setPraiseList(praises);
        List<FeedComment2> commentList1 = new ArrayList<FeedComment2>();
        if (!AppUtils.isCollectionEmpty(commentList)) {
            for (FeedComment2 delMsg : commentList) {
                commentList1.add(0, delMsg);
            }
        }
        fc.setCommentList(commentList1);
        return fc;
    }

    /**
     * The feed is updated and saved only when AppConfig.syncing is set, whether by
     * updateChangeFlags or already beforehand. Either way the screen closes with a slide-out
     * animation.
     */
    protected void saveAndFinish() {
        updateChangeFlags();
        AppLog.info("isCommentChanged", "111CSConstants.isCommentChanged "
                + AppConfig.syncing);
        if (AppConfig.syncing) {
            // A null or empty list counts as 0 comments.
            int commentListSize = (AppUtils.isCollectionEmpty(commentList)) ? 0
                    : commentList.size();
            FeedComment fc = buildFeedComment();

            // The feed gets the rebuilt comment, status equal to the comment count, likeCount 2
            // and commentCount equal to the praise count. FeedSaveTask then saves it on a new
            // thread while finish() proceeds.
            feed.setComment(fc);
            feed.setStatus(commentListSize);
            feed.setLikeCount(2);
            feed.setCommentCount(commentCount);
            AppLog.info("isCommentChanged", "222CSConstants.isCommentChanged "
                    + AppConfig.syncing);
            setReturnInfo(position, feed);
            FeedSaveTask feedSaveTask = new FeedSaveTask(feed, addressBookDoc.getContactUid(), CommentActivity.this);
            new Thread(feedSaveTask).start();
        }
        finish();
        overridePendingTransition(R.anim.push_not_move, R.anim.push_right_out);
    }


    /**
     * Opens the author's contact info with feed.getReplyCount() as the uid; public posts also set
     * utp 3.
     */
    protected void showMoreMenu() {
        ContactOpener open = new ContactOpener(CommentActivity.this, feed.getReplyCount(), "", "");
        if (!TextUtil.isEmpty(feed.getLocation()) && feed.getLocation().equals("public")) {
            open.setUtp(3);
        }
        open.openContactInfo();
    }

    /**
     * Only logs.
     */
    @Override
    public void onLoadMore() {
        AppLog.info("CommentActivity", "onListSizeChanged()");
    }

    protected void setTitleText() {
        titleView.setText(titleText);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Feed extra must be read before addListHeader, which dereferences feed. The headers
        // must be added before setAdapter, as ListView requires on older Android versions. The
        // first load starts with isRequesting true and the loading dialog shown, and loadHandler's
        // dismissProgress ends both.
        super.onCreate(savedInstanceState);
        AppLog.info("CommentActivity", "onCreate");
        setContentView(R.layout.comment_listview);
        maxCommentLength = getResources().getInteger(R.integer.max_comment_cnt);

        addressBookDoc = AppApplication.getInstance(CommentActivity.this)
                .getAddressBookDoc();
        currentUserName = addressBookDoc.getContactUserId();
        highlightSpan = new BackgroundColorSpan(Color.WHITE);
        appInstance = (AppApplication) getApplicationContext();
        feed = ((FeedItem) getIntent().getSerializableExtra("Feed"));
        commentId = getIntent().getLongExtra("commentId", -1L);
        AppLog.info("commentListAdapter", " commentId is " + commentId);
        isNearby = getIntent().getBooleanExtra("isNearby", false);
        isClosing = false;
        // When the Feed extra is present, the notices for this feed are marked read, and the
        // counters that updateChangeFlags compares on exit are recorded.
        if (feed != null) {
            feedId = feed.getFeedId();

            AppLog.info("CommentActivity", "updateIsReadByFlagId  " + feedId
                    + " feed UserId " + feed.getDateText());

            readStateProvider = NoticeDBService.getInstance(
                    addressBookDoc.getContactUid(), this);
            readStateProvider.markReadByFlagId(Long.valueOf(feedId));

            originalPraiseCount = feed.getLikeCount();
            originalCommentCount = feed.getCommentCount();
            originalReplyCount = feed.getStatus();

        }
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Pixel width used for the header image sizes in addListHeader and bindCommunityTopic.
        screenWidth = metric.widthPixels;
        // The cast value is unboxed to int, so the "position" extra must be present.
        position = ((Integer) getIntent().getSerializableExtra("position"));
        initViews();

        progressDialog = new LoadingDialog2(CommentActivity.this);
        progressDialog.showLoading();

        selectedIndex = -1;
        pageIndex = 0;
        commentListView = (ResizeListView) findViewById(R.id.ListViewBody);
        commentListView.setOnScrollListener(scrollListener);
        commentListView.setOnItemClickListener(CommentActivity.this);
        commentListView.setChangeListener(CommentActivity.this);
        commentListView.setOnItemLongClickListener(CommentActivity.this);
        // Loaded before addListHeader, because bindMusicInfo indexes this array.
        levelNames = getResources().getStringArray(R.array.album_list);

        addListHeader();
        Vector<FeedComment2> filteredComments = new Vector<FeedComment2>();

        // The list starts with an empty adapter; loadHandler later pushes comments in through
        // setPendingFeeds.
        commentAdapter = new FeedItemAdapter(CommentActivity.this, R.layout.comment_item,
                0, filteredComments);
        commentListView.setAdapter(commentAdapter);
        isRequesting = true;

        loadComments(true, false);

        isRefreshNeeded = false;
        isLoadingList = true;
        replyTargetIndex = -1;
        // Cancels the notification only when AppConfig.lastSyncTime is non-zero and equals this
        // feedId.
        if (AppConfig.lastSyncTime != 0
                && (AppConfig.lastSyncTime == feedId)) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(10000012);
        }

        (new DraftAsyncTask(CommentActivity.this)).execute(new Void[0]);
        // The "ShowInput" extra focuses the input and forces the soft keyboard open.
        if (getIntent().getBooleanExtra("ShowInput", false)) {

            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
            inputEditText.setFocusableInTouchMode(true);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
        }

        final View rootView = findViewById(R.id.comment_layout);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window root's height and comment_layout's height grows when
                // the keyboard shrinks the layout; the list then jumps to its last row.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

                // IF height diff is more then 100, consider keyboard as visible.
                if (heightDiff > 100) {
                    commentListView.setSelection(commentListView.getCount() - 1);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Raises isClosing before the base teardown. The delete confirmation dialog is dismissed
        // and dropped so it is not left attached to a finishing window.
        isClosing = true;

        if (this.deleteDialog != null) {
            this.deleteDialog.dismiss();
            this.deleteDialog = null;
        }
        super.onDestroy();
        AppLog.info("CommentActivity", "onDestroy");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        AppLog.info("CommentActivity", "onItemClick position is " + position);
        // Ignored when no comments are shown.
        if (AppUtils.isCollectionEmpty(visibleComments)) {
            return;
        }
        // The first two list rows are header views.
        if (position < 2) {
            return;
        }
        // A tap picks the reply target only while the input is blank, so a half-written reply
        // keeps its target. For example, position 5 maps to visibleComments[3].
        if (StringUtils.isEmpty(this.inputEditText.getText().toString().trim())) {
            this.inputEditText.setFocusable(true);
            this.inputEditText.requestFocus();
            this.inputEditText.setFocusableInTouchMode(true);
            replyTargetIndex = (position - 2);
            FeedComment2 comment = visibleComments.get(replyTargetIndex);
            String commenterName = AppUtils.getDisplayName(comment, addressBookDoc, CommentActivity.this);

            String str = String.format(getResources().getString(R.string.comment_reply_hint),
                    commenterName);

            this.inputEditText.setHint(Html
                    .fromHtml("<small><small><font color='#ababab'>@"
                            + commenterName + "</font></small></small>"));
            // Id and author of the tapped comment, kept for the reply.
            replyToId = comment.getCommentId();

            replyToUserId = comment.getAuthorId();
            AppLog.info("CommentActivity", "reCommentId is " + replyToId);
            this.commentListView.setSelectionPosition(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                   View view, final int position, long id) {
        // Only the signed-in user's own comments get a delete confirmation. Every position returns
        // true, consuming the event, so a long press never also counts as a click.
        if (position > 1) {
            FeedComment2 comment = visibleComments.get(position - 2);

            if (addressBookDoc.getContactUid() == comment
                    .getAuthorId()) {
                String buttonTextDelete = getResources().getString(
                        R.string.comment_delete_button);
                String titleStr = CommentActivity.this.getString(R.string.dialog_title_notice);
                String contentStr = CommentActivity.this.getString(R.string.comment_delete_confirm);
                deleteDialog = new ConfirmDialog(CommentActivity.this, titleStr, contentStr, false, false);
                deleteDialog.setPositiveButton(buttonTextDelete, new View.OnClickListener() {
                    public void onClick(View view) {
                        deleteDialog.dismiss();

                        // Confirming recomputes replyTargetIndex from the captured position and
                        // hands that comment and index to DeleteCommentTask.
                        if (!AppUtils.isCollectionEmpty(visibleComments) && position >= 2) {
                            replyTargetIndex = (position - 2);
                            if (replyTargetIndex >= 0) {
                                FeedComment2 comment2 = visibleComments.get(replyTargetIndex);

                                (new DeleteCommentTask(CommentActivity.this, comment2, replyTargetIndex)).execute(new Void[0]);
                            }
                        }
                    }
                });
                String negativeStr = getResources().getString(
                        R.string.comment_delete_cancel);
                deleteDialog.setNegativeButton(negativeStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // 4 is KeyEvent.KEYCODE_BACK. A first back press while the options panel is visible only
        // hides the panel; otherwise the screen closes through closeComment. Repeated key events
        // go to the base class.
        if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
            if (this.optionsPanel.getVisibility() == View.VISIBLE) {
                this.optionsPanel.setVisibility(View.INVISIBLE);
            } else {
                closeComment();
            }
        } else {

            // The home key also saves and closes, then starts the home intent.
            if (KeyEvent.KEYCODE_HOME == keyCode) {
                closeComment();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // An open more-dialog is dismissed and the field is cleared when the activity pauses.
        if ((moreDialog != null) && (moreDialog.isShowing())) {
            moreDialog.dismiss();
            moreDialog = null;
        }

        // Records the time on screen since onResume set pageStartTime, as a LoadRecord with
        // activity id 70 tagged with the author uid from feed.getReplyCount().
        long nowTime = System.currentTimeMillis();
        LoadRecord loadRecord = new LoadRecord();
        loadRecord.setActId(70);

        loadRecord.setUid(addressBookDoc.getContactUid());
        if (feed != null) {
            loadRecord.setTuid(feed.getReplyCount());
        }

        loadRecord.setTotalTime(nowTime - pageStartTime);
        loadRecord.setStartTime(pageStartTime);
        loadRecord.setEndTime(nowTime);
        loadRecord.setNum(1);
        StatCollector.saveRecordAsync(CommentActivity.this, loadRecord);

        AppLog.info("CommentActivity", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.info("CommentActivity", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppLog.info("CommentActivity", "onResume");
        // The input is emptied on every resume.
        this.inputEditText.setText(null);
        AppLog.info("LOG_MY", "lrefresh:" + isRefreshNeeded);
        // A pending reload clears commentList first, so the new load starts from an empty list.
        if (isRefreshNeeded) {
            isRefreshNeeded = false;
            selectedIndex = -1;
            commentList.clear();
            loadComments(true, false);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // playerListener is registered again on each resume so player events reach this screen.
        JamendoApplication.getInstance().setPlayerEngineListener(
                playerListener);
        // The play button follows the player: it shows the pause icon only when the player is
        // playing this post's song, and the play icon otherwise. Posts without music hide the
        // button.
        if (musicFeed != null) {
            if ((headerHolder.playButton != null)
                    && (getPlayer().isPlaying())) {
                if ((musicFeed != null)
                        && (getPlayer().getPlaylist() != null)
                        && (getPlayer().getPlaylist().getSelectedTrack().getSong().getId()
                        .equals(musicFeed.getSongId()))) {
                    headerHolder.playButton.setBackgroundResource(R.drawable.music_pause_bg);
                } else {
                    headerHolder.playButton.setBackgroundResource(R.drawable.music_play_bg);
                }
            } else {
                headerHolder.playButton.setBackgroundResource(R.drawable.music_play_bg);
            }
        } else if (headerHolder.playButton != null) {
            headerHolder.playButton.setVisibility(View.GONE);
        }
        // Start time for the duration logged in onPause.
        pageStartTime = System.currentTimeMillis();

    }

    @Override
    protected void onStop() {

        // The draft is synced before the base onStop runs.
        if (!hasSynced) {
            syncFeedState();
        }

        super.onStop();
        AppLog.info("CommentActivity", "onStop");
    }

    private void syncFeedState() {

        // Non-empty input is saved as a draft keyed by the feed id. Empty input deletes drafts by
        // commentDraftType alone, not only this feed's.
        if (!StringUtils.isEmpty(inputEditText.getText().toString())) {
            FeedTextDBService.getInstance(addressBookDoc.getContactUid(), CommentActivity.this).saveText(
                    String.valueOf(feed.getFeedId()), inputEditText
                            .getText().toString(), AppConfig.commentDraftType);
        } else {
            FeedTextDBService.getInstance(addressBookDoc.getContactUid(), CommentActivity.this)
                    .deleteByType(AppConfig.commentDraftType);
        }
    }
}
