/*
 * Shows one user's profile as a list: the list header holds the avatar, name, counters, age or
 * distance and a few detail rows, and the rows below are that user's feed items. The caller sets
 * the contact and viewed uid, onCreateView builds and binds the header, and the first onResume
 * with a network starts one FeedLoadTask that answers through contactHandler. That handler stores
 * the returned detail, starts a feed refresh and rebinds the header and rows, while paged feed
 * results arrive on feedHandler, which swaps footers, feeds the adapter and counts pages.
 * Behaviour splits on whether viewedUid equals currentUid, the signed-in user: only then are the
 * settings screen, the avatar editor, the feed broadcast receiver and local caching of the contact
 * used. Most loads and taps also build a LoadRecord and hand it to StatCollector.saveRecordAsync.
 */
package com.mirilia.views.fragments;

import android.app.Activity;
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
import android.view.ViewGroup;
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
import com.mirilia.application.MiriliaApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.feed.FeedCounter;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.FeedPageResult;
import com.mirilia.model.response.ContactDetail;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.FeedLoadTask;
import com.mirilia.views.activities.SettingActivity;
import com.mirilia.views.activities.contacts.AccountSettingsActivity;
import com.mirilia.views.activities.contacts.FollowersActivity;
import com.mirilia.views.activities.contacts.FollowingActivity;
import com.mirilia.views.activities.contacts.UserDetailActivity;
import com.mirilia.views.adapters.FeedCallback;
import com.mirilia.views.adapters.OneFriendFeedAdapter;
import com.mirilia.views.custom_views.ActionDialog;
import com.mirilia.views.custom_views.Age;
import com.mirilia.views.custom_views.BitmapHelper;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.ConfirmListener2;
import com.mirilia.views.custom_views.FlowGroupView;
import com.mirilia.views.custom_views.IndexToggleListener;
import com.mirilia.views.custom_views.ItemPickerDialog;
import com.mirilia.views.custom_views.SelfDefineListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ContactInfoFragment extends BaseFragment implements ConfirmListener2, IndexToggleListener {
  /**
   * Load paging in this class asks for 20 items and tests feed counts against 20, not against this
   * value.
   */
  public static int pageSize = 10;
  String feedCursor;
  private FeedLink currentLocation;
  FacebookInfo facebookInfo;
  Activity activity;
  ContactDetail contactDetail;
  private TextView followText;
  private TextView settingsText;
  TextView titleText;
  RelativeLayout headerLayout;
  private ImageView genderIcon;
  ImageView avatarView;
  TextView nameText;
  private TextView ageText;
  private TextView distanceText;
  private LinearLayout feedsLayout;
  TextView feedCountText;
  private LinearLayout followingLayout;
  private TextView followingCountText;
  private LinearLayout followersLayout;
  private TextView followersCountText;
  private LinearLayout detailsLayout;
  private LinearLayout userDetailLayout;
  ActionDialog actionDialog;
  ItemPickerDialog itemPicker;
  Button loadMoreButton;
  LinearLayout loadMoreFooter;
  LinearLayout loadingProgress;
  RelativeLayout emptyFooter;
  private FeedRemovedReceiver feedReceiver;
  /**
   * Replaced by the cached own contact in onCreateView and onResume when viewing oneself, and by
   * the server copy when contactHandler gets message 98.
   */
  protected Contact contact;// the contact being viewed
  /**
   * Replaced in initHeader by an adapter over an empty list; feedHandler then creates a new one or
   * updates this one with the current feeds.
   */
  public OneFriendFeedAdapter adapter;
  public ImageView avatarImage;
  protected RelativeLayout headerView;
  protected ImageView coverImage;
  /**
   * Set on every onResume so reportStay measures the time since the last resume.
   */
  public long startTime;
  ContactSelectListener contactSelectListener;
  SelfDefineListView listView;
  protected AddressBookDoc addressBookDoc = null;
  /**
   * Stays 0 until onCreateView reads it from addressBookDoc; every own-profile check compares it
   * with viewedUid.
   */
  protected int currentUid = 0;
  /**
   * Set through setContact, which must run before the view is created, because onCreateView and
   * initHeader already branch on it.
   */
  protected int viewedUid = 0;
  private boolean showFollow = true;
  List<FeedItem> feeds = new ArrayList<FeedItem>();
  long loadStart = 0;
  long requestTime = System.currentTimeMillis();
  /**
   * Pixel offset for bottom toasts; onCreateView replaces this default with the action bar height.
   */
  int toastYOffset = 80;
  /**
   * Makes the full profile request run once per fragment instance; it is set only when a network
   * was found, so a resume without a network tries again next time.
   */
  boolean feedRequested = false;
  /**
   * Own head picture URL from the previous resume; onResume compares it with the current one to
   * notice a changed avatar.
   */
  String lastHeadPicUrl = "";
  /**
   * When true, onStop logs the time on this page through reportStay.
   */
  public boolean reportPending = false;
  /**
   * One shared listener for the header and title views, dispatched on view id; the callers decide
   * which views get it, so the avatar editor case only fires on one's own profile.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.close_button:
          // The close view is the one held in followText, so this finishes the hosting activity
          // with a slide-down transition.
          activity.finish();
          activity.overridePendingTransition(R.anim.animtaion_from_top,
              R.anim.animation_to_bottom);
          break;
        case R.id.avatar_image:
          Intent explicitIntent =
              new Intent(activity, AccountSettingsActivity.class);// my own settings
          // Request code 101 is the one used for every result-returning screen opened from this
          // listener.
          activity.startActivityForResult(explicitIntent, 101);
          activity.overridePendingTransition(R.anim.animation_from_bottom_slow,
              R.anim.animtaion_from_top);
          break;
        case R.id.settings_layout:
          if (viewedUid == currentUid) {// it's myself of course
            explicitIntent = new Intent(activity, SettingActivity.class);// my own
                                                                                       // settings
            explicitIntent.putExtra("Uid", currentUid);
            activity.startActivityForResult(explicitIntent, 101);
            activity.overridePendingTransition(R.anim.animation_from_bottom_slow,
                R.anim.animtaion_from_top);
          } else {// some other people
            // For another user's profile the block menu needs the network, so without a network
            // only a confirm dialog appears.
            boolean isConnected = HttpHelper.isNetworkConnected(activity);
            if (!isConnected) {
              String content = getResources().getString(R.string.network_exception);
              final ConfirmDialog confirmDialog =
                  new ConfirmDialog(activity, content, activity.getString(R.string.retry),
                      true, false, new DialogKeyListener(ContactInfoFragment.this));
              confirmDialog.setPositiveButton(getResources().getString(R.string.ok),
                  new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                      confirmDialog.dismiss();
                    }
                  });
            } else {
              // Built once and kept, so later taps reuse the same dialog and only its action text
              // changes.
              if (actionDialog == null) {
                actionDialog =
                    new ActionDialog(activity, new FeedActionClickListener(
                        ContactInfoFragment.this));
              }
              // The label follows the current block state: unblock when the viewed uid is already
              // blocked, block otherwise, including when no contact is loaded.
              if (contact != null && MiriliaApplication.hasBlocked(contact.getUid())) {
                actionDialog.setActionText(activity.getString(R.string.unblock1));
              } else {
                actionDialog.setActionText(activity.getString(R.string.block1));
              }
              actionDialog.show();
              // Start and end are the same moment, so this act id 54 record always has a total
              // time of zero.
              long timestamp = System.currentTimeMillis();
              LoadRecord record = new LoadRecord();
              record.setActId(54);
              record.setUid(viewedUid);
              record.setTuid(currentUid);
              record.setStartTime(timestamp);
              record.setEndTime(timestamp);
              record.setTotalTime(timestamp - timestamp);
              record.setStatus(1);
              StatCollector.saveRecordAsync(activity, record);
            }
          }

          break;
        case R.id.feeds_layout:
          if (!AppUtils.isCollectionEmpty(feeds)) {
            // Position 0 is the header view, so selection 1 scrolls to the first feed item.
            listView.setSelection(1);
          }
          break;
        case R.id.followings_layout:
          explicitIntent = new Intent(activity, FollowingActivity.class);
          // Both follow lists receive the viewed uid under the key "uid", so they list the viewed
          // user's relations, not the signed-in user's.
          explicitIntent.putExtra("uid", viewedUid);
          activity.startActivity(explicitIntent);
          activity.overridePendingTransition(R.anim.animation_from_bottom_slow,
              R.anim.animtaion_from_top);
          break;
        case R.id.followers_layout:
          explicitIntent = new Intent(activity, FollowersActivity.class);
          explicitIntent.putExtra("uid", viewedUid);
          activity.startActivity(explicitIntent);
          activity.overridePendingTransition(R.anim.animation_from_bottom_slow,
              R.anim.animtaion_from_top);
          break;
        case R.id.user_detail_layout:
          explicitIntent = new Intent(activity, UserDetailActivity.class);
          // The contact object goes to the detail screen as an extra, so Contact must be storable
          // in an Intent.
          explicitIntent.putExtra("contact", contact);
          activity.startActivityForResult(explicitIntent, 101);
          activity.overridePendingTransition(R.anim.animation_from_bottom_slow,
              R.anim.animtaion_from_top);

        default:
          break;
      }
    }
  };
  boolean resultReceived = false;

  /**
   * Returns "none" for a null detail; otherwise the given name passed through mapEmptyLabel,
   * followed by ", " and the suffix when the suffix is non-empty, so a suffix "X" gives "<mapped
   * name>, X".
   */
  public static String formatDetail(NameDetail detail, Context context) {
    if (detail == null) {
      return "none";
    }
    String result = "";
    if (!StringUtils.isEmpty(detail.getSuffix())) {
      result =
          AccountSettingsActivity.mapEmptyLabel(detail.getGivenName(), context) + ", "
              + detail.getSuffix();
    } else {
      result = AccountSettingsActivity.mapEmptyLabel(detail.getGivenName(), context);
    }
    return result;
  }

  /**
   * Same pattern as the NameDetail overload: "none" for null, else the mapped birthday value, with
   * ", " and the school value appended when the school is non-empty.
   */
  public static String formatDetail(ContactProfileDetail detail, Context context) {
    if (detail == null) {
      return "none";
    }
    String result = "";
    if (!StringUtils.isEmpty(detail.getSchool())) {
      result =
          AccountSettingsActivity.mapEmptyLabel(detail.getBirthday(), context) + ", "
              + detail.getSchool();
    } else {
      result = AccountSettingsActivity.mapEmptyLabel(detail.getBirthday(), context);
    }
    return result;
  }

  /**
   * Inflates one icon, title and text row and appends it to detailsLayout; refreshInfoRows clears
   * that layout first, so rows do not pile up across refreshes.
   */
  private void addInfoRow(int resId, String title, String content) {
    View layout = activity.getLayoutInflater().inflate(R.layout.item_oterview, null);
    ImageView iconView = (ImageView) layout.findViewById(R.id.icon_view);
    TextView titleView = (TextView) layout.findViewById(R.id.title_text);
    TextView typeText = (TextView) layout.findViewById(R.id.contact_type_text);
    iconView.setImageResource(resId);
    titleView.setText(title);
    typeText.setText(content);
    detailsLayout.addView(layout);
  }

  /**
   * Receives the result of the FeedLoadTask started in onResume. It runs on the thread that
   * created it, so loadStart, set just after the task starts, is already in place when this
   * measures the load time for act id 79.
   */
  private Handler contactHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      resultReceived = true;
      Log.d("free", "mark  2 ...........");
      LoadRecord record = new LoadRecord();
      record.setUid(viewedUid);
      record.setActId(79);
      long now = System.currentTimeMillis();
      record.setStartTime(loadStart);
      record.setEndTime(now);
      record.setTotalTime(now - loadStart);
      switch (msg.what) {
        case 98:
          // A full answer: keep the detail, start a feed refresh, and take the contact and its
          // Facebook info from it.
          contactDetail = (ContactDetail) msg.obj;
          new RefreshFriendFeedsTask(ContactInfoFragment.this).execute();
          contact = contactDetail.getContact();
          if (contact != null) {
            facebookInfo = contact.getFacebookInfo();
          }
          // Only the signed-in user's own profile is written back: into addressBookDoc, into
          // AppConfig.currentContact and, with its display name computed, into the local
          // ContactDao, and then address book listeners are told to refresh.
          if (viewedUid == currentUid) {
            addressBookDoc.setContact(contact);
            AppConfig.currentContact = contact;
            ContactDao contactDao =
                ContactDao.getInstance(viewedUid, AppApplication.getInstance(activity));
            contact.setFinalName(ContactNameUtil.getDisplayName(contact, false));
            contactDao.save(new DBContact(0, contact));
            addressBookDoc.notifyListenersRefresh();
          }
          // Header binding comes before the detail rows, and both read the contact and
          // facebookInfo that were just replaced.
          bindHeader();
          refreshInfoRows();
          record.setStatus(1);
          StatCollector.saveRecordAsync(activity, record);
          break;
        case 99:
          record.setStatus(1);
          StatCollector.saveRecordAsync(activity, record);
          ContactDetail temp = (ContactDetail) msg.obj;
          // A partial answer only merges history, items and extras into a detail already held; if
          // none has arrived yet, the message is dropped.
          if (contactDetail != null) {
            contactDetail.setHistory(temp.getHistory());
            contactDetail.setItems(temp.getItems());
            contactDetail.setExtras(temp.getExtras());
          }
          break;
        case 104:
          // Status 2 marks this answer as failed in the record, although the detail it carries is
          // still stored.
          record.setStatus(2);
          StatCollector.saveRecordAsync(activity, record);
          contactDetail = (ContactDetail) msg.obj;
          if (contactDetail != null && contactDetail.getIndex() == 0
              && contactSelectListener != null) {
            contactSelectListener.onIndexSelected(0);
          }
          // In every answered case the loading footer goes away so the list does not stay in its
          // loading state.
          if (emptyFooter != null) {
            listView.removeFooterView(emptyFooter);
          }
          break;
        default:
          break;

      }
    }
  };
  long feedStartTime = System.currentTimeMillis();
  /**
   * Counts feed pages loaded so far; message 99 adds one, and the failure message logs the page it
   * tried, pageIndex + 1.
   */
  int pageIndex = 1;
  /**
   * Only the first successful message 97 logs a page-one record; later 97 messages update the list
   * without logging.
   */
  boolean firstLoad = true;
  /**
   * Receives paged feed results and logs each under act id 48 with the time since feedStartTime.
   */
  protected Handler feedHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Log.d("free", "mark  1 ...........");
      LoadRecord record = new LoadRecord();
      record.setUid(viewedUid);
      record.setTuid(currentUid);
      record.setActId(48);
      long now = System.currentTimeMillis();
      record.setStartTime(feedStartTime);
      record.setEndTime(now);
      record.setTotalTime(now - feedStartTime);
      switch (msg.what) {
        case 97:
          // The empty footer is removed before showLoadingFooter, which only adds its footer when
          // the list has no footer at all.
          if (emptyFooter != null) {
            listView.removeFooterView(emptyFooter);
          }

          boolean showFooter = false;
          // A count of at least 20, one full page as requested by loadFeedPage, suggests more
          // pages exist, so the load-more footer is shown; with 19 or fewer items no footer is
          // added.
          if (20 <= feeds.size()) {
            showFooter = true;
          }
          if (showFooter) {
            showLoadingFooter();
          }
          // The adapter here takes contact.getUid(), while the one made in initHeader takes
          // viewedUid; once one exists it is only given the new list.
          if (adapter == null) {
            adapter =
                new OneFriendFeedAdapter(activity, feeds, listView, AppConfig.retryCount,
                    contact.getUid());
            listView.setAdapter(adapter);
          } else {
            adapter.setFeeds(feeds);
            adapter.notifyDataSetChanged();
          }
          AppUtils.dismissDialog();
          if (firstLoad) {
            record.setStatus(1);
            record.setPage(1);
            StatCollector.saveRecordAsync(activity, record);
          }
          firstLoad = false;
          break;
        case 100: {
          // The failure toast and record only happen while the empty footer exists, that is, after
          // onResume has shown it.
          if (emptyFooter != null) {
            listView.removeFooterView(emptyFooter);
            String prompt = activity.getResources().getString(R.string.failedtoloadcontact);
            AppUtils.showCustomToast(activity, prompt, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
                listView.getTop());
            AppUtils.dismissDialog();
            record.setStatus(2);
            record.setPage(1);
            StatCollector.saveRecordAsync(activity, record);
          }
        }
          break;
        case 99: {
          adapter.setFeeds(feeds);
          adapter.notifyDataSetChanged();
          // The message carries the list position to restore, so the user stays at the same item
          // after the new page is added.
          int currentPositon = (Integer) msg.obj;
          listView.setSelection(currentPositon);
          // Passing true hides the load-more button and shows the progress view again, ready for
          // the next page.
          setLoadingState(true);
          pageIndex += 1;
          record.setStatus(1);
          record.setPage(pageIndex);
          StatCollector.saveRecordAsync(activity, record);
          break;
        }
        case 101:
          AppUtils.showCustomToast(activity, activity.getString(R.string.no_more_feed),
              Gravity.BOTTOM, 0, toastYOffset);
          // No more pages: the load-more footer is removed for good and a toast says so.
          listView.removeFooterView(loadMoreFooter);
          break;
        case 102: {
          if (emptyFooter != null) {
            listView.removeFooterView(emptyFooter);
          }
          AppUtils.showCustomToast(activity, activity.getString(R.string.failedtoloadcontact),
              Gravity.BOTTOM, 0, toastYOffset);
          // On a failed page the button comes back, so the user can try the same page again.
          setLoadingState(false);
          record.setStatus(2);
          record.setPage(pageIndex + 1);
          StatCollector.saveRecordAsync(activity, record);
          break;
        }
      }
    }
  };

  /**
   * Builds the list header once the list exists. Removing the header before adding it keeps it
   * from being added twice if this runs again. The header gets a fresh empty adapter, and the
   * title bar views are set up for the own profile or for another user.
   */
  private void initHeader() {
    headerView =
        (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_contact_info_header,
            null);
    avatarView = (ImageView) headerView.findViewById(R.id.avatar_view);
    avatarImage = (ImageView) headerView.findViewById(R.id.avatar_image);

    ageText = (TextView) headerView.findViewById(R.id.follow_text);
    nameText = (TextView) headerView.findViewById(R.id.name_text);
    distanceText = (TextView) headerView.findViewById(R.id.distance_text);
    distanceText.setVisibility(View.INVISIBLE);
    avatarView.setOnClickListener(clickListener);
    // Only on one's own profile does a tap on the small avatar open account settings; for another
    // user the distance text is shown and the avatar opens that contact's big head picture, but
    // only if a contact is already known here.
    if (viewedUid == currentUid) {
      avatarImage.setOnClickListener(clickListener);
    } else {
      distanceText.setVisibility(View.VISIBLE);
      if (contact != null) {
        avatarImage.setOnClickListener(new ImageClickListener(this, contact.getBigHeadPicUrlPath()));
      }
    }

    genderIcon = (ImageView) headerView.findViewById(R.id.gender_icon);

    feedsLayout = (LinearLayout) headerView.findViewById(R.id.feeds_layout);
    feedsLayout.setOnClickListener(clickListener);
    feedCountText = (TextView) headerView.findViewById(R.id.feed_amount);

    followingLayout = (LinearLayout) headerView.findViewById(R.id.followings_layout);
    followingLayout.setOnClickListener(clickListener);
    followingCountText = (TextView) headerView.findViewById(R.id.following_amount);

    followersLayout = (LinearLayout) headerView.findViewById(R.id.followers_layout);
    followersLayout.setOnClickListener(clickListener);
    followersCountText = (TextView) headerView.findViewById(R.id.follower_amount);

    detailsLayout = (LinearLayout) headerView.findViewById(R.id.detail_layout);
    userDetailLayout = (LinearLayout) headerView.findViewById(R.id.user_detail_layout);
    userDetailLayout.setOnClickListener(clickListener);
    listView.removeHeaderView(headerView);
    listView.addHeaderView(headerView);
    adapter =
        new OneFriendFeedAdapter(activity, new ArrayList<FeedItem>(), listView,
            AppConfig.retryCount, viewedUid);
    listView.setAdapter(adapter);
    bindAdapterCallback();
    if (settingsText != null) {
      if (viewedUid == currentUid) {
        // A receiver left from an earlier call is unregistered before a new one is registered, so
        // the activity holds only one receiver for the feed delete and add actions.
        if (feedReceiver != null) {
          activity.unregisterReceiver(feedReceiver);
        }
        feedReceiver = new FeedRemovedReceiver(ContactInfoFragment.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.filter.delete.feed");
        intentFilter.addAction("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL");
        AppUtils.registerNotExported(activity, feedReceiver, intentFilter);
        settingsText.setBackgroundResource(R.drawable.selector_setting);
      } else {
        settingsText.setBackgroundResource(R.drawable.selector_option);
      }
      settingsText.setOnClickListener(clickListener);
    }
    // The follow view is optional in the layout and is shown only when setContact asked for it.
    if (followText != null) {
      if (showFollow) {
        followText.setOnClickListener(clickListener);
        followText.setVisibility(View.VISIBLE);
      } else {
        followText.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Loads the head picture twice: once as a bitmap handed to BitmapHelper for the large avatar
   * view, and once displayed straight into the small avatar.
   */
  private void loadAvatar() {
    imageLoader.loadImage(contact.getHeadPicUrlPath(),
        new ImageLoadingListener() {

          @Override
          public void onLoadingStarted(String imageUri, View view) {

          }

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
              BitmapHelper.setBitmap(activity, loadedImage, avatarView);
            }
          }

          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

          }

          @Override
          public void onLoadingCancelled(String imageUri, View view) {

          }
        });
    // Gender 1 uses the address book's thumb options and every other value uses its icon options,
    // so the placeholder and display settings differ by gender.
    if (contact.getGender() == 1) {
      imageLoader.displayImage(contact.getHeadPicUrlPath(), avatarImage, addressBookDoc.thumbOptions);
    } else {
      imageLoader.displayImage(contact.getHeadPicUrlPath(), avatarImage, addressBookDoc.iconOptions);
    }
  }

  // add interests layout
  private void addInterests() {
    // Shows the liked names, read through getMiddleName, as tags limited to two lines; the more
    // button rebuilds the same list allowed up to 20 lines and logs act id 50 with zero duration.
    View layout = activity.getLayoutInflater().inflate(R.layout.item_overview_like, null);
    final FlowGroupView tagGroup = (FlowGroupView) layout.findViewById(R.id.flow_groupview);
    tagGroup.removeAllViews();
    tagGroup.setMaxLines(2);
    List<NameParts> list = facebookInfo.getLikeList();
    for (int i = 0; i < list.size(); i++) {
      FlowGroupView.addTextItem(activity, list.get(i).getMiddleName(), tagGroup);
    }
    tagGroup.setOnMoreClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        tagGroup.setMaxLines(20);
        tagGroup.removeAllViews();
        List<NameParts> list = facebookInfo.getLikeList();
        for (int i = 0; i < list.size(); i++) {
          FlowGroupView.addTextItem(activity, list.get(i).getMiddleName(), tagGroup);
        }
        long now = System.currentTimeMillis();
        LoadRecord record = new LoadRecord();
        record.setActId(50);
        record.setUid(viewedUid);
        record.setTuid(currentUid);
        record.setStartTime(now);
        record.setEndTime(now);
        record.setTotalTime(now - now);
        record.setStatus(1);
        StatCollector.saveRecordAsync(activity, record);
      }
    });
    detailsLayout.addView(layout);
  }

  /**
   * Adds the load-more footer only when the list has no footer at all, and sets it to the loading
   * state: button hidden, progress shown. Removing it just before adding keeps it from being
   * attached twice.
   */
  final void showLoadingFooter() {
    if (loadMoreFooter == null) {
      loadMoreFooter =
          (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.oot_load_more_footer, null);
    }
    if (listView.getFooterViewsCount() == 0) {
      listView.removeFooterView(loadMoreFooter);
      listView.addFooterView(loadMoreFooter);
    }
    loadMoreButton = (Button) loadMoreFooter.findViewById(R.id.load_more_button);
    loadMoreButton.setVisibility(View.GONE);
    loadMoreButton.setText(activity.getString(R.string.loading_more));
    loadingProgress = (LinearLayout) loadMoreFooter.findViewById(R.id.loading_progress);
    loadingProgress.setVisibility(View.VISIBLE);
    loadMoreButton.setOnTouchListener(new PopupTouchListener(this, loadMoreFooter));
  }

  /**
   * Attaches the empty footer, inflated once and reused, only while the list has no other footer.
   */
  private void showEmptyFooter() {
    if (emptyFooter == null) {
      emptyFooter =
          (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_feed_empty, null);
    }
    if (listView.getFooterViewsCount() == 0) {
      listView.removeFooterView(emptyFooter);
      listView.addFooterView(emptyFooter);
    }
  }

  private void bindAdapterCallback() {
    adapter.setActionListener(new FeedCallback() {


    });
  }

  // load more
  public FeedPageResult loadFeedPage(String existCursor, boolean goingUp) {
    String cursor = "";
    // With goingUp the existing cursor is used as is, even when empty; without goingUp the cursor
    // is always "", so the first page is fetched again.
    if (StringUtils.isEmpty(existCursor) || !goingUp) {
      cursor = "";
    }
    if (goingUp) {
      cursor = existCursor;
    }
    // The stored device location is serialized and sent with each page request.
    String locationJson =
        AppUtils.serializeItem(LocationDBService.getInstance(activity).getLocation());
    FeedPageResult result = new FeedPageResult();
    // Without an address book or a contact, an empty FeedPageResult is returned and no request is
    // made.
    if (addressBookDoc != null && contact != null) {
      result =
          FeedWebService.getSomeoneFeeds(viewedUid, contact.getUid(), 20, cursor,
              locationJson, activity);
      List<FeedItem> items = result.getFeedItems();
      // Each returned item gets the viewed contact attached, so item rows can show the author
      // without a lookup.
      if (!AppUtils.isCollectionEmpty(items)) {
        int cnt = items.size();
        for (int i = 0; i < cnt; i++) {
          items.get(i).setContact(contact);
        }
      }
    }
    return result;
  }


  @Override
  public void onConfirm() {
    dismissPopup();
  }

  /**
   * Gender 1 shows the male symbol; 0 and every other value show the female symbol.
   */
  public void setGenderIcon(int gender, ImageView view) {
    if (gender == 1) {
      view.setImageResource(R.drawable.male_symble);
    } else if (gender == 0) {
      view.setImageResource(R.drawable.female_symble);
    } else {
      view.setImageResource(R.drawable.female_symble);
    }
  }

  @Override
  public void onIndexToggled(int position, boolean on) {
    // Only switching feeds on can raise the no-more toast. The list header sits at position 0, so
    // a last visible position equal to feeds.size() means the last feed is on screen. For example,
    // with 25 feeds the toast needs position 25 and, in this range, the load-more button set to
    // INVISIBLE.
    if (position == 0 && on) {// Feeds
      if (AppUtils.isCollectionEmpty(feeds)) {

      } else if (20 <= feeds.size() && feeds.size() < 350) {
        // can be loaded more
        if (loadMoreButton != null && View.INVISIBLE == loadMoreButton.getVisibility()
            && listView.getLastVisiblePosition() == feeds.size()) {
          int offsetY = (int) activity.getResources().getDimension(R.dimen.action_bar_height);
          AppUtils.showCustomToast(activity, activity.getString(R.string.no_more_feed),
              Gravity.BOTTOM, 0, offsetY);
        }
      } else if (350 == feeds.size()) {
        // At 350 feeds, and with fewer than 20, the toast depends only on the last feed being
        // visible; an empty list shows nothing.
        if (listView.getLastVisiblePosition() == feeds.size()) {
          int offsetY = (int) activity.getResources().getDimension(R.dimen.action_bar_height);
          AppUtils.showCustomToast(activity, activity.getString(R.string.no_more_feed),
              Gravity.BOTTOM, 0, offsetY);
        }
      } else {
        if (listView.getLastVisiblePosition() == feeds.size()) {
          int offsetY = (int) activity.getResources().getDimension(R.dimen.action_bar_height);
          AppUtils.showCustomToast(activity, activity.getString(R.string.no_more_feed),
              Gravity.BOTTOM, 0, offsetY);
        }
      }
    }
  }

  public void updateFooter(Button button, LinearLayout progressLayout) {
    boolean isConnected = AppUtils.checkNetworkOrToast(activity);
    if (isConnected) {
      button.setBackgroundResource(R.drawable.menu_selector);
      button.setVisibility(View.VISIBLE);
      progressLayout.setVisibility(View.INVISIBLE);
    } else {
      if (progressLayout != null) {
        progressLayout.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);
        new GetMoreFeedsTask(this).execute();
      }
    }
  }

  /**
   * Sets what onCreateView and initHeader read, so it must run before the view is created.
   */
  public void setContact(Contact contact, int viewedUid, boolean showFollow) {
    this.contact = contact;
    this.viewedUid = viewedUid;
    this.showFollow = showFollow;
  }

  public void setContactSelectListener(ContactSelectListener contactSelectListener) {
    this.contactSelectListener = contactSelectListener;
  }

  /**
   * true means ready or loading: button hidden and progress shown; false means waiting for a
   * retry: button shown and progress hidden. It needs showLoadingFooter to have run first, because
   * that call finds these two views.
   */
  public void setLoadingState(boolean isFinished) {
    loadMoreButton.setBackgroundResource(R.drawable.menu_selector);
    loadMoreButton.setText(activity.getString(R.string.loading_more));
    if (isFinished) {
      loadMoreButton.setVisibility(View.GONE);
      loadingProgress.setVisibility(View.VISIBLE);
    } else {
      loadMoreButton.setVisibility(View.VISIBLE);
      loadingProgress.setVisibility(View.GONE);
    }
  }

  /**
   * Fills the header views from the contact and does nothing while no contact is known. It relies
   * on initHeader having found every view it writes to, which onCreateView ensures by calling
   * initHeader first.
   */
  public synchronized void bindHeader() {
    if (contact != null) {
      if (contactSelectListener != null) {
        contactSelectListener.onContactSelected(contact);
      }
      titleText.setText(contact.getFinalName());
      nameText.setText(contact.getFinalName());
      loadAvatar();
      feedCountText.setText(contact.getFeedNum() + "");
      followersCountText.setText(contact.getFansNum() + "");
      // On one's own profile with a non-empty address book, the following count is the number of
      // local contacts rather than the server's following number.
      if (viewedUid == currentUid && addressBookDoc != null
          && !AppUtils.isCollectionEmpty(addressBookDoc.getContacts())) {
        followingCountText.setText(addressBookDoc.getContacts().size() + "");
      } else {
        followingCountText.setText(contact.getFollowingNum() + "");
      }
      setGenderIcon(contact.getGender(), genderIcon);
      // The age comes from the birth year alone, passed to Age; a contact without a birth date
      // gets an empty, hidden age.
      if (contact.getBirthDate() != null) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(contact.getBirthDate().getTime());
        int year = calendar.get(Calendar.YEAR);// birth year
        int age = new Age(year).getAge();
        ageText.setText(age + "");
        ageText.setVisibility(View.VISIBLE);
      } else {
        ageText.setText("");
        ageText.setVisibility(View.GONE);
      }
      // Contacts with utp 3 lose follow buttons in their feed rows and show no age, gender or
      // distance.
      if (contact.getUtp() == 3) {
        adapter.setFollowEnabled(false);
        ageText.setVisibility(View.GONE);
        genderIcon.setVisibility(View.GONE);
        distanceText.setVisibility(View.GONE);
      } else {
        currentLocation = LocationDBService.getInstance(activity).getLocation();
        // The distance is shown when both of the contact's coordinates are non-zero and a stored
        // device location exists, whether or not lastTm is set; any other case leaves the text
        // empty, so a non-zero lastTm with latitude 0 gives "".
        if (contact.getLastTm() != 0 && contact.getLat() != 0 && contact.getLng() != 0) {
          String language = contact.getShowTime();
          AppUtils.formatTimeAgo(activity, language, contact.getLastTm());
          if (currentLocation != null) {
            // The stored location keeps its coordinates in its url and title strings, parsed here
            // as doubles; the contact's longitude comes before its latitude in this call.
            double dis =
                GeoUtil
                    .greatCircleDistance(Double.valueOf(currentLocation.getUrl()),
                        Double.valueOf(currentLocation.getTitle()), contact.getLng(),
                        contact.getLat());
            // The shown text also takes the server distance and the contact's distance parameter
            // along with the locally computed value.
            String showText =
                AppUtils.formatShowDistance(activity, contact.getServerDistance(),
                    contact.getDistancePamra(), dis);
            distanceText.setText(showText);
          } else {
            distanceText.setText("");
          }
        } else if (contact.getLastTm() == 0) {
          if (contact.getLat() != 0 && contact.getLng() != 0) {
            if (currentLocation != null) {
              double dis =
                  GeoUtil.greatCircleDistance(Double.valueOf(currentLocation.getUrl()),
                      Double.valueOf(currentLocation.getTitle()), contact.getLng(),
                      contact.getLat());
              String showText =
                  AppUtils.formatShowDistance(activity, contact.getServerDistance(),
                      contact.getDistancePamra(), dis);
              distanceText.setText(showText);
            } else {
              distanceText.setText("");
            }
          } else {
            distanceText.setText("");
          }
        } else {
          distanceText.setText("");
        }
      }
    }
  }

  /**
   * Logs act id 47 with the time since the last onResume; the record is dropped if the fragment
   * has no activity.
   */
  public void reportStay() {
    long now = System.currentTimeMillis();
    LoadRecord record = new LoadRecord();
    record.setActId(47);
    record.setUid(viewedUid);
    record.setTuid(currentUid);
    record.setStartTime(startTime);
    record.setEndTime(now);
    record.setTotalTime(now - startTime);
    record.setStatus(1);
    if (activity != null) {
      StatCollector.saveRecordAsync(activity, record);
    }
  }

  /**
   * Rebuilds the detail rows and logs act id 49. Address and interests are added whenever present;
   * about me, school and work are added only while fewer than two rows exist, and relationship
   * likewise, though it does not raise the count. For example, a contact with an address and likes
   * shows just those two rows.
   */
  public void refreshInfoRows() {

    if (contact == null) {
      return;
    }
    long now = System.currentTimeMillis();
    LoadRecord record = new LoadRecord();
    record.setActId(49);
    record.setUid(viewedUid);
    record.setTuid(currentUid);
    record.setStartTime(now);
    record.setEndTime(now);
    record.setTotalTime(now - now);
    record.setStatus(1);
    StatCollector.saveRecordAsync(activity, record);
    detailsLayout.removeAllViews();// clear all
    // The following count is refreshed here too, with the same rule as in bindHeader.
    if (viewedUid == currentUid && addressBookDoc != null
        && !AppUtils.isCollectionEmpty(addressBookDoc.getContacts())) {
      followingCountText.setText(addressBookDoc.getContacts().size() + "");
    } else {
      followingCountText.setText(contact.getFollowingNum() + "");
    }
    int count = 0;
    if (!StringUtils.isEmpty(contact.getAddress())) {
      Log.i("additem", "location");
      addInfoRow(R.drawable.label_location, activity.getString(R.string.lives_in),
          contact.getAddress());
      count++;
    }
    if (facebookInfo != null && facebookInfo.getLikeList() != null
        && facebookInfo.getLikeList().size() != 0) {
      Log.i("additem", "interest");
      count++;
      addInterests();
    }
    if (!StringUtils.isEmpty(contact.getDescription()) && count < 2) {
      Log.i("additem", "about me");
      count++;
      addInfoRow(R.drawable.label_aboutme, activity.getString(R.string.aboutme),
          contact.getDescription());
    }
    if (facebookInfo != null && facebookInfo.getSchool() != null
        && !StringUtils.isEmpty(facebookInfo.getSchool().getGivenName()) && count < 2) {
      Log.i("additem", "school");
      count++;
      String temp = ContactInfoFragment.formatDetail(facebookInfo.getSchool(), activity);
      addInfoRow(R.drawable.label_school, activity.getString(R.string.under), temp);
    }
    if (facebookInfo != null && facebookInfo.getWork() != null
        && !StringUtils.isEmpty(facebookInfo.getWork().getBirthday()) && count < 2) {
      Log.i("additem", "work");
      count++;
      String temp = ContactInfoFragment.formatDetail(facebookInfo.getWork(), activity);
      addInfoRow(R.drawable.label_work, activity.getString(R.string.work_at), temp);
    }
    // Affection states 0 and -1 show no row. Each array entry is a "label,value" pair: the first
    // entry whose value equals the state gives its label, and with no match nothing is added.
    if (contact.getAffectionState() != 0 && contact.getAffectionState() != -1 && count < 2) {
      Log.i("additem", "relationship");
      String[] array = activity.getResources().getStringArray(R.array.affection_meta_list);
      for (String string : array) {
        if (string.split(",")[1].equals(String.valueOf(contact.getAffectionState()))) {
          addInfoRow(R.drawable.label_relationship,
              activity.getString(R.string.relationship_status), string.split(",")[0]);
          break;
        }
      }
    }

  }


  // dismiss popup menu
  public boolean dismissPopup() {
    // Returns true only when it hid a visible popup menu, so the caller can tell whether the touch
    // was used up.
    boolean returnValue = false;
    if (adapter != null) {
      long curId = adapter.getFeedId();
      // The menu is found by a tag equal to the adapter's current feed id; the long is boxed, so
      // the view's tag must be an equal Long.
      LinearLayout curMenu = (LinearLayout) listView.findViewWithTag(curId);
      if (curMenu != null && curMenu.getVisibility() == View.VISIBLE) {
        curMenu.setVisibility(View.GONE);
        returnValue = true;
      }
    }
    return returnValue;
  }

  // update followers
  public void increaseFans() {
    if (contact != null && followersCountText != null) {
      contact.setFansNum(contact.getFansNum() + 1);
      followersCountText.setText(contact.getFansNum() + "");
    }
  }

  public void decreaseFans() {
    // The fans count never drops below zero; at 0 the call changes nothing.
    if (contact != null && followersCountText != null && contact.getFansNum() > 0) {
      contact.setFansNum(contact.getFansNum() - 1);
      followersCountText.setText(contact.getFansNum() + "");
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Kept for the other callbacks, which use it as their Context and host; onCreateView reads
    // resources from it.
    this.activity = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    toastYOffset = (int) activity.getResources().getDimension(R.dimen.action_bar_height);
    // The signed-in uid is read here, so every earlier own-profile check sees currentUid as 0.
    addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
    currentUid = addressBookDoc.getContactUid();
    if (currentUid == viewedUid) {// Contact information of the current user.
      contact = addressBookDoc.getContact();
      if (contact != null) {
        facebookInfo = contact.getFacebookInfo();
      }
    }
    View rootView = inflater.inflate(R.layout.activity_contact_info_list, null);
    listView = (SelfDefineListView) rootView.findViewById(R.id.listview);
    // Image loading pauses during flings but not during slow scrolls, and scroll events are also
    // passed on to a ListScrollTracker.
    PauseOnScrollListener scrollListener =
        new PauseOnScrollListener(ImageLoader.getInstance(), false, true,
            new ListScrollTracker(this));
    listView.setOnScrollListener(scrollListener);
    listView.setTouchListener(this);
    headerLayout = (RelativeLayout) rootView.findViewById(R.id.menu_more_panel);
    // The close button is stored as followText, so initHeader's follow setup applies to the close
    // control.
    followText = (TextView) rootView.findViewById(R.id.close_button);
    settingsText = (TextView) rootView.findViewById(R.id.settings_layout);
    titleText = (TextView) rootView.findViewById(R.id.title_view);
    coverImage = (ImageView) rootView.findViewById(R.id.img_background);
    // initHeader must come first: it finds the views that bindHeader writes to.
    initHeader();
    bindHeader();
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (contact != null) {
      // Evicts this contact's background image from the image loader's memory cache before the
      // fragment goes.
      com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(Contact.getHeadPicOriginal(contact.getBackGround()),
          imageLoader.getMemoryCache());
    }
    avatarView.setImageResource(0);
    avatarView.setBackgroundResource(0);
    avatarImage.setImageResource(0);
    avatarImage.setBackgroundResource(0);
    System.gc();
    // Undoes the registration made in initHeader for the own profile.
    if (feedReceiver != null) {
      activity.unregisterReceiver(feedReceiver);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    startTime = System.currentTimeMillis();
    // The first resume with a network clears and re-adds the empty footer as a loading marker and
    // starts the profile request; its answers arrive on contactHandler.
    if (!feedRequested) {
      if (!HttpHelper.isNetworkConnected(activity)) {
        ToastUtil.showToast(activity, R.string.no_network);
      } else {
        feedRequested = true;
        listView.removeFooterView(emptyFooter);
        showEmptyFooter();
        requestTime = System.currentTimeMillis();
        new FeedLoadTask(contactHandler, activity).execute(viewedUid);
        loadStart = System.currentTimeMillis();
      }
    }
    // When the own head picture URL differs from the one saved on the last resume, the feeds are
    // refreshed and the avatar reloaded. This is skipped on the first resume, while lastHeadPicUrl
    // is still empty.
    if (!StringUtils.isEmpty(lastHeadPicUrl)
        && !contact.getHeadPicUrlPath().equals(lastHeadPicUrl)) {
      new RefreshFriendFeedsTask(this).execute();
      loadAvatar();
    }

    // The cached own contact is read again on every resume, so changes from the settings screens
    // show up in the rows rebuilt next.
    if (viewedUid == currentUid) {// Contact information of the current user.
      contact = addressBookDoc.getContact();
      if (contact != null) {
        lastHeadPicUrl = contact.getHeadPicUrlPath();
        facebookInfo = contact.getFacebookInfo();
      }
    }
    refreshInfoRows();
    // The flag is cleared before the update, so the counter values are applied once: to the first
    // feed whose id matches the counter's last feed id, followed by one adapter refresh.
    if (AppConfig.feedCountChanged && feeds != null && feeds.size() > 0) {
      AppConfig.feedCountChanged = false;
      int len1 = feeds.size();
      for (int i = 0; i < len1; i++) {
        if (feeds.get(i).getFeedId() == FeedCounter.getInstance().getLastFeedId()) {
          feeds.get(i).setStatus(FeedCounter.getInstance().getPraiseCount());
          feeds.get(i).setLikeCount(FeedCounter.getInstance().getCommentCount());
          feeds.get(i).setCommentCount(FeedCounter.getInstance().getShareCount());
          feeds.get(i).setComment(FeedCounter.getInstance().getLatestComment());
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
          break;
        }
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // The stay time is only logged when a caller has set reportPending.
    if (reportPending) {
      reportStay();
    }
  }

}
