/*
 * Backs the visitor list: Contact objects are appended through addContacts, and getView draws each
 * row, reusing inflated rows through ContactViewHolder3 and filling avatar, name, gender, age and
 * a time-ago or distance line. getView then hands the work-or-school line and the interest tags or
 * status text to bindFacebookInfo, and the gender background, pet, dietary and zodiac badges to
 * bindBadges. A tap on a row or its avatar opens the contact through ContactClickListener2. A long
 * press offers remove or block; remove deletes the visit in VisitDBService, drops the row, and
 * backs out of VisitorListActivity once the list is empty.
 */
package com.mirilia.views.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.VisitDBService;
import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.activities.contacts.VisitorListActivity;
import com.mirilia.views.actions.ActionListAdapter;
import com.mirilia.views.custom_views.Age;
import com.mirilia.views.custom_views.FlowGroupView;
import com.mirilia.views.custom_views.ZodiacIconResolver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitorListAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    ArrayList<Contact> contacts;
    VisitDBService contactStore;
    Activity activity;
    protected AddressBookDoc addressBook = null;
    DecimalFormat distanceFormat;
    /**
     * Viewer's own position; when it is null, rows show only the time-ago text, or nothing,
     * instead of a distance.
     */
    private FeedLink location;
    protected View parentView;
    private ZodiacIconResolver zodiacHelper;
    private String[] optionLabels = null;
    
    /**
     * Entries from R.array.affection_options that bindFacebookInfo searches by their value part to
     * turn a contact's affection state into a label.
     */
    String[] affectionOptions = null;
    /**
     * The address book is resolved from the application before VisitDBService, because the store
     * is keyed by the address book's contact uid. The contact list starts empty until addContacts
     * is called.
     */
    public VisitorListAdapter(Activity activity,FeedLink location,View parentView) {
        super();
        this.activity = activity;
        this.contacts = new ArrayList<Contact>();
        this.addressBook = AppApplication.getInstance(activity).getAddressBookDoc();
        distanceFormat = new DecimalFormat("0.00");
        this.location = location;
        this.parentView = parentView;
        contactStore = VisitDBService.getInstance(addressBook.getContactUid(), activity);
        zodiacHelper = new ZodiacIconResolver();
        optionLabels = activity.getResources().getStringArray(R.array.contact_list_options);
        affectionOptions = this.activity.getResources().getStringArray(R.array.affection_options);
    }
    
    /**
     * Builds a single-line, end-ellipsized 12sp white tag on a blue background drawable, with a
     * 15px right margin. It appends the tag to the flow layout and requests a relayout so the new
     * child gets measured.
     */
    private void addTagView(Activity activity, String text,FlowGroupView tagsLayout) {
        TextView tag = new TextView(activity);
        MarginLayoutParams layoutParams = new MarginLayoutParams(
                MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 15, 5);
        tag.setLayoutParams(layoutParams);
        tag.setBackgroundResource(R.drawable.page_detail_tag_blue_bg);
        tag.setTextColor(activity.getResources().getColor(R.color.text_color_white));
        tag.setText(text);
        tag.setTextSize(12);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine(true);
        tag.setEllipsize(TruncateAt.END);
        tagsLayout.addView(tag);
        tagsLayout.requestLayout();
    }
    
    
    /**
     * Each branch below sets both states, visible or gone, icon or no icon, because the holder's
     * views may still show an earlier contact from a recycled row.
     */
    private void bindBadges(Contact contact, ContactViewHolder3 holder){
        AppUtils.setLayoutBackgroundByState(contact.getGender(), holder.genderLayout, activity);
        // Pet states 0 and 9 hide the pet icon; any other value shows it.
        if(contact.getPetState() == 0 || 9 == contact.getPetState()){
            holder.petIcon.setVisibility(View.GONE);
        }else{
            holder.petIcon.setVisibility(View.VISIBLE);
        }
        int state = contact.getDietaryState();
        // Only dietary state 1 shows the dietary icon; every other value hides it.
        switch (state) {
        case 1:
            holder.dietaryIcon.setVisibility(View.VISIBLE);
            break;

        default:
            holder.dietaryIcon.setVisibility(View.GONE);
            break;
        }
        // Calendar.MONTH is 0-based, so adding 1 makes a birth date of 21 March give month 3 and
        // day 21 for the zodiac lookup. A null birth date clears the background with resource 0.
        if (contact.getBirthDate() != null) {
            Calendar birthDate = Calendar.getInstance();
            birthDate.setTimeInMillis(contact.getBirthDate().getTime());
            int month = birthDate.get(Calendar.MONTH) + 1;
            int day = birthDate.get(Calendar.DATE);
            holder.zodiacView.setBackgroundResource(zodiacHelper.resolveIcon(activity, month, day));
        } else {
            holder.zodiacView.setBackgroundResource(0);
        }
    }
    
    /**
     * Fills the work line, then either up to five interest tags or a status line. The work line
     * picks, in order, a non-empty work value from getBirthday, then a non-empty school given
     * name, then the generic self_work text; a null FacebookInfo also falls back to self_work.
     */
    private void bindFacebookInfo(ContactViewHolder3 tag,Contact mContact) {
        FacebookInfo info = mContact.getFacebookInfo();
        // Cleared first so that text from a recycled row does not linger when a branch below
        // leaves a view untouched.
        tag.workView.setText("");
        tag.schoolView.setText("");
        if (info != null) {
            ContactProfileDetail work = info.getWork();
            NameDetail school = info.getSchool();
            if (work != null
                    && !StringUtils.isEmpty(work
                            .getBirthday())) {
                Drawable drawable = activity.getResources().getDrawable(
                        R.drawable.contact_work);
                tag.workIcon.setImageDrawable(drawable);
                tag.workView.setVisibility(View.VISIBLE);
                String company = work.getBirthday();
                // A value equal to R.string.self_work_default, ignoring case, is replaced by
                // self_work_default_1 instead of being shown as it is.
                if (!StringUtils.isEmpty(company)
                        && company.equalsIgnoreCase(activity.getResources()
                                .getString(R.string.self_work_default))) {
                    tag.workView.setText(activity.getResources().getString(
                            R.string.self_work_default_1));
                    tag.schoolView.setText("");
                } else {
                    // Otherwise the work value is shown, with getSchool appended after " , " when
                    // non-empty; for example A and B give "A , B".
                    tag.workView.setText(company);
                    if (!StringUtils.isEmpty(work
                            .getSchool())) {
                        tag.workView.setText(company + " , "
                                + work.getSchool());
                    }
                }
            } else if (school != null
                    && !StringUtils.isEmpty(school
                            .getGivenName())) {
                Drawable drawable = activity.getResources().getDrawable(
                        R.drawable.contact_school);
                tag.workIcon.setImageDrawable(drawable);
                tag.workView.setVisibility(View.VISIBLE);
                String s = school.getGivenName();
                if (!StringUtils.isEmpty(s)
                        && s.equalsIgnoreCase(activity.getResources()
                                .getString(R.string.self_work_default))) {
                    tag.workView.setText(activity.getResources().getString(
                            R.string.self_work_default_1));
                    tag.schoolView.setText("");
                } else {
                    // Same pattern for the school: the given name, plus the suffix after " , "
                    // when the suffix is non-empty.
                    tag.workView.setText(s);
                    if (!StringUtils.isEmpty(school
                            .getSuffix())) {
                        tag.workView.setText(s + " , "
                                + school.getSuffix());
                    }
                }
            } else {
                Drawable drawable = activity.getResources().getDrawable(
                        R.drawable.contact_work);
                tag.workIcon.setImageDrawable(drawable);
                tag.workView.setVisibility(View.VISIBLE);
                tag.workView.setText(activity.getString(R.string.self_work));
            }
        } else {
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.contact_work);
            tag.workIcon.setImageDrawable(drawable);
            tag.workView.setVisibility(View.VISIBLE);
            tag.workView.setText(activity.getString(R.string.self_work));
        }
        // Tags from a previously bound contact are removed before new ones are added, since the
        // row view may be reused.
        tag.tagsLayout.removeAllViews();
        if (info!=null) {
            // A non-empty like list hides the description and shows the interests icon together
            // with the tag layout.
            if (info.getLikeList() != null && info.getLikeList().size()>0) {
                tag.descriptionView.setVisibility(View.GONE);
                tag.statusIcon.setVisibility(View.VISIBLE);
                tag.statusIcon.setImageResource(R.drawable.icon_dashboard_interests);
                tag.tagsLayout.setVisibility(View.VISIBLE);
                ArrayList<String> names = getLikeNames(info.getLikeList());
                
                // At most five tags are added. With 7 usable names only indices 0 to 4 become
                // tags; with 3 names all three do.
                int length = names.size();
                if(names.size()>5){
                    length = 5;
                }
                for (int i = 0; i < length; i++) {

                    LogHelper.verbose("SelfContact", "getLikeList item:" + i+"项 "+names.get(i));
                    addTagView(activity, names.get(i), tag.tagsLayout);
                }
            }else{
                tag.tagsLayout.setVisibility(View.GONE);
                tag.descriptionView.setVisibility(View.VISIBLE);
                tag.statusIcon.setVisibility(View.VISIBLE);
                // An empty description falls back to the affection label with the status icon; a
                // non-empty one is shown with the description icon.
                if (StringUtils.isEmpty(mContact.getDescription())) {
                    int affection = mContact.getAffectionState();
                    // States of 0 or below are treated as 1, so a contact with state 0 gets the
                    // label whose value part is "1". The loop stops at the first entry that
                    // matches.
                    if (affection <= 0) {
                        affection = 1;
                    }
                    // each option is "label,value"
                    for (int i = 0; i < affectionOptions.length; i++) {
                        // Index 1 of the split is the value and index 0 the label; for example an
                        // entry "Single,1" matches affection 1 and shows Single.
                        String value = affectionOptions[i].split(",")[1];
                        if (value.equals(String.valueOf(affection))) {
                            tag.descriptionView.setText(affectionOptions[i].split(",")[0]);
                            tag.statusIcon.setImageResource(R.drawable.user_status_icon);
                            break;
                        }
                    }
                } else {
                    tag.descriptionView.setText(mContact.getDescription());
                    tag.statusIcon.setImageResource(R.drawable.user_description_icon);
                }
            }
        } else {
            // Same description-or-affection logic as above, used when the contact has no
            // FacebookInfo, so here the tag layout is always hidden.
            tag.tagsLayout.setVisibility(View.GONE);
            tag.descriptionView.setVisibility(View.VISIBLE);
            tag.statusIcon.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(mContact
                    .getDescription())) {
                int affection = mContact.getAffectionState();
                if (affection <= 0) {
                    affection = 1;
                }
                for (int i = 0; i < affectionOptions.length; i++) {
                    String value = affectionOptions[i].split(",")[1];
                    if (value.equals(String.valueOf(affection))) {
                        tag.descriptionView
                                .setText(affectionOptions[i].split(",")[0]);
                        tag.statusIcon
                                .setImageResource(R.drawable.user_status_icon);
                        break;
                    }
                }
            } else {
                tag.descriptionView.setText(mContact
                        .getDescription());
                tag.statusIcon
                        .setImageResource(R.drawable.user_description_icon);
            }

        }
    }
    
    /**
     * Collects the middle-name part of each like entry and skips entries that are blank after
     * trimming. The untrimmed value is the one added, so "  x " becomes a tag reading "  x ".
     */
    private ArrayList<String> getLikeNames(List<NameParts> likeList){
        ArrayList<String> names=new ArrayList<String>();
        for (int i = 0; i < likeList.size(); i++)
        {
            if (!TextUtil.isEmpty(likeList.get(i)
                    .getMiddleName().trim()))
            {
                names.add(likeList.get(i).getMiddleName());
            }
        }
        return names;
    }
    
    /**
     * Gender 1 gets the female icon; 0 and every other value get the male icon.
     */
    public void setGenderIcon (int gender,ImageView genderIcon) {
        if (gender == 1) {
            genderIcon
                    .setImageResource(R.drawable.gender_icon_female);
        } else if (gender == 0) {
            genderIcon.setImageResource(R.drawable.gender_icon_male);
        } else {
            genderIcon.setImageResource(R.drawable.gender_icon_male);
        }
    }
    /**
     * Appends without calling notifyDataSetChanged, so the list shows the new contacts only after
     * the caller triggers a refresh.
     */
    public void addContacts(List<Contact> contacts) {
        this.contacts.addAll(contacts);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell contacts apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogHelper.info("VisitorListAdapter", "getView");
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with a null parent, so the root layout params in the XML are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.search_contact_list_item,
                    null);

            ContactViewHolder3 holder = new ContactViewHolder3(this);
            holder.descriptionView = (TextView) convertView
                    .findViewById(R.id.contact_item_description);
            holder.tagsLayout = (FlowGroupView) convertView
                    .findViewById(R.id.self_contact_tags_layout);
            // Keeps the tags to one line; bindFacebookInfo also caps them at five.
            holder.tagsLayout.setMaxLines(1);
            holder.timeDistanceView = (TextView) convertView
                    .findViewById(R.id.time_distance);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.contact_item_avatar);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.contact_item_name);
            holder.genderIcon = (ImageView) convertView
                    .findViewById(R.id.contact_item_gender);
            holder.ageView = (TextView) convertView
                    .findViewById(R.id.contact_item_age);
            holder.genderLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_age);
            holder.zodiacView = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            holder.dietaryIcon = (ImageView)convertView.findViewById(R.id.img_dietary);
            holder.petIcon = (ImageView)convertView.findViewById(R.id.img_own_pets);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.self_contact_status_icon);
            holder.workView = (TextView) convertView
                    .findViewById(R.id.self_work_school_name_tv);
            holder.workIcon = (ImageView) convertView
                    .findViewById(R.id.self_work_school_icon);
            holder.schoolView = (TextView) convertView
                    .findViewById(R.id.self_work_name_tv);
            holder.unusedView = (TextView) convertView
                    .findViewById(R.id.self_contact_unused_icon);
            // unusedView is hidden and timeDistanceView shown once, at inflation; binding never
            // changes either visibility afterwards.
            holder.unusedView.setVisibility(View.GONE);
            holder.timeDistanceView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
            
        }

        ContactViewHolder3 holder = (ContactViewHolder3) convertView.getTag();
        if (contacts != null) {
            final Contact contact = contacts.get(position);
            if (contact != null) {
                // Gender 1, the value setGenderIcon draws as female, loads the avatar with the
                // address book's thumbOptions; any other gender uses iconOptions.
                if (contact.getGender() == 1) {
                    imageLoader.displayImage(contact.getHeadPicUrlPath(), holder.avatarView, addressBook.thumbOptions);
                } else {
                    imageLoader.displayImage(contact.getHeadPicUrlPath(), holder.avatarView, addressBook.iconOptions);
                }
                holder.nameView.setText(contact.getFinalName());
                setGenderIcon(contact.getGender(),holder.genderIcon);
                // Age is derived from the birth year alone through Age. Without a birth date the
                // age view is emptied and hidden.
                if(contact.getBirthDate()!=null){
                    Calendar birthDate=Calendar.getInstance();
                    birthDate.setTimeInMillis(contact.getBirthDate().getTime());
                    int year=birthDate.get(Calendar.YEAR);
                    int age=new Age(year).getAge();
                    holder.ageView.setText(age+"");
                    holder.ageView.setVisibility(View.VISIBLE);
                } else{
                    holder.ageView.setText("");
                    holder.ageView.setVisibility(View.GONE);
                }
                holder.statusIcon.setVisibility(View.VISIBLE);
                // Four cases. A last-active time plus coordinates gives "time, distance" through
                // R.string.time_distance, or just the time when location is null. A time alone
                // gives the time-ago text; coordinates alone give the distance, or empty text
                // without a location; neither gives empty text. A zero latitude or longitude
                // counts as no coordinates.
                if (contact.getLastTm()!=0&&contact.getLat()!=0&&contact.getLng()!=0) {
                    String time = contact.getShowTime();
                    String lastTime= AppUtils.formatTimeAgo(activity, time, contact.getLastTm());
                    if(location!=null){
                        // The viewer location's url and title strings are parsed as doubles and
                        // passed in the argument positions of the contact's longitude and
                        // latitude; a non-numeric string throws NumberFormatException here. The
                        // shown distance also takes the contact's getServerDistance and
                        // getDistancePamra values.
                        double distance=GeoUtil.greatCircleDistance(Double.valueOf(location.getUrl()), Double.valueOf(location.getTitle()),contact.getLng(),contact.getLat());
                        String dist=AppUtils.formatShowDistance(activity, contact.getServerDistance(), contact.getDistancePamra(), distance);
                        holder.timeDistanceView.setText(String.format(activity.getString(R.string.time_distance),lastTime,dist));
                    }else{
                        holder.timeDistanceView.setText(lastTime);
                    }
                }else if(contact.getLastTm()!=0){
                    String time = contact.getShowTime();
                    String lastTime = AppUtils.formatTimeAgo(activity, time,contact.getLastTm());
                    holder.timeDistanceView.setText(lastTime);
                } else if(contact.getLat()!=0&&contact.getLng()!=0){
                    if(location!=null){
                        double distance=GeoUtil.greatCircleDistance(Double.valueOf(location.getUrl()), Double.valueOf(location.getTitle()),contact.getLng(),contact.getLat());
                        String dist=AppUtils.formatShowDistance(activity, contact.getServerDistance(), contact.getDistancePamra(), distance);
                        holder.timeDistanceView.setText(dist);
                    }else{
                        holder.timeDistanceView.setText("");
                    }
                } else{
                    holder.timeDistanceView.setText("");
                }
                bindFacebookInfo(holder,contact);
                bindBadges(contact, holder);
                // A fresh listener on each bind ties the row and the avatar to the contact now
                // shown, replacing any listener left from the recycled row's previous contact.
                holder.avatarView
                        .setOnClickListener(new ContactClickListener2(this,
                                contact, activity));
                convertView
                        .setOnClickListener(new ContactClickListener2(this,
                                contact, activity));
                // Returning true consumes the long press, so the row's click listener does not
                // also fire. The dialog lists the remove and block strings through
                // ActionListAdapter.
                convertView
                .setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        String strRemove = activity.getResources().getString(
                            R.string.remove_contacts);
                    String strBlocking = activity.getResources().getString(
                            R.string.block_contacts);
                    String[] strings;
                    strings = new String[] { strRemove,
                             strBlocking };
                    AlertDialog dialog = new AlertDialog.Builder(activity).setAdapter(
                            new ActionListAdapter(strings, activity),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // which is the index of the tapped entry in strings, so 0
                                    // means remove.
                                    switch (which) {
                                    case 0:
                                        // Remove deletes the visit record by uid first, then drops
                                        // the in-memory entry and refreshes the list. When nothing
                                        // remains, the activity is closed through onBackPressed,
                                        // which needs it to be a VisitorListActivity for the cast.
                                        // position is the value captured when this row was bound.
                                        contactStore.deleteVisit(contacts
                                                .get(position).getUid());
                                        contacts.remove(position);
                                        notifyDataSetChanged();
                                        if (AppUtils.isCollectionEmpty(contacts)) {
                                            ((VisitorListActivity) activity).onBackPressed();
                                        }
                                        break;
                                    case 1:
                                        break;
                                    default:
                                        break;
                                    }

                                }}
                    ).show();
                    // The selector is set after show(), because the dialog's list view only exists
                    // once the dialog has been created.
                    if (dialog.getListView() != null) {
                        dialog.getListView().setSelector(
                                R.drawable.setting_list_item_selector);
                    }
                    return true;
                }

            });
            }
        }
        return convertView;
    }
}
