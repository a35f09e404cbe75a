/*
 * Backs a list that mixes contact rows with one horizontal ad strip. Each FeedUserInfo whose count
 * equals 33 is an ad row: getView shows it in a HorizontalListView fed by a fresh AdBannerAdapter
 * and opens ADActivity when a banner is tapped. Every other item is a contact row, bound from its
 * ContactDetail first by bindContactView (picture, name, level, badges, zodiac icon, tap handling)
 * and then by bindFriendInfo (work or school line, then like labels or age text). setFeedItems
 * hands in the list, and insertAd edits that same list in place, so both act on shared state that
 * getItemViewType reads for every row.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactDetail;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.feed.FeedUserInfo;
import com.mirilia.model.location.Location2;
import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.ImageLoadListener;
import com.mirilia.views.activities.feed.ADActivity;
import com.mirilia.views.custom_views.FlowGroupView;
import com.mirilia.views.custom_views.HorizontalListView;
import com.mirilia.views.custom_views.ZodiacIconResolver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NearByListAdapter extends BasePlayerAdapter {

    /**
     * Starts empty so getCount is 0 before setFeedItems; afterwards it is the caller's own list,
     * which insertAd changes in place.
     */
    private List<FeedUserInfo> feedItems;
    protected LayoutInflater inflater;
    /**
     * The single ad row object reused across insertAd calls; its count of 33 is what
     * getItemViewType checks to pick the ad layout.
     */
    private FeedUserInfo adFeedItem;
    private String[] workLabels = null;
    /**
     * Loaded once from resources and scanned by bindFriendInfo when a contact has neither likes
     * nor a tag.
     */
    String[] ageLabels = null;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Comes from the application object and supplies the image display options and the current
     * contact uid used by image listeners and ContactClickListener.
     */
    protected AddressBookDoc addressBookDoc = null;
    Activity activity;
    DecimalFormat decimalFormat;
    private final int adViewType = 1;
    private final int contactViewType=0;
    private List<Object> animatedItems;
    private LinearLayout expressionLayout;
    private ZodiacIconResolver zodiacHelper;

    public NearByListAdapter(Activity activity) {
        this.activity = activity;
        this.feedItems = new ArrayList<FeedUserInfo>();
        addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
        decimalFormat = new DecimalFormat("0.00");
        inflater = LayoutInflater.from(activity);
        zodiacHelper = new ZodiacIconResolver();
        workLabels = activity.getResources().getStringArray(R.array.friend_labels);
        ageLabels = activity.getResources().getStringArray(R.array.age_labels);
    }

    /**
     * Builds one TextView per label with no left margin, with top, right and bottom margins taken
     * from dimension resources, and 11 sp single-line text cut with an ellipsis at the end. It
     * then appends the view to the flow layout and asks that layout to measure again.
     */
    private void addLabel(final Activity activity, String text, FlowGroupView labelsLayout) {
        TextView labelText = new TextView(activity);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) activity.getResources().getDimension(R.dimen.categories_text_bottompadding), (int) activity.getResources().getDimension(R.dimen.categories_text_paddings),
                (int) activity.getResources().getDimension(R.dimen.categories_text_margin_bottom));
        labelText.setLayoutParams(params);
        labelText.setBackgroundResource(R.drawable.bg_labels);
        labelText.setTextColor(activity.getResources().getColor(R.color.cornflower_blue));
        labelText.setText(text);
        labelText.setTextSize(11);
        labelText.setGravity(Gravity.CENTER);
        labelText.setSingleLine(true);
        labelText.setEllipsize(TextUtils.TruncateAt.END);
        labelsLayout.addView(labelText);
        labelsLayout.requestLayout();
    }

    /**
     * Replaces only the bottom margin, in pixels, so 3 means 3 px and not 3 dp, and keeps the
     * other three; the view's layout params must be MarginLayoutParams or the cast fails.
     */
    private void setBottomMargin(View view, int bottom) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.setMargins(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, bottom);
    }

    /**
     * Fills the parts of a contact row that every contact has. Each view it touches is set on
     * every call, in both branches where there is a choice, so a recycled row shows nothing left
     * over from its previous contact.
     */
    private void bindContactView(ContactDetail contact, View convertView, ContactViewHolder holder, int position) {
        // 加载用户头像

        String imageUrl = Contact.getHeadPicUrlPath(contact.getSubtitle());

        AppLog.info("headpic", imageUrl);
        // Version 1 loads the picture with thumbOptions and any other version with iconOptions;
        // the same version also picks the header background and becomes the listener's source
        // type.
        if (contact.getVersion() == 1) {
            imageLoader.displayImage(imageUrl, holder.headPicView,
                    addressBookDoc.thumbOptions, new ImageLoadListener(addressBookDoc.getContactUid()));
        } else {
            imageLoader.displayImage(imageUrl, holder.headPicView,
                    addressBookDoc.iconOptions, new ImageLoadListener(addressBookDoc.getContactUid()));
        }

        int rank = contact.getRank();
        int type = contact.getVersion();

        AppUtils.setLayoutBackgroundByState(type, holder.headerLayout, activity);

        // A nonzero distance hides the divider; the same value is passed below as the listener's
        // reward points, so it also decides whether a tap is logged.
        if (contact.getDistance() != 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        String name = "";
        if (contact.getTitle() != null) {
            name = contact.getTitle().trim();
        }
        if (!StringUtils.isEmpty(name)) {
            holder.nameText.setText(name);
        } else {
            holder.nameText.setText("");
        }
        // Arguments map by position: rank becomes the user id, the subtitle the contact URL, the
        // version the source type and the distance the reward points. One listener serves both the
        // picture and the whole row and replaces any listener left from the row's previous
        // contact.
        ContactClickListener c = new ContactClickListener(this, rank, name, contact.getSubtitle(), type, contact.getDistance(), activity);
        holder.headPicView.setOnClickListener(c);
        convertView.setOnClickListener(c);

        // Prefixing an empty string turns the int level into text; passing the int alone would be
        // taken as a string resource id.
        holder.likeCountText.setText("" + contact.getLevel());

        //设置距离
        String address = contact.getAddress();
        double weight = contact.getWeight();
        double accuracy = contact.getAccuracy();
        String distance = AppUtils.formatShowDistance(activity, address, weight, accuracy);


        holder.distanceText.setText(distance);

        //活跃时间

        String geomm = contact.getNote();
        long createdTimeMill = contact.getTimestamp();
        holder.dateText.setText(AppUtils.formatTimeAgo(activity, geomm, createdTimeMill));

        int vipPurchased = contact.getLimit();
        // Any limit other than 0 and 9 shows the VIP icon: 1 or 12 show it, 0 and 9 hide it.
        if (vipPurchased != 0 && 9 != vipPurchased) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        int verifiedIcon = contact.getPageSize();
        if (verifiedIcon == 1) {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedIcon.setVisibility(View.GONE);
        }

        // Calendar.MONTH counts from 0, so one is added: a createdAt on 21 March in the device's
        // default time zone gives month 3 and day 21 for resolveIcon.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(contact.getCreatedAt());
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int resId = zodiacHelper.resolveIcon(activity, month, day);

        holder.zodiacIcon.setBackgroundResource(resId);

    }

    /**
     * Runs only when a row is first inflated, so the two views hidden at the end start that way
     * and are not hidden again when the row is rebound.
     */
    private void findContactViews(ContactViewHolder holder, View view) {
        holder.headerLayout = (LinearLayout) view.findViewById(R.id.contacts_item_header_layout);
        holder.zodiacIcon = (ImageView) view.findViewById(R.id.contacts_item_zodiac_icon);
        holder.sourceText = (TextView) view.findViewById(R.id.like_desc_textview);
        holder.distanceText = (TextView) view.findViewById(R.id.feed_sender_activetime);
        holder.headPicView = (ImageView) view.findViewById(R.id.feed_sender_headpic);
        holder.nameText = (TextView) view.findViewById(R.id.feed_sender_name);
        holder.dateText = (TextView) view.findViewById(R.id.comment_description_feed_sender_activetime);
        holder.likeCountText = (TextView) view.findViewById(R.id.feed_sender_info_likecounts);
        holder.badgeLayout = (LinearLayout) view.findViewById(R.id.feed_content_badge_layout);
        holder.verifiedIcon = (ImageView) view.findViewById(R.id.verified_icon);
        holder.vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
        holder.divider = view.findViewById(R.id.feed_comment_divider);
        holder.dateText.setVisibility(View.GONE);
        holder.distanceText.setVisibility(View.GONE);
    }

    /**
     * Texts are cleared first because the holder belongs to a recycled row; the method then fills
     * the work or school line and shows either like labels or one text with an icon.
     */
    private void bindFriendInfo(FriendContactViewHolder holder, ContactDetail contact) {
        FacebookInfo jImage = contact.getFacebookInfo();
        holder.companyText.setText("");
        holder.schoolText.setText("");

        // Work wins over school: the school line is used only when the work info is missing or its
        // birthday field is empty, and when neither has text the not-set message is shown, as it
        // is when there is no FacebookInfo at all.
        if (jImage != null) {
            ContactProfileDetail coInfo = jImage.getWork();
            NameDetail scInfo = jImage.getSchool();
            if (coInfo != null && !StringUtils.isEmpty(coInfo.getBirthday())) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_contact_profile_work);
                holder.companyIcon.setImageDrawable(drawable);
                holder.companyText.setVisibility(View.VISIBLE);
                String position = coInfo.getBirthday();
                // A value equal to the default name string, ignoring case, is replaced by the
                // add-company prompt. Otherwise the extra field is appended after a comma, so
                // Engineer with a trailing space plus Acme with a leading space gives Engineer,
                // Acme.
                if (!StringUtils.isEmpty(position) && position.equalsIgnoreCase(activity.getResources().getString(R.string.name_default))) {
                    holder.companyText.setText(activity.getResources().getString(R.string.add_company));
                    holder.schoolText.setText("");
                } else {
                    holder.companyText.setText(position);
                    if (!StringUtils.isEmpty(coInfo.getSchool())) {
                        holder.companyText.setText(position.trim() + ", " + coInfo.getSchool().trim());
                    }
                }

            } else if (scInfo != null && !StringUtils.isEmpty(scInfo.getGivenName())) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_contact_profile_school);
                holder.companyIcon.setImageDrawable(drawable);
                holder.companyText.setVisibility(View.VISIBLE);
                String school = scInfo.getGivenName();

                if (!StringUtils.isEmpty(school) && school.equalsIgnoreCase(activity.getResources().getString(R.string.name_default))) {
                    holder.companyText.setText(activity.getResources().getString(R.string.add_company));
                    holder.schoolText.setText("");
                } else {
                    holder.companyText.setText(school);
                    if (!StringUtils.isEmpty(scInfo.getSuffix())) {
                        holder.companyText.setText(school.trim() + ", " + scInfo.getSuffix().trim());
                    }
                }
            } else {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_contact_profile_work);
                holder.companyIcon.setImageDrawable(drawable);
                holder.companyText.setVisibility(View.VISIBLE);
                holder.companyText.setText(activity.getString(R.string.work_not_set));
            }

        } else {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_contact_profile_work);
            holder.companyIcon.setImageDrawable(drawable);
            holder.companyText.setVisibility(View.VISIBLE);
            holder.companyText.setText(activity.getString(R.string.work_not_set));

        }

        // Emptied every time so labels from the row's previous contact do not pile up.
        holder.labelsLayout.removeAllViews();
        if (jImage != null && jImage.getLikeList() != null && jImage.getLikeList().size() > 0) {
            holder.sourceText.setVisibility(View.GONE);

            holder.genderIcon.setVisibility(View.VISIBLE);
            setBottomMargin(holder.genderIcon, 0);
            holder.genderIcon.setImageResource(R.drawable.ic_feed_likes);

            holder.labelsLayout.setVisibility(View.VISIBLE);
            // At most five likes become labels, taken from the front, so eight likes yield labels
            // for positions 0 to 4; blank names still take a slot as empty labels.
            ArrayList<String> labels = collectLikeNames(jImage.getLikeList());
            int addCount = labels.size();
            if (labels.size() > 5) {
                addCount = 5;
            }
            for (int i = 0; i < addCount; i++) {
                AppLog.verbose("SelfContact", contact.getTitle() + "getLikeList item:" + i + "项 " + labels.get(i));
                addLabel(activity, labels.get(i), holder.labelsLayout);
            }
        } else {
            holder.labelsLayout.setVisibility(View.GONE);
            holder.sourceText.setVisibility(View.VISIBLE);
            // The text branch gives both text and icon a 3 px bottom margin, while the label
            // branch above puts the icon's margin back to 0, so each branch resets what the other
            // changed.
            setBottomMargin(holder.sourceText, 3);

            holder.genderIcon.setVisibility(View.VISIBLE);
            setBottomMargin(holder.genderIcon, 3);
            if (StringUtils.isEmpty(contact.getTag())) {
                int integerVal = contact.getMode();
                // A mode of 0 or below is looked up as 1.
                if (integerVal <= 0)
                    integerVal = 1;

                // Each ageLabels entry is "text,value". The first entry whose value equals the
                // mode wins, so "X,3" shows "X" for mode 3. If none matches, the text and icon
                // are left empty.
                holder.sourceText.setText("");
                holder.genderIcon.setImageDrawable(null);
                for (int i = 0; i < ageLabels.length; i++) {
                    // Each entry needs a comma; an entry without one has no index 1 and the lookup
                    // throws.
                    String[] values = ageLabels[i].split(",");
                    if (values[1].equals(String.valueOf(integerVal))) {
                        holder.sourceText.setText(ageLabels[i].split(",")[0]);
                        holder.genderIcon.setImageResource(R.drawable.ic_feed_age);
                        break;
                    }
                }
            } else {
                // A non-empty tag wins over the age lookup and is shown with the school icon.
                holder.sourceText.setText(contact.getTag());
                holder.genderIcon.setImageResource(R.drawable.ic_contact_friend_school);
            }
        }
    }


    /**
     * 收集Facebooke类别名称
     */
    private ArrayList<String> collectLikeNames(List<NameParts> likeList) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < likeList.size(); i++) {
            if (!TextUtil.isEmpty(likeList.get(i).getMiddleName())) {
                names.add(likeList.get(i).getMiddleName());
            } else {
                names.add("");
            }
        }
        return names;
    }


    /**
     * Keeps the given list itself rather than a copy, and insertAd later adds and removes on it,
     * so it must be mutable and non-null. It does not notify the view, so new items show only
     * after notifyDataSetChanged or insertAd runs.
     */
    public void setFeedItems(List<FeedUserInfo> titles) {
        this.feedItems = titles;
    }

    /**
     * 添加Ad配置到列表中
     */
    public void insertAd(List<Location2> spotLight) {
        // A new ad item is made only when none exists or the old one no longer carries the marker;
        // otherwise the same object is updated, so the index 4 check below finds it and replaces
        // it.
        if (adFeedItem == null || adFeedItem.getCount() != 33) {
            adFeedItem = new FeedUserInfo();
            adFeedItem.setImageItems(spotLight);
            adFeedItem.setCount(33);

        } else {
            adFeedItem.setImageItems(spotLight);
            adFeedItem.setCount(33);
        }

        // The ad goes in only when there are at least six items, always at index 4, the fifth row.
        // With ten items the list grows to eleven with the ad fifth, and a later call finds the ad
        // at index 4 and replaces it, so the count stays eleven. With five or fewer items nothing
        // is inserted, but the list is still refreshed.
        if (!AppUtils.isCollectionEmpty(feedItems) && feedItems.size() > 5) {
            if (feedItems.get(4).getCount() != 33) {
                feedItems.add(4, adFeedItem);
            } else {
                feedItems.remove(4);
                feedItems.add(4, adFeedItem);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    protected void onPlayerStateChanged() {
        AppLog.debug("free", "stopPlay()    stopPlay()  ====================");
        if (!AppUtils.isCollectionEmpty(animatedItems)) {
            if (expressionLayout != null) {
                // At most twelve images are reset, each found by its index as a string tag, from 0
                // up to 11.
                for (int i = 0; i < animatedItems.size()&& i<12; i++) {
                    ImageView expressImage = (ImageView) expressionLayout.findViewWithTag(String.valueOf(i));
                    if (expressImage != null) {
                        expressImage.setBackgroundResource(R.drawable.expression_normal);
                    }

                }
            }

        }
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int index) {
        return feedItems.get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    /**
     * Ad rows and contact rows are recycled separately; this must match getItemViewType, which
     * only returns 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Any item whose count is 33 is an ad row, type 1; every other item is a contact row, type
        // 0.
        return feedItems.get(position).getCount() == 33 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HorizontalListHolder horizontalHolder = null;
        FriendContactViewHolder friendHolder = null;

        int viewType = getItemViewType(position);
        // ListView hands back only a convertView that was made for the same view type, which is
        // why the tag further down can be cast to the holder matching viewType.
        if (convertView == null) {
            if (viewType == adViewType) {
                convertView = inflater.inflate(R.layout.horizontalview, null);
                horizontalHolder = new HorizontalListHolder();
                horizontalHolder.horizontalList = (HorizontalListView) convertView.findViewById(R.id.feed_ad_banner);
                final HorizontalListView horizontalList = horizontalHolder.horizontalList;
                // Set once when the row is inflated, the listener reads the ad list from the
                // view's tag at click time, so after recycling it acts on the row now shown.
                horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        @SuppressWarnings("unchecked")
                        List<Location2> itemAds = (List<Location2>) horizontalList.getTag(R.id.spot_light_ads);

                        if (!AppUtils.isCollectionEmpty(itemAds)) {
                            Location2 spotLightAdBean = itemAds.get(position);
                            Intent intent = new Intent();
                            // A size of 1 opens ADActivity with the name and the detail string as
                            // its URL, 3 passes the whole Location2 as adBean, and any other size
                            // does nothing.
                            int type = spotLightAdBean.getSize();
                            if (type == 1) {
                                intent.putExtra("ad_name", spotLightAdBean.getName());
                                intent.putExtra("ad_url", spotLightAdBean.getDetail());
                                intent.setClass(activity, ADActivity.class);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.news_push_right_to_show, R.anim.news_push_hide_from_show);
                            } else if (type == 3) {
                                intent.putExtra("adBean", spotLightAdBean);
                                intent.setClass(activity, ADActivity.class);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.news_push_right_to_show, R.anim.news_push_hide_from_show);
                            }
                        }

                    }
                });
                // The strip is 32 dp taller than a third of the screen width: at 1080 px wide,
                // with 32 dp as 96 px, it is 96 + 360 = 456 px.
                int vSpaceWidth = ScreenUtils.dipToPx(activity, 32);
                int width = ScreenUtils.getScreenWidth(activity);
                horizontalHolder.horizontalList.getLayoutParams().height = vSpaceWidth + width / 3;
                convertView.setTag(horizontalHolder);
            } else {
                convertView = inflater.inflate(R.layout.item_feed_admin, null);
                friendHolder = new FriendContactViewHolder();
                findContactViews(friendHolder, convertView);
                friendHolder.companyText = (TextView) convertView.findViewById(R.id.feed_admin_title);
                friendHolder.companyIcon = (ImageView) convertView.findViewById(R.id.feed_admin_type);
                friendHolder.schoolText = (TextView) convertView.findViewById(R.id.feed_admin_description);
                friendHolder.labelsLayout = (FlowGroupView) convertView.findViewById(R.id.feed_admin_tags);
                friendHolder.labelsLayout.setMaxLines(1);
                friendHolder.genderIcon = (ImageView) convertView.findViewById(R.id.sender_gender);

                convertView.setTag(friendHolder);
            }
        } else {
            if (viewType == adViewType) {
                horizontalHolder = (HorizontalListHolder) convertView.getTag();
            } else {
                friendHolder = (FriendContactViewHolder) convertView.getTag();
            }
        }

        if (viewType == adViewType) {
            // A new AdBannerAdapter is built on every bind, and the same ad list is stored as the
            // tag that the click listener reads.
            horizontalHolder.horizontalList.setListAdapter(new AdBannerAdapter(feedItems.get(position).getImageItems(), activity));
            horizontalHolder.horizontalList.setTag(R.id.spot_light_ads, feedItems.get(position).getImageItems());

        } else {
            // Contact rows need a profile: both binders dereference it straight away with no null
            // check.
            ContactDetail contact = feedItems.get(position).getProfile();

            AppLog.info("NearByListAdapter", "getView");
            bindContactView(contact, convertView, friendHolder, position);
            bindFriendInfo(friendHolder, contact);
        }


        return convertView;
    }


}
