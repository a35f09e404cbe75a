package com.mirilia.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.IndexLookupTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.SettingActivity;
import com.mirilia.views.activities.contacts.AccountSettingsActivity;
import com.mirilia.views.activities.contacts.FollowersActivity;
import com.mirilia.views.activities.contacts.FollowingActivity;
import com.mirilia.views.activities.feed.FriendCycleFeedsActivity;
import com.mirilia.views.activities.feed.SelfFeedActivity;
import com.mirilia.views.activities.pay.CardActivity;
import com.mirilia.views.activities.shop.OrderListActivity;
import com.mirilia.views.activities.shop.YelpCouponActivity;
import com.mirilia.views.custom_views.RoundImageView;

/**
 * Shows the current user's avatar, name, address and unread badge. Each row opens its own activity
 * with a left-push transition.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout friendCircleLayout;
    private LinearLayout selfFeedLayout;
    private LinearLayout accountSettingsLayout;
    private LinearLayout followingLayout;
    private LinearLayout followersLayout;
    private LinearLayout cardLayout;
    private LinearLayout settingLayout;
    private RelativeLayout orderLayout;

    private RoundImageView avatarView;
    private TextView nameView;
    private TextView addressView;

    TextView badgeView;

    protected AddressBookDoc addressBookDoc = null;
    private Contact contact = new Contact();
    /**
     * Stays 0 unless onCreateView finds a contact in the address book doc. requestContactInfo then
     * looks up "0".
     */
    private int uid = 0;

    public boolean contactLoaded = false;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. Message 1
     * carries the unread count in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving before onCreateView has found the badge are dropped.
            if (badgeView == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    int unreadMessageCount = msg.arg1;
                    if (unreadMessageCount <= 0) {
                        badgeView.setVisibility(View.INVISIBLE);
                    } else {
                        badgeView.setVisibility(View.VISIBLE);
                        String countString = "";
                        // Counts above 99 are capped, e.g. 150 shows "99+" and 7 shows "7".
                        if (unreadMessageCount > 99) {
                            countString = "99+";
                        } else {
                            countString = unreadMessageCount + "";
                        }
                        badgeView.setText(countString);
                        // Measuring with UNSPECIFIED gives the badge's natural size for the new
                        // text.
                        int spec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        badgeView.measure(spec, spec);
                        int h = badgeView.getMeasuredHeight();
                        int w = badgeView.getMeasuredWidth();
                        // make the badge square using its larger side
                        int maxSize = 0;
                        if (h > w) {
                            maxSize = h;
                        } else {
                            maxSize = w;
                        }
                        // The cast requires the badge's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) badgeView
                                .getLayoutParams();
                        rl.width = maxSize;
                        rl.height = maxSize;
                        badgeView.setLayoutParams(rl);
                    }
                    break;
            }
        }
    };

    private Activity activity;
    private String headPicUrl = "";

    public void refreshProfile() {
        // addressBookDoc is null until onCreateView runs, and also when the application has no
        // doc.
        if (contact == null || addressBookDoc == null) {
            return;
        }
        // Remembered so that onResume reloads the avatar only when the URL changes.
        headPicUrl = contact.getHeadPicUrlPath();
        // Gender 1 uses thumbOptions and every other value uses iconOptions.
        if (contact.getGender() == 1) {
            imageLoader.displayImage(contact.getHeadPicUrlPath(), avatarView, addressBookDoc.thumbOptions);
        } else {
            imageLoader.displayImage(contact.getHeadPicUrlPath(), avatarView, addressBookDoc.iconOptions);
        }
        // Empty values leave the previous text in place. The address falls back to the stored
        // location's extra.
        if (!StringUtils.isEmpty(contact.getFinalName())) {
            nameView.setText(contact.getFinalName());
        }
        if (!StringUtils.isEmpty(contact.getAddress())) {
            addressView.setText(contact.getAddress());
        } else {
            FeedLink location = LocationDBService.getInstance(activity).getLocation();
            if (location != null && !TextUtil.isEmpty(location.getExtra())) {
                addressView.setText(location.getExtra());
            }
        }
    }

    public void requestContactInfo() {
        // Each call starts a new lookup, so every resume triggers one. Results arrive through
        // handler.
        IndexLookupTask task = new IndexLookupTask(String.valueOf(uid), handler);
        task.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so activity is set when the address book doc is
        // fetched.
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_fragment_order_layout:
                Intent oi = new Intent(activity, OrderListActivity.class);
                activity.startActivity(oi);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.fragment_personal_accunt_layout:
                Intent ai = new Intent(activity, AccountSettingsActivity.class);
                // Started from the activity, so request code 101 is delivered to the activity's
                // onActivityResult, not to this fragment.
                activity.startActivityForResult(ai,
                        101);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.fragment_personal_friend_circle_layout:
                Intent intent = new Intent(activity, FriendCycleFeedsActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.fragment_personal_self_feed_layout:
                Intent si = new Intent(activity, SelfFeedActivity.class);
                activity.startActivity(si);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.fragment_personal_following_layout:
                Intent fi = new Intent(activity, FollowingActivity.class);
                fi.putExtra("uid", uid);
                activity.startActivity(fi);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.fragment_personal_followers_layout:
                Intent fer = new Intent(activity, FollowersActivity.class);
                fer.putExtra("uid", uid);
                activity.startActivity(fer);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.fragment_personal_my_cards_layout:
                Intent ici = new Intent(activity, CardActivity.class);
                activity.startActivity(ici);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.fragment_personal_my_coupons_layout:
                Intent coupons = new Intent(activity, YelpCouponActivity.class);
                activity.startActivity(coupons);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.setting_layout:
                Intent settingIntent = new Intent(activity, SettingActivity.class);
                activity.startActivity(settingIntent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout params declared on the XML root are not applied.
        View contentView = inflater.inflate(R.layout.fragment_personal, null);
        addressBookDoc = AppApplication.getInstance(activity)
                .getAddressBookDoc();
        // Without a contact, the empty Contact and uid 0 stay in place.
        if (addressBookDoc != null && addressBookDoc.getContact() != null) {
            contact = addressBookDoc.getContact();
            uid = addressBookDoc.getContactUid();
        }
        friendCircleLayout = (LinearLayout) contentView
                .findViewById(R.id.fragment_personal_friend_circle_layout);
        friendCircleLayout.setOnClickListener(this);
        selfFeedLayout = (LinearLayout) contentView
                .findViewById(R.id.fragment_personal_self_feed_layout);
        selfFeedLayout.setOnClickListener(this);
        accountSettingsLayout = (LinearLayout) contentView
                .findViewById(R.id.fragment_personal_accunt_layout);
        accountSettingsLayout.setOnClickListener(this);
        followingLayout = (LinearLayout) contentView
                .findViewById(R.id.fragment_personal_following_layout);
        followingLayout.setOnClickListener(this);
        followersLayout = (LinearLayout) contentView
                .findViewById(R.id.fragment_personal_followers_layout);
        followersLayout.setOnClickListener(this);
        cardLayout = (LinearLayout) contentView
                .findViewById(R.id.fragment_personal_my_cards_layout);
        cardLayout.setOnClickListener(this);
        settingLayout = (LinearLayout) contentView
                .findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(this);
        orderLayout = (RelativeLayout) contentView
                .findViewById(R.id.personal_fragment_order_layout);
        orderLayout.setOnClickListener(this);
        contentView.findViewById(R.id.fragment_personal_my_coupons_layout).setOnClickListener(this);
        avatarView = (RoundImageView) contentView
                .findViewById(R.id.fragment_personal_head_rlayout);
        nameView = (TextView) contentView
                .findViewById(R.id.fragment_personal_name);
        addressView = (TextView) contentView
                .findViewById(R.id.fragment_personal_info);

        badgeView = (TextView) contentView.findViewById(R.id.new_message_num);
        // The badge stays hidden until the handler reports a positive count.
        badgeView.setVisibility(View.INVISIBLE);
        refreshProfile();
        return contentView;
    }

    @Override
    public void onResume() {
        // update message count
        requestContactInfo();
        // Reloads only when both the remembered and current URLs are non-empty and differ. If the
        // first URL was empty, a later one is not picked up here.
        if (contact != null && addressBookDoc != null
                && !TextUtil.isEmpty(headPicUrl)
                && !TextUtil.isEmpty(contact.getHeadPicUrlPath())
                && !headPicUrl.equals(contact.getHeadPicUrlPath())) {
            headPicUrl = contact.getHeadPicUrlPath();
            if (contact.getGender() == 1) {
                imageLoader.displayImage(contact.getHeadPicUrlPath(), avatarView, addressBookDoc.thumbOptions);
            } else {
                imageLoader.displayImage(contact.getHeadPicUrlPath(), avatarView, addressBookDoc.iconOptions);
            }
        }
        super.onResume();
    }

}
