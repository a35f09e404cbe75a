/*
 * Lets the user fill a school entry by fetching education history from Facebook. The first school
 * comes from a "school" intent extra or, failing that, from the user's stored Facebook info, and
 * it sets the row text and the hint shown on failure. Tapping the school row starts the Graph
 * request; the reply listener fills educationList and school and posts to the handler, which shows
 * progress, returns the result or shows the hint. Back and confirm both return RESULT_OK with the
 * current school, and confirm also returns the education list.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.views.activities.MangerActivity;

import java.util.ArrayList;

public class FacebookSyncEducationActivity extends MangerActivity{
    private TextView confirmButton;
    private LinearLayout schoolRow;
    NameDetail school;
    /**
     * Untyped list of NameDetail entries filled by the reply listener.
     */
    ArrayList educationList;
	Facebook        facebook;
	TextView schoolText;
	String hintText;
    private String[] permissions = {"user_education_history"};
    ProgressDialog progressDialog = null;
    /**
     * These match handler codes 1, 2 and 3, though the handler and the listeners post the literal
     * numbers.
     */
    private final int loadingMessage = 1;
    private final int successMessage = 2;
    private final int failureMessage = 3;

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Returns RESULT_OK even when school is null, so callers must check the extra.
        setResult(Activity.RESULT_OK,new Intent().putExtra("school",school));
        finish();
        super.onBackPressed();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_sync_education);

        Contact contact = AppApplication.getInstance(this).getAddressBookDoc().getContact();

        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.getSerializable("school")!=null) {
            school = (NameDetail) extras.getSerializable("school");
        }else if(contact!=null&&contact.getFacebookInfo()!=null){
            school = contact.getFacebookInfo().getSchool();
        }

        confirmButton =(TextView)findViewById(R.id.facebook_sync_complete_button);
        confirmButton.setOnClickListener(new FacebookSyncEducationConfirmClickListener(this));
        schoolText = (TextView)findViewById(R.id.facebook_sync_education_school_edit_text);

        if(school != null){
            schoolText.setText(getResources().getString(R.string.sync_from_facebook));
            hintText = getResources().getString(R.string.detail_info_education_hint_sync_facebook);
        }else{
            schoolText.setText(getResources().getString(R.string.sync_facebook));
            hintText = getResources().getString(R.string.detail_info_education_hint);
        }

        schoolRow = (LinearLayout)findViewById(R.id.facebook_sync_school_row);
        schoolRow.setOnClickListener(new FacebookSyncEducationSchoolClickListener(this));
    }
    /**
     * Created when the activity object is constructed, so listeners can post to it at any point
     * after construction.
     */
    protected Handler handler = new FacebookSyncEducationHandler(this);
}
