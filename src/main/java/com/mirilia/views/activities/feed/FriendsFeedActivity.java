/*
 * Shows the feed of followed users as a FeedActivity subclass. It builds a list header with a
 * music player bar and a hint area, and it supplies the loading hooks the base class calls: a
 * network fetch that sends the stored location, a cached fetch and a page fetch, each with page
 * size 20. On resume it reads notification extras from its launch intent and sends each filter
 * action to CommentActivity, to PublishFeedActivity or to a reload, then strips those extras.
 * Between onResume and onPause it installs a player listener whose callbacks post to
 * playbackHandler and songHandler, which update the player bar.
 */
package com.mirilia.views.activities.feed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.api.CommentApi;
import com.mirilia.api.FeedWebService;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedBundle;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedItemList;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.service.NotificationService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.teleca.jamendo.JamendoApplication;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class FriendsFeedActivity extends FeedActivity {

    protected RelativeLayout headerView;

    private RelativeLayout menuLayout;

    Button loadMoreButton2;

    private TextView commentTab;

    private TextView emptyHint;

    private LinearLayout pageControl;

    private RelativeLayout playerBackground;

    private FriendsFeedReceiver noticeReceiver;

    FooterCountDownTimer feedAdapter2;

    /**
     * Shared by the comment tab, the load-more button, the new-feed count, the camera button and
     * the bottom menu layout. Every tap first runs onRefreshEnd, which hides the loading layout.
     * Only the three list ids scroll back to the first row and hide loadMoreButton2, and only when
     * refreshListView is set. The menu layout's id matches no case, so tapping it only runs
     * onRefreshEnd.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onRefreshEnd();
            switch (v.getId()) {
                case R.id.text_comment:
                case R.id.load_more_button2:
                case R.id.newfeednum_textview:
                    if (refreshListView != null) {

                        listView.setSelection(0);
                        loadMoreButton2.setVisibility(View.GONE);
                    }
                    break;
                case R.id.camera_button:
                    Intent cameraIntent = new Intent(FriendsFeedActivity.this, PublishFeedActivity.class);
                    // A plain tap opens the publisher with mode 2 and menu item 1. The long press
                    // in initData uses mode 1 and no menu extra.
                    cameraIntent.putExtra("feed_memu_selected", 1);
                    cameraIntent.putExtra("mode", 2);
                    startActivity(cameraIntent);
                    // The transition is set on the parent activity, so this relies on the screen
                    // being hosted inside one; getParent() is null for a top-level activity.
                    getParent().overridePendingTransition(R.anim.activity_open_finish, R.anim.activity_open);
                    break;
            }

        }
    };

    private FriendsFeedMessageHandler menuListener;

    private final int MODE_REFRESH = 1;

    private final int MODE_LOAD_MORE = 2;

    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                default:
                    break;
            }
        }
    };

    /**
     * 播放器导出的状态监听器。
     */
    private com.teleca.jamendo.media.PlayerEngineListener playerListener = new com.teleca.jamendo.media.PlayerEngineListener() {
        // No callback touches views directly. Each one that changes the UI posts to a Handler
        // created with the activity, so the view work runs on that Handler's thread.
        public void onTrackStop() {
            Message msg = playbackHandler.obtainMessage();
            // Hides the player bar.
            msg.what = MSG_PLAY_STOP;
            playbackHandler.sendMessage(msg);
        }

        public void onTrackProgress(int progress) {
        }

        public void onTrackChanged(com.teleca.jamendo.api.PlaylistEntry song) {
            Message msg = songHandler.obtainMessage();
            msg.obj = song;
            songHandler.sendMessage(msg);
        }

        public boolean onTrackStart() {
            Message msg = playbackHandler.obtainMessage();
            // This callback always returns true.
            msg.what = MSG_PLAY_COMPLETE;
            playbackHandler.sendMessage(msg);
            return true;
        }

        public void onTrackPause() {

        }

        public void onTrackStreamError() {
            // Besides showing the bar, MSG_PLAY_START also refreshes feedAdapter and shows a long
            // toast with st_current_playlist_is_empty. In this listener only the stream-error
            // callback posts it.
            Message msg = playbackHandler.obtainMessage();
            // Shows the player bar.
            msg.what = MSG_PLAY_START;
            playbackHandler.sendMessage(msg);
        }
    };

    /**
     * The handler and receiver are built with this activity before registration. The receiver is
     * registered for four custom actions, and onDestroy unregisters the same instance, so the two
     * calls must stay paired.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuListener = new FriendsFeedMessageHandler(this);
        noticeReceiver = new FriendsFeedReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.noticecount");
        filter.addAction("android.intent.action.refreshFeedList");
        filter.addAction("android.intent.action.addStrangerFeedList");
        filter.addAction("android.intent.filter.delete.feed");
        AppUtils.registerNotExported(this, noticeReceiver, filter);
        addressBook.enableServices();
    }

    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy. Android throws
        // IllegalArgumentException for a receiver that is not registered, so this depends on
        // onCreate having completed its registration.
        this.unregisterReceiver(noticeReceiver);
        super.onDestroy();
        AppLog.info("AnimationSet", "onDestroy");
    }

    public void onLowMemory() {
        // The memory cache is cleared only when the loader singleton exists and has been
        // initialized.
        if (ImageLoader.getInstance() != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        super.onLowMemory();
    }

    protected void onRestart() {
        super.onRestart();
        AppLog.info("AnimationSet", "onRestart");
    }

    protected void onStart() {
        super.onStart();
        AppLog.info("AnimationSet", "onStart");
    }

    protected void onResume() {
        super.onResume();
        AppApplication.getInstance(this).startLocation();
        AppLog.info("AnimationSet", "onResume");
        Bundle b = getIntent().getExtras();//获取传值
        // Only launches that carry noticetype=true are handled as notification opens. At the end
        // of this block the keys are removed from the activity's intent, not from b, so a later
        // resume with the same intent skips this block.
        if (b != null && b.getBoolean("noticetype")) {
            String filter = b.getString("filter");
            NoticeRecord record = (NoticeRecord) b.getSerializable("notice");
            // A launch without a notice record clears summary state: it cancels both notifications
            // and resets the unread counter and id base in NotificationService. A launch with a
            // record marks only that record read in feedProvider.
            if (null == record) {
                // 清空通知
                NotificationManager notificationManager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(10);
                notificationManager.cancel(11);
                NotificationService.unreadCount = 0;
                NotificationService.notifyIdBase = 0;

            } else {
                feedProvider.markReadById(record.getId());
            }

            // The filter string picks one destination. The branches that parse the notice note
            // into a FeedBundle open CommentActivity only when the bundle has at least one feed
            // item. They pass the first item and the first comment's id. Otherwise nothing opens
            // and that notification is not cancelled.
            if (!StringUtils.isEmpty(filter)) {
                Intent intent = new Intent();
                NotificationManager notificationManager;
                if (filter.equals("android.intent.action.atfeed")) {

                    intent = new Intent(FriendsFeedActivity.this, CommentActivity.class);
                    intent.putExtra("Feed", FeedWebService.parseNoticeFeed(record.getNotice()));
                    // A feed parsed straight from the notice gets position -1. The comment
                    // branches instead look the item up with indexOfFeed.
                    intent.putExtra("position", -1);
                    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    //清除通知
                    notificationManager.cancel(1000003);
                    intent.putExtra("screenWidth", AppConfig.retryCount);
                    startActivity(intent);
                } else if (filter.equals("android.intent.action.commentmyfeed")) {
                    AppLog.info("FriendsFeedActivity", "INTENT_FILTER_COMMENTMYFEED");
                    intent = new Intent(FriendsFeedActivity.this, CommentActivity.class);
                    FeedBundle itemList = CommentApi.parseFeedBundle(record.getNotice().getNote());
                    if (itemList != null && itemList.getFeedItems() != null && itemList.getFeedItems().size() != 0) {
                        FeedItem feedItem = itemList.getFeedItems().get(0);
                        intent.putExtra("Feed", feedItem);
                        intent.putExtra("position", indexOfFeed(feedItem));
                        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        //清除通知
                        notificationManager.cancel(1000004);
                        intent.putExtra("screenWidth", AppConfig.retryCount);
                        intent.putExtra("commentId", itemList.getComments().get(0).getCommentId());
                        startActivity(intent);
                    }
                } else if (filter.equals("android.intent.action.commentmycomment")) {
                    AppLog.info("FriendsFeedActivity", "INTENT_FILTER_COMMENTMYCOMMENT");
                    intent = new Intent(FriendsFeedActivity.this, CommentActivity.class);
                    FeedBundle itemList = CommentApi.parseFeedBundle(record.getNotice().getNote());
                    if (itemList != null && itemList.getFeedItems() != null && itemList.getFeedItems().size() != 0) {
                        FeedItem feedItem = itemList.getFeedItems().get(0);
                        intent.putExtra("Feed", feedItem);
                        intent.putExtra("position", indexOfFeed(feedItem));
                        // 清除通知
                        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(1000005);
                        intent.putExtra("screenWidth", AppConfig.retryCount);
                        intent.putExtra("commentId", itemList.getComments().get(0).getCommentId());
                        startActivity(intent);
                    }
                } else if (filter.equals("android.intent.action.newcomment")) {
                    intent = new Intent(FriendsFeedActivity.this, CommentActivity.class);

                    FeedBundle itemList = CommentApi.parseFeedBundle(record.getNotice().getNote());
                    if (itemList != null && itemList.getFeedItems() != null && itemList.getFeedItems().size() != 0) {
                        intent.putExtra("Feed", itemList.getFeedItems().get(0));
                        intent.putExtra("position", indexOfFeed(itemList.getFeedItems().get(0)));
                        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        //清除通知
                        notificationManager.cancel(12);
                        intent.putExtra("screenWidth", AppConfig.retryCount);
                        intent.putExtra("commentId", itemList.getComments().get(0).getCommentId());
                        startActivity(intent);
                    }


                } else if (filter.equals("android.intent.action.newfeed")) {
                    intent = new Intent(FriendsFeedActivity.this, CommentActivity.class);
                    intent.putExtra("Feed", FeedWebService.parseNoticeFeed(record.getNotice()));
                    intent.putExtra("position", -1);
                    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    // 清除通知
                    notificationManager.cancel(10);
                    intent.putExtra("screenWidth", AppConfig.retryCount);
                    startActivity(intent);
                } else if (filter.equals("android.intent.action.feed_modul")) {

                    // This filter reloads instead of opening a screen: a GetFeedDataTask with
                    // argument 0 runs, then its notification is cancelled.
                    new GetFeedDataTask(FriendsFeedActivity.this, 0).execute(new Void[0]);
                    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(1000009);
                } else if (filter.equals("android.intent.action.newexpression")) {

                    AppLog.info("FRIEND_NEWEXPRESSION", "FriendsFeedActivityINTENT_FILTER_FRIEND_EXPRESSION  ");
                    intent = new Intent(this, CommentActivity.class);
                    FeedItem item = CommentApi.parseFeedItem(record.getNotice().getNote());
                    if (item != null) {
                        intent.putExtra("Feed", item);
                        intent.putExtra("position", -1);
                        // 清除通知
                        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(14);
                        intent.putExtra("screenWidth", AppConfig.retryCount);
                        startActivity(intent);
                    }
                } else if (filter.equals("android.intent.action.friendnotice")) {
                    // 清除通知
                    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    // A friend notice only cancels its two notifications; no screen opens.
                    notificationManager.cancel(1000000);
                    notificationManager.cancel(1000001);
                } else if (filter.equals("android.intent.action.sendNewFeed")) {
                    // The publisher opens here with no extras, unlike the camera button, which
                    // passes a mode.
                    intent = new Intent(FriendsFeedActivity.this, PublishFeedActivity.class);
                    // 清除通知
                    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(20);
                    startActivity(intent);

                }
            }
            // Each key is checked before removal. position and Feed are cleared as well, although
            // this block only reads noticetype, filter and notice.
            if (b.containsKey("noticetype")) {
                this.getIntent().removeExtra("noticetype");
            }
            if (b.containsKey("position")) {
                this.getIntent().removeExtra("position");
            }
            if (b.containsKey("Feed")) {
                this.getIntent().removeExtra("Feed");
            }
            if (b.containsKey("filter")) {
                this.getIntent().removeExtra("filter");
            }

        }
        AppConfig.friendsFeedShown = true;

        addressBook.enableServices();
        // The listener is installed on every resume and set to null in onPause, so player events
        // update this screen only while it is resumed.
        JamendoApplication.getInstance().setPlayerEngineListener(playerListener);

        // The bar is shown only while isPlaying() is true. If only isPaused() is true, the bar is
        // hidden, but the title is still filled from getPlaylist().
        if (getPlayer().isPlaying() || getPlayer().isPaused()) {
            if (getPlayer().isPlaying()) {
                playerBar.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.playing_btn_pause_selector2);
            } else {
                playerBar.setVisibility(View.GONE);
                playButton.setBackgroundResource(R.drawable.playing_btn_play_selector2);
            }
            if (getPlayer().getPlaylist() != null) {
                FriendsFeedActivity.this.songTitle.setText(getPlayer().getPlaylist().getSelectedTrack().getSong().getTitle());
                getPlayer().getPlaylist().getSelectedTrack().getAlbum().getCoverUrl();
            }
        } else {
            playerBar.setVisibility(View.GONE);
        }
    }

    protected void onPause() {
        super.onPause();
        JamendoApplication.getInstance().setPlayerEngineListener(null);
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * These what-codes are read only by playbackHandler. START and COMPLETE show the bar and STOP
     * hides it. MODE_REFRESH shares the value 1 but goes to refreshHandler, so the two don't
     * clash.
     */
    private final int MSG_PLAY_START = 1;

    private final int MSG_PLAY_STOP = 2;

    private final int MSG_PLAY_COMPLETE = 3;

    /**
     * The engine is read from the JamendoApplication singleton on each call, so callers always get
     * whatever engine it holds at that moment.
     */
    final com.teleca.jamendo.media.PlayerEngine getPlayer() {

        return JamendoApplication.getInstance().getPlayerEngineInterface();

    }

    Button playButton;

    TextView songTitle;

    /**
     * 播放器父布局
     */
    LinearLayout playerBar;

    /**
     * Every case refreshes the inherited feedAdapter and toggles playerBar. playerBar is assigned
     * in initHeaderView, so messages depend on setupListAdapter having run first.
     */
    Handler playbackHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 开始
                case MSG_PLAY_START:
                    playerBar.setVisibility(View.VISIBLE);
                    feedAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplication(), R.string.st_current_playlist_is_empty, Toast.LENGTH_LONG).show();
                    break;
                // 停止
                case MSG_PLAY_STOP:
                    feedAdapter.notifyDataSetChanged();
                    playerBar.setVisibility(View.GONE);
                    break;
                // 完成
                case MSG_PLAY_COMPLETE:
                    feedAdapter.notifyDataSetChanged();
                    playerBar.setVisibility(View.VISIBLE);

                    break;

            }
        }

    };

    /**
     * Unlike onResume, this shows the bar even while the engine is paused; only the play button
     * image follows isPlaying. The entry field is overwritten by each message.
     */
    Handler songHandler = new Handler() {
        com.teleca.jamendo.api.PlaylistEntry song;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            song = (com.teleca.jamendo.api.PlaylistEntry) msg.obj;
            songTitle.setText(song.getSong().getTitle());
            if (getPlayer() != null) {
                if (getPlayer().isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.playing_btn_pause_selector2);
                } else {
                    playButton.setBackgroundResource(R.drawable.playing_btn_play_selector2);
                }
            }
            song.getAlbum().getCoverUrl();
            playerBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * home_header is inflated without a parent so it can be handed to addHeaderView. The player
     * views, emptyHint, pageControl and hintLayout all come from this header, so they stay null
     * until setupListAdapter calls this method.
     */
    protected void initHeaderView() {
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.home_header, null);
        playerBar = (LinearLayout) headerView.findViewById(R.id.player_bar);
        songTitle = (TextView) headerView.findViewById(R.id.player_track_name);
        songTitle.setTextColor(Color.parseColor("#5b5b5b"));
        emptyHint = (TextView) headerView.findViewById(R.id.empty_textview);
        emptyHint.setVisibility(View.GONE);
        playButton = (Button) headerView.findViewById(R.id.player_play_button);
        playButton.setOnClickListener(new FriendsFeedClickListener(this));
        playerBackground = (RelativeLayout) headerView.findViewById(R.id.playerBackground);
        playerBackground.setBackgroundColor(getResources().getColor(R.color.tv_new_feed_num_bg));
        pageControl = (LinearLayout) headerView.findViewById(R.id.control);
        pageControl.setVisibility(View.VISIBLE);
        // hintLayout is inherited from FeedActivity and is set here from the inflated
        // header.
        hintLayout = (LinearLayout) headerView.findViewById(R.id.linearlayout_listviewheader);
    }

    @Override
    protected void setupListAdapter() {
        initHeaderView();

        listView.addHeaderView(headerView);
    }

    @Override
    public List<FeedItem> fetchFeeds(int tagIndex, int feedIndex) {

        // The stored location is serialized and sent with the request. getCachedFeeds does not send it.
        String inputMsg = AppUtils.serializeItem(LocationDBService.getInstance(this).getLocation());
        List<FeedItem> feedList = null;
        try {
            // The page size is 20, the same as in getCachedFeeds and fetchFeedPage.
            feedList = FeedWebService.getFollowedFeedsAndComments(AppUtils.loadAccount(app.getApplicationContext()).getUid(), "", tagIndex,
                    feedIndex, 20, 0,
                    0, inputMsg, app.getApplicationContext());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppLog.info("FeedActivity", "n:" + e.getMessage());
            feedList = null;

        } catch (Exception e) {
            throw e;
        }
        return feedList;

    }

    @Override
    public List<FeedItem> getCachedFeeds(int tagIndex, int feedIndex) {
        List<FeedItem> feedList = null;
        try {
            feedList = FeedWebService.getFollowedFeeds(AppUtils.loadAccount(app.getApplicationContext()).getUid(), "", tagIndex,
                    feedIndex, 20, 0,
                    0, app.getApplicationContext());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppLog.info("FeedActivity", "n:" + e.getMessage());
            feedList = null;

        } catch (Exception e) {
            throw e;
        }
        return feedList;
    }

    @Override
    public FeedItemList fetchFeedPage(int tagIndex, int feedIndex, List<Long> feedIds)
            throws IOException, JSONException {
        return FeedWebService.getFeedPage(AppUtils.loadAccount(app.getApplicationContext()).getUid(), "", tagIndex, feedIndex,
                20, 0, 0,
                feedIds, FriendsFeedActivity.this);

    }

    @Override
    public void onFeedsLoaded() {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    /**
     * Does the same cleanup as onTouchEvent and onRefreshEnd, and also collapses any expanded
     * item. The boolean from collapseExpandedItem is ignored here.
     */
    public void onListViewTouch() {
        AppLog.info("onListViewTouch", "onListViewTouch");
        collapseExpandedItem();
        loadingLayout.setVisibility(View.GONE);
        hideMenus();
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.text_comment)).setOnClickListener(clickListener);
        loadMoreButton2 = (Button) findViewById(R.id.load_more_button2);
        loadMoreButton2.setVisibility(View.GONE);
        loadMoreButton2.setOnClickListener(clickListener);
        Button cameraButton = (Button) findViewById(R.id.camera_button);
        cameraButton.setOnClickListener(clickListener);
        // A long press opens the publisher with mode 1 and no feed_memu_selected extra. Returning
        // true consumes the press, so the plain click handler does not also run.
        cameraButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent cameraIntent = new Intent(FriendsFeedActivity.this, PublishFeedActivity.class);
                cameraIntent.putExtra("mode", 1);
                startActivity(cameraIntent);
                getParent().overridePendingTransition(R.anim.activity_open_finish, R.anim.activity_open);
                return true;
            }
        });
        menuLayout = (RelativeLayout) findViewById(R.id.ll_tab_bottom_menu);
        menuLayout.setOnClickListener(clickListener);
        commentTab = (TextView) findViewById(R.id.text_comment);
        commentTab.setOnClickListener(clickListener);

    }

    @Override
    public void onScrollStateChange(int scrollState, boolean isLastRow) {
        AppLog.info("onScrollStateChange", "scrollState is " + scrollState);
        // The button only changes when scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getLastVisiblePosition counts the header row. For example, a last visible position
            // of 11 shows the button and 10 hides it.
            if (10 < listView.getLastVisiblePosition()) {
                loadMoreButton2.setVisibility(View.VISIBLE);
            } else {
                loadMoreButton2.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onRefreshStart() {

        refreshHandler.sendEmptyMessage(MODE_REFRESH);

    }

    @Override
    public String getTabTitle(int index) {
        return AppUtils.buildFeedFileName(index);

    }

    /**
     * Finds the expanded row by tag: the adapter's current feed id is boxed to a Long, and
     * findViewWithTag matches a view whose tag equals it. Returns true only when that view was
     * visible and is now hidden. It returns false when there is no adapter, no matching view, or
     * the view is already hidden.
     */
    public boolean collapseExpandedItem() {
        boolean isCollapsed = false;
        if (feedAdapter != null) {
            long previousId = feedAdapter.getFeedId();
            LinearLayout layout = (LinearLayout) refreshListView.findViewWithTag(previousId);
            if (layout != null && layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.GONE);
                isCollapsed = true;
            }
        }
        return isCollapsed;
    }

    public void hideMenus() {
        AppLog.info("FriendsFeedActivity", "hideMenus");

    }

    @Override
    public void onRefreshEnd() {
        loadingLayout.setVisibility(View.GONE);
        hideMenus();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLog.info("FriendsFeedActivity", "onTouchEvent");
        loadingLayout.setVisibility(View.GONE);
        hideMenus();
        return super.onTouchEvent(event);
    }
}
