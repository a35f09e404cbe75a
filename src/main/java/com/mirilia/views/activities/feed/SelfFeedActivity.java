/*
 * Shows a paged list of one contact's feed items, drawn from the application's address-book
 * document, and keeps that list in step with feed broadcasts. onCreate wires the list view,
 * registers the receiver and starts a background load. Load results reach the UI as numbered
 * messages to messageHandler, which manages the loading and load-more footers and passes the
 * shared feeds list to the adapter. The receiver inserts locally posted items and records them in
 * unsentFeeds until a success broadcast assigns their server id; it also removes deleted items.
 * onResume copies changed counters from FeedCounter into the matching item.
 */
package com.mirilia.views.activities.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mirilia.R;
import com.mirilia.api.FeedWebService;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedComment;
import com.mirilia.model.feed.FeedCounter;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedPageResult;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.crop.CropPhotoActivity;
import com.mirilia.views.adapters.FeedCallback;
import com.mirilia.views.adapters.OneFriendFeedAdapter;
import com.mirilia.views.custom_views.OnListIndexListener;
import com.mirilia.views.custom_views.OnListTouchListener;
import com.mirilia.views.custom_views.SelfDefineListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自己的feed
 */
public class SelfFeedActivity extends BaseImageLoadActivity implements OnListTouchListener,OnListIndexListener{

	/**
	 * 好友feed的动态列表
	 */
	SelfDefineListView feedListView;
	
	/**
	 * Created in onCreate with an empty list. It starts showing the shared feeds list once
	 * messageHandler handles a load result, and the receiver and onResume refresh it in place.
	 */
	public OneFriendFeedAdapter feedAdapter;

	/**
	 * Shared by the handler, the receiver and onResume. All of them mutate it on the main thread
	 * and then call notifyDataSetChanged.
	 */
	List<FeedItem> feeds = new ArrayList<FeedItem>();
	
	/**
	 * Taken from the address-book document in onCreate. fetchFeeds attaches it to every fetched
	 * item and returns an empty result while it is null.
	 */
	protected Contact contact;
    
    /**头部用户头像*/
	protected ImageView avatarImage;
	
	/** 加载更多footer */
	LinearLayout loadMoreFooter;

	/** 加载更多 */
	Button loadMoreButton;
	
	/** 没有更多的footer */
	LinearLayout endFooter;

	/** loading */
	RelativeLayout loadingFooter;

	/** 通讯录文档 */
	protected AddressBookDoc addressBook = null;
	/**
	 * Holds the contact uid from the address-book document rather than a page counter. It is
	 * passed to getSomeoneFeeds and to the adapter.
	 */
	protected int currentPage = 0;
	/** feed关闭按钮 */
	private TextView closeText;

	/** 提示的纵向偏移量 */
	int toastOffset = 80;

	int pageIndex = 1;

	/** 是否是第一次获取好友信息 */
	boolean firstLoad = true;

	/** 发布按钮 */
	private LinearLayout publishButton;
	
	String pendingKeyword;

	/**
	 * 消息发送与显示的Handler
	 */
	protected Handler messageHandler = new Handler() {
		// Each msg.what selects one UI reaction to a load result; any unlisted code is ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// When the first load finishes, the spinner footer is swapped for the load-more
			// footer. This happens only if a full page of 20 came back, so 20 items get the footer
			// and 12 do not.
			case 97:// 初始化Feed数据完成
				if (null != loadingFooter) {
					feedListView.removeFooterView(loadingFooter);
				}
				if (20 <= feeds.size()) {
					addLoadMoreFooter();
				}
				// Reuses the adapter built in onCreate and only swaps in the feeds list. A new
				// adapter is created only if none exists yet.
				if (null == feedAdapter) {
					feedAdapter = new OneFriendFeedAdapter(SelfFeedActivity.this, feeds, feedListView, AppConfig.retryCount, contact.getUid());
					feedListView.setAdapter(feedAdapter);
				} else {
					feedAdapter.setFeeds(feeds);
					feedAdapter.notifyDataSetChanged();
				}
				AppUtils.dismissDialog();
				if(firstLoad){
				}
				firstLoad = false;
				break;
			// After more items are loaded, msg.obj carries the Integer row to scroll back to.
			// setLoadMoreVisible(true) then hides the button and shows the end footer.
			case 99:
				feedAdapter.setFeeds(feeds);
				feedAdapter.notifyDataSetChanged();
				int index = (Integer) msg.obj;
				feedListView.setSelection(index);
				setLoadMoreVisible(true);
				break;
			case 100:// 初始化Feed数据失败
				// The toast and dialog dismissal are tied to the spinner footer existing. A
				// failure before addLoadingFooter ever ran stays silent.
				if (null != loadingFooter) {
					feedListView.removeFooterView(loadingFooter);
					String toast = getResources().getString(R.string.feed_remind_date);
					AppUtils.showCustomToast(SelfFeedActivity.this, toast, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, feedListView.getTop());
					AppUtils.dismissDialog();
				}
				break;
			case 102:
				// A failed load-more shows the date reminder near the bottom, offset by
				// toastOffset, and makes the load-more button visible again.
				if (null != loadingFooter) {
					feedListView.removeFooterView(loadingFooter);
				}
				AppUtils.showCustomToast(SelfFeedActivity.this, getString(R.string.feed_remind_date), Gravity.BOTTOM, 0, toastOffset);
				setLoadMoreVisible(false);
				break;
			case 101:
				// With no more data, the load-more footer is removed entirely instead of only
				// being hidden.
				AppUtils.showCustomToast(SelfFeedActivity.this, getString(R.string.about_me_no_more_data), Gravity.BOTTOM, 0, toastOffset);
				feedListView.removeFooterView(loadMoreFooter);
				break;
			default:
				break;
			}
		}
	};
	
	 /**
	  * Dispatches on the intent action. An empty action is dropped before any branch runs.
	  */
	 BroadcastReceiver feedReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if (StringUtils.isEmpty(action)) {
	                return;
	            }
	            if (action.equals("com.mirilia.ACTION.ADD_NEW_FEED")) {
	                final FeedItem feed = (FeedItem) intent.getSerializableExtra("feed");
	                // Gives the new item an empty comment object for the adapter. It is added to
	                // the top only if no matching local item exists, so a repeated broadcast does
	                // not duplicate it. It is also tracked in unsentFeeds until the success
	                // broadcast arrives.
	                feed.setComment(new FeedComment());
	                int index = indexOfFeed(feed, feeds);
	                if (-1 == index) {
	                    feeds.add(0, feed);
	                    feedAdapter.notifyDataSetChanged();
	                }
	                int index2 = indexOfFeed(feed, unsentFeeds);
	                if (-1 == index2) {
	                	unsentFeeds.add(0, feed);
	                }
	            } else if (action.equals("com.mirilia.ACTION.ADD_UNSEND_FEEDS")) {
	                // This local list shadows the feeds field, which is why the prepend below
	                // names SelfFeedActivity.this.feeds explicitly.
	                final ArrayList<FeedItem> feeds = (ArrayList<FeedItem>) intent.getSerializableExtra("feeds");
	                if (null != feeds) {
	                    for (int i = 0; i < feeds.size(); i++) {
	                        feeds.get(i).setComment(new FeedComment());
	                    }
	                    SelfFeedActivity.this.feeds.addAll(0, feeds);
	                    feedAdapter.notifyDataSetChanged();
	                }
	            } else if (action.equals("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL")) {// 添加新Feed成功
	                // 删除相片缓存
	                final java.io.File temp = CropPhotoActivity.getTempDir();
	                // Clears every file left in the crop temp directory once a post succeeds.
	                if (null != temp && temp.isDirectory()) {
	                    Log.i("ADD_NEW_FEED_SUCCESSFUL", "temp.isDirectory");
	                    java.io.File[] files = temp.listFiles();
	                    if (null != files && files.length > 0) {
	                        for (int i = 0; i < files.length; i++) {
	                            Log.i("ADD_NEW_FEED_SUCCESSFUL", "files[i].delete");
	                            files[i].delete();
	                        }
	                    }
	                }
	                final FeedItem feed = (FeedItem) intent.getSerializableExtra("feed");
	                // The item is no longer pending, so it is dropped from unsentFeeds using the
	                // same matching rules as indexOfFeed.
	                int index = indexOfFeed(feed, unsentFeeds);
	                if (-1 < index) {
	                	unsentFeeds.remove(index);
	                }
	                if (null != feeds && feeds.size() > 0) {
	                    for (int i = 0; i < feeds.size(); i++) {
	                        FeedItem f = feeds.get(i);
	                        // A text-only item matches the first local entry with the same reply
	                        // count and source name that still has no server id (feedId below 1).
	                        // That entry then takes the real feedId.
	                        if (null == feed.getImageUrls() || feed.getImageUrls().size() <= 0) {// 纯文本
	                            if (feed.getReplyCount() == f.getReplyCount() && feed.getSourceName().equals(f.getSourceName()) && f.getFeedId() < 1) {
	                                f.setFeedId(feed.getFeedId());
	                                feedAdapter.notifyDataSetChanged();
	                                break;
	                            }
	                        } else {// 带图片的
	                            // An image item matches the first local entry whose first image
	                            // URL is equal. That entry takes the server id, and the bucket
	                            // copy of the image is preloaded.
	                            if (null != f.getImageUrls() && f.getImageUrls().size() > 0) {// 找到刚加进去的消息
	                                if (feed.getImageUrls().get(0).equals(f.getImageUrls().get(0))) {
	                                    f.setFeedId(feed.getFeedId());
	                                    if (!AppUtils.isCollectionEmpty(feed.getImageUrls())) {
	                                        String ab_url = AppConfig.buildBucketImageUrl(feed.getImageUrls().get(0));
	                                        ImageLoader.getInstance().loadImage(ab_url, addressBook.placeholderOptions, new ImageLoadingListener() {
	                                            @Override
	                                            public void onLoadingStarted(String imageUri, View view) {

	                                            }

	                                            @Override
	                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	                                                // Whether the preload fails or completes, the local
	                                                // temp copy named after the first image URL is
	                                                // deleted.
	                                                final java.io.File file = new java.io.File(AppApplication.getInstance(SelfFeedActivity.this).getTempDirectory().getAbsoluteFile(), feed.getImageUrls().get(0));
	                                                if (file.exists()) {
	                                                    file.delete();
	                                                }
	                                            }

	                                            @Override
	                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	                                                final java.io.File file = new java.io.File(AppApplication.getInstance(SelfFeedActivity.this).getTempDirectory().getAbsoluteFile(), feed.getImageUrls().get(0));
	                                                if (file.exists()) {
	                                                    file.delete();
	                                                }
	                                            }

	                                            @Override
	                                            public void onLoadingCancelled(String imageUri, View view) {

	                                            }
	                                        });
	                                    }
	                                    break;
	                                }
	                            }
	                        }
	                    }
	                }
	            } else if (action.equals("com.mirilia.notification.hasnewfeed")) {
	                if (intent == null || null == feedAdapter.getFeeds()) {
	                    return;
	                }
	                // Removes the item whose id matches deleteFeedId. When none matches, j is
	                // reset to 0, so the first item is removed instead, as long as the list is
	                // non-empty.
	                final long feedId = intent.getLongExtra("deleteFeedId", 0);
	                int j = 0;
	                for (; j < feedAdapter.getFeeds().size(); j++) {
	                    final FeedItem f = feedAdapter.getFeeds().get(j);
	                    if (f.getFeedId() == feedId) {
	                        break;
	                    }
	                }
	                // 未找到时回到第一个位置
	                if (j >= feedAdapter.getFeeds().size()) {
	                    j = 0;
	                }
	                if (null != feedAdapter.getFeeds() && j < feedAdapter.getFeeds().size()) {
	                    feedAdapter.getFeeds().remove(j);
	                }
	                feedAdapter.notifyDataSetChanged();
	            } else if (intent.getAction().equalsIgnoreCase("android.intent.filter.delete.feed")) {
	                // A missing extra yields -1, and that skips the removal. Otherwise only the
	                // first item with that id is removed.
	                final long currentId = intent.getLongExtra("deleteFeedId", -1L);
	                if (-1 != currentId) {
	                    FeedItem ft = null;
	                    for (final FeedItem f : feeds) {
	                        if (f.getFeedId() == currentId) {
	                            ft = f;
	                            break;
	                        }
	                    }
	                    if (null != ft) {
	                        feeds.remove(ft);
	                        feedAdapter.notifyDataSetChanged();
	                    }
	                }
	            }
	        }
	    };

	/**
	 * Returns the position of the first item in tFeeds that counts as the same post as sFeed, or
	 * -1 when the list is null or empty or nothing matches. Text posts match on reply count and
	 * source name, and the candidate must still lack a server id. For example, feedId 0 matches
	 * while 57 does not. Image posts match on their first image URL alone.
	 */
	private int indexOfFeed(FeedItem sFeed, List<FeedItem> tFeeds) {
        if (null != tFeeds && tFeeds.size() > 0) {
            for (int i = 0; i < tFeeds.size(); i++) {
                FeedItem f = tFeeds.get(i);
                if (null == sFeed.getImageUrls() || sFeed.getImageUrls().size() <= 0) {// 纯文本
                    if (sFeed.getReplyCount() == f.getReplyCount() && sFeed.getSourceName().equals(f.getSourceName()) && f.getFeedId() < 1) {
                        return i;
                    }
                } else {// 带图片的
                    if (null != f.getImageUrls() && f.getImageUrls().size() > 0) {// 找到刚加进去的消息
                        if (sFeed.getImageUrls().get(0).equals(f.getImageUrls().get(0))) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }
	
	private void bindAdapterListener() {
        // The callback overrides nothing, so only FeedCallback's own defaults apply.
        final FeedCallback callback = new FeedCallback() {};
        if (feedAdapter != null) {
            feedAdapter.setActionListener(callback);
        }
    }

	/**
	 * 加载更多footer
	 */
	final void addLoadMoreFooter() {
		if (null == loadMoreFooter) {
			loadMoreFooter = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.more_layout, null);
		}
		// The footer is added only when the list has no footer at all, which keeps it from
		// stacking on top of the loading footer or itself.
		if (0 == feedListView.getFooterViewsCount()) {
			feedListView.removeFooterView(loadMoreFooter);
			feedListView.addFooterView(loadMoreFooter);
		}
		// 加载更多
		loadMoreButton = (Button) loadMoreFooter
				.findViewById(R.id.more_action_btn);
		// Starts with the button hidden, showing the loading text, and the end footer visible.
		// setLoadMoreVisible and updateLoadMoreState later flip these two views.
		loadMoreButton.setVisibility(View.GONE);
		loadMoreButton.setText(getString(R.string.loading));
		// 没有更多
		endFooter = (LinearLayout) loadMoreFooter
				.findViewById(R.id.feed_end_layout);
		endFooter.setVisibility(View.VISIBLE);
		loadMoreButton.setOnTouchListener(new SelfFeedTouchListener(this, loadMoreFooter));
	}

	/**
	 * 加载Loading Footer
	 */
	private void addLoadingFooter() {
		if (null == loadingFooter) {
			loadingFooter = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.more_loading_layout, null);
		}
		// Same guard as the load-more footer: it is attached only when no footer is present yet.
		if (0 == feedListView.getFooterViewsCount()) {
			feedListView.removeFooterView(loadingFooter);
			feedListView.addFooterView(loadingFooter);
		}
	}

	private IntentFilter createFeedFilter() {
		// Registered in onCreate. The hasnewfeed action handled by the receiver is not among these
		// actions.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mirilia.ACTION.ADD_NEW_FEED");
		filter.addAction("com.mirilia.ACTION.ADD_UNSEND_FEEDS");
		filter.addAction("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL");
		filter.addAction("android.intent.filter.delete.feed");
		return filter;
	}
	public FeedPageResult fetchFeeds(final String keyword, final boolean isFirst) {
		String k = "";
		// k ends up as the keyword only on the first load; every later page is fetched with an
		// empty keyword.
		if (StringUtils.isEmpty(keyword) || !isFirst) {
			k = "";
		}
		if (isFirst) {
			k = keyword;
		}
		String areaId = AppUtils.identity(LocationDBService.getInstance(this).getLocation());//地理位置
		FeedPageResult feedPageResult = new FeedPageResult();
		// Without an address book or contact the empty result is returned and no request is made.
		if (null == addressBook || null == contact) {
			return feedPageResult;
		}
		// Asks for 20 items per call, the same page size the handler checks for before adding the
		// load-more footer.
		feedPageResult = FeedWebService.getSomeoneFeeds(currentPage, currentPage,
				20, k, areaId, this);
		List<FeedItem> feedItems = feedPageResult.getFeedItems();
		if(!AppUtils.isCollectionEmpty(feedItems)){
			final int length = feedItems.size();
			for (int i = 0; i < length; i++) {
				feedItems.get(i).setContact(contact);
			}
		}
		return feedPageResult;
	}

	@Override
	public void onConfirm(){
		// A confirm on the list closes any open like/comment panel.
		hideTaggedLayout();
	}
	
	@Override
	public void onIndexToggled(int fromFirst, boolean hasCircle) {
		// Acts only for index 0 with hasCircle set and a non-empty list. It toasts "no more data"
		// when the last visible row equals feeds.size(), meaning the row after the final item is
		// on screen.
		if (0 == fromFirst) {
			if (hasCircle && !AppUtils.isCollectionEmpty(feeds)) {
				// From 20 to 349 items the toast also requires the load-more button to be
				// INVISIBLE. At exactly 350, and for all other sizes, only the scroll position is
				// checked.
				if (20 <= feeds.size() && feeds.size() < 350) {
					if (loadMoreButton != null) {
						if (View.INVISIBLE == loadMoreButton.getVisibility() && feedListView.getLastVisiblePosition() == feeds.size()) {
							int toastY = (int) getResources().getDimension(R.dimen.custom_toast_offset);
	                        AppUtils.showCustomToast(this, getString(R.string.about_me_no_more_data),
	                                                 Gravity.BOTTOM, 0, toastY);
						}
					}
				} else if (350 == feeds.size()) {
					if (feedListView.getLastVisiblePosition() == feeds.size()) {
						int toastY = (int) getResources().getDimension(R.dimen.custom_toast_offset);
	                    AppUtils.showCustomToast(this, getString(R.string.about_me_no_more_data),
	                                             Gravity.BOTTOM, 0, toastY);
					}
				} else {
					if (feedListView.getLastVisiblePosition() == feeds.size()) {
						int toastY = (int) getResources().getDimension(R.dimen.custom_toast_offset);
	                    AppUtils.showCustomToast(this, getString(R.string.about_me_no_more_data),
	                                             Gravity.BOTTOM, 0, toastY);
					}
				}
			}
		}
	}

	public void updateLoadMoreState(final Button loadMoreButton, LinearLayout endFooter) {
		// When the network check passes, the button is shown and the end footer hidden. Otherwise
		// the end footer is shown and GetMoreFeedsTask is started.
		if (AppUtils.checkNetworkOrToast(this)) {
			loadMoreButton.setBackgroundResource(R.drawable.background_border_loadingmore);
			loadMoreButton.setVisibility(View.VISIBLE);
			endFooter.setVisibility(View.INVISIBLE);
		} else {
			if (null != endFooter) {
				endFooter.setVisibility(View.VISIBLE);
				loadMoreButton.setVisibility(View.GONE);
				new GetMoreFeedsTask(this).execute();
			}
		}
	}

	/**
	 * 设置加载更多按钮是否显示
	 * @param isEnd
	 */
	 public void setLoadMoreVisible(boolean isEnd) {
         // Requires addLoadMoreFooter to have run first, because both loadMoreButton and endFooter
         // are assigned there.
         this.loadMoreButton.setBackgroundResource(R.drawable.background_border_loadingmore);
         this.loadMoreButton.setText(getString(R.string.loading));
         if(isEnd){//数据已经到底部
             this.loadMoreButton.setVisibility(View.GONE);
             endFooter.setVisibility(View.VISIBLE);
         } else {
             this.loadMoreButton.setVisibility(View.VISIBLE);
             this.endFooter.setVisibility(View.GONE);
         }
    }
	
	/**
	 * 点击其他部分隐藏掉赞，评论layout
	 */
	public boolean hideTaggedLayout() {
		if (null != feedAdapter) {
			// The open panel is the view tagged with the adapter's current feed id as a Long. It
			// is hidden only if visible, and true is returned only in that case.
			long lastShowTaggedLayoutPosition = feedAdapter.getFeedId();
			LinearLayout layout = (LinearLayout) feedListView.findViewWithTag(Long.valueOf(lastShowTaggedLayoutPosition));
			if (null != layout && View.VISIBLE == layout.getVisibility()) {
				layout.setVisibility(View.GONE);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 发送未发送成Feed列表
	 */
	protected List<FeedItem> unsentFeeds = new ArrayList<FeedItem>();
	@Override
	public void onBackPressed() {
	    // Finishes the activity, then applies the same slide-out animation as the close text.
	    super.onBackPressed();
	    finish();
	    overridePendingTransition(R.anim.transition_anim_left_in, R.anim.transition_anim_right_slide_out);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_feed_center_view);
		// Replaces the default offset of 80 with the dimension resource, so the handler's bottom
		// toasts use it.
		toastOffset = (int) getResources().getDimension(R.dimen.custom_toast_offset);
		// The address book must be loaded before currentPage and contact, since both are read from
		// it.
		addressBook = AppApplication.getInstance(this).getAddressBookDoc();
		currentPage = addressBook.getContactUid();
		contact = addressBook.getContact();
		feedListView = (SelfDefineListView) findViewById(R.id.feed_listview_self);
		closeText = (TextView) findViewById(R.id.moments_actionBar_close);
		closeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.transition_anim_left_in,R.anim.transition_anim_right_slide_out);
			}
		});
		avatarImage = (ImageView) findViewById(R.id.self_feed_publish_person_head);
		
		feedListView = (SelfDefineListView) findViewById(R.id.feed_listview_self);
		
		final PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true,
                                                                                                            new SelfFeedScrollListener(this));
		feedListView.setOnScrollListener(listener);
		feedListView.setTouchListener(this);
		publishButton = (LinearLayout) findViewById(R.id.self_publish_btn);
		publishButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(SelfFeedActivity.this,PublishFeedActivity.class);
				intent.putExtra("feed_memu_selected", 1);
				intent.putExtra("mode", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.transition_anim_bottom_in,R.anim.transition_anim_left_out);
			}
		});
		// The receiver is registered before the first load starts. onDestroy unregisters it.
		AppUtils.registerNotExported(this, feedReceiver, createFeedFilter());
		// The spinner footer and background load start only when connected; otherwise a toast
		// explains why the list stays empty.
		if(HttpHelper.isNetworkConnected(this)){
			addLoadingFooter();
			new FriendFeedTask(this).execute();
		}else{
			ToastUtil.showToast(SelfFeedActivity.this, R.string.feed_no_network);
		}
		// The adapter is built from an empty list after the load task has started. The handler
		// later hands it the shared feeds list.
		feedAdapter  = new OneFriendFeedAdapter(SelfFeedActivity.this, new ArrayList<FeedItem>(), feedListView, AppConfig.retryCount, currentPage);
    	feedListView.setAdapter(feedAdapter);
    	bindAdapterListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate.
		unregisterReceiver(feedReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared only when there are items to update. With an empty list it stays set
		// and is checked again on the next resume.
		if (AppConfig.feedCounterChanged) {
			if( null != feeds && feeds.size() > 0 ){
				AppConfig.feedCounterChanged = false;
				final int length = feeds.size();
				for (int i = 0; i < length; i++) {
					// Only the first item with FeedCounter's last feed id gets the stored counters
					// and latest comment, and the loop stops there.
					if(feeds.get(i).getFeedId() == FeedCounter.getInstance().getLastFeedId()){
						feeds.get(i).setStatus(FeedCounter.getInstance().getPraiseCount());
						feeds.get(i).setLikeCount(FeedCounter.getInstance().getCommentCount());
						feeds.get(i).setCommentCount(FeedCounter.getInstance().getShareCount());
						feeds.get(i).setComment(FeedCounter.getInstance().getLatestComment());
						if(feedAdapter != null){
                            feedAdapter.notifyDataSetChanged();
                        }
						break;
					}
				}
			}
		}
	}
}
