/*
 * Shows a read-only profile of a Contact passed as the serialized intent extra "contact". onCreate
 * binds the views first and then calls showContact only if the extra was read. showContact writes
 * the name, then appends one inflated row per present field, and ends with the registration year.
 * The row order on screen follows the order of its checks. The two static formatters build "first,
 * second" strings; they return "none" for a null detail, and other screens can reuse them.
 */
package com.mirilia.views.activities.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.FlowGroupView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserDetailActivity extends MangerActivity {

    private TextView backView;
    private TextView nameView;
    private TextView registerView;
    private LinearLayout infoContainer;

    Contact contact;

    /**
     * Returns the given name passed through mapEmptyLabel, with ", " and the suffix appended only
     * when the suffix is non-empty; a suffix of "Jr" yields the mapped name followed by ", Jr".
     */
    public static String formatNameDetail(NameDetail detail, Context context) {
        if (detail != null) {
            if (!StringUtils.isEmpty(detail.getSuffix())) {
                return AccountSettingsActivity.mapEmptyLabel(
                        detail.getGivenName(), context)
                        + ", " + detail.getSuffix();
            } else {
                return AccountSettingsActivity.mapEmptyLabel(
                        detail.getGivenName(), context);
            }
        }
        return "none";
    }
    
    /**
     * Same shape as formatNameDetail, but it leads with the birthday field and appends the company
     * field; this is the formatter that the work row uses.
     */
    public static String formatProfileDetail(ContactProfileDetail detail, Context context) {
        if (detail != null) {
            if (!StringUtils.isEmpty(detail.getCompany())) {
                return AccountSettingsActivity.mapEmptyLabel(
                        detail.getBirthday(), context)
                        + ", " + detail.getCompany();
            } else {
                return AccountSettingsActivity.mapEmptyLabel(
                        detail.getBirthday(), context);
            }
        }
        return "none";
    }

    private void bindViews() {
        backView = (TextView) findViewById(R.id.profile_title_back);
        nameView = (TextView) findViewById(R.id.profile_name);
        registerView = (TextView) findViewById(R.id.register_time);
        infoContainer = (LinearLayout) findViewById(R.id.area_info_container);

        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each call appends to infoContainer, so rows appear in the order that showContact calls this
     * method.
     */
    private void addInfoRow(int iconId, String message, String detail) {
        View vItem = getLayoutInflater().inflate(
                R.layout.contact_person_info_item, null);
        TextView infoTV = (TextView) vItem.findViewById(R.id.message);
        TextView detailTV = (TextView) vItem.findViewById(R.id.detail);
        infoTV.setText(message);
        detailTV.setText(detail);
        infoContainer.addView(vItem);
    }

    private void showContact() {
        nameView.setText(contact.getFinalName());
        // The location row is added only when the address is non-empty.
        if (!StringUtils.isEmpty(contact.getAddress())) {
            addInfoRow(R.drawable.register_b_1, getString(R.string.secton_location_title),
                    contact.getAddress());
        }

        FacebookInfo fbInfo = contact.getFacebookInfo();
        // The likes row needs a non-null, non-empty like list; addLikesRow reads the list again
        // without checking it, so this guard is its precondition.
        if (fbInfo != null && fbInfo.getLikeList() != null
                && fbInfo.getLikeList().size() != 0) {
            addLikesRow();
        }

        if (!StringUtils.isEmpty(contact.getDescription())) {
            addInfoRow(R.drawable.sign, getString(R.string.contact_bio_title),
                    contact.getDescription());
        }
        // Education goes through ContactInfoFragment.formatDetail rather than this class's
        // formatNameDetail, and it shows only when the school's given name is set.
        if (fbInfo != null && fbInfo.getSchool() != null && !StringUtils.isEmpty(fbInfo.getSchool().getGivenName())) {
            String educationInfo = com.mirilia.views.fragments.ContactInfoFragment.formatDetail(fbInfo.getSchool(), this);
            addInfoRow(R.drawable.education, getString(R.string.edu_and_work_education_title),
                    educationInfo);
        }
        // The work row depends on the work detail's birthday field, the same field that
        // formatProfileDetail puts first.
        if (fbInfo != null && fbInfo.getWork() != null && !StringUtils.isEmpty(fbInfo.getWork().getBirthday())) {
            String workInfo = formatProfileDetail(fbInfo.getWork(), this);
            addInfoRow(R.drawable.work, getString(R.string.edu_and_work_work_title),
                    workInfo);
        }
        
        // Each affection_meta_list entry is a "label,value" string, and the first entry whose
        // value equals the state supplies the row text. For example, an entry "X,2" matches state
        // 2 and shows "X". States 0 and -1 add no row. Every scanned entry must contain a comma,
        // or split(",")[1] throws.
        int affectionState = contact.getAffectionState();
        String[] affectionOptions = getResources().getStringArray(
                R.array.affection_meta_list);
        int affectionLength = affectionOptions.length;
        if(affectionState != 0 && affectionState != -1) {
            for (int i = 0; i < affectionLength; i++) {
                if (affectionOptions[i].split(",")[1].equals(String
                        .valueOf(affectionState))) {
                    addInfoRow(R.drawable.relationship_status, getString(R.string.contact_affection_text),
                            affectionOptions[i].split(",")[0]);
                    break;
                }
            }
        }


        // The stored registration time is in seconds; multiplying by the long literal 1000L keeps
        // the product in long arithmetic when it becomes milliseconds for Date.
        long resisterTime = contact.getRegisterTime() * 1000L;
        Date date = new Date(resisterTime); // *1000 is to convert seconds to
                                            // milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy"); // year only
        String curYear = sdf.format(date);
        String registerTimeStr = getResources().getString(
                R.string.user_detail_register_time, curYear);
        registerView.setText(registerTimeStr);
        registerView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a tag row from each like's middle name, limited at first to 3 lines. Clicking "more"
     * clears the row and re-adds every tag with a 20-line limit. Clearing first is what keeps the
     * tags from doubling.
     */
    private void addLikesRow() {
        View vItem = getLayoutInflater().inflate(R.layout.like_row_item, null);

        final FlowGroupView likesLayout = (FlowGroupView) vItem
                .findViewById(R.id.about_feed_tags);
        likesLayout.removeAllViews();
        likesLayout.setMaxLines(3);
        List<NameParts> likelist = contact.getFacebookInfo().getLikeList();
        for (int i = 0; i < likelist.size(); i++) {
            NameParts part = likelist.get(i);
            FlowGroupView.addTextItem(this, part.getMiddleName(), likesLayout);
        }

        likesLayout.setOnMoreClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                likesLayout.setMaxLines(20);
                likesLayout.removeAllViews();
                List<NameParts> likelist = contact.getFacebookInfo().getLikeList();
                for (int i = 0; i < likelist.size(); i++) {
                    FlowGroupView.addTextItem(UserDetailActivity.this, likelist.get(i).getMiddleName(), likesLayout);
                }
            }
        });
        infoContainer.addView(vItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_detail);
        bindViews();

        // A missing extra or a failed cast leaves contact null; the exception is only printed, and
        // the screen keeps its empty views.
        try {
    		contact = (Contact) getIntent().getSerializableExtra("contact");
		} catch (Exception e) {
			e.printStackTrace();
		}
       

        if (contact != null) {
            showContact();
        }
    }
}
