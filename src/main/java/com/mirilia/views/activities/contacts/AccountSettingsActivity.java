/*
 * Lets the user edit their own profile: name, avatar, description, work, school, affection state
 * and interests. The result is sent as a new Contact through ContactTask. onCreate fills the views
 * from the AddressBookDoc contact and wires each row. Work, school and interests open sub-screens
 * whose results arrive in onActivityResult under request codes 100, 200 and 300 and are held in
 * work, school and likeList. A cropped avatar is copied and uploaded at once by onCropResult,
 * which leaves it as the single entry of uploadFiles. saveProfile then merges these picked values
 * with the loaded contact's unchanged fields, preferring each picked value when present.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.ContactTask;
import com.mirilia.addressbook.UploadTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseCropActivity;
import com.mirilia.views.custom_views.FlowGroupView;
import com.mirilia.views.custom_views.PromptDialog;
import com.mirilia.views.custom_views.ThreeChoiceDialog;
import com.mirilia.views.fragments.ContactInfoFragment;
import com.soundcloud.android.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountSettingsActivity extends BaseCropActivity {

	EditText nameInput = null;
	ImageView headPicView = null;
	ImageView saveIcon = null;
	private TextView titleText ;
	EditText descriptionInput;
	private TextView cancelText = null;
	private TextView saveText = null;
	AddressBookDoc addressBookDoc = null;


	ContactProfileDetail work;
	private TextView workText;
	private LinearLayout workLayout;
	NameDetail school;
	private  TextView schoolText;
	private LinearLayout schoolLayout;

	TextView affectionText;
	int affectionState;
	private LinearLayout affectionLayout;
	String[] affectionOptions;
	String[] labels;

	private ArrayList<NameParts>  likes = null;
	ArrayList likeList;
	private FlowGroupView interestsView;
	private LinearLayout interestsLayout;
	private TextView interestsEmptyText;

	private FacebookInfo facebookInfo;

	Contact contact;
	Contact updatedContact;
	TextView headPicHint;
	private AccountSettingsSaveHandler saveListener ;
	private AccountSettingsUploadHandler uploadListener ;
	private UploadTask uploadTask ;

	ThreeChoiceDialog headPicDialog;
	PromptDialog menuDialog;
	AccountSettingsAvatarHandler spareDialog;

	/**
	 * Turns the localized hide label, matched ignoring case, into the no_profile text. Any other
	 * value, and anything StringUtils.isEmpty accepts, is returned unchanged. For example, the
	 * hide string in upper case yields the no_profile string.
	 */
	public static String mapEmptyLabel(String s,Context context) {
		return !StringUtils.isEmpty(s) &&  s.equalsIgnoreCase(context.getResources().getString(R.string.hide)) ?
				 context.getResources().getString(R.string.no_profile) : s;
	}

	/**
	 * Builds a fresh Contact rather than editing the loaded one, so every field that should
	 * survive must be copied across. Fields not set here stay as new Contact() leaves them.
	 */
	final void saveProfile() {

		// A name that is blank after trimming blocks the save with a toast; nothing is sent and no
		// progress dialog is shown.
		if (StringUtils.isEmpty(nameInput.getText().toString().trim())){
			AppUtils.showToast(this,getResources().getString(R.string.no_null_name));
		}else{
			AppUtils.showProgressDialog("", getString(R.string.updating_profile),this);
			updatedContact =new Contact();
			updatedContact.setUid(contact.getUid());
			updatedContact.setFinalName(nameInput.getText().toString().trim());
			updatedContact.setDescription(descriptionInput.getText().toString().trim());
			// uploadFiles holds the last cropped avatar recorded by onCropResult. When it is empty
			// the current head picture name is kept; otherwise that upload's file name, the built
			// name plus .jpg, becomes the new one.
			if(uploadFiles == null || uploadFiles.size() == 0){
				updatedContact.setHeadPic(contact.getHeadPic());
			}else{
				updatedContact.setHeadPic(uploadFiles.get(0).getFileName());
			}
			// Zero counts as no affection state chosen, so the field is then left unset on the new
			// contact.
			if(affectionState != 0)
				updatedContact.setAffectionState(affectionState);
			updatedContact.setDietaryState(contact.getDietaryState());
			updatedContact.setSmokeState(contact.getSmokeState());
			updatedContact.setPetState(contact.getPetState());
			updatedContact.setReligionState(contact.getReligionState());

			// The school, work and likes setters below need a FacebookInfo to write into.
			if(updatedContact.getFacebookInfo() == null) updatedContact.setFacebookInfo(new FacebookInfo());
			// School, work and likes all follow one rule. A value returned by a sub-screen wins;
			// otherwise the stored value is copied; and if the contact has no FacebookInfo the
			// field stays unset.
			if(school != null) updatedContact.getFacebookInfo().setSchool(school);
			else if(contact.getFacebookInfo() !=null )  updatedContact.getFacebookInfo().setSchool(contact.getFacebookInfo().getSchool());

			if(work != null) updatedContact.getFacebookInfo().setWork(work);
			else if(contact.getFacebookInfo() !=null ) updatedContact.getFacebookInfo().setWork(contact.getFacebookInfo().getWork());

			// Only null falls back here, so a non-null but empty likeList replaces the stored
			// likes.
			if(likeList !=null ) updatedContact.getFacebookInfo().setLikeList(likeList);
			else if(contact.getFacebookInfo() !=null ) updatedContact.getFacebookInfo().setLikeList(contact.getFacebookInfo().getLikeList());

			// carry over the fields this screen does not edit
			updatedContact.setEmployment(contact.getEmployment());
			updatedContact.setGender(contact.getGender());
			updatedContact.setSchool(contact.getSchool());
			updatedContact.setEducationState(contact.getEducationState());
			updatedContact.setLookingforState(contact.getLookingforState());

			// ContactTask is started right after the progress dialog is shown, with the save
			// handler as its listener.
			saveListener = new AccountSettingsSaveHandler(this);
			new ContactTask(updatedContact, saveListener).start();
		}
	}

	/**
	 * On a successful crop the image is copied into the temp directory and uploaded at once. The
	 * upload record goes into uploadFiles only after both the copy and the start of the upload
	 * succeed. saveProfile later reads that record for the head picture name.
	 */
	@Override
	protected void onCropResult(final int resultCode, final Intent result) {
		if (resultCode == Activity.RESULT_OK) {
			AppLog.debug("free", "result " + Crop.getOutput(result).toString());
			uploadListener =  new AccountSettingsUploadHandler(this);
			final UploadFileInfo uploadFile = new UploadFileInfo();
			final String fname =  AppUtils.buildImageNameFromSize(addressBookDoc.getContact().getUid(), 480, 480);
			final String nname = fname+".jpg";

			FileInputStream is = null;
			try {
				final File file = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), nname);
				uploadFile.setTitle(fname);
				uploadFile.setFileName(nname);
				uploadFile.setPath(file.getAbsolutePath());
				// The inner finally closes the output even when the URI, the source file or the
				// copy fails; the outer finally closes the input.
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 32 * 1024);
				try {
					final File sourceFile = new File(new URI(Crop.getOutput(result).toString()));
					is = new FileInputStream(sourceFile);
					IoUtils.copyStream(is, bos, null);
				} finally {
					IoUtils.closeSilently(bos);
				}
				// file.length() is read after bos is closed, so it counts every buffered byte; the
				// long is narrowed to int.
				uploadFile.setSize((int)file.length());
				// The task is kept in uploadTask; the progress dialog below appears only after it
				// has been started.
				uploadTask = new UploadTask(file.getAbsolutePath(), fname, uploadListener);
				uploadTask.start();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				IoUtils.closeSilently(is);
			}
			// Clearing first keeps at most one entry, the latest crop, which saveProfile reads
			// with get(0).
			this.uploadFiles.clear();
			this.uploadFiles.add(uploadFile);
			AppUtils.showProgressDialog("", getString(R.string.sending_upload),this);
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Collects the values picked on the work (100), school (200) and interest (300) sub-screens
	 * started from onCreate. A result without data or extras leaves every field untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
			case 100:
				if(data!=null ){
					Bundle bundle = data.getExtras();
					if(bundle != null){
						// work takes whatever the extra holds, null included when the key is
						// absent, and null makes saveProfile fall back to the stored work. The
						// label changes only when the result has a non-empty birthday.
						work = (ContactProfileDetail) bundle.get("work");
						if(work != null && (!StringUtils.isEmpty(work.getBirthday()))){
							workText.setText(ContactInfoFragment.formatDetail(work, this));
						}
					}

				}
				break;
			case 200:
				if(data!=null ){
					Bundle bundle = data.getExtras();
					if (bundle!=null){
						// Same rule for school: the field takes the extra as is, and the label
						// updates only when the given name is non-empty.
						school = (NameDetail) bundle.get("school");
						if(school != null && (!StringUtils.isEmpty(school.getGivenName()))){
							schoolText.setText(ContactInfoFragment.formatDetail(school, this));
						}
					}
				}
				break;
			case 300:
				if(data!=null ){
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// likeList is replaced as well, so an empty list returned here clears the
						// stored likes on save.
						likeList = (ArrayList) bundle.get("infoLikes");
						// A non-empty pick rebuilds the chips from each entry's middle name;
						// removeAllViews keeps earlier chips from piling up.
						if(likeList != null && likeList.size() != 0){
							interestsEmptyText.setVisibility(View.GONE);
							interestsView.setVisibility(View.VISIBLE);
							interestsView.removeAllViews();
							for (int i=0;i<likeList.size();i++) {
								FlowGroupView.addTextItem(this, ((NameParts)likeList.get(i)).getMiddleName() , interestsView);
							}
						}else{
							// With nothing picked, visibility falls back to whether the likes
							// loaded in onCreate were non-empty.
							if(likes != null && likes.size() !=0 ){
								interestsEmptyText.setVisibility(View.GONE);
								interestsView.setVisibility(View.VISIBLE);
							}else{
								interestsEmptyText.setVisibility(View.VISIBLE);
								interestsView.setVisibility(View.GONE);
							}

						}
					}
				}
				break;
			default:
				break;


		}
	}

	@Override
	public void onBackPressed() {
		AppUtils.dismissDialog();
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_settings);
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();

		// No AddressBookDoc means no contact to edit, so the screen closes before any view is
		// touched.
		if (addressBookDoc == null) {
			finish();
			return;
		}
		contact = addressBookDoc.getContact();
		facebookInfo =  contact.getFacebookInfo();

		nameInput = (EditText) findViewById(R.id.accountsettings_input_name);
		nameInput.addTextChangedListener(new TextWatcher() {
			String chinesePattern = "[\\u4e00-\\u9fa5]";

			@Override
			public void onTextChanged(CharSequence arg0, int arg1,
									  int arg2, int arg3) {

			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}
			@Override
			public void afterTextChanged(Editable et) {
				//find out how many 1 bytes and 3 bytes chars in the input, will substring accordingly
				int j = 0;
				// Trace: seven such characters weigh 21 and are kept, but an eighth pushes j to 24
				// at i = 7, so the text is cut to the first seven. Likewise twenty-one ASCII
				// letters are kept and a twenty-second is cut off.
				for ( int i = 0; i < nameInput.length(); i++)
				{
					boolean contains= false;
					Pattern p = Pattern.compile(chinesePattern);
					Matcher m = p.matcher(nameInput.getText().toString().subSequence(i, i+1));
					while(m.find()){
						contains = true;
					}
					if (contains) {
						j += 3;
					}else {
						j += 1;
					}

					AppLog.info("free", "charlen    "+ j);
					// setText runs this watcher again on the shortened text, which is back within
					// the limit. The outer loop then ends because the new length equals i.
					if (j > 21 ) {
						String namestr = nameInput.getText().toString().substring(0, i);
						nameInput.setText(namestr);
						nameInput.setSelection(namestr.length());
					}

				}
			}
		});
		headPicView = (ImageView) findViewById(R.id.accountsettings_input_headPic);
		headPicHint = (TextView) findViewById((R.id.accountsettings_input_headPic_hint));
		saveIcon =(ImageView) findViewById(R.id.main_topbar_save_icon);
		titleText = (TextView) findViewById(R.id.main_topbar_title);
		descriptionInput = (EditText) findViewById(R.id.accountsettings_input_description);
		cancelText = (TextView) findViewById(R.id.main_topbar_cancel );
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AccountSettingsActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});

		saveText = (TextView) findViewById(R.id.main_topbar_center);
		// While the save icon is visible, a tap only hides it and opens the prompt menu; once it
		// is gone, each tap saves the profile.
		saveText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (saveIcon.getVisibility()==View.GONE){
					saveIcon.setVisibility(View.GONE);
					saveProfile();
				}else{
					saveIcon.setVisibility(View.GONE);
					if(menuDialog == null) menuDialog =  new PromptDialog(AccountSettingsActivity.this, new AccountSettingsPhotoClickListener(AccountSettingsActivity.this));
					menuDialog.show();
				}

			}
		});

		headPicView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each dialog is built on first use and reused afterwards, so each keeps the
				// listener it was created with.
				if(headPicDialog == null) headPicDialog =  new ThreeChoiceDialog(AccountSettingsActivity.this,new AccountSettingsPhotoClickListener(AccountSettingsActivity.this));
				headPicDialog.show();
			}
		});

		nameInput.setText(contact.getFinalName());
		// A missing or empty head picture leaves the image and its hint as the layout defines
		// them.
		if(contact.getHeadPic() != null && !contact.getHeadPic().equals("")){
			headPicHint.setVisibility(View.GONE);
			// Gender 1 loads with the doc's thumbOptions, every other value with iconOptions.
			if (contact.getGender() == 1)
				imageLoader.displayImage(contact.getHeadPicUrlPath(),headPicView,addressBookDoc.thumbOptions);
			else
				imageLoader.displayImage(contact.getHeadPicUrlPath(),headPicView,addressBookDoc.iconOptions);
		}
		descriptionInput.setText( contact.getDescription().trim() );

		workText = (TextView) findViewById(R.id.accountsettings_input_workdetail);
		workLayout = (LinearLayout) findViewById(R.id.accountsettings_profile_work);
		workLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(final View arg0) {
				// Only a work value picked earlier on this screen is passed on; the stored one is
				// shown in the label but not sent.
				Intent intent = new Intent(AccountSettingsActivity.this,FacebookSyncWorkActivity.class);
				if(work !=null)
					intent.putExtra("work",work);
				startActivityForResult(intent,100);
				AccountSettingsActivity.this.overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);

			}
		});
		// Stored work is shown only when its birthday text is non-empty, the same test applied to
		// returned results in onActivityResult.
		if(facebookInfo != null && facebookInfo.getWork() !=null &&
				(!StringUtils.isEmpty(facebookInfo.getWork().getBirthday())) ){

				workText.setText(ContactInfoFragment.formatDetail(facebookInfo.getWork(), this));
		}


		schoolText = (TextView) findViewById(R.id.accountsettings_input_schooldetail);
		schoolLayout = (LinearLayout) findViewById(R.id.accountsettings_profile_school);
		schoolLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(final View arg0) {
				Intent intent = new Intent(AccountSettingsActivity.this,FacebookSyncEducationActivity.class);
				if(school !=null)
					intent.putExtra("school",school);
				startActivityForResult(intent,200);
				AccountSettingsActivity.this.overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);

			}
		});
		// Stored school is shown only when its given name is non-empty, the same test used for
		// returned results.
		if(facebookInfo != null && facebookInfo.getSchool() !=null&&
				(!StringUtils.isEmpty(facebookInfo.getSchool().getGivenName()))){

			schoolText.setText(ContactInfoFragment.formatDetail(facebookInfo.getSchool(), this));
		}


		affectionText = (TextView) findViewById(R.id.accountsettings_input_affectiondetail);
		affectionLayout = (LinearLayout) findViewById(R.id.accountsettings_profile_affectionState);
		affectionState =contact.getAffectionState();
		// Each entry has the form label,value: the part before the comma is shown and the part
		// after is the numeric state. For example, an entry A,2 gives label A and state 2.
		affectionOptions = getResources().getStringArray(R.array.affectionStates_array);
		int len = affectionOptions.length;
		labels = new String[len];
		for (int index = 0; index < len; index++) {
			labels[index] = affectionOptions[index].split(",")[0];
		}
		// State 0 leaves the label as in the layout. Otherwise the label comes from the first
		// entry whose value text equals the state's decimal form.
		if(  affectionState !=0) {
			for (int j = 0; j < len; j++) {
			if (affectionOptions[j].split(",")[1].
					equals(String.valueOf(affectionState))) {
				affectionText.setText(affectionOptions[j].split(",")[0]);
				break;
			}
			}
		}

		affectionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The current label chooses the preselected row; when no label matches, -1 opens
				// the list with nothing checked.
				int checkedItem = -1;
				for (int i = 0, l = labels.length; i < l; i++) {
					if (labels[i].equals(affectionText.getText().toString())) {
						checkedItem = i;
						break;
					}
				}
				new AlertDialog.Builder(AccountSettingsActivity.this).setTitle(getResources().getString(R.string.affecionstate_label))
						.setSingleChoiceItems(labels, checkedItem, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface d, final int i) {
								affectionText.setText(labels[i]);
								int len = affectionOptions.length;
								// The state is looked up by label, so with duplicate labels the
								// first entry's value wins; the value is trimmed before parsing.
								for (int j = 0; j < len; j++) {
									if (affectionOptions[j].split(",")[0].equals(labels[i])) {
										affectionState = Integer.parseInt(affectionOptions[j].split(",")[1].trim());
										break;
									}
								}
								d.dismiss();
							}
						}).show();
			}
		});

		interestsView = (FlowGroupView) findViewById(R.id.accountsettings_profile_interests);
		interestsEmptyText =  (TextView) findViewById(R.id.accountsettings_profile_interests_empty_text);
		// likes holds the stored list only for display and for the empty-pick fallback; saving
		// uses likeList or the stored list directly.
		if(facebookInfo != null && facebookInfo.getLikeList() !=null){
			likes =  (ArrayList) facebookInfo.getLikeList();
		}
		if(likes != null && likes.size() !=0 ){
				interestsEmptyText.setVisibility(View.GONE);
				interestsView.setVisibility(View.VISIBLE);
				interestsView.removeAllViews();
				for (int i=0;i<likes.size();i++) {
					FlowGroupView.addTextItem(this, likes.get(i).getMiddleName() , interestsView);
			}
		}else{
			interestsEmptyText.setVisibility(View.VISIBLE);
			interestsView.setVisibility(View.GONE);
		}

		interestsLayout = (LinearLayout) findViewById(R.id.accountsettings_profile_interests_layout);
		interestsLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(final View arg0) {
						Intent intent = new Intent(AccountSettingsActivity.this,FacebookSyncInterestActivity.class);
						// Only a non-empty list picked on this screen is passed along; otherwise
						// the sub-screen opens without the extra.
						if(likeList!=null &&  likeList.size() !=0 )
							intent.putParcelableArrayListExtra("infoLikes", likeList);
						startActivityForResult(intent,300);
						AccountSettingsActivity.this.overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);
					}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// A first back press finishes the screen with its own transitions and consumes the key;
		// held-down repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.fadein_back, R.anim.fadeout);
			finish();
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

	}


}
