/*
 * Runs the friends feed screen on top of BaseFeedActivity. It supplies three feed requests: a
 * paged one with a cached list, one filtered by the ids from FriendListHelper, and an unfiltered
 * one. It also builds the list header and wires the title bar and back-to-top button to one shared
 * click listener. onCreate registers feedReceiver for four custom actions and starts a load, and
 * onDestroy unregisters it. Each onResume first routes notification extras, opening
 * CommentActivity or PublishFeedActivity and cancelling the matching notification, then removes
 * those extras, reloads the feed and sets the header from getSession().
 */
package com.mirilia.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.mirilia.common.api.FeedApi;
import com.mirilia.common.api.NoticeFeedApi;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.feedmodel.CommentFeedResult;
import com.mirilia.common.helper.FriendListHelper;
import com.mirilia.common.helper.Notice;
import com.mirilia.common.model.Comment;
import com.mirilia.common.model.Feed;
import com.mirilia.common.model.FeedPage;
import com.mirilia.common.service.NotificationService;
import com.mirilia.common.utils.CommonUtils;
import com.mirilia.common.utils.LogUtil;
import com.mirilia.core.common.util.AppGlobals;
import com.mirilia.core.common.util.StringUtil;
import com.mirilia.utils.AppUtils;
import com.teleca.jamendo.JamendoApplication;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class FriendsFeedActivity extends BaseFeedActivity
{

    private final int tabAll = 1;
    private final int tabFriends = 2;
    private TextView titleView;
    protected RelativeLayout headerView;
    private LinearLayout headerContainer;
    private RelativeLayout headerBackground;
    private RelativeLayout toolbarLayout;
    Button actionButton;
    private TextView badgeView;
    TextView nameView;
    LinearLayout noticeLayout;
    Button backToTopButton;
    private long lastClickTime = 0;

    private FeedExtraReceiver extraReceiver;
    private FeedReceiver feedReceiver;
    /**
     * Receives message 1 from requestRefresh; the work for that message is done inside
     * FeedUiHandler.
     */
    private Handler uiHandler = new FeedUiHandler(this);
    /**
     * Handed to JamendoApplication.n().a(...) on every onResume, not only once.
     */
    private com.teleca.jamendo.c.j playerListener = new FeedPlayerListener(this);

    private View.OnClickListener clickListener = new FeedClickListener(this);
    FeedAdapter feedAdapter;
    private final int menuAll = 1;
    private final int menuFriends = 2;
    private final int menuOther = 3;

    Handler dataHandler = new FeedDataHandler(this);

    Handler updateHandler = new FeedUpdateHandler(this);

    /**
     * Not cached: each call reads JamendoApplication.n().q() again, and onResume calls it up to
     * five times while setting the header.
     */
    final com.teleca.jamendo.c.b_2 getSession()
    {
        return JamendoApplication.n().q();
    }

    @Override
    public FeedPage fetchFeedPage(int startPage, int length,
            List cachedFeedList) throws IOException, JSONException
    {
        // The fixed arguments 35, 0, 0 are the same in all three feed requests here, so they
        // differ only in paging, the friend-id filter and the cached list.
        return FeedApi.getFeedPage(CommonUtils.getAccount(context.getApplicationContext()).getPid(), "", startPage,
                length, 35, 0, 0, cachedFeedList);
    }

    @Override
    public String formatCount(int count)
    {
        String txt = CommonUtils.formatCount(count);
        return txt;
    }

    @Override
    public List fetchFeeds(int pageNum, int length)
    {
        List feeds = null;
        // The friend ids are joined into one string and sent as the filter; this is the only
        // difference from fetchFeedsNoFilter.
        String str = CommonUtils.joinIds(FriendListHelper.getInstance(FriendsFeedActivity.this).getFriendIds());
        try
        {
            feeds = FeedApi.getFilteredFeeds(
                    CommonUtils.getAccount(context.getApplicationContext()).getPid(), "",
                    pageNum, length, 35, 0, 0, str);
        } catch (NumberFormatException nfe)
        {
            // A NumberFormatException is logged and swallowed, so the caller gets null instead of
            // a list; any other exception is rethrown unchanged.
            nfe.printStackTrace();
            LogUtil.debug("FeedActivity", "n:" + nfe.getMessage());
        } catch (Exception e)
        {
            throw e;
        }
        return feeds;
    }

    @Override
    protected void setupListHeader()
    {
        initHeaderView();
        // initHeaderView must run before onResume, which reads noticeLayout, actionButton and
        // nameView and would fail on null fields otherwise.
        listView.addHeaderView(headerView);
    }

    @Override
    public void onScrollStateChanged(int scrollState, boolean isScrolling)
    {
        LogUtil.debug("onScrollStateChange", "scrollState is " + scrollState);
        // Visibility is only updated once scrolling stops, so during a fling the button keeps its
        // last state.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
        {
            // The button shows when the last visible row is past 10: position 11 shows it,
            // position 10 hides it.
            if (10 < listView.getLastVisiblePosition())
            {
                backToTopButton.setVisibility(View.VISIBLE);
            } else
            {
                backToTopButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onRefreshComplete(boolean isNoMore)
    {

    }

    @Override
    public List fetchFeedsNoFilter(int pageNum, int length)
    {
        List feeds = null;
        try
        {
            feeds = FeedApi.getFeeds(
                    CommonUtils.getAccount(context.getApplicationContext()).getPid(), "",
                    pageNum, length, 35, 0, 0);
        } catch (NumberFormatException nfe)
        {
            // Same handling as in fetchFeeds: a number format failure yields null, and other
            // exceptions propagate.
            nfe.printStackTrace();
            LogUtil.debug("FeedActivity", "n:" + nfe.getMessage());
        } catch (Exception e)
        {
            throw e;
        }
        return feeds;
    }

    @Override
    public void bindViews()
    {

        // title bar buttons
        TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setOnClickListener(clickListener);
        backToTopButton = (Button) findViewById(R.id.btnbackToTop);
        // Starts hidden; onScrollStateChanged shows it once the list has scrolled far enough down.
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(clickListener);
        Button b = (Button) findViewById(R.id.btnSend);
        b.setOnClickListener(clickListener);
        // The send button has both the shared click listener and its own long-click listener.
        b.setOnLongClickListener(new FeedLongClickListener(this));

        // tabs buttons
        toolbarLayout = (RelativeLayout) findViewById(R.id.layoutBar);
        toolbarLayout.setOnClickListener(clickListener);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setOnClickListener(clickListener);

    }

    @Override
    protected void requestRefresh()
    {
        // Posting an empty message makes the refresh run later on the handler's looper, not inside
        // the caller.
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void hideMenus()
    {
        LogUtil.debug("FriendsFeedActivity", "hideMenus");
    }

    @Override
    public void hidePopupMenu()
    {
        popupMenu.setVisibility(View.GONE);
        // Hides the popup and also dismisses the dialog manager, the same pair of steps that
        // onListTouched and onTouchEvent perform.
        dialogManager.dismiss();
    }

    @Override
    public boolean closeOpenMenu()
    {
        // With no menuHolder there is nothing to close, and the method returns false.
        if (menuHolder != null)
        {
            long id = menuHolder.getId();
            // findViewWithTag compares by equals, so the row's tag must be a Long with the same
            // value as the holder's id.
            LinearLayout menuLayout = (LinearLayout) rootView.findViewWithTag(id);
            if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE)
            {
                menuLayout.setVisibility(View.GONE);
                // True means an open menu was just hidden. False covers a missing holder, a
                // missing view, or a menu that was already hidden.
                return true;
            }
        }

        return false;
    }

    @Override
    public void onListTouched()
    {
        LogUtil.debug("onListViewTouch", "onListViewTouch");
        // Closes any open row menu first, then clears the popup and dialog, as onTouchEvent does.
        closeOpenMenu();
        popupMenu.setVisibility(View.GONE);
        dialogManager.dismiss();
    }

    protected void initHeaderView()
    {
        // The layout is inflated with a null parent, so its root's layout attributes from XML are
        // not applied.
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.feed_list_header, null);
        noticeLayout = (LinearLayout) headerView.findViewById(R.id.layoutHeader);
        nameView = (TextView) headerView.findViewById(R.id.txtLabel);
        nameView.setTextColor(Color.parseColor("#5b5b5b"));
        badgeView = (TextView) headerView.findViewById(R.id.txtBadgeNumber);
        // The badge starts hidden; nothing here makes it visible again.
        badgeView.setVisibility(View.GONE);

        actionButton = (Button) headerView.findViewById(R.id.btnAction);
        actionButton.setOnClickListener(new FeedActionClickListener(this));

        headerBackground = (RelativeLayout) headerView.findViewById(R.id.layoutContainer);
        int color = getResources().getColor(R.color.half_transparent);
        headerBackground.setBackgroundColor(color);

        headerContainer = (LinearLayout) headerView.findViewById(R.id.layoutHeaderInfo);
        headerContainer.setVisibility(View.VISIBLE);
        // noticeContainer is not declared in this class; this sets the inherited field.
        noticeContainer = (LinearLayout)headerView.findViewById(R.id.layoutNotice);
        

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        extraReceiver = new FeedExtraReceiver(this);
        feedReceiver = new FeedReceiver(this);

        // Only feedReceiver is registered with these four actions, through
        // AppUtils.registerNotExported; onDestroy unregisters it.
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("android.intent.action.noticecount");
        intentFilter1.addAction("android.intent.action.refreshFeedList");
        intentFilter1.addAction("android.intent.action.addStrangerFeedList");
        intentFilter1.addAction("android.intent.filter.delete.feed");
        AppUtils.registerNotExported(this, feedReceiver, intentFilter1);
        // onResume calls feedController.load() again, so the first start runs a load from both
        // methods.
        feedController.load();
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super.onDestroy pairs with the registration in onCreate.
        unregisterReceiver(feedReceiver);
        super.onDestroy();
        LogUtil.debug("AnimationSet", "onDestroy");
    }

    @Override
    public void onLowMemory()
    {
        // d() is called only when f_2.a() is non-null and b() returns true; the base class still
        // handles low memory afterwards.
        if (f_2.a() != null && f_2.a().b())
            f_2.a().d();

        super.onLowMemory();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        LogUtil.debug("AnimationSet", "onRestart");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Sync is started on every resume, before any extras are read.
        AppApplication.getInstance(this).startSync();
        LogUtil.debug("AnimationSet", "onResume");
        Bundle bundle = getIntent().getExtras();
        // Notice routing runs only when "noticetype" is true. The extras are removed at the end of
        // this block, so a later resume of the same intent skips it.
        if ((bundle != null) && (bundle.getBoolean("noticetype")))
        {
            String str1 = bundle.getString("filter");
            Notice noticeData = (Notice) bundle
                    .getSerializable("notice");
            if (noticeData == null)
            {
                // With no Notice object, notifications 10 and 11 are cancelled and both static
                // counters on NotificationService are reset to zero.
                NotificationManager systemService = ((NotificationManager) getSystemService("notification"));
                systemService.cancel(10);
                systemService.cancel(11);
                NotificationService.newFeedCount = 0;
                NotificationService.newNoticeCount = 0;
            } else
            {
                // With a Notice, its item's feed id is passed to the dialog manager as a Long.
                dialogManager.selectFeed(Long.valueOf(noticeData.getItem()
                        .getFeedId()));
            }

            // An empty filter opens nothing, but the extras below are still removed.
            if (!StringUtil.isEmpty(str1))
            {
                Intent localIntent;
                new Intent();
                // All branches except feed_modul, friendnotice and sendNewFeed need a Notice;
                // without one, that filter does nothing.
                if (str1.equals("android.intent.action.atfeed") && noticeData != null)
                {
                    localIntent = new Intent(this, CommentActivity.class);
                    localIntent.putExtra("Feed", FeedApi.toFeed(noticeData.getItem()));
                    // Position -1 is sent because the feed is built from the notice item instead
                    // of being located in the list.
                    localIntent.putExtra("position", -1);
                    ((NotificationManager) getSystemService("notification"))
                            .cancel(1000003);
                    localIntent.putExtra("screenWidth",
                            AppGlobals.screenWidth);
                    startActivity(localIntent);
                } else if (str1.equals("android.intent.action.commentmyfeed") && noticeData != null)
                {
                    // 评论我的动态
                    LogUtil.debug("FriendsFeedActivity", "INTENT_FILTER_COMMENTMYFEED");
                    localIntent = new Intent(this, CommentActivity.class);

                    String noticeIdStr = noticeData.getItem().getData();
                    // The notice item's data is the key for the comment feed. If the result has no
                    // feeds, nothing opens and notification 1000004 stays.
                    CommentFeedResult commentResProfile = NoticeFeedApi.getCommentFeed(noticeIdStr);
                    if (commentResProfile != null && commentResProfile.getFeeds() != null
                            && commentResProfile.getFeeds().size() != 0)
                    {
                        Feed feedContent = (Feed) commentResProfile.getFeeds().get(0);
                        localIntent.putExtra("Feed", feedContent);
                        // The position comes from the inherited getPosition for the fetched feed,
                        // not a fixed -1.
                        int position = getPosition(feedContent);
                        localIntent.putExtra("position", position);
                        ((NotificationManager) getSystemService("notification"))
                                .cancel(1000004);

                        localIntent.putExtra("screenWidth",
                                AppGlobals.screenWidth);
                        // commentId is added only when comments were returned, and it is the first
                        // comment's id.
                        if (commentResProfile.getComments() != null
                                && commentResProfile.getComments().size() != 0)
                            localIntent.putExtra("commentId",
                                    ((Comment) commentResProfile.getComments().get(0))
                                            .getId());
                        startActivity(localIntent);
                    }
                } else if (str1.equals("android.intent.action.commentmycomment") && noticeData != null)
                {
                    // 回复了我的评论
                    LogUtil.debug("FriendsFeedActivity", "INTENT_FILTER_COMMENTMYCOMMENT");
                    localIntent = new Intent(this, CommentActivity.class);

                    String noticeIdStr = noticeData.getItem().getData();
                    // Same flow as the commentmyfeed branch, but it cancels notification 1000005.
                    CommentFeedResult commentResProfile = NoticeFeedApi.getCommentFeed(noticeIdStr);
                    if (commentResProfile != null && commentResProfile.getFeeds() != null
                            && commentResProfile.getFeeds().size() != 0)
                    {
                        Feed feedContent = (Feed) commentResProfile.getFeeds().get(0);
                        localIntent.putExtra("Feed", feedContent);
                        int position = getPosition(feedContent);
                        localIntent.putExtra("position", position);
                        ((NotificationManager) getSystemService("notification"))
                                .cancel(1000005);

                        localIntent.putExtra("screenWidth",
                                AppGlobals.screenWidth);
                        if (commentResProfile.getComments() != null
                                && commentResProfile.getComments().size() != 0)
                            localIntent.putExtra("commentId",
                                    ((Comment) commentResProfile.getComments().get(0))
                                            .getId());
                        startActivity(localIntent);
                    }
                } else if (str1.equals("android.intent.action.newcomment") && noticeData != null)
                {
                    localIntent = new Intent(this, CommentActivity.class);

                    String noticeIdStr = noticeData.getItem().getData();
                    // Same flow as the comment branches above, but it cancels notification 12.
                    CommentFeedResult commentResProfile = NoticeFeedApi.getCommentFeed(noticeIdStr);
                    if (commentResProfile != null && commentResProfile.getFeeds() != null
                            && commentResProfile.getFeeds().size() != 0)
                    {
                        localIntent.putExtra("Feed", (Serializable) commentResProfile.getFeeds().get(0));
                        localIntent.putExtra("position",
                                getPosition((Feed) commentResProfile.getFeeds().get(0)));
                        ((NotificationManager) getSystemService("notification"))
                                .cancel(12);
                        localIntent.putExtra("screenWidth",
                                AppGlobals.screenWidth);
                        if (commentResProfile.getComments() != null
                                && commentResProfile.getComments().size() != 0)
                            localIntent.putExtra("commentId",
                                    ((Comment) commentResProfile.getComments().get(0))
                                            .getId());
                        startActivity(localIntent);
                    }
                } else if (str1.equals("android.intent.action.newfeed") && noticeData != null)
                {
                    localIntent = new Intent(this, CommentActivity.class);
                    // As with atfeed, the feed is built from the notice item with position -1;
                    // notification 10 is cancelled.
                    localIntent.putExtra("Feed", FeedApi.toFeed(noticeData.getItem()));
                    localIntent.putExtra("position", -1);
                    ((NotificationManager) getSystemService("notification"))
                            .cancel(10);
                    localIntent.putExtra("screenWidth",
                            AppGlobals.screenWidth);
                    startActivity(localIntent);
                } else if (str1.equals("android.intent.action.feed_modul"))
                {
                    // This runs FeedModuleTask with 0 and needs no Notice; notification 1000009 is
                    // cancelled right after execute returns, without waiting for the task.
                    new FeedModuleTask(this, 0)
                            .execute(new Void[0]);
                    ((NotificationManager) getSystemService("notification"))
                            .cancel(1000009);
                } else if (str1.equals("android.intent.action.newexpression") && noticeData != null)
                {
                    LogUtil.debug("FRIEND_NEWEXPRESSION", "FriendsFeedActivityINTENT_FILTER_FRIEND_EXPRESSION  ");
                    localIntent = new Intent(this, CommentActivity.class);

                    // A single feed is fetched from the notice data, and CommentActivity opens
                    // only if the fetch returns non-null.
                    Feed feed = NoticeFeedApi.getFeed(noticeData.getItem().getData());

                    if (feed != null)
                    {
                        localIntent.putExtra("Feed", feed);
                        localIntent.putExtra("position", -1);
                        ((NotificationManager) getSystemService("notification"))
                                .cancel(14);
                        localIntent.putExtra("screenWidth",
                                AppGlobals.screenWidth);
                        startActivity(localIntent);
                    }
                } else if (str1.equals("android.intent.action.friendnotice"))
                {
                    NotificationManager systemService = ((NotificationManager) getSystemService("notification"));
                    // Only cancels notifications 1000000 and 1000001; no screen is opened.
                    systemService.cancel(1000000);
                    systemService.cancel(1000001);
                } else if (str1.equals("android.intent.action.sendNewFeed"))
                {
                    // Opens the publish screen with no extras and cancels notification 20.
                    localIntent = new Intent(this, PublishFeedActivity.class);
                    ((NotificationManager) getSystemService("notification"))
                            .cancel(20);
                    startActivity(localIntent);
                }
            }
            // Each routing key is removed from the intent, so the next resume does not open the
            // same screen again.
            if (bundle.containsKey("noticetype"))
                getIntent().removeExtra("noticetype");
            if (bundle.containsKey("position"))
                getIntent().removeExtra("position");
            if (bundle.containsKey("Feed"))
                getIntent().removeExtra("Feed");
            if (bundle.containsKey("filter"))
                getIntent().removeExtra("filter");
        }
        
        // Set on every resume, whether or not notice extras were present.
        AppGlobals.feedListVisible = true;
        feedController.load();
        JamendoApplication.n().a(playerListener);
        // Header state from the session: neither b() nor h() hides the notice row. b() true shows
        // it with the enabled follow button. h() alone hides it and uses the disabled button.
        if (!getSession().b() && !getSession().h())
        {
            noticeLayout.setVisibility(View.GONE);
        } else
        {
            if (getSession().b())
            {
                noticeLayout.setVisibility(View.VISIBLE);
                actionButton
                        .setBackgroundResource(R.drawable.feed_session_follow_enabled_button);
            } else
            {
                noticeLayout.setVisibility(View.GONE);
                actionButton
                        .setBackgroundResource(R.drawable.feed_session_follow_disabled_button);
            }
            // The label is set only when a() is non-null. In both visible cases this runs
            // regardless of b().
            if (getSession().a() != null)
            {
                nameView.setText(getSession()
                        .a().f().b().b());
                getSession()
                        .a().f().a()
                        .a();
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        LogUtil.debug("AnimationSet", "onStart");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        LogUtil.debug("FriendsFeedActivity", "onTouchEvent");
        // Reached only for touches that no child view consumed; it clears the popup and dialog,
        // then defers to the default handling.
        popupMenu.setVisibility(View.GONE);
        dialogManager.dismiss();
        return super.onTouchEvent(motionevent);
    }
}
