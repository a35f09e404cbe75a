/*
 * Collects a new account's profile and starts registration: name, head photo, birthday, gender,
 * occupation, school, description and several choice-list traits. onCreate reads the launching
 * intent's extras into an optional starting contact, a social-login uid, a head picture URL and
 * phone details. It then wires each row to a picker that updates both a visible label and a
 * numeric field. The photo comes either from a remote picture URL or from the crop result; both
 * paths write a JPEG into the app temp directory, keep it as the only entry of uploadFiles and
 * show it through headImageHandler. The save button starts a RegisterTask, and uploadHandler's
 * message 1 later starts the photo upload and moves to the main screen. Chosen values survive
 * recreation through onSaveInstanceState and onRestoreInstanceState, which use the same keys.
 */
package com.mirilia.views.activities.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.AccountService;
import com.mirilia.api.addressbook.FeedManager;
import com.mirilia.addressbook.UploadTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactMeta;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.model.response.Banner;
import com.mirilia.provider.AccountDBService;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseCropActivity;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.contacts.OccupationActivity;
import com.mirilia.views.activities.contacts.SchoolActivity;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.MessageDialog;
import com.mirilia.views.custom_views.ThreeChoiceDialog;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * uploadFiles is not declared here and onCropResult is an override, so both come from
 * BaseCropActivity; this class fills uploadFiles and reacts to the crop outcome.
 */
public class RegisterActivity extends BaseCropActivity {

    /**
     * Built in onCreate with years from 1973 to the current year; its confirm button rewrites
     * birthYear, birthMonth, birthDay and birthDate together.
     */
    kankan.wheel.dialog.DateWheelDialog birthdayWheel;
    private LinearLayout birthdayLayout;
    private TextView cameraText;
    private TextView galleryText;
    TextView photoHint;
    private ImageView headImageEditView;
    private LinearLayout genderLayout;
    TextView genderText;
    private LinearLayout schoolLayout;
    private TextView schoolText;

    private LinearLayout industryLayout;
    private TextView industryText;

    /**
     * onActivityResult switches on these to tell the occupation picker's result (12) from the
     * school picker's (13).
     */
    private final int occupationRequestCode = 12;
    private final int schoolRequestCode = 13;
    /**
     * A stored trait of 0 means no choice yet. Education, dietary, smoke, pet and religion then
     * leave their label as laid out, while affection falls back to its first option.
     */
    protected final int noSelection = 0;
    private LinearLayout affectionLayout;
    private LinearLayout educationLayout;
    private LinearLayout dietaryLayout;
    private LinearLayout smokeLayout;
    private LinearLayout petLayout;
    private LinearLayout religionLayout;
    private LinearLayout lookingForLayout;

    private AccountDBService dbHelper;


    private SchoolDBService contactProvider;

    ImageView headImageView;
    EditText descriptionInput;
    EditText nameInput;
    String activityTitle;
    String headPicUrl;

    Banner contactModel;
    /**
     * Contact passed in the extras under "contact"; when present it seeds name, birthday, gender
     * and description, and it stays null otherwise.
     */
    private Contact initialContact = null;
    private String[] industryOptions;

    TextView affectionText;
    int affectionState;
    /**
     * Each options entry holds a display name and a numeric code separated by a comma. The Names
     * array keeps only the names for the dialog, and the int field (affectionState here) holds the
     * code, not a list position; the other trait groups below use the same layout.
     */
    String[] affectionOptions;
    String[] affectionStateNames;
    TextView lookingForText;
    String[] lookingForOptions;
    String[] lookingForNames;
    int lookingForIndex;
    TextView educationText;
    String[] educationOptions;
    String[] educationNames;

    int educationIndex;
    TextView dietaryText;
    String[] dietaryOptions;
    String[] dietaryNames;
    int dietaryIndex;
    TextView smokeText;
    int smokeIndex;
    String[] smokeOptions;
    String[] smokeNames;

    TextView petText;
    int petIndex;
    String[] petOptions;
    String[] petNames;

    TextView religionText;
    int religionIndex;
    String[] religionOptions;
    String[] religionNames;

    /**
     * Bundle.getLong gives 0 when the extra is absent; a nonzero uid switches the screen title and
     * replaces the phone number in registerInfo.
     */
    private long facebookUid;


    // upload
    FeedManager feedManager;
    UploadTask uploadThread;
    RegisterUploadHandler registerUploadHandler;
    MessageDialog loadingDialog;
    ThreeChoiceDialog choiceDialog;

    private final String dynamicCodeType = "4";


    TextView birthdayText;
    Date birthDate;
    String birthDay = "0";
    private Calendar birthdayCalendar;

    /**
     * "0" in birthYear means no birthday chosen yet; onSaveInstanceState writes the three birth
     * strings only when it differs, and onRestoreInstanceState reads them back only then.
     */
    String birthYear = "0";
    String birthMonth = "0";

    Bitmap headBitmap;
    /**
     * True only from the start of a remote head picture load until its listener completes, fails
     * or is cancelled, including the early return when writing the file throws.
     */
    boolean headLoading = false;

    String[] genderOptions;


    /**
     * -1 means nothing chosen: onSaveInstanceState skips such values and onRestoreInstanceState
     * defaults missing keys back to -1.
     */
    int industryIndex = -1;
    int schoolIndex = -1;
    int genderIndex = -1;


    /**
     * Lower bound for a stored looking-for code to preselect its label; codes below 1 leave the
     * label as laid out.
     */
    private final int selectedFlag = 1;

    protected AccountRequest registerInfo = new AccountRequest();

    AccountService registerHelper;
    /**
     * A fresh Contact whose getters give the starting occupation and trait states; gender reads
     * from it only when no initialContact was passed.
     */
    Contact contact = new Contact();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(R.layout.fragment_register);

        AppLog.info("RegisterActivity", "onCreate");
        // Used only by onRestoreInstanceState to turn a saved school id back into a school title.
        this.contactProvider = SchoolDBService.getInstance(this.getApplicationContext());
        Bundle getBundle = this.getIntent().getExtras();
        // activityTitle is read only as the exit dialog's title; a nonzero social-login uid swaps
        // in the registration title.
        this.activityTitle = this.getResources().getString(R.string.personalData);

        if (getBundle != null) {
            // Null when the extras carry no "contact"; each later use checks for null and falls
            // back to defaults.
            initialContact = (Contact) getBundle.getSerializable("contact");
            this.facebookUid = getBundle.getLong("facebookuid");

            if (this.facebookUid != 0) {
                this.activityTitle = this.getResources().getString(R.string.registerFacebookTitle);
            }


            // A null or empty URL skips the remote head picture load further down.
            headPicUrl = getBundle.getString("headPic");
            AppLog.debug("free", "headPic   " + headPicUrl);

        }
        nameInput = (EditText) this.findViewById(R.id.register_name_editext);

        if (initialContact != null) {
            nameInput.setText(initialContact.getFinalName());
        }
        nameInput.addTextChangedListener(new TextWatcher() {

            // Matches one character in the range U+4E00 to U+9FA5, the common CJK unified
            // ideographs.
            String chinesePattern = "[\\u4e00-\\u9fa5]";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Worked example: seven CJK characters weigh 21 and fit; an eighth lifts the total to
            // 24, so the text is cut to its first seven characters. Twenty-one Latin letters fit,
            // and a 22nd makes 22 and is cut. Setting the shortened text fires this watcher again,
            // which re-counts it, and the loop bound re-reads nameInput.length() on each pass.
            @Override
            public void afterTextChanged(Editable s) {

                // a Chinese character counts as 3, any other character as 1
                int charlen = 0;
                for (int i = 0; i < nameInput.length(); i++) {
                    Pattern pattern = Pattern.compile(chinesePattern);
                    // The matcher runs on a one-character slice, so flag becomes true only when
                    // that character is in the pattern's range.
                    Matcher ma = pattern.matcher(nameInput.getText().toString().subSequence(i, i + 1));
                    boolean flag = false;
                    while (ma.find()) {
                        flag = true;
                    }
                    if (flag) {
                        charlen += 3;

                    } else {
                        charlen++;
                    }
                    AppLog.info("free", "charlen    " + charlen);

                    if (charlen > 21) {
                        // substring(0, i) drops the character that crossed the limit and
                        // everything after it; setSelection then puts the cursor at the end.
                        String temp = nameInput.getText().toString().substring(0, i);
                        nameInput.setText(temp);
                        nameInput.setSelection(temp.length());
                    }


                }

            }
        });


        this.cameraText = (TextView) this.findViewById(R.id.register_camera_text);
        this.cameraText.setOnClickListener(new PhotoSourceClickListener(this));
        this.galleryText = (TextView) this.findViewById(R.id.register_gallery_text);
        this.galleryText.setOnClickListener(new PhotoSourceClickListener(this));
        this.photoHint = (TextView) this.findViewById(R.id.register_photo_text);
        this.headImageView = (ImageView) findViewById(R.id.register_head_image);
        headImageView.setOnClickListener(new HeadImageClickListener(this));
        this.headImageEditView = (ImageView) this.findViewById(R.id.register_image_edit);
        headImageEditView.setOnClickListener(new HeadImageClickListener(this));


        this.birthdayText = (TextView) findViewById(R.id.register_birthday);

        this.birthdayLayout = (LinearLayout) findViewById(R.id.register_birthday_layout);

        // Remote head picture path: the image is loaded, written to a temp JPEG and staged for
        // upload exactly like a cropped photo.
        if (this.headPicUrl != null && !this.headPicUrl.equals("")){
            headLoading = true;
            ImageLoader.getInstance().loadImage(this.headPicUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String uri, View view) {

                }

                @Override
                public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {

                    // Kept in headBitmap so headImageHandler can display it and the crop result,
                    // back-press or onDestroy can later recycle it.
                    headBitmap = loadedImage;

                    UploadFileInfo tempUploadFile = new UploadFileInfo();
                    // Title built from fixed arguments at staging; uploadHandler rebuilds title
                    // and fileName with the account uid before the upload starts.
                    String title = AppUtils.buildImageNameFromSize(10000, 480, 480);
                    String fileName = title + ".jpg";
                    File toFile = null;
                    try {
                        // File
                        toFile = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), fileName);

                        // Closing the buffered stream in the finally below flushes the 32768-byte
                        // buffer to the file even when compress throws.
                        BufferedOutputStream bo = new BufferedOutputStream(
                                new FileOutputStream(toFile), 32768);
                        try {
                            // Quality 100 is the highest JPEG quality, so the staged file keeps as
                            // much of the loaded image as JPEG allows.
                            headBitmap.compress(
                                    Bitmap.CompressFormat.JPEG, 100,
                                    bo);

                        } finally {
                            com.nostra13.universalimageloader.utils.IoUtils.closeSilently(bo);
                        }
                    } catch (Exception e) {
                        // On failure uploadFiles is left as it was and nothing is shown; only the
                        // loading flag is reset.
                        e.printStackTrace();
                        headLoading = false;
                        return;
                    }

                    // Photo
                    tempUploadFile.setTitle(title);
                    tempUploadFile.setFileName(fileName);
                    tempUploadFile.setPath(toFile.getAbsolutePath());
                    tempUploadFile.setSize((int) toFile.length());
                    // 登记图片上传的文件
                    uploadFiles.clear();
                    // Cleared first so uploadFiles holds exactly one photo: whichever of remote
                    // picture and crop result arrives last replaces the other.
                    uploadFiles.add(tempUploadFile);


                    photoHint.setVisibility(View.GONE);
                    // Resource id 0 clears the placeholder drawable and background so the bitmap
                    // set by headImageHandler is the only content shown.
                    headImageView.setImageResource(0);
                    headImageView.setBackgroundResource(0);
                    // Posting through headImageHandler sets the bitmap on the thread that created
                    // the handler, which is the thread that constructed the activity.
                    headImageHandler.sendEmptyMessage(0);

                    System.gc();
                    headLoading = false;

                }

                @Override
                public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    headLoading = false;
                }

                @Override
                public void onLoadingCancelled(String uri, View view) {
                    headLoading = false;
                }
            });

            // The hint is hidden as soon as a URL exists, before the load outcome is known.
            this.photoHint.setVisibility(View.GONE);
        }


        genderText = (TextView) findViewById(R.id.register_gender_text);
        genderLayout = (LinearLayout) findViewById(R.id.register_gender_layout);

        if (initialContact != null) {
            // birthdayCalendar becomes the wheel's starting date.
            birthdayCalendar = Calendar.getInstance();
            Date date = initialContact.getBirthDate();
            if (date != null) {
                birthdayText.setText(DateUtil.formatLocalizedDateTime(
                        date, RegisterActivity.this));

                birthdayCalendar.setTime(date);
                // Calendar.MONTH counts from 0, so +1 gives the 1 to 12 month the birth strings
                // use: 5 March 1990 yields "1990", "3" and "5".
                birthYear = String.valueOf(birthdayCalendar.get(Calendar.YEAR));
                birthMonth = String.valueOf(birthdayCalendar.get(Calendar.MONTH) + 1);
                birthDay = String.valueOf(birthdayCalendar.get(Calendar.DAY_OF_MONTH));


                Calendar birthday = Calendar.getInstance();
                birthday.setTime(date);
                // birthDate is rebuilt by DateUtil.buildDate from year, 1-based month and day, the
                // same form the confirm handler below uses.
                birthDate = DateUtil.buildDate(
                        birthday.get(Calendar.YEAR),
                        birthday.get(Calendar.MONTH) + 1,
                        birthday.get(Calendar.DAY_OF_MONTH));

                birthdayCalendar.setTime(date);

            } else {
                // Month argument 0 is January, so without a stored birth date the wheel opens on 1
                // January 1989 and the birth strings stay "0".
                birthdayCalendar.set(1989, 0, 1);
            }

            // Wheel spans 1973 through the current year and opens on birthdayCalendar.
            birthdayWheel = new kankan.wheel.dialog.DateWheelDialog(
                    RegisterActivity.this, 1973, Calendar.getInstance().get(Calendar.YEAR), birthdayCalendar);
            birthdayWheel.confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    birthdayWheel.dismiss();
                    // The wheel getters return strings that Integer.valueOf parses to build
                    // birthDate; the formatted date goes to the view last passed to setTargetView,
                    // which the birthday row sets to birthdayText.
                    birthYear = birthdayWheel.getYear();
                    birthMonth = birthdayWheel.getMonth();
                    birthDay = birthdayWheel.getDay();
                    birthDate = DateUtil.buildDate(Integer.valueOf(birthYear), Integer.valueOf(birthMonth), Integer.valueOf(birthDay));
                    birthdayWheel.getTargetView().setText(DateUtil.formatLocalizedDateTime(
                            birthDate, RegisterActivity.this));
                }
            });

            birthdayWheel.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    birthdayWheel.dismiss();
                }
            });
        } else {
            // Without a starting contact the wheel opens on 1 January 1989; the confirm and cancel
            // handlers match the branch above.
            birthdayCalendar = Calendar.getInstance();
            birthdayCalendar.set(1989, 0, 1);

            birthdayWheel = new kankan.wheel.dialog.DateWheelDialog(
                    RegisterActivity.this, 1973, Calendar.getInstance().get(Calendar.YEAR), birthdayCalendar);
            birthdayWheel.confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    birthdayWheel.dismiss();
                    birthYear = birthdayWheel.getYear();
                    birthMonth = birthdayWheel.getMonth();
                    birthDay = birthdayWheel.getDay();
                    birthDate = DateUtil.buildDate(Integer.valueOf(birthYear), Integer.valueOf(birthMonth), Integer.valueOf(birthDay));
                    birthdayWheel.getTargetView().setText(DateUtil.formatLocalizedDateTime(
                            birthDate, RegisterActivity.this));
                }
            });

            birthdayWheel.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    birthdayWheel.dismiss();
                }
            });
        }
        birthdayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Target view set just before showing so the confirm handler writes the date into
                // birthdayText.
                birthdayWheel.setTargetView(birthdayText);
                birthdayWheel.show();
            }
        });
        if (initialContact != null) {
            // Any value other than -1 is used directly as a position in the two-entry
            // genderOptions, so 0 picks the first entry and 1 the second.
            genderIndex = initialContact.getGender();
        } else {
            genderIndex = contact.getGender();
        }
        genderOptions = new String[]{getResources().getString(R.string.male), getResources().getString(R.string.female)};
        genderLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle(getResources().getString(R.string.register_gender));


                // A checked position of -1 shows nothing selected; which is the tapped position
                // and becomes genderIndex directly.
                builder.setSingleChoiceItems(genderOptions, genderIndex, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        genderText.setText(genderOptions[which]);
                        genderIndex = which;
                        dialog.dismiss();
                    }


                });
                builder.show();

            }
        });
        // genderOptions must exist before this lookup, which is why it is built above before the
        // label is set.
        if (-1 != genderIndex) {
            genderText.setText(genderOptions[genderIndex]);
        }

        // Starts from the fresh contact's employment value, not initialContact's; the label is
        // filled only after a pick or a state restore.
        industryIndex = contact.getEmployment();
        this.industryOptions = this.getResources().getStringArray(R.array.industry);
        industryText = (TextView) this.findViewById(R.id.register_occupatio_text);
        industryLayout = (LinearLayout) this.findViewById(R.id.register_occupation_layout);
        this.industryLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, OccupationActivity.class);
                // The current value goes out through AppUtils.mapIndexToCode; the pick comes back
                // through OccupationActivity.selectedIndex and AppUtils.mapTypeCode in
                // onActivityResult.
                intent.putExtra("industry_index", AppUtils.mapIndexToCode(industryIndex));

                RegisterActivity.this.startActivityForResult(intent, occupationRequestCode);
                // 加入动画效果
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });


        this.descriptionInput = (EditText) this.findViewById(R.id.register_register_desription_input);

        if (initialContact != null) {
            descriptionInput.setText(initialContact.getDescription());
        }

        this.schoolText = (TextView) this.findViewById(R.id.register_school_text);
        this.schoolLayout = (LinearLayout) this.findViewById(R.id.register_school_layout);
        this.schoolLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, SchoolActivity.class);
                // Opened with no extras; the chosen school's index and name come back in the
                // result intent.
                RegisterActivity.this.startActivityForResult(intent, schoolRequestCode);
                // 加入动画效果
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });


        // affection

        affectionText = (TextView) findViewById(R.id.register_affection_text);
        affectionLayout = (LinearLayout) findViewById(R.id.register_affection_layout);

        // Read from the fresh contact, so a new form starts at 0 and takes the default branch
        // below.
        affectionState = contact.getAffectionState();
        affectionOptions = getResources().getStringArray(R.array.affectionState);
        int length = affectionOptions.length;
        affectionStateNames = new String[length];
        for (int i = 0; i < length; i++) {
            affectionStateNames[i] = affectionOptions[i].split(",")[0];
        }

        // Finds the entry whose code part equals the stored state; if none matches, the label
        // stays as laid out.
        if (affectionState != noSelection) {
            for (int i = 0; i < length; i++) {
                if (affectionOptions[i].split(",")[1].equals(String.valueOf(affectionState))) {
                    affectionText.setText(affectionOptions[i].split(",")[0]);
                    break;
                }
            }
        } else {
            // Defaults to the first option's name and code, so affectionState always holds a code
            // from the array once onCreate finishes.
            affectionText.setText(affectionStateNames[0]);
            affectionState = Integer.parseInt(affectionOptions[0].split(",")[1]);

        }
        this.affectionLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // pressIndex is incremented before each compare, so it ends at the matching
                // position, or at length - 1 when no name matches, and that last option is then
                // shown checked.
                int pressIndex = -1;
                int length = affectionStateNames.length;
                for (int i = 0; i < length; i++) {
                    pressIndex++;
                    if (affectionStateNames[i].equals(affectionText.getText()
                            .toString())) {
                        break;
                    }

                }
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle(getResources().getString(R.string.affectionState))
                        .setSingleChoiceItems(affectionStateNames, pressIndex, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // The chosen name is mapped back to its code by scanning for the
                                // first entry with that name, so duplicate names would resolve to
                                // the first entry's code.
                                affectionText.setText(affectionStateNames[which]);
                                int length = affectionOptions.length;
                                for (int i = 0; i < length; i++) {
                                    if (affectionOptions[i].split(",")[0].equals(affectionStateNames[which])) {
                                        affectionState = Integer.parseInt(affectionOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();


                            }
                        }).show();

            }

        });


        educationText = (TextView) findViewById(R.id.register_education_text);
        educationLayout = (LinearLayout) findViewById(R.id.register_education_layout);

        // Starts from the fresh contact; only a code other than 0 that appears in the array fills
        // the label.
        educationIndex = contact.getEducationState();
        educationOptions = getResources().getStringArray(R.array.education);

        length = educationOptions.length;
        educationNames = new String[length];
        for (int i = 0; i < length; i++) {
            educationNames[i] = educationOptions[i].split(",")[0];
        }

        if (educationIndex != noSelection) {
            for (int i = 0; i < length; i++) {
                if (educationOptions[i].split(",")[1].equals(String.valueOf(educationIndex))) {
                    educationText.setText(educationOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        educationLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Stays -1 when the label matches no name, so the dialog opens with nothing
                // checked.
                int pressIndex = -1;
                int length = educationNames.length;

                for (int i = 0; i < length; i++) {

                    if (educationNames[i].equals(educationText.getText().toString())) {
                        pressIndex = i;
                        break;
                    }

                }
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle(getResources().getString(R.string.education))
                        .setSingleChoiceItems(educationNames, pressIndex, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                educationText.setText(educationNames[which]);
                                int length = educationOptions.length;
                                for (int i = 0; i < length; i++) {
                                    if (educationOptions[i].split(",")[0].equals(educationNames[which])) {
                                        // Integer.parseInt throws NumberFormatException on a code
                                        // part with spaces or non-digits; only the looking-for
                                        // dialog trims before parsing.
                                        educationIndex = Integer.parseInt(educationOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();

                            }
                        }).show();

            }

        });


        dietaryText = (TextView) findViewById(R.id.register_dietary_text);
        dietaryLayout = (LinearLayout) findViewById(R.id.register_dietary_layout);

        dietaryIndex = contact.getDietaryState();
        dietaryIndex = contact.getDietaryState();
        // Dietary uses the same name,code layout, preselection and dialog steps as education.
        dietaryOptions = getResources().getStringArray(R.array.dietary);

        length = dietaryOptions.length;
        dietaryNames = new String[length];
        for (int i = 0; i < length; i++) {
            dietaryNames[i] = dietaryOptions[i].split(",")[0];
        }
        if (dietaryIndex != noSelection) {
            for (int i = 0; i < length; i++) {
                if (dietaryOptions[i].split(",")[1].equals(String.valueOf(dietaryIndex))) {
                    dietaryText.setText(dietaryOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        dietaryLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int pressIndex = -1;
                int length = dietaryNames.length;

                for (int i = 0; i < length; i++) {

                    if (dietaryNames[i].equals(dietaryText.getText().toString())) {
                        pressIndex = i;
                        break;
                    }

                }
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle(getResources().getString(R.string.dietary))
                        .setSingleChoiceItems(dietaryNames, pressIndex, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dietaryText.setText(dietaryNames[which]);
                                int length = dietaryOptions.length;
                                for (int i = 0; i < length; i++) {
                                    if (dietaryOptions[i].split(",")[0].equals(dietaryNames[which])) {
                                        dietaryIndex = Integer.parseInt(dietaryOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();

                            }
                        }).show();

            }

        });


        smokeText = (TextView) findViewById(R.id.register_smoke_text);
        smokeLayout = (LinearLayout) findViewById(R.id.register_smoke_layout);

        // Smoke uses the same name,code layout and steps as education; its dialog title is
        // R.string.status.
        smokeIndex = contact.getSmokeState();
        smokeOptions = getResources().getStringArray(R.array.smoke);

        length = smokeOptions.length;
        smokeNames = new String[length];
        for (int i = 0; i < length; i++) {
            smokeNames[i] = smokeOptions[i].split(",")[0];
        }
        if (smokeIndex != noSelection) {
            for (int i = 0; i < length; i++) {
                if (smokeOptions[i].split(",")[1].equals(String.valueOf(smokeIndex))) {
                    smokeText.setText(smokeOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        smokeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int pressIndex = -1;
                int length = smokeNames.length;

                for (int i = 0; i < length; i++) {

                    if (smokeNames[i].equals(smokeText.getText().toString())) {
                        pressIndex = i;
                        break;
                    }

                }
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle(getResources().getString(R.string.status))
                        .setSingleChoiceItems(smokeNames, pressIndex, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                smokeText.setText(smokeNames[which]);
                                int length = smokeOptions.length;
                                for (int i = 0; i < length; i++) {
                                    if (smokeOptions[i].split(",")[0].equals(smokeNames[which])) {
                                        smokeIndex = Integer.parseInt(smokeOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();

                            }
                        }).show();

            }

        });


        petText = (TextView) findViewById(R.id.register_pet_text);
        petLayout = (LinearLayout) findViewById(R.id.register_pet_layout);


        // Pet follows the same name,code pattern: code 0 leaves the label as laid out.
        petIndex = contact.getPetState();
        petOptions = getResources().getStringArray(R.array.pet);

        length = petOptions.length;
        petNames = new String[length];
        for (int i = 0; i < length; i++) {
            petNames[i] = petOptions[i].split(",")[0];
        }
        if (petIndex != noSelection) {
            for (int i = 0; i < length; i++) {
                if (petOptions[i].split(",")[1].equals(String.valueOf(petIndex))) {
                    petText.setText(petOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        petLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int pressIndex = -1;
                int length = petNames.length;

                for (int i = 0; i < length; i++) {

                    if (petNames[i].equals(petText.getText().toString())) {
                        pressIndex = i;
                        break;
                    }

                }
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle(getResources().getString(R.string.pet))
                        .setSingleChoiceItems(petNames, pressIndex, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                petText.setText(petNames[which]);
                                int length = petOptions.length;
                                for (int i = 0; i < length; i++) {
                                    if (petOptions[i].split(",")[0].equals(petNames[which])) {
                                        petIndex = Integer.parseInt(petOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();

                            }
                        }).show();

            }

        });


        religionText = (TextView) findViewById(R.id.register_religion_text);
        religionLayout = (LinearLayout) findViewById(R.id.register_religion_layout);

        religionIndex = contact.getReligionState();
        // Religion options come from R.array.religion1 and follow the same name,code pattern.
        religionOptions = getResources().getStringArray(R.array.religion1);

        length = religionOptions.length;
        religionNames = new String[length];
        for (int i = 0; i < length; i++) {
            religionNames[i] = religionOptions[i].split(",")[0];
        }
        if (religionIndex != noSelection) {
            for (int i = 0; i < length; i++) {
                if (religionOptions[i].split(",")[1].equals(String.valueOf(religionIndex))) {
                    religionText.setText(religionOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        religionLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                int pressIndex = -1;
                int length = religionNames.length;

                for (int i = 0; i < length; i++) {

                    if (religionNames[i].equals(religionText.getText().toString())) {
                        pressIndex = i;
                        break;
                    }

                }
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle(getResources().getString(R.string.religion))
                        .setSingleChoiceItems(religionNames, pressIndex, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                religionText.setText(religionNames[which]);
                                int length = religionOptions.length;
                                for (int i = 0; i < length; i++) {
                                    if (religionOptions[i].split(",")[0].equals(religionNames[which])) {
                                        religionIndex = Integer.parseInt(religionOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();

                            }
                        }).show();

            }

        });


        lookingForText = (TextView) findViewById(R.id.register_looking_for_text);
        lookingForLayout = (LinearLayout) findViewById(R.id.register_looking_for_layout);

        // Read from the fresh contact; unlike the other traits, preselection below is gated by
        // selectedFlag rather than noSelection.
        lookingForIndex = contact.getLookingforState();
        lookingForOptions = getResources().getStringArray(R.array.looking_for);

        length = lookingForOptions.length;
        lookingForNames = new String[length];
        for (int i = 0; i < length; i++) {
            lookingForNames[i] = lookingForOptions[i].split(",")[0];
        }
        // Only codes of 1 or more are looked up, so 0 and negative codes leave the label as laid
        // out.
        if (selectedFlag <= lookingForIndex) {
            for (int i = 0; i < length; i++) {
                if (lookingForOptions[i].split(",")[1].equals(String.valueOf(lookingForIndex))) {
                    lookingForText.setText(lookingForOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        lookingForLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                int pressIndex = -1;
                int length = lookingForNames.length;

                for (int i = 0; i < length; i++) {

                    if (lookingForNames[i].equals(lookingForText.getText().toString())) {
                        pressIndex = i;
                        break;
                    }

                }
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle(getResources().getString(R.string.lookingFor))
                        .setSingleChoiceItems(lookingForNames, pressIndex, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                lookingForText.setText(lookingForNames[which]);
                                int length = lookingForOptions.length;
                                for (int i = 0; i < length; i++) {
                                    if (lookingForOptions[i].split(",")[0].equals(lookingForNames[which])) {
                                        // trim() lets a code written with spaces after the comma
                                        // parse, so an entry "Name, 2" yields 2.
                                        lookingForIndex = Integer.parseInt(lookingForOptions[i].split(",")[1].trim());
                                        break;
                                    }
                                }
                                dialog.dismiss();

                            }
                        }).show();

            }

        });


        // 处理传递的参数
        if (null != getBundle) {
            // Missing keys give null fields; these extras are read only when the intent carried a
            // bundle.
            registerInfo.phoneNumber = getBundle.getString("phoneNumber");
            registerInfo.telCode = getBundle.getString("telcode");
            registerInfo.dynamicCode = getBundle.getString("DynamicCode");
            registerInfo.imsi = getBundle.getString("Imsi");
        }

        // Copied even when 0, so registerInfo always carries the uid field.
        registerInfo.facebookUid = facebookUid;

        if (facebookUid != 0) {

            // Social-login accounts use the uid's decimal text as the phone number, replacing any
            // number passed in the extras.
            registerInfo.phoneNumber = String.valueOf(facebookUid);
        }
        // 注册中心初始化
        registerHelper = new AccountService();

        // The shared AccountDBService instance is set as registerHelper's listener right after
        // registerHelper is created.
        this.dbHelper = AccountDBService.getInstance(this.getApplicationContext());

        registerHelper.setListener(this.dbHelper);

        findViewById(R.id.save_text).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Each tap starts a new RegisterTask for this activity with an empty argument
                // array.
                new RegisterTask(RegisterActivity.this).execute(new String[0]);
            }
        });
    }

    /**
     * On RESULT_OK copies the cropped file into a new temp JPEG, stages it as the only upload file
     * and shows a bitmap decoded from the copy. On Crop.RESULT_ERROR it shows the crop error
     * message in a toast. Any other result code changes nothing.
     */
    @Override
    protected void onCropResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            AppLog.debug("free", "result " + com.soundcloud.android.crop.Crop.getOutput(data).toString());
            // 照片信息
            UploadFileInfo tempUploadFile = new UploadFileInfo();
            String title = AppUtils.buildImageNameFromSize(10000, 480, 480);
            String fileName = title + ".jpg";
            File toFile = null;

            FileInputStream is = null;

            try {
                // File
                toFile = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), fileName);

                BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(toFile), 32768);

                // 图片文件
                try {
                    // Crop.getOutput gives a Uri whose string is parsed as a java.net.URI to open
                    // the file; a URI that is not a file URI makes the File constructor throw, and
                    // the method returns early.
                    File file = new File(new URI(com.soundcloud.android.crop.Crop.getOutput(data).toString()));

                    is = new FileInputStream(file);

                    // Bytes are copied as they are, without re-encoding, so the staged file is the
                    // crop output itself.
                    com.nostra13.universalimageloader.utils.IoUtils.copyStream(is, bo, null);
                } finally {
                    // bo is closed by this inner finally and is by the outer one, so both streams
                    // are closed on success and on failure.
                    com.nostra13.universalimageloader.utils.IoUtils.closeSilently(bo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here leaves uploadFiles and the displayed photo as they were.
                return;
            } finally {
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently((Closeable) is);
            }

            // Photo
            tempUploadFile.setTitle(title);
            tempUploadFile.setFileName(fileName);
            tempUploadFile.setPath(toFile.getAbsolutePath());
            tempUploadFile.setSize((int) toFile.length());
            // 登记图片上传的文件
            uploadFiles.clear();
            uploadFiles.add(tempUploadFile);


            this.photoHint.setVisibility(View.GONE);
            headImageView.setImageResource(0);
            headImageView.setBackgroundResource(0);
            // The view was cleared just above, so it never draws the old bitmap after it is
            // recycled here and before the new one is decoded.
            if (headBitmap != null && !headBitmap.isRecycled()) {
                headBitmap.recycle();
                headBitmap = null;
            }
            System.gc();

            // The displayed bitmap is decoded from the copied file at the 240 by 240 size passed,
            // while the upload uses the file itself.
            headBitmap = AppUtils.decodeBitmapFromFile(toFile, 240, 240);

            headImageHandler.sendEmptyMessage(0);

        } else if (resultCode == Crop.RESULT_ERROR) {
            // crop error
            Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        // Every result passes through here; request codes other than 12 and 13 fall through the
        // switch with no effect.
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case occupationRequestCode:
                // Reads the static OccupationActivity.selectedIndex, not the intent or resultCode,
                // and -1 leaves industry unchanged. The label uses the raw position in
                // industryOptions, while industryIndex keeps the value mapped by mapTypeCode.
                if (-1 != OccupationActivity.selectedIndex) {
                    industryIndex = AppUtils.mapTypeCode(OccupationActivity.selectedIndex);

                    industryText.setText(industryOptions[OccupationActivity.selectedIndex]);
                }
                break;
            case schoolRequestCode: {
                // A null intent leaves the previous school; a missing "schoolindex" extra sets
                // schoolIndex to -1.
                if (intent != null) {
                    schoolIndex = intent.getIntExtra("schoolindex", -1);
                    schoolText.setText(intent.getStringExtra("school"));
                }
            }
            break;

        }
    }

    /**
     * Kept in a field so both button listeners can dismiss the same dialog.
     */
    ConfirmDialog exitDialog;

    /**
     * 返回按钮的单击事件
     *
     */
    @Override
    public void onBackPressed() {

        this.exitDialog = new ConfirmDialog(this, this.activityTitle, this.getResources().getString(R.string.discard), false, false, new RegisterDialogKeyListener(this));
        this.exitDialog.setPositiveButton(this.getResources().getString(R.string.yes), new View.OnClickListener() {

            public void onClick(View v) {


                FeedLink feedLinkBean= LocationDBService.getInstance(getApplicationContext()).getLocation();

                if (feedLinkBean!=null)feedLinkBean.getIconUrl();

                // Recycled only when leaving, after the view stops drawing it.
                headImageView.setImageResource(0);
                if (headBitmap != null && !headBitmap.isRecycled()) {
                    headBitmap.recycle();
                    headBitmap = null;
                }
                Intent intent = new Intent(RegisterActivity.this, GuideActivity.class);
                // NEW_TASK with CLEAR_TASK removes the current task, so Back from GuideActivity
                // cannot return to this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                // Dismissed after finish() so the dialog does not outlive the finishing activity's
                // window.
                RegisterActivity.this.exitDialog.dismiss();
            }
        });
        this.exitDialog.setNegativeButton(this.getResources().getString(R.string.no), new View.OnClickListener() {

            public void onClick(View v) {
                RegisterActivity.this.exitDialog.dismiss();
            }
        });
    }


    //上传头像的handler
    Handler uploadHandler = new Handler() {

        // Only message 1 is handled: it dismisses the shared progress dialog, starts the photo
        // upload when one is staged and opens the main screen. Other message codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    AppUtils.dismissDialog();
                    if (uploadFiles != null && uploadFiles.size() != 0) {
                        // Offers 0 into feedManager's queue before the upload thread starts.
                        feedManager.getQueueX().offer(0);
                        // The title is rebuilt with the contact's uid in place of the 10000 used
                        // at staging, and fileName follows it. The file on disk keeps its staging
                        // name, so UploadTask gets the old path with the new title.
                        String title = AppUtils.buildImageNameFromSize(feedManager.getContact().getUid(), 480, 480);
                        String fileName = title + ".jpg";

                        uploadFiles.get(0).setTitle(title);
                        uploadFiles.get(0).setFileName(fileName);
                        registerUploadHandler = new RegisterUploadHandler(RegisterActivity.this);

                        uploadThread = new UploadTask(uploadFiles.get(0).getPath(), uploadFiles.get(0).getTitle(), registerUploadHandler);
                        // The upload runs on its own thread and reports to RegisterUploadHandler;
                        // this handler does not wait for it before leaving the screen.
                        uploadThread.start();
                    }

                    // Set to 1 whether or not a photo was staged.
                    AppApplication.REGISTER_FLAG = 1;

                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    RegisterActivity.this.startActivity(intent);
                    RegisterActivity.this.finish();
                    // Called after finish() so the fade and hold animations apply to this
                    // activity's exit.
                    overridePendingTransition(R.anim.fade, R.anim.hold);

                    break;

            }
        }
    };


    @Override
    protected void onDestroy() {
        // The view is cleared before the bitmap is recycled so it never draws a recycled bitmap
        // while being torn down.
        headImageView.setImageResource(0);
        headImageView.setBackgroundResource(0);
        System.gc();

        if (this.headBitmap != null && !this.headBitmap.isRecycled()) {
            this.headBitmap.recycle();
            this.headBitmap = null;
        }

        if (this.loadingDialog != null) {

            // Dismissed only when a loading dialog exists; the field is cleared in both cases.
            this.loadingDialog.dismissDialog();
        }
        this.loadingDialog = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics agent sees each visible
        // period of this screen.
        MobclickAgent.onPause(this);
        AppLog.info("RegisterActivity", "onPause" + industryText.getText());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Month and day are read only when a year was saved, and the keys match
        // onSaveInstanceState. A saved "1990", "3", "5" rebuilds 5 March 1990 and refreshes the
        // birthday label.
        birthYear = AppUtils.getBundleString(savedInstanceState, "birthday_year", "0");
        if (!"0".equals(birthYear)) {
            birthMonth = AppUtils.getBundleString(savedInstanceState, "birthday_month", "0");
            birthDay = AppUtils.getBundleString(savedInstanceState, "birthday_day", "0");
            birthDate = DateUtil.buildDate(Integer.valueOf(birthYear), Integer.valueOf(birthMonth), Integer.valueOf(birthDay));
            birthdayText.setText(DateUtil.formatLocalizedDateTime(birthDate, this));
        }

        // onSaveInstanceState skips -1, so a missing key comes back as -1 and the gender label is
        // left unchanged.
        genderIndex = savedInstanceState.getInt("gender", -1);
        if (-1 != genderIndex) {
            genderText.setText(genderOptions[genderIndex]);
        }

        industryIndex = savedInstanceState.getInt("industryIndex", -1);
        // AppUtils.setTextFromIndex fills the industry label from the restored value and
        // industryOptions.
        AppUtils.setTextFromIndex(industryIndex, industryText, industryOptions);

        schoolIndex = savedInstanceState.getInt("schoolIndex", -1);
        if (schoolIndex != -1) {
            // The school title is looked up by the saved id through SchoolDBService; a null result
            // leaves the label as it is.
            ContactMeta contactMeta = this.contactProvider.getSchoolById(schoolIndex);
            if (contactMeta != null) {
                schoolText.setText(contactMeta.getTitle());
            }
        }
    }

    /**
     * 页面开始
     */
    @Override
    public void onResume() {
        super.onResume();

        AppLog.info("RegisterActivity", "onResume" + industryText.getText());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Only values that were actually chosen are written; the restore side treats missing keys
        // as "not chosen".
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


    /**
     * shows the head image bitmap
     */
    Handler headImageHandler = new Handler() {
        // Any message shows the current headBitmap, because the message content is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A null headBitmap clears the image view instead of showing a picture.
            headImageView.setImageBitmap(headBitmap);

        }
    };

}
