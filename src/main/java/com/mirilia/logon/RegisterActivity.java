/*
 * Drives a profile form shown during registration. onCreate reads the launching intent's extras
 * (an optional Contact, a Facebook uid, a head-picture URL, and phone and code values), binds
 * every row's label and click listener, and fills labels from the contact or from the defaults in
 * profile. Picker results come back through onActivityResult for occupation and school. A cropped
 * head picture arrives in onCropResult, which copies it into the app photo directory and signals
 * photoHandler. The chosen values live in index and code fields shared with the listener classes,
 * and onSaveInstanceState and onRestoreInstanceState carry gender, birthday, industry and school
 * across recreation with matching Bundle keys.
 */
package com.mirilia.logon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b.f_2;
import com.mirilia.R;
import com.mirilia.activity.BaseActivity2;
import com.mirilia.common.addressbook.OccupationActivity;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.addressbook.model.SchoolInfo;
import com.mirilia.common.addressbook.model.db.AddressBookHelper;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.photo.PhotoInfo;
import com.mirilia.common.register.LocationManager;
import com.mirilia.common.register.RegistrationInfo;
import com.mirilia.common.helper.LocationProvider;
import com.mirilia.common.helper.SchoolRepository;
import com.mirilia.common.utils.DateUtils;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.DataSyncTask;
import com.mirilia.common.widget.ConfirmDialog;
import com.mirilia.common.widget.LoadingDialog;
import com.mirilia.common.UserData;
import com.soundcloud.android.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

/**
 * The listener and handler classes built in onCreate all receive this activity, so the
 * package-visible fields below are the shared state those classes read and write.
 */
public class RegisterActivity extends BaseActivity2

{
    private final String accountType = "4";
    private final int registerMode = 1;
    protected RegistrationInfo registrationInfo = new RegistrationInfo();
    Contact profile = new Contact();
    UserData settings;
    private Contact contact = null;
    String accountInfo;
    AddressBookHelper accountInfoHelper;
    private LocationProvider networkHelper;
    LocationManager registrationSender;
    /**
     * Seconds since the epoch, taken once when the activity object is constructed, not when the
     * form is submitted.
     */
    int requestTime = (int) (System.currentTimeMillis() / 1000L);
    /**
     * Kept as compile-time constants because onActivityResult uses them as switch case labels; a
     * picker must be started with the same code for its result to be handled.
     */
    private final int occupationRequestCode = 12;
    private final int schoolRequestCode = 13;
    protected final int defaultIndex = 0;
    /**
     * Starts at 1 and becomes 2 in onCreate when a nonzero Facebook uid arrives in the extras.
     */
    int registerType = 1;
    boolean hasHeadPic = false;
    Bitmap headBitmap;
    LoadingDialog progressDialog;
    AppDataStore photoUploadTask;
    ConfirmDialog confirmDialog;
    DataSyncTask requestTask;
    String headPicUrl;
    private long facebookUid;
    /**
     * Both handlers are created with this activity when the object is constructed, before onCreate
     * runs.
     */
    Handler uploadHandler = new UploadHandler(this);
    Handler photoHandler = new PhotoHandler(this);

    Date birthday;

    EditText nameInput;
    private TextView nicknameLabel;
    private TextView headPicLabel;
    ImageView headImage;
    private ImageView headImageButton;
    TextView headPicHint;
    TextView birthdayText;
    private LinearLayout birthdayLayout;
    kankan.wheel.a.c birthdayWheel;

    private Calendar birthdayCalendar;
    /**
     * "0" marks an unset birthday. onSaveInstanceState and onRestoreInstanceState skip all three
     * parts while the year is "0", and the month is stored 1-based.
     */
    String birthYear = "0";
    String birthMonth = "0";
    String birthDay = "0";
    PendingCrop pendingCrop;

    TextView genderText;
    private LinearLayout genderLayout;
    /**
     * -1 means no gender chosen. Any other value is used directly as an index into genderNames, so
     * only 0 and 1 are valid.
     */
    int genderIndex = -1;
    String[] genderNames;
    private TextView industryText;
    private LinearLayout industryLayout;
    int industryIndex = -1;
    private String[] industryNames;
    EditText signatureInput;
    private TextView schoolText;
    private LinearLayout schoolLayout;
    int schoolIndex = -1;
    TextView regionText;
    private LinearLayout regionLayout;
    /**
     * Each raw entry has the form "name,code". The names array holds the part before the comma,
     * and regionCode holds the numeric part of the selected entry. The other raw and code pairs
     * below follow the same layout.
     */
    String[] regionRawOptions;
    String[] regionNames;
    int regionCode;
    TextView professionText;
    private LinearLayout professionLayout;
    String[] professionRawOptions;
    String[] professionNames;
    int professionCode;
    TextView incomeText;
    private LinearLayout incomeLayout;
    String[] incomeRawOptions;
    String[] incomeNames;
    int incomeCode;
    TextView maritalText;
    private LinearLayout maritalLayout;
    String[] maritalRawOptions;
    String[] maritalNames;
    int maritalCode;
    TextView educationText;
    private LinearLayout educationLayout;
    String[] educationRawOptions;
    String[] educationNames;
    int educationCode;
    TextView schoolTypeText;
    private LinearLayout schoolTypeLayout;
    String[] schoolTypeRawOptions;
    String[] schoolTypeNames;
    int schoolTypeCode;
    TextView hometownText;
    private LinearLayout hometownLayout;
    String[] hometownRawOptions;
    String[] hometownNames;
    int hometownCode;
    private SchoolRepository schoolDatabase;

    @Override
    protected void onCropResult(int requestCode, Intent result) {
	// The crop result is accepted only when requestCode equals RESULT_OK. The separate 404 branch
	// below shows the crop library's error message instead.
	if (requestCode == RESULT_OK) {
	    LogUtils.debug("free", "result "
		    + Crop.getOutput(result).toString());
	    PhotoInfo info = new PhotoInfo();
	    // The generated name without extension goes into PhotoInfo, and the same name plus ".jpg"
	    // is the file created in the photo directory.
	    String photoName = StorageUtils.generateFileName(10000, 480, 480);
	    String fileName = photoName + ".jpg";
	    File f = null;
	    FileInputStream is = null;
	    try {
		f = new File(AppApplication.getInstance(
			getApplicationContext()).getPhotoDir().getAbsoluteFile(),
			fileName);
		// The output stream is closed in the inner finally and the input stream in the outer
		// finally, so both are released whether the copy succeeds or throws.
		BufferedOutputStream os = new BufferedOutputStream(
			new FileOutputStream(f), 32 * 1024);
		try {
		    // The crop output Uri is turned into a java.net.URI so its file can be opened as a
		    // plain File.
		    File cropFile = new File(new URI(Crop.getOutput(result)
			    .toString()));
		    is = new FileInputStream(cropFile);
		    com.a.a.c.c.a(is, os, null);
		} finally {
		    com.a.a.c.c.a(os);
		}
	    } catch (Exception e) {
		// Any failure while copying returns before photoList or the views change, so the previous
		// head picture stays in place.
		e.printStackTrace();
		return;
	    } finally {
		com.a.a.c.c.a((Closeable) is);
	    }
	    info.setName(photoName);
	    info.setFileName(fileName);
	    info.setPath(f.getAbsolutePath());
	    // The file length is cast to int and would wrap for files over about 2 GB.
	    info.setSize((int) f.length());
	    // Clearing first leaves exactly one photo in the list, the newest crop.
	    photoList.clear();
	    photoList.add(info);
	    headPicHint.setVisibility(View.GONE);
	    // The image view is cleared before the old bitmap is recycled, because Android throws when
	    // a view draws a recycled bitmap.
	    headImage.setImageResource(0);
	    headImage.setBackgroundResource(0);

	    if (headBitmap != null && !headBitmap.isRecycled()) {
		headBitmap.recycle();
		headBitmap = null;
	    }
	    System.gc();
	    Bitmap imageView;
	    imageView = com.a.a.b.b.d.a(f.getAbsolutePath(),
		    240, 240);
	    headBitmap = imageView;
	    // headBitmap has just been replaced. Displaying it is left to photoHandler, which receives
	    // message 0.
	    photoHandler.sendEmptyMessage(0);
	} else if (requestCode == 404) {
	    Toast.makeText(this,
		    Crop.getError(result).getMessage(),
		    Toast.LENGTH_SHORT).show();
	}
    }

    @Override
    // Called When Intent Done
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
	case occupationRequestCode:
	    // The chosen position is read from a static field of OccupationActivity, and -1 means
	    // nothing was picked. industryIndex stores the converted id, while the label uses the raw
	    // position as an index into industryNames.
	    if (-1 != OccupationActivity.selectedIndex) {
		industryIndex = StorageUtils
			.toIndustryId(OccupationActivity.selectedIndex);
		industryText
			.setText(industryNames[OccupationActivity.selectedIndex]);
	    }
	    break;
	case schoolRequestCode:
	    // A cancelled school picker returns null data and leaves the previous school unchanged. If
	    // the extra is missing, the index falls back to -1.
	    if (data != null) {
		schoolIndex = data.getIntExtra("schoolindex", -1);
		schoolText.setText(data.getStringExtra("school"));
	    }
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onBackPressed() {
	// super is never called, so pressing back does not finish the activity here. Leaving is left
	// to the dialog's listeners. The head bitmap is recycled in onDestroy, once the screen closes.
	confirmDialog = new ConfirmDialog(RegisterActivity.this, accountInfo,
		getResources().getString(R.string.exitRegisterTip), false, false,
		new ExitDialogListener(this));
	// The left button continues registration and the right button exits. The dialog's title is
	// accountInfo, which onCreate sets to either the common or the Facebook wording.
	confirmDialog.setLeftButton(getResources().getString(R.string.notExitRegister),
		new ContinueRegisterListener(this));
	confirmDialog.setRightButton(getResources().getString(R.string.exitRegister),
		new ExitRegisterListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.f_register);
	LogUtils.info("RegisterActivity", "onCreate");
	schoolDatabase = SchoolRepository.getInstance(this.getApplicationContext());
	// Without extras, contact stays null, facebookUid stays 0 and registerType stays 1, so the
	// form is built from the profile defaults.
	Intent Intent = getIntent();
	Bundle extras = Intent.getExtras();
	accountInfo = getResources().getString(R.string.register_common);
	if (extras != null) {
	    contact = (Contact) extras.getSerializable("contact");
	    // getLong returns 0 when the key is absent, so 0 is treated as "not a Facebook
	    // registration".
	    facebookUid = extras.getLong("facebookuid");
	    if (facebookUid != 0) {
		registerType = 2;
		accountInfo = getResources()
			.getString(R.string.register_facebook);
	    }
	    headPicUrl = extras.getString("headPic");
	    LogUtils.debug("free", "headPic   " + headPicUrl);
	}

	nameInput = (EditText) findViewById(R.id.namefield);
	if (contact != null) {
	    nameInput.setText(contact.getName());
	}
	nameInput.addTextChangedListener(new NameTextWatcher(this));

	nicknameLabel = (TextView) findViewById(R.id.nickname);
	nicknameLabel.setOnClickListener(new LabelClickListener(this));

	headPicLabel = (TextView) findViewById(R.id.headPicLabel);
	headPicLabel.setOnClickListener(new LabelClickListener(this));

	headPicHint = (TextView) findViewById(R.id.headPicHint);
	headImage = (ImageView) findViewById(R.id.headPic);
	headImage.setOnClickListener(new HeadPicClickListener(this));
	headImageButton = (ImageView) findViewById(R.id.headImageButton);
	headImageButton.setOnClickListener(new HeadPicClickListener(this));

	birthdayText = (TextView) findViewById(R.id.birthdayText);
	birthdayLayout = (LinearLayout) findViewById(R.id.birthdayLayout);
	// A non-empty URL marks the head picture as present and hides the hint right away. Loading the
	// picture is handed to HeadPicLoadingListener.
	if (headPicUrl != null && !headPicUrl.equals("")) {
	    hasHeadPic = true;
	    f_2.a().a(
		    headPicUrl,
		    new HeadPicLoadingListener(this));
	    headPicHint.setVisibility(View.GONE);
	}

	genderText = (TextView) findViewById(R.id.genderText);
	genderLayout = (LinearLayout) findViewById(R.id.genderLayout);

	// 初始化生日
	if (contact != null) {
	    // With a contact, the wheel opens on the contact's birthday, or on 1 January 1989 when the
	    // contact has none (Calendar months count from 0).
	    birthdayCalendar = Calendar.getInstance();
	    Date defaultBirthday = contact.getBirthday();
	    if (defaultBirthday != null) {
		birthdayText.setText(DateUtils.format(
			defaultBirthday, this));
		birthdayCalendar.setTime(defaultBirthday);

		birthYear = String
			.valueOf(birthdayCalendar.get(Calendar.YEAR));
		// Calendar.MONTH is 0-based, so 1 is added. For example, a birthday of 15 March 1990 gives
		// birthYear "1990", birthMonth "3" and birthDay "15".
		birthMonth = String.valueOf(birthdayCalendar
			.get(Calendar.MONTH) + 1);
		birthDay = String.valueOf(birthdayCalendar
			.get(Calendar.DAY_OF_MONTH));

		// 用于保存birthday
		Calendar cal = Calendar.getInstance();
		cal.setTime(defaultBirthday);
		birthday = DateUtils.toDate(
			cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
			cal.get(Calendar.DAY_OF_MONTH));
	    } else {
		birthdayCalendar.set(1989, 0, 1);
	    }

	    // The wheel takes a first year of 1973, the current year as the last, and the starting
	    // calendar. Its d and e members get different listeners depending on whether a contact was
	    // passed.
	    birthdayWheel = new kankan.wheel.a.c(this, 1973,
		    Calendar.getInstance().get(Calendar.YEAR),
		    birthdayCalendar);
	    birthdayWheel.d
		    .setOnClickListener(
			    new ContactBirthdayOkListener(
				    this));
	    birthdayWheel.e
		    .setOnClickListener(
			    new ContactBirthdayCancelListener(
				    this));
	} else {
	    // Without a contact, birthYear stays "0", so no birthday is saved or restored until the
	    // user picks one.
	    birthdayCalendar = Calendar.getInstance();
	    birthdayCalendar.set(1989, 0, 1);
	    birthdayWheel = new kankan.wheel.a.c(this, 1973,
		    Calendar.getInstance().get(Calendar.YEAR),
		    birthdayCalendar);
	    birthdayWheel.d
		    .setOnClickListener(
			    new BirthdayOkListener(this));
	    birthdayWheel.e
		    .setOnClickListener(
			    new BirthdayCancelListener(this));
	}
	birthdayLayout.setOnClickListener(
		new BirthdayLayoutClickListener(this));

	// 设置(默认)"性别"
	if (contact != null) {
	    genderIndex = contact.getGender();
	} else {
	    genderIndex = profile.getGender();
	}
	// 性别列表
	genderNames = new String[] {
		getResources().getString(R.string.male),
		getResources().getString(R.string.female) };
	// 设置"选择性别"按钮的监听器
	genderLayout.setOnClickListener(
		new GenderClickListener(this));
	// genderNames must already exist here, because the stored index is used to look up its label.
	if (-1 != genderIndex) {
	    genderText.setText(genderNames[genderIndex]);
	}
	/*
	 * 设置行业 Index存于profile对象中
	 */
	industryIndex = profile.getIndustry();
	industryNames = getResources().getStringArray(R.array.industry);
	industryText = (TextView) findViewById(R.id.industryText);
	industryLayout = (LinearLayout) findViewById(R.id.industryLayout);

	industryLayout.setOnClickListener(
		new IndustryClickListener(this));

	// 设置个性签名
	signatureInput = (EditText) findViewById(R.id.selfbrief);
	if (contact != null) {
	    signatureInput.setText(contact.getSignature());
	}
	/*
	 * 设置毕业院校
	 */
	schoolText = (TextView) findViewById(R.id.schoolText);
	schoolLayout = (LinearLayout) findViewById(R.id.schoolLayout);
	schoolLayout.setOnClickListener(
		new SchoolClickListener(this));

	/*
	 * 设置所在地区 每项格式为"名称,编码"
	 */
	regionText = (TextView) findViewById(R.id.regionText);
	regionLayout = (LinearLayout) findViewById(R.id.regionLayout);
	regionCode = profile.getRegion();
	regionRawOptions = getResources().getStringArray(R.array.region);
	int regionCount = regionRawOptions.length;
	regionNames = new String[regionCount];
	for (int i = 0; i < regionCount; i++) {
	    // For example, an entry "A,7" contributes the name "A", and regionCode 7 would select it.
	    regionNames[i] = regionRawOptions[i].split(",")[0];
	}
	// The code is matched by string comparison against each entry's second field, and the loop
	// stops at the first match. If nothing matches, the label stays empty.
	if (0 != regionCode) {
	    for (int i = 0; i < regionCount; i++) {
		if (regionRawOptions[i].split(",")[1].equals(String
			.valueOf(regionCode))) {
		    regionText.setText(regionRawOptions[i].split(",")[0]);
		    break;
		}
	    }
	} else {
	    // Region is the only list here given a default. When no code is stored, it shows the first
	    // entry and takes that entry's code, so regionCode is nonzero after onCreate.
	    regionText.setText(regionNames[0]);
	    regionCode = Integer.parseInt(regionRawOptions[0].split(",")[1]);
	}

	regionLayout.setOnClickListener(
		new RegionClickListener(this));
	/*
	 * 设置工作职位 code存于profile对象中
	 */
	professionText = (TextView) findViewById(R.id.professionText);
	professionLayout = (LinearLayout) findViewById(R.id.professionLayout);
	professionCode = profile.getProfession();
	professionRawOptions = getResources()
		.getStringArray(R.array.profession);
	int professionCount = professionRawOptions.length;
	professionNames = new String[professionCount];
	for (int i = 0; i < professionCount; i++) {
	    professionNames[i] = professionRawOptions[i].split(",")[0];
	}
	// Unlike region, a zero profession code leaves the label empty and the code at 0. Income,
	// marital status, education and school type follow the same rule.
	if (0 != professionCode) {
	    for (int i = 0; i < professionCount; i++) {
		if (professionRawOptions[i].split(",")[1].equals(String
			.valueOf(professionCode))) {
		    professionText.setText(professionRawOptions[i]
			    .split(",")[0]);
		    break;
		}
	    }
	}
	professionLayout.setOnClickListener(
		new ProfessionClickListener(this));
	/*
	 * 设置年收入 code存于profile对象中
	 */
	incomeText = (TextView) findViewById(R.id.incomeText);
	incomeLayout = (LinearLayout) findViewById(R.id.incomeLayout);
	incomeCode = profile.getIncome();
	incomeCode = profile.getIncome();
	incomeRawOptions = getResources().getStringArray(R.array.income);
	int incomeCount = incomeRawOptions.length;
	incomeNames = new String[incomeCount];
	for (int i = 0; i < incomeCount; i++) {
	    incomeNames[i] = incomeRawOptions[i].split(",")[0];
	}
	if (0 != incomeCode) {
	    for (int i = 0; i < incomeCount; i++) {
		if (incomeRawOptions[i].split(",")[1].equals(String
			.valueOf(incomeCode))) {
		    incomeText.setText(incomeRawOptions[i].split(",")[0]);
		    break;
		}
	    }
	}
	incomeLayout.setOnClickListener(
		new IncomeClickListener(this));

	/*
	 * 设置婚姻状况 code存于profile对象中
	 */
	maritalText = (TextView) findViewById(R.id.maritalText);
	maritalLayout = (LinearLayout) findViewById(R.id.maritalLayout);
	maritalCode = profile.getMarital();
	maritalRawOptions = getResources().getStringArray(R.array.marital);
	int maritalCount = maritalRawOptions.length;
	maritalNames = new String[maritalCount];
	for (int i = 0; i < maritalCount; i++) {
	    maritalNames[i] = maritalRawOptions[i].split(",")[0];
	}
	if (0 != maritalCode) {
	    for (int i = 0; i < maritalCount; i++) {
		if (maritalRawOptions[i].split(",")[1].equals(String
			.valueOf(maritalCode))) {
		    maritalText.setText(maritalRawOptions[i].split(",")[0]);
		    break;
		}
	    }
	}
	maritalLayout.setOnClickListener(
		new MaritalClickListener(this));
	/*
	 * 设置学历 code存于profile对象中
	 */
	educationText = (TextView) findViewById(R.id.educationText);
	educationLayout = (LinearLayout) findViewById(R.id.educationLayout);
	educationCode = profile.getEducation();
	educationRawOptions = getResources().getStringArray(R.array.education);
	int eductionCount = educationRawOptions.length;
	educationNames = new String[eductionCount];
	for (int i = 0; i < eductionCount; i++) {
	    educationNames[i] = educationRawOptions[i].split(",")[0];
	}
	if (0 != educationCode) {
	    for (int i = 0; i < eductionCount; i++) {
		if (educationRawOptions[i].split(",")[1].equals(String
			.valueOf(educationCode))) {
		    educationText.setText(educationRawOptions[i].split(",")[0]);
		    break;
		}
	    }
	}
	educationLayout.setOnClickListener(
		new EducationClickListener(this));
	/*
	 * 设置学校类型 code存于profile对象中
	 */
	schoolTypeText = (TextView) findViewById(R.id.schooltypeText);
	schoolTypeLayout = (LinearLayout) findViewById(R.id.schooltypeLayout);
	schoolTypeCode = profile.getSchoolType();
	schoolTypeRawOptions = getResources()
		.getStringArray(R.array.school_type);
	int schooltypeCount = schoolTypeRawOptions.length;
	schoolTypeNames = new String[schooltypeCount];
	for (int i = 0; i < schooltypeCount; i++) {
	    schoolTypeNames[i] = schoolTypeRawOptions[i].split(",")[0];
	}
	if (0 != schoolTypeCode) {
	    for (int i = 0; i < schooltypeCount; i++) {
		if (schoolTypeRawOptions[i].split(",")[1].equals(String
			.valueOf(schoolTypeCode))) {
		    schoolTypeText
			    .setText(schoolTypeRawOptions[i].split(",")[0]);
		    break;
		}
	    }
	}
	schoolTypeLayout.setOnClickListener(
		new SchoolTypeClickListener(this));

	/*
	 * 设置家乡 code存于profile对象中
	 */
	hometownText = (TextView) findViewById(R.id.hometownText);
	hometownLayout = (LinearLayout) findViewById(R.id.hometownLayout);
	hometownCode = profile.getHometown();
	hometownRawOptions = getResources().getStringArray(R.array.hometown);
	int hometownCount = hometownRawOptions.length;
	hometownNames = new String[hometownCount];
	for (int i = 0; i < hometownCount; i++) {
	    hometownNames[i] = hometownRawOptions[i].split(",")[0];
	}
	// Hometown checks for a code of at least 1 rather than a nonzero code, so negative codes also
	// leave the label empty.
	if (1 <= hometownCode) {
	    for (int i = 0; i < hometownCount; i++) {
		if (hometownRawOptions[i].split(",")[1].equals(String
			.valueOf(hometownCode))) {
		    hometownText.setText(hometownRawOptions[i].split(",")[0]);
		    break;
		}
	    }
	}
	hometownLayout.setOnClickListener(
		new HometownClickListener(this));

	if (extras != null) {
	    // The extras keys are case-sensitive, and "DynamicCode" and "Imsi" differ in style from
	    // the other keys. Any missing key leaves the field null.
	    registrationInfo.phoneNumber = extras
		    .getString("phoneNumber");
	    registrationInfo.telcode = extras.getString("telcode");
	    registrationInfo.dynamicCode = extras.getString("DynamicCode");
	    registrationInfo.imsi = extras.getString("Imsi");
	}
	registrationInfo.facebookUid = facebookUid;
	// For a Facebook registration, the phone number is replaced by the uid written in decimal.
	if (facebookUid != 0)
	    registrationInfo.phoneNumber = String.valueOf(facebookUid);

	// The sender is given the application-wide LocationProvider instance from getInstance.
	registrationSender = new LocationManager();
	// 初始化位置信息获取类
	networkHelper = LocationProvider
		.getInstance(getApplicationContext());
	// 设置位置信息获取类
	registrationSender.setLocationProvider(networkHelper);
    }

    // On Destroy
    @Override
    protected void onDestroy() {
	// As in onCropResult, the view drops the bitmap before it is recycled, and the progress dialog
	// is closed and cleared before super runs.
	headImage.setImageResource(0);
	headImage.setBackgroundResource(0);
	System.gc();
	if (headBitmap != null && !headBitmap.isRecycled()) {
	    headBitmap.recycle();
	    headBitmap = null;
	}
	if (progressDialog != null) {
	    progressDialog.close();
	}
	progressDialog = null;
	super.onDestroy();
    }

    @Override
    public void onPause() {
	super.onPause();
	com.d.a.g.a(this);
	// Logs the current industry label, which shows whether a selection survived the pause.
	LogUtils.info("RegisterActivity", "onPause"
		+ industryText.getText());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	// On Android this runs after onCreate, so restored values overwrite what onCreate derived from
	// the contact or profile. The month and day are read only when a year was saved.
	birthYear = StorageUtils.getBundleString(savedInstanceState,
		"birthday_year", "0");
	if (!"0".equals(birthYear)) {
	    birthMonth = StorageUtils.getBundleString(savedInstanceState,
		    "birthday_month", "0");
	    birthDay = StorageUtils.getBundleString(savedInstanceState, "birthday_day",
		    "0");
	    birthday = DateUtils.toDate(
		    Integer.valueOf(birthYear).intValue(), Integer.valueOf(
			    birthMonth).intValue(), Integer.valueOf(birthDay)
			    .intValue());

	    birthdayText.setText(DateUtils.format(
		    birthday, this));
	}

	// The -1 default matches onSaveInstanceState, which omits the key when no gender was chosen.
	genderIndex = savedInstanceState.getInt("gender", -1);
	if (-1 != genderIndex) {
	    genderText.setText(genderNames[genderIndex]);
	}

	industryIndex = savedInstanceState.getInt(
		"industryIndex", -1);
	// The saved industry value is handed to StorageUtils.showIndexText along with the label and
	// the name list.
	StorageUtils.showIndexText(industryIndex, industryText,
		industryNames);

	schoolIndex = savedInstanceState.getInt("schoolIndex",
		-1);
	if (-1 != schoolIndex) {
	    // The school label is rebuilt from the database by the saved index, because only the index
	    // is saved. If the lookup returns nothing, the label stays blank.
	    SchoolInfo school = schoolDatabase.getSchool(schoolIndex);
	    if (school != null) {
		schoolText.setText(school.getName());
	    }
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	LogUtils.info("RegisterActivity", "onResume"
		+ industryText.getText());
	com.d.a.g.b(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// Only chosen values are written. The restore side supplies -1 or "0" for missing keys, so
	// both sides must agree on those markers and on the key names.
	if (-1 != genderIndex) {
	    outState.putInt("gender", genderIndex);
	}
	if (!"0".equals(birthYear)) {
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

    }
}
