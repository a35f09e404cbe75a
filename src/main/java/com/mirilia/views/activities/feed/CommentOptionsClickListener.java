/*
 * Hides the comment options panel and, when the captured uid is non-zero, opens that user's
 * contact info through ContactOpener with an empty name and the captured head picture.
 */
package com.mirilia.views.activities.feed;

import android.view.View;
import android.view.View.OnClickListener;

import com.mirilia.utils.ContactOpener;

public class CommentOptionsClickListener implements OnClickListener {

    final CommentActivity activity;
    private int uid;
    private String name;
    private String headPic;

    public CommentOptionsClickListener(CommentActivity activity, int uid, String name, String headPic) {
        this.activity = activity;
        this.uid = uid;
        this.name = name;
        this.headPic = headPic;
    }

    @Override
    public void onClick(View v) {
        this.activity.optionsPanel.setVisibility(View.INVISIBLE);
        // With uid 0 only the panel is hidden and no contact screen opens.
        if (this.uid != 0) {
            ContactOpener opener = new ContactOpener(this.activity, uid, "", headPic);
            opener.openContactInfo();
        }
    }
}
