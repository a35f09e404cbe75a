/*
 * Lets the signed-in user edit their own profile. onCreate copies the current user from the data
 * store into the form and into per-field index and code fields. The click listeners and
 * onActivityResult then update those fields, and saveProfile builds a fresh Contact from them and
 * hands it to a RegisterTask with a SaveProfileHandler. A cropped avatar is copied into the image
 * cache and uploaded by a DataSyncTask, and the first entry of photoList, when present, supplies
 * the avatar key that saveProfile sends. hasUnsavedChanges compares the form with the loaded
 * profile so that Back can ask before leaving, and a few picks survive activity recreation through
 * the instance-state bundle.
 */
package com.mirilia.common.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.io.util.StreamUtils;
import com.mirilia.activity.BaseActivity2;
import com.mirilia.base.core.util.AppConfig;
import com.mirilia.base.core.util.StringUtil;
import com.mirilia.common.SettingsManager;
import com.mirilia.common.UserData;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.addressbook.model.SchoolInfo;
import com.mirilia.common.addressbook.util.format.ContactNameFormatter;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.PhotoInfo;
import com.mirilia.common.helper.SchoolRepository;
import com.mirilia.common.utils.DateUtils;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.DataSyncTask;
import com.mirilia.common.utils.data.RegisterTask;
import com.mirilia.common.widget.ConfirmDialog;
import com.soundcloud.android.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.a.c;

public class AccountSettingsActivity extends BaseActivity2 {
	/**
	 * Picks from the gender, industry and school rows, where -1 means nothing chosen; saveProfile
	 * leaves a -1 field unset on the new Contact. industryIndex holds the code from
	 * StorageUtils.toIndustryCode, not the position in industryNames.
	 */
	int genderIndex = -1, industryIndex = -1, schoolIndex = -1;// 性别,行业,学校
	/**
	 * onActivityResult matches this code and reads the school picker's schoolindex and school
	 * extras from the returned Intent.
	 */
	private final int schoolRequestCode = 13;

	EditText nameEdit = null;
	ImageView avatarView = null;
	ImageView avatarButton = null;
	TextView avatarHintText;
	private TextView summaryText;
	private TextView confirmButton = null, cancelButton = null;
	private LinearLayout industryLayout, schoolLayout;
	private LinearLayout genderLayout;
	private LinearLayout birthdayLayout;
	TextView birthdayText, affectionText, heightText, salaryText;
	private LinearLayout affectionLayout, salaryLayout, heightLayout;
	private TextView genderText, industryText, schoolText;
	private TextView linkText;
	AppDataStore accountManager = null;
	EditText signatureEdit;
	private LinearLayout linkLayout, premiumLayout;
	/**
	 * Birthday parts kept as strings so onSaveInstanceState can store them; a year of "0" means no
	 * birthday, and then none of the three are saved or restored.
	 */
	String birthYear = "0", birthMonth = "0", birthDay = "0";
	/**
	 * Birthday picked on this screen; null means the user has not changed it, so saveProfile and
	 * hasUnsavedChanges skip it. onCreate reads the stored birthday into a local of the same name,
	 * so loading the profile leaves this field null.
	 */
	Date birthday;
	c datePicker = null;
	private String[] genderNames, industryNames;
	private LinearLayout marriageLayout, educationLayout, housingLayout,
			careerLayout;
	TextView marriageText, educationText, housingText, careerText;
	ConfirmDialog dialog;
	/**
	 * The current user as loaded in onCreate; hasUnsavedChanges compares the form against it, and
	 * saveProfile copies its user id and, when no new photo exists, its avatar key.
	 */
	Contact profile;
	AccountSettingsHandler settingsHandler;
	UserData settingsHelper;

	SettingsManager settingsManager;

	/**
	 * Each option row reads a string-array resource whose items have the form "label,code". The
	 * Raw array keeps the whole items, the Labels array keeps the text before the comma, and the
	 * State field holds the chosen code, with 0 meaning unset; an item "X,3" would show X and
	 * store 3.
	 */
	String[] affectionRaw, affectionLabels;
	int affectionState;
	String[] salaryRaw, salaryLabels;
	int salaryState;
	String[] heightRaw, heightLabels;
	int heightState;
	String[] marriageRaw, marriageLabels;
	int marriageState;
	String[] educationRaw, educationLabels;
	int educationState;
	String[] housingRaw, housingLabels;
	int housingState;
	String[] careerRaw, careerLabels;
	int careerState;

	/**
	 * Returns true as soon as any form value differs from the profile, e.g. a gender index of 0
	 * against a stored 1, or a trimmed signature that no longer equals the stored one. The name
	 * box is compared with ContactNameFormatter.format(profile, false), and a birthday only counts
	 * when one was picked on this screen.
	 */
	final boolean hasUnsavedChanges() {
		String originalName = ContactNameFormatter.format(profile, false);
		if (!nameEdit.getText().toString().equals(originalName)
				|| genderIndex != profile.getGender()
				|| (birthday != null && (profile.getBirthday() == null || birthday.getTime() != profile.getBirthday()
						.getTime())) || industryIndex != profile.getIndustry()
				|| schoolIndex != profile.getSchool()
				|| !signatureEdit.getText().toString().trim()
						.equals(profile.getSignature())
				|| affectionState != profile.getAffectionState()
				|| salaryState != profile.getSalary() || heightState != profile.getHeight()
				|| marriageState != profile.getMarriage()
				|| educationState != profile.getEducation()
				|| housingState != profile.getHousing()
				|| careerState != profile.getCareer()) {
			return true;
		}
		return false;
	}

	/**
	 * 保存数据
	 */
	final void saveProfile() {
		// An empty name stops the save with a toast before any progress dialog is shown.
		if (StringUtil.isEmpty(this.nameEdit.getText().toString())) {
			StorageUtils.showToast(this, getResources()
					.getString(2131231481));
			return;
		}

		// onBackPressed dismisses this progress dialog if the user leaves while the save runs.
		StorageUtils.showProgress("", getString(2131231362), this);

		// A new Contact is built instead of changing profile, so only the user id and the fields
		// set below go to RegisterTask; pickers left at -1 and options left at 0 are not set on
		// it.
		this.editedProfile = new Contact();
		this.editedProfile.setUserId(profile.getUserId());
		// 如果用户没改生日
		if (this.birthday != null) {
			this.editedProfile.setBirthday(this.birthday);
		}
		this.editedProfile.setName(this.nameEdit.getText().toString());

		if (-1 != this.genderIndex) {
			this.editedProfile.setGender(this.genderIndex);
		}

		this.editedProfile.setSignature(this.signatureEdit.getText().toString().trim());

		if (-1 != this.industryIndex) {
			this.editedProfile.setIndustry(this.industryIndex);
		}
		if (-1 != this.schoolIndex) {
			this.editedProfile.setSchool(this.schoolIndex);
		}
		// A photo in photoList, placed there by handleCropResult after a successful copy, gives
		// the new avatar key; otherwise the existing key is sent again.
		if (photoList != null && photoList.size() != 0) {
			this.editedProfile
					.setAvatarKey(((PhotoInfo) photoList.get(0)).getImageKey());
		} else {
			this.editedProfile.setAvatarKey(profile.getAvatarKey());
		}

		if (this.affectionState != 0) {
			this.editedProfile.setAffectionState(this.affectionState);
		}
		if (this.salaryState != 0) {
			this.editedProfile.setSalary(salaryState);
		}
		if (this.heightState != 0) {
			this.editedProfile.setHeight(heightState);
		}
		if (this.marriageState != 0) {
			this.editedProfile.setMarriage(marriageState);
		}
		if (this.educationState != 0) {
			this.editedProfile.setEducation(educationState);
		}
		if (this.housingState != 0) {
			this.editedProfile.setHousing(housingState);
		}
		if (this.careerState != 0) {
			this.editedProfile.setCareer(careerState);
		}

		// Kept in a field and passed with the edited Contact to RegisterTask, which is started
		// right away.
		saveCallback = new SaveProfileHandler(this);

		new RegisterTask(editedProfile, saveCallback).start();

	}

	/**
	 * 刷新界面
	 */
	public void refreshViews() {
		// Fills the header, name, avatar, gender, industry and signature from profile. The avatar
		// hint is hidden only when the avatar key is non-empty, and a gender of 0 or more is used
		// directly as a position in genderNames. The signature is trimmed here, so getSignature
		// must not return null.
		this.summaryText.setText(ContactNameFormatter.format(this.profile, false));
		this.nameEdit.setText(this.profile.getName());
		if (profile.getAvatarKey() != null
				&& !profile.getAvatarKey().equals("")) {
			this.avatarHintText.setVisibility(View.GONE);
			imageLoader.displayImage(this.profile.getAvatarUrl(),
					this.avatarView, accountManager.imageOptions);
		}
		if (-1 < this.profile.getGender())
			genderText.setText(genderNames[profile.getGender()]);// 性别
		StorageUtils.showIndustry(
				this.profile.getIndustry(), industryText, industryNames);// 行业
		this.signatureEdit.setText(this.profile.getSignature().trim());
	}

	/**
	 * Callbacks and task for the save and the avatar upload, held in fields for as long as they
	 * run.
	 */
	private SaveProfileHandler saveCallback;
	private UploadAvatarHandler uploadCallback;
	private DataSyncTask uploadTask;
	Contact editedProfile;

	/**
	 * On a successful crop, copies the cropped file into the app image cache as the name built
	 * from the user id and 480 by 480 plus ".jpg". It then makes that file the only entry in
	 * photoList and starts a DataSyncTask to upload it. Any exception while copying prints its
	 * stack trace and returns before photoList changes, and result code 404 shows the crop error's
	 * message instead.
	 */
	@Override
	protected void handleCropResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			LogUtils.debug("free",
					(new StringBuilder("result ")).append(
							Crop.getOutput(data).toString()).toString());
			PhotoInfo photoInfo = new PhotoInfo();
			String imageName = StorageUtils.buildImageName(accountManager
					.getCurrentUser().getUserId(), 480, 480);
			String fileName = (new StringBuilder(String.valueOf(imageName))).append(
					".jpg")
					.toString();
			File file = null;
			FileInputStream fis = null;
			// 临时拷贝
			try {
				file = new File(AppApplication.getInstance(getApplicationContext())
						.getImageCacheDir().getAbsoluteFile(), fileName);
				// 32 KB write buffer. The inner finally closes it whether or not the copy
				// succeeds, and the outer finally closes the input stream.
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file), 32768);
				try {
					// Crop returns a URI string, which java.net.URI turns into a File for reading.
					File sourceFile = new File(new URI(Crop.getOutput(data)
							.toString()));
					fis = new FileInputStream(sourceFile);
					StreamUtils.copyStream(fis, bos, null);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				} finally {
					StreamUtils.closeQuietly(bos);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}finally{
				StreamUtils.closeQuietly(fis);
			}
			photoInfo.setName(imageName);
			photoInfo.setFileName(fileName);
			photoInfo.setFilePath(file.getAbsolutePath());
			photoInfo
					.setFileSize((int) file.length());
			// Only one photo is kept, so saveProfile always takes this one.
			photoList.clear();
			photoList.add(photoInfo);
			StorageUtils.showProgress(
					"", getString(2131231336), this);
			this.uploadCallback = new UploadAvatarHandler(this);
			this.uploadTask = new DataSyncTask(
					file.getAbsolutePath(),
					imageName, this.uploadCallback);
			this.uploadTask.start();

		} else if (resultCode == 404) {
			Toast.makeText(this,
					Crop.getError(data)
							.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Request code 0 takes the industry from OccupationActivity's static selectedIndex rather than
	 * from the Intent. It shows the name at that position in industryNames but stores the code
	 * from StorageUtils.toIndustryCode. For the school code, a null Intent leaves the school
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
		
			if (-1 != OccupationActivity.selectedIndex) {
				industryIndex = StorageUtils
						.toIndustryCode(OccupationActivity.selectedIndex);
				industryText
						.setText(industryNames[OccupationActivity.selectedIndex]);
			}
			break;
		case schoolRequestCode:

			if (data != null) {

				schoolIndex = data.getIntExtra("schoolindex", -1);
				schoolText.setText(data.getStringExtra("school"));
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Closes any save or upload progress dialog before the activity leaves.
		StorageUtils.dismissProgress();
		super.onBackPressed();
	}

	private SchoolRepository schoolManager;

	/**
	 * Reads the current user and fills every row from it, so each index and state field starts
	 * equal to the profile and hasUnsavedChanges stays false until something is edited. Views are
	 * looked up before refreshViews and the option loops, which write to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		schoolManager = SchoolRepository.getInstance(getApplicationContext());
		setContentView(2130903043);
		LogUtils.info("AccountSettingsActivity",
				"onCreate");
		this.accountManager = AppApplication
				.getInstance(this).getDataStore();
		profile = accountManager.getCurrentUser();
		this.nameEdit = (EditText) findViewById(2131492902);
		this.nameEdit.addTextChangedListener(new NameTextWatcher(
				this));
		this.avatarView = (ImageView) findViewById(2131492900);
		this.avatarHintText = (TextView) findViewById(2131492901);
		this.avatarButton = (ImageView) findViewById(2131492892);
		this.summaryText = (TextView) findViewById(2131492889);
		this.birthdayText = (TextView) findViewById(2131493932);
		this.birthdayLayout = (LinearLayout) findViewById(2131493930);
		this.genderText = (TextView) findViewById(2131493929);
		this.genderLayout = (LinearLayout) findViewById(2131493927);

		// Without a stored birthday the calendar starts at 1 January 1989. Calendar months are
		// zero-based, so a stored March gives MONTH 2 and birthMonth "3".
		final Calendar calendar = Calendar.getInstance();
		Date birthday = profile.getBirthday();
		if (birthday != null) {
			this.birthdayText.setText(DateUtils.formatDate(birthday, this));
			calendar.setTime(birthday);
			this.birthYear = String.valueOf(calendar.get(Calendar.YEAR));
			this.birthMonth = String.valueOf(1 + calendar.get(Calendar.MONTH));
			this.birthDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

		} else {
			calendar.set(1989, 0, 1);
		}

		this.datePicker = new c(this, 1973, Calendar
				.getInstance().get(Calendar.YEAR), calendar);

		this.datePicker.d.setOnClickListener(new DatePickerConfirmListener(
				this));
		this.datePicker.e.setOnClickListener(new DatePickerCancelListener(
				this));
		this.birthdayLayout.setOnClickListener(new BirthdayClickListener(
				this));

		LogUtils.info("AccountSettingsActivity", "Gender " + profile.getGender());
		this.genderIndex = profile.getGender();
		// Only two names exist, so gender indexes are used as positions 0 or 1 in this array.
		this.genderNames = new String[] {
				this.getResources().getString(2131231207),
				this.getResources().getString(2131231208) };

		this.industryNames = getResources().getStringArray(2131427335);
		this.industryText = (TextView) findViewById(2131493437);
		this.industryLayout = (LinearLayout) findViewById(2131493435);
		this.industryIndex = (profile.getIndustry());
		LogUtils.info("AccountSettingsActivity", "industryIndex " + industryIndex);

		this.industryLayout.setOnClickListener(new IndustryClickListener(
				this));

		this.signatureEdit = (EditText) findViewById(2131493933);

		this.linkText = ((TextView) findViewById(2131492905));
		this.linkLayout = ((LinearLayout) findViewById(2131492904));
		this.premiumLayout = (LinearLayout) findViewById(2131492903);

		// A non-zero bound-account entry under key 6 hides both the link and premium rows.
		// Otherwise the link row's text and listener depend on whether AppConfig.PLATFORM is 1.
		if (profile.getBoundAccounts() != null
				&& profile.getBoundAccounts().get(
						Integer.valueOf(6)) != null
				&& ((Long) profile.getBoundAccounts().get(
						Integer.valueOf(6))).longValue() != 0L) { // 根据资料动态显示信息行
			premiumLayout.setVisibility(View.GONE);
			linkLayout.setVisibility(View.GONE);
		}

		else if (AppConfig.PLATFORM.getValue() == 1) {
			this.linkText.setText(this.getResources().getString(
					2131231358));
			this.linkLayout.setOnClickListener(new PrimaryLinkClickListener(
					this));
		} else {
			this.linkText.setText(this.getResources().getString(
					2131231292));
			this.linkLayout.setOnClickListener(new SecondaryLinkClickListener(
					this));
		}

		this.confirmButton = (TextView) findViewById(2131492897);
		this.confirmButton.setOnClickListener(new SaveClickListener(
				this));
		this.cancelButton = (TextView) findViewById(2131492898);
		this.cancelButton.setOnClickListener(new CancelClickListener(
				this));

		this.avatarView.setOnClickListener(new AvatarClickListener(
				this));

		this.schoolText = (TextView) findViewById(2131493455);
		this.schoolLayout = (LinearLayout) findViewById(2131493452);
		this.schoolLayout.setOnClickListener(new SchoolClickListener(
				this));
		this.schoolIndex = (profile.getSchool());
		// The school name comes from SchoolRepository; an index it does not know leaves the text
		// as laid out.
		if (schoolIndex != -1) {
			SchoolInfo schoolInfo = schoolManager
					.getSchool(schoolIndex);
			if (schoolInfo != null) {
				this.schoolText.setText(schoolInfo.getName());
			}
		}
		refreshViews();
		
		this.genderIndex = accountManager.getCurrentUser()
				.getGender();
		this.industryIndex = accountManager.getCurrentUser()
				.getIndustry();
		// 情感状态
		this.affectionText = (TextView) findViewById(2131493445);
		this.affectionLayout = (LinearLayout) findViewById(2131493443);
		this.affectionState = profile.getAffectionState();
		this.affectionRaw = this.getResources().getStringArray(
				2131427329);
		// Every item must contain a comma, since the label is the part before it and the code
		// after it is matched against the state. For a state of 0, nothing is matched.
		final int affectionCount = this.affectionRaw.length;
		this.affectionLabels = new String[affectionCount];
		for (int i = 0; i < affectionCount; i++) {
			this.affectionLabels[i] = this.affectionRaw[i].split(",")[0];

		}
		// Only affection falls back to its first label when unset; the other option rows leave
		// their text as laid out.
		if (this.affectionState != 0) {

			for (int i = 0; i < affectionCount; i++) {
				if (this.affectionRaw[i].split(",")[1].equals(String
						.valueOf(this.affectionState))) {
					this.affectionText
							.setText(this.affectionRaw[i].split(",")[0]);
					break;
				}
			}
		} else {
			this.affectionText.setText(this.affectionLabels[0]);
		}

		this.affectionLayout.setOnClickListener(new AffectionClickListener(
				this));
		// 薪酬
		this.salaryText = (TextView) findViewById(2131493450);
		this.salaryLayout = (LinearLayout) findViewById(2131493447);
		this.salaryState = profile.getSalary();
		this.salaryRaw = this.getResources().getStringArray(
				2131427337);
		final int salaryCount = this.salaryRaw.length;
		this.salaryLabels = new String[salaryCount];
		for (int i = 0; i < salaryCount; i++) {
			this.salaryLabels[i] = this.salaryRaw[i].split(",")[0];

		}
		// Salary, height, marriage, education and housing follow the same lookup: the first item
		// whose code equals the stored state sets the text.
		if (this.salaryState != 0) {

			for (int i = 0; i < salaryCount; i++) {
				if (this.salaryRaw[i].split(",")[1].equals(String
						.valueOf(this.salaryState))) {
					this.salaryText.setText(this.salaryRaw[i].split(",")[0]);
					break;
				}
			}
		}

		this.salaryLayout.setOnClickListener(new SalaryClickListener(
				this));

		// 身高
		this.heightText = (TextView) findViewById(2131493460);
		this.heightLayout = (LinearLayout) findViewById(2131493457);

		this.heightState = profile.getHeight();

		this.heightState = profile.getHeight();
		this.heightRaw = this.getResources().getStringArray(
				2131427336);
		final int heightCount = this.heightRaw.length;
		this.heightLabels = new String[heightCount];
		for (int i = 0; i < heightCount; i++) {
			this.heightLabels[i] = this.heightRaw[i].split(",")[0];

		}
		if (this.heightState != 0) {

			for (int i = 0; i < heightCount; i++) {
				if (this.heightRaw[i].split(",")[1].equals(String
						.valueOf(this.heightState))) {
					this.heightText.setText(this.heightRaw[i].split(",")[0]);
					break;
				}
			}
		}

		this.heightLayout.setOnClickListener(new HeightClickListener(
				this));

		// 婚姻状况
		this.marriageText = (TextView) findViewById(2131493464);
		this.marriageLayout = (LinearLayout) findViewById(2131493462);

		this.marriageState = profile.getMarriage();
		this.marriageRaw = this.getResources().getStringArray(
				2131427340);
		final int marriageCount = this.marriageRaw.length;
		this.marriageLabels = new String[marriageCount];
		for (int i = 0; i < marriageCount; i++) {
			this.marriageLabels[i] = this.marriageRaw[i].split(",")[0];

		}
		if (this.marriageState != 0) {

			for (int i = 0; i < marriageCount; i++) {
				if (this.marriageRaw[i].split(",")[1].equals(String
						.valueOf(this.marriageState))) {
					this.marriageText.setText(this.marriageRaw[i].split(",")[0]);
					break;
				}
			}
		}

		this.marriageLayout.setOnClickListener(new MarriageClickListener(
				this));

		// 教育程度
		this.educationText = (TextView) findViewById(2131493468);
		this.educationLayout = (LinearLayout) findViewById(2131493466);
		this.educationState = profile.getEducation();
		this.educationRaw = this.getResources().getStringArray(
				2131427338);
		final int educationCount = this.educationRaw.length;
		this.educationLabels = new String[educationCount];
		for (int i = 0; i < educationCount; i++) {
			this.educationLabels[i] = this.educationRaw[i].split(",")[0];

		}
		if (this.educationState != 0) {

			for (int i = 0; i < educationCount; i++) {
				if (this.educationRaw[i].split(",")[1].equals(String
						.valueOf(this.educationState))) {
					this.educationText
							.setText(this.educationRaw[i].split(",")[0]);
					break;
				}
			}
		}
		this.educationLayout.setOnClickListener(new EducationClickListener(
				this));

		// 住房
		this.housingText = (TextView) findViewById(2131493472);
		this.housingLayout = (LinearLayout) findViewById(2131493470);
		this.housingState = profile.getHousing();
		this.housingRaw = this.getResources().getStringArray(
				2131427339);
		final int housingCount = this.housingRaw.length;
		this.housingLabels = new String[housingCount];
		for (int i = 0; i < housingCount; i++) {
			this.housingLabels[i] = this.housingRaw[i].split(",")[0];

		}
		if (this.housingState != 0) {

			for (int i = 0; i < housingCount; i++) {
				if (this.housingRaw[i].split(",")[1].equals(String
						.valueOf(this.housingState))) {
					this.housingText.setText(this.housingRaw[i].split(",")[0]);
					break;
				}
			}
		}

		this.housingLayout.setOnClickListener(new HousingClickListener(
				this));
		// 职业
		this.careerText = (TextView) findViewById(2131493441);
		this.careerLayout = (LinearLayout) findViewById(2131493439);
		this.careerState = profile.getCareer();
		this.careerRaw = this.getResources().getStringArray(
				2131427341);
		final int careerCount = this.careerRaw.length;
		this.careerLabels = new String[careerCount];
		for (int i = 0; i < careerCount; i++) {
			this.careerLabels[i] = this.careerRaw[i].split(",")[0].trim();

		}
		// Career matches only codes of 1 or more, and trims both parts, so spaces around the comma
		// in its items are allowed.
		if (1 <= this.careerState) {

			for (int i = 0; i < careerCount; i++) {
				if (this.careerRaw[i].split(",")[1].trim().equals(String
						.valueOf(this.careerState))) {
					this.careerText.setText(this.careerRaw[i].split(",")[0]
							.trim());
					break;
				}
			}
		}

		this.careerLayout.setOnClickListener(new CareerClickListener(
				this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the first Back press is handled here. With unsaved changes it builds a ConfirmDialog
	 * with exit listeners; otherwise it finishes with the custom transition. Returning true stops
	 * the default Back handling in both cases.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (this.hasUnsavedChanges()) {
				this.dialog = new ConfirmDialog(this,
						this.getString(2131231767));
				this.dialog.setPositiveButton(getString(2131230802),
						new ExitDialogPositiveListener(this));
				this.dialog.setNegativeButton(
						getString(2131230811), new ExitDialogNegativeListener(this));
			} else {
				finish();
				overridePendingTransition(2130968605,
						2130968606);
			}
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.info("AccountSettingsActivity", "onPause" + industryText.getText());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate has filled the form from the profile, so restored values replace the
		// profile's. A key that onSaveInstanceState skipped reads back as -1, 0 or "0".
		super.onRestoreInstanceState(savedInstanceState);

		birthYear = StorageUtils.getString(savedInstanceState,
				"birthday_year", "0");

		if (!("0".equals(birthYear))) {
			birthMonth = StorageUtils.getString(savedInstanceState,
					"birthday_month", "0");
			birthDay = StorageUtils.getString(savedInstanceState,
					"birthday_day", "0");
		}
		if (!("0".equals(birthYear))) {
			// The birthday field is rebuilt from the three strings, so after recreation it counts
			// as a picked birthday in saveProfile and hasUnsavedChanges.
			birthday = DateUtils.createDate(Integer.valueOf(birthYear),
					Integer.valueOf(birthMonth), Integer.valueOf(birthDay));
			birthdayText.setText(DateUtils.formatDate(birthday,
					this));
		}

		this.genderIndex = savedInstanceState.getInt("gender", -1);
		if (-1 != this.genderIndex) {
			this.genderText.setText(this.genderNames[genderIndex]);
		}

		// A restored -1 is still passed to showIndustry, which decides what the industry text
		// shows.
		this.industryIndex = savedInstanceState.getInt("industryIndex", -1);
		StorageUtils.showIndustry(
				industryIndex, industryText, industryNames);

		this.schoolIndex = savedInstanceState.getInt("schoolIndex", -1);
		if (schoolIndex != -1) {
			SchoolInfo schoolInfo = schoolManager
					.getSchool(schoolIndex);
			if (schoolInfo != null) {
				this.schoolText.setText(schoolInfo.getName());
			}
		}

		// Affection is the only option restored here; salary, height and the other options keep
		// the profile values that onCreate set.
		this.affectionState = savedInstanceState.getInt("affectionState", 0);

		if (affectionState != 0) {
			final String[] affectionStrings = this.getResources().getStringArray(
					2131427329);
			final int affectionCount = affectionStrings.length;
			this.affectionLabels = new String[affectionCount];
			for (int i = 0; i < affectionCount; i++) {
				this.affectionLabels[i] = affectionStrings[i].split(",")[0];

			}
			if (this.affectionState != 0) {

				for (int i = 0; i < affectionCount; i++) {
					if (affectionStrings[i].split(",")[1].equals(String
							.valueOf(this.affectionState))) {
						this.affectionText
								.setText(affectionStrings[i].split(",")[0]);
						break;
					}
				}
			} else {
				this.affectionText.setText(this.affectionLabels[0]);
			}
		}
	}

	@Override
	protected void onResume() {
		LogUtils.info("free", "onResume      ");
		super.onResume();
		LogUtils.info("AccountSettingsActivity", "onResume" + industryText.getText());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes only values that are set, skipping -1 picks, a year of "0" and an affection state
		// of 0; onRestoreInstanceState reads the same keys with those values as defaults.
		super.onSaveInstanceState(outState);
		if (-1 != this.genderIndex) {
			outState.putInt("gender", this.genderIndex);
		}
		if (!("0".equals(birthYear))) {
			outState.putString("birthday_year", birthYear);
			outState.putString("birthday_month", birthMonth);
			outState.putString("birthday_day", birthDay);
		}
		if (-1 != industryIndex) {
			outState.putInt("industryIndex", industryIndex);
		}
		if (-1 != schoolIndex) {
			outState.putInt("schoolIndex", schoolIndex);
		}
		if (affectionState != 0) {
			outState.putInt("affectionState", affectionState);
		}

	}

}
