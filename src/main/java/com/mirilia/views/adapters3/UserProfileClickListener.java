package com.mirilia.views.adapters3;

import android.app.Activity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactOpener;
import com.mirilia.utils.LogHelper;

/**
 * Opens a contact's profile, ignoring uids of 0 or less and refusing the one equal to the owner's
 * selectedIndex.
 */
class UserProfileClickListener implements View.OnClickListener {

    public UserProfileClickListener(final FeedAdapter feedAdapter1, Activity activity1, int uid, String title, String category) {
        // -444 marks no source set; setUtp is called only after setSourceId stores another value.
        this.sourceId = -444;
        this.owner = feedAdapter1;
        this.activity = activity1;
        this.userId = uid;
        this.label = title;
        this.content = category;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        LogHelper.info("ProfileOnClickListener", "uid is " + this.userId);
        if (this.userId > 0) {
            if (this.userId == owner.selectedIndex) {
                AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.self_profile_not_allowed_title));
            } else {
                ContactOpener opener = new ContactOpener(this.activity, this.userId, "", this.content);
                if (this.sourceId != -444) {
                    opener.setUtp(this.sourceId);
                }
                opener.openContactInfo();
                // Reached only after a profile was opened.
                owner.onFeedUpdated();
            }
        }
    }

    private int userId;
    private String label;
    private String content;
    private int sourceId;
    private Activity activity;
    final FeedAdapter owner;


}
