/*
 * Collects a registering user's profile on one screen and submits it as a contact update: name,
 * avatar, birthday, gender, occupation, school, self-description and seven coded attributes.
 * onCreate seeds every field from the address book's current contact and wires a picker to each
 * row; each pick is kept in an activity field rather than read back from the views. Coded
 * attributes come from string-array resources whose items are "label,code", and the fields hold
 * the code. saveProfile copies the non-default fields into a fresh Contact and starts a
 * ContactTask, picking up any avatar that onCropResult earlier copied to the temp directory and
 * recorded in uploadFiles. Birthday, gender, industry and school survive activity recreation
 * through the instance-state bundle.
 */
package com.mirilia.views.activities.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.api.AccountService;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.ContactTask;
import com.mirilia.addressbook.UploadTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactMeta;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.AccountDBService;
import com.mirilia.provider.HeadDBService;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseCropActivity;
import com.mirilia.views.activities.contacts.OccupationActivity;
import com.mirilia.views.activities.contacts.SchoolActivity;
import com.mirilia.views.custom_views.ThreeChoiceDialog;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * uploadFiles and imageLoader, used below, are fields inherited through BaseCropActivity, and
 * onCropResult at the end overrides a hook from that hierarchy.
 */
public class RegisterInfoActivity extends BaseCropActivity {

    // ====================View===========================
    //基本信息
    private LinearLayout birthdayLayout;      //生日控件布局

    private ImageView headImage;             //头像
    /**
     * The round overlay gets its own OpenAvatarDialogListener, so tapping either it or the photo
     * behaves the same.
     */
    private ImageView headImageButton;      //头像前按钮.不是图像

    TextView birthdayText;        //生日

    EditText nameEdit;              //姓名

    private TextView saveButton;

    private LinearLayout genderLayout;    //性别控件布局
    private TextView addPhotoHint;            //添加头像的提示
    TextView genderText;              //性别

    /**
     * Request codes for the two picker activities; they are constant values, so onActivityResult
     * can use them as switch case labels.
     */
    private final int occupationRequestCode = 12;
    private final int schoolRequestCode = 13;

    // 生日父布局ID = R.id.birthday_lay
    //============逻辑变量============
    Contact originalContact;   //原始联系人数据持有者
    /**
     * Built from scratch on every save, so only the uid, the head picture and the fields the user
     * actually set are written into it; nothing else is copied from originalContact.
     */
    Contact editedContact;     //用户编辑的联系人数据
    AddressBookDoc addressBook;
    private AccountService cacheManager;
    private AccountDBService localStore;
    /**
     * Shared birthday picker; its confirm handler writes the formatted date into whichever
     * TextView was set as its target.
     */
    kankan.wheel.dialog.DateWheelDialog datePicker;      //日期控件
    private TextView occupationText;       //行业

    private EditText descriptionEdit;       //签名

    ThreeChoiceDialog cropHelper;

    TextView smokeText, petText, religionText;
    UploadTask profileService;

    private LinearLayout occupationLayout;
    private LinearLayout schoolLayout;
    private TextView schoolText;      //学校
    private SchoolDBService schoolProvider;

    // 主界面进入注册界面，带过来微博头像.可能存在，也可能不存在
    String initialHeadPic;


    TextView affectionText;                //感情
    private LinearLayout affectionLayout; //感情父布局
    /**
     * Raw resource items in "label,code" form; for example an item "X,2" has label X and code 2.
     */
    String[] affectionOptions;  //感情选项
    /**
     * Labels split off the options in the same order; the dialog lists these, and a pick is mapped
     * back to a code by matching its label.
     */
    String[] affectionNames;  //感情选项
    /**
     * Holds the numeric code of the chosen item, not its list position; 0 (defaultState) means
     * unset. The other *State fields follow the same rule.
     */
    int affectionState;  //感情状态

    private LinearLayout educationLayout; //教育父布局
    TextView educationText;             //教育
    String[] educationOptions;  //教育选项
    String[] educationNames;  //教育选项
    int educationState;  //教育状态


    private LinearLayout dietaryLayout;   //饮食父布局
    TextView dietaryText;             //饮食
    String[] dietaryOptions;  //饮食选项
    String[] dietaryNames;  //饮食选项
    int dietaryState;  //饮食状态

    private LinearLayout smokeLayout;   //抽烟父布局
    String[] smokeOptions;  //抽烟选项
    String[] smokeNames;  //抽烟选项
    int smokeState;  //抽烟状态

    private LinearLayout petLayout; //宠物父布局
    String[] petOptions;  //宠物选项
    String[] petNames;  //宠物选项
    int petState;  //宠物状态

    private LinearLayout religionLayout; //宗教父布局
    String[] religionOptions;  //宗教选项
    String[] religionNames;  //宗教选项
    int religionState;  //宗教状态

    private LinearLayout lookingForLayout; //寻找父布局
    String[] lookingForOptions;  //寻找选项
    String[] lookingForNames;  //寻找选项
    int lookingForState;  //寻找状态
    TextView lookingForText;

    // =============回调处理=====================
    HeadPicUploadHandler callbackHandler;
    private RegisterResultHandler saveCallback;  // 更新联系人回调处理
    /**
     * Only bitmaps this activity decodes itself (the local avatar file or the crop preview) are
     * kept here, and this is what onDestroy recycles; images shown through the image loader are
     * not tracked.
     */
    Bitmap headBitmap;      // 缓存头像图片

    // =============进入当前界面时候的数据存储和状态和默认状态=====================
    int industryIndex = -1;                 // 行业选择结果
    /**
     * In onActivityResult these labels are indexed by the picker's list position, while
     * industryIndex receives AppUtils.mapTypeCode of that position.
     */
    private String[] industryNames;            // 行业名称list

    /**
     * School id from the school table, -1 when none; it is set from the contact, from the bundle,
     * or from the school picker's result.
     */
    private int schoolIndex = -1;
    /**
     * Null until a birthday is loaded or picked; saveProfile sets the contact's birth date only
     * when this is non-null.
     */
    Date birthDate;                 // 生日时间
    /**
     * Year, month and day are held as decimal strings, with a 1-based month. "0" in birthYear
     * means no birthday, and the instance-state code saves and restores the date only when it is
     * not "0".
     */
    String birthYear = "0";          // 生日年
    String birthMonth = "0";         // 生日月
    String birthDay = "0";           // 生日日

    /**
     * Index into genderOptions and the checked item of the gender dialog; -1 leaves no item
     * checked and keeps gender off the saved contact.
     */
    int genderIndex = -1;             // 性别选择结果
    String[] genderOptions;    // 性别名字

    /**
     * Code that marks a coded attribute as unset. Such values are not shown on load (looking-for
     * uses its own test) and are not written to the contact on save.
     */
    protected final int defaultState = 0;

    /**
     * Initial position handed to the date picker: the stored birthday, or 1 January 1989 when
     * there is none.
     */
    private Calendar calendar;
    // ============生命周期=========================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds every row in one pass: parameters, basic views, birthday and gender, occupation,
        // school, the seven coded attributes, and then name, description, gender, occupation and
        // avatar from originalContact. The address book must already hold a contact, since its
        // getters are called with no null check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        AppLog.info("RegisterInfoActivity", "onCreate");
        // ----------------1.获取参数----------------
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            // Optional avatar URL from the launching screen; without extras it stays null.
            initialHeadPic = bundle.getString("headPic");
        }
        AppLog.debug("free", "weiboHeadPic   " + initialHeadPic);
        //-----------------2.初始化控件-----------------------
        schoolProvider = SchoolDBService.getInstance(getApplicationContext());
        // The contact held by the app's address book is the starting data for every field on this
        // screen.
        addressBook = AppApplication.getInstance(getApplication()).getAddressBookDoc();
        originalContact = addressBook.getContact();
        nameEdit = (EditText) findViewById(R.id.editText);
        // Limits the name by weighted length: each character in the range U+4E00–U+9FA5 counts 3
        // and every other character counts 1. The total may not exceed 21, so at most 7 such
        // characters, or 21 others.
        nameEdit.addTextChangedListener(new TextWatcher() {   //设置EditText只能输入7个中文字符，21个英文字符
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Each character is matched on its own against this one-character class.
                String temp = "[\\u4e00-\\u9fa5]";
                int len = 0, index;
                for (index = 0; index < nameEdit.length(); index++) {

                    Pattern p = Pattern.compile(temp);
                    Matcher m = p.matcher(nameEdit.getText().toString().subSequence(index, index+1));
                    boolean b = false; //是否是中文字符
                    while (m.find()) {
                        b = true;
                    }
                    if (b) {
                        // Running total; for example two CJK characters followed by "ab" give 3,
                        // 6, 7, 8.
                        len += 3;
                    } else {
                        len++;
                    }
                    AppLog.info("free", "charlen    " + len);

                    // Once the total passes 21 at position index, the text is cut to the
                    // characters before it; for example eight CJK characters reach 24 at index 7
                    // and are cut to seven. setText runs this watcher again, which finds the
                    // shorter text within the limit, and the outer loop then ends because the
                    // length now equals index.
                    if (len > 21) {
                        String newContextStr = nameEdit.getText().toString().substring(0, index);
                        nameEdit.setText(newContextStr);
                        // Keeps the cursor at the end after the text is replaced.
                        nameEdit.setSelection(newContextStr.length());
                    }
                }

            }
        });
        saveButton = (TextView) findViewById(R.id.save_text);
        saveButton.setOnClickListener(new SubmitClickListener(RegisterInfoActivity.this));

        addPhotoHint = (TextView) findViewById(R.id.add_photo_hint);
        headImage = (ImageView) findViewById(R.id.photo_image);
        headImage.setOnClickListener(new OpenAvatarDialogListener(RegisterInfoActivity.this));
        headImageButton = (ImageView) findViewById(R.id.register_info_fl_round_photo);
        headImageButton.setOnClickListener(new OpenAvatarDialogListener(RegisterInfoActivity.this));

        birthdayText = (TextView) findViewById(R.id.birthdayText);
        birthdayLayout = (LinearLayout) findViewById(R.id.bodayView);

        // 带微博头像到此界面
        if(initialHeadPic != null && !initialHeadPic.equals("")){
            // An incoming avatar URL is shown right away and hides the add-photo hint. The avatar
            // block at the end of onCreate runs later and can change both the image and the hint.
            ImageLoader.getInstance().displayImage(initialHeadPic, headImage);
            addPhotoHint.setVisibility(View.GONE);
        }

        //----------------2.1性别-----------------------
        genderText = (TextView) findViewById(R.id.genderText);
        genderLayout = (LinearLayout) findViewById(R.id.genderLayout);
        calendar = Calendar.getInstance();
        // Seeds the birthday row and the four birthday fields from the stored date. Calendar
        // months are 0-based, so a 5 March date gives MONTH 2 and birthMonth "3". birthDate is
        // then rebuilt through DateUtil.buildDate from these 1-based parts.
        Date date = originalContact.getBirthDate();
        if(date != null){
            birthdayText.setText(DateUtil.formatLocalizedDateTime(date, this));
            Calendar temp = Calendar.getInstance();
            temp.setTime(date);
            birthYear = temp.get(Calendar.YEAR) + "";
            birthMonth = (temp.get(Calendar.MONTH)+1) + "";
            birthDay = temp.get(Calendar.DAY_OF_MONTH) + "";
            birthDate = DateUtil.buildDate(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH) + 1, temp.get(Calendar.DATE));
            calendar.setTime(date);
        }       else{
            // Months are 0-based here, so this is 1 January 1989; the birthday fields stay at "0"
            // and birthDate stays null.
            calendar.set(1989, 0, 1);
        }
        datePicker = new kankan.wheel.dialog.DateWheelDialog(this, 1973, Calendar.getInstance().get(Calendar.YEAR), calendar);
        datePicker.confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.dismiss();
                // The picker returns its parts as strings, which Integer.valueOf must be able to
                // parse. They replace the four birthday fields before birthDate is rebuilt and
                // formatted into the target view.
                birthYear = datePicker.getYear();
                birthMonth = datePicker.getMonth();
                birthDay = datePicker.getDay();
                birthDate = DateUtil.buildDate(Integer.valueOf(birthYear), Integer.valueOf(birthMonth), Integer.valueOf(birthDay));
                datePicker.getTargetView().setText(DateUtil.formatLocalizedDateTime(birthDate, RegisterInfoActivity.this));
            }
        });
        datePicker.cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.dismiss();
            }
        });
        birthdayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm handler writes into getTargetView(), so the target is set each time
                // the dialog opens.
                datePicker.setTargetView(birthdayText);

                datePicker.show();
            }
        });

        // The stored gender is used directly as an index into genderOptions and as the dialog's
        // checked item.
        genderIndex = originalContact.getGender();
        //----------------2.2计算存储性别-----------------------
        // 性别
        genderOptions = new String[]{getResources().getString(R.string.register_info_gender_male),
                getResources().getString(R.string.register_info_gender_female),
        };
        genderLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Single-choice dialog with the current index checked; a pick updates the text and
                // the index together and closes the dialog.
                new AlertDialog.Builder(RegisterInfoActivity.this).setTitle(getResources().getString(R.string.register_info_radio_choose_gender))
                        .setSingleChoiceItems(genderOptions, genderIndex, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                genderText.setText(genderOptions[which]);
                                genderIndex = which;
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        //----------------3.行业-----------------------
        industryIndex = originalContact.getEmployment();
        industryNames = getResources().getStringArray(R.array.employments);
        occupationText = (TextView) findViewById(R.id.occupationText);
        occupationLayout = (LinearLayout) findViewById(R.id.occupationLayout);
        occupationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterInfoActivity.this, OccupationActivity.class);
                // The picker receives the current industry value converted by
                // AppUtils.mapIndexToCode. Its answer comes back through the static
                // OccupationActivity.selectedIndex, which onActivityResult reads.
                intent.putExtra("industry_index", AppUtils.mapIndexToCode(industryIndex));
                startActivityForResult(intent, occupationRequestCode);
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
            }
        });
        // --------------个人简介注册------------------
        descriptionEdit = (EditText) findViewById(R.id.descriptionEdit);

        //----------------------------------------------------
        cacheManager = new AccountService();
        localStore = AccountDBService.getInstance(getApplicationContext());
        // The account DB service is registered as the listener of this AccountService instance.
        cacheManager.setListener(localStore);
        schoolText = (TextView) findViewById(R.id.schoolText);
        schoolLayout = (LinearLayout) findViewById(R.id.schoolLayout);
        schoolLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterInfoActivity.this, SchoolActivity.class);
                startActivityForResult(intent, schoolRequestCode);
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
            }
        });

        // Shows the stored school's title when the id resolves in the local school table; an
        // unknown id leaves the row's text as laid out.
        schoolIndex = originalContact.getSchool();
        if(schoolIndex != -1 ){
            ContactMeta school = schoolProvider.getSchoolById(schoolIndex);
            if(school != null) {
                schoolText.setText(school.getTitle());
            }
        }

        // 4. 感情
        affectionText = (TextView) findViewById(R.id.affectionText);
        affectionLayout = (LinearLayout) findViewById(R.id.affectionLayout);

        // The seven coded rows from here on share one pattern. Each "label,code" item is split
        // into labels, the row shows the label whose code equals the stored state, and a pick
        // stores the code of the item with that label.
        affectionState = originalContact.getAffectionState();
        affectionOptions = getResources().getStringArray(R.array.affectionStates);
        affectionNames = new String[affectionOptions.length];
        for(int i = 0; i < affectionOptions.length; i++)
            affectionNames[i] = affectionOptions[i].split(",")[0];
        // A stored code that matches no item leaves the row's text unchanged, while the state
        // keeps that code.
        if(affectionState != defaultState){
            for(int i = 0; i < affectionOptions.length; i++){
                if(affectionOptions[i].split(",")[1].equals(String.valueOf(affectionState))){
                    affectionText.setText(affectionOptions[i].split(",")[0]);
                    break;
                }
            }
        } else {
            // Only affection falls back to the first item when unset: its label is shown and its
            // code becomes the state, so that code is sent on save whenever it is nonzero.
            affectionText.setText(affectionNames[0]);
            affectionState = Integer.parseInt(affectionOptions[0].split(",")[1]);
        }
        affectionLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The checked item is found by comparing the row's current text to the labels;
                // text that matches no label checks nothing.
                int selected = -1;
                for(int i = 0; i < affectionNames.length; i++){
                    if(affectionNames[i].equals(affectionText.getText().toString())){
                        selected = i;
                        break;
                    }
                }
                new AlertDialog.Builder(RegisterInfoActivity.this).setTitle(getResources().getString(R.string.register_info_radio_choose_affection_state))
                        .setSingleChoiceItems(affectionNames, selected, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                affectionText.setText(affectionNames[which]);
                                // Maps the picked label back to its code; if two items share a
                                // label, the first one's code wins.
                                for(int i = 0; i < affectionOptions.length; i++){
                                    if(affectionOptions[i].split(",")[0].equals(affectionNames[which])){
                                        affectionState = Integer.parseInt(affectionOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // 5.教育
        educationText = (TextView) findViewById(R.id.educationText);
        educationLayout = (LinearLayout) findViewById(R.id.educationview);

        educationState = originalContact.getEducationState();
        educationOptions = getResources().getStringArray(R.array.educationStates);
        educationNames = new String[educationOptions.length];
        for(int i = 0; i < educationOptions.length; i++)
            educationNames[i] = educationOptions[i].split(",")[0];
        // Unlike affection, an unset education state leaves the row's text as laid out and the
        // state at 0, so saveProfile skips it.
        if(educationState != defaultState){
            for(int i = 0; i < educationOptions.length; i++){
                if(educationOptions[i].split(",")[1].equals(String.valueOf(educationState))){
                    educationText.setText(educationOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        educationLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int selected = -1;
                for(int i = 0; i < educationNames.length; i++){
                    if(educationNames[i].equals(educationText.getText().toString())){
                        selected = i;
                        break;
                    }
                }
                new AlertDialog.Builder(RegisterInfoActivity.this).setTitle(getResources().getString(R.string.register_info_radio_choose_education_state))
                        .setSingleChoiceItems(educationNames, selected, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                educationText.setText(educationNames[which]);
                                for(int i = 0; i < educationOptions.length; i++){
                                    if(educationOptions[i].split(",")[0].equals(educationNames[which])){
                                        educationState = Integer.parseInt(educationOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // 6.饮食
        dietaryText = (TextView) findViewById(R.id.dietaryStateText);
        dietaryLayout = (LinearLayout) findViewById(R.id.dietaryStateview);

        // Dietary, smoke, pet and religion repeat the education pattern, each with its own array
        // and dialog title.
        dietaryState = originalContact.getDietaryState();
        dietaryState = originalContact.getDietaryState();
        dietaryOptions = getResources().getStringArray(R.array.dietaryStates);
        dietaryNames = new String[dietaryOptions.length];
        for(int i = 0; i < dietaryOptions.length; i++)
            dietaryNames[i] = dietaryOptions[i].split(",")[0];
        if(dietaryState != defaultState){
            for(int i = 0; i < dietaryOptions.length; i++){
                if(dietaryOptions[i].split(",")[1].equals(String.valueOf(dietaryState))){
                    dietaryText.setText(dietaryOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        dietaryLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int selected = -1;
                for(int i = 0; i < dietaryNames.length; i++){
                    if(dietaryNames[i].equals(dietaryText.getText().toString())){
                        selected = i;
                        break;
                    }
                }
                new AlertDialog.Builder(RegisterInfoActivity.this).setTitle(getResources().getString(R.string.register_info_radio_choose_dietary_state))
                        .setSingleChoiceItems(dietaryNames, selected, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dietaryText.setText(dietaryNames[which]);
                                for(int i = 0; i < dietaryOptions.length; i++){
                                    if(dietaryOptions[i].split(",")[0].equals(dietaryNames[which])){
                                        dietaryState = Integer.parseInt(dietaryOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // 7.抽烟
        smokeText = (TextView) findViewById(R.id.smokeStateText);
        smokeLayout = (LinearLayout) findViewById(R.id.smokeStateView);

        smokeState = originalContact.getSmokeState();
        smokeOptions = getResources().getStringArray(R.array.smokeStates);
        smokeNames = new String[smokeOptions.length];
        for(int i = 0; i < smokeOptions.length; i++)
            smokeNames[i] = smokeOptions[i].split(",")[0];
        if(smokeState != defaultState){
            for(int i = 0; i < smokeOptions.length; i++){
                if(smokeOptions[i].split(",")[1].equals(String.valueOf(smokeState))){
                    smokeText.setText(smokeOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        smokeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int selected = -1;
                for(int i = 0; i < smokeNames.length; i++){
                    if(smokeNames[i].equals(smokeText.getText().toString())){
                        selected = i;
                        break;
                    }
                }
                new AlertDialog.Builder(RegisterInfoActivity.this).setTitle(getResources().getString(R.string.register_info_radio_choose_smoke_state))
                        .setSingleChoiceItems(smokeNames, selected, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                smokeText.setText(smokeNames[which]);
                                for(int i = 0; i < smokeOptions.length; i++){
                                    if(smokeOptions[i].split(",")[0].equals(smokeNames[which])){
                                        smokeState = Integer.parseInt(smokeOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // 8.宠物
        petText = (TextView) findViewById(R.id.petStateText);
        petLayout = (LinearLayout) findViewById(R.id.petStateView);

        petState = originalContact.getPetState();
        petOptions = getResources().getStringArray(R.array.petStates);
        petNames = new String[petOptions.length];
        for(int i = 0; i < petOptions.length; i++)
            petNames[i] = petOptions[i].split(",")[0];
        if(petState != defaultState){
            for(int i = 0; i < petOptions.length; i++){
                if(petOptions[i].split(",")[1].equals(String.valueOf(petState))){
                    petText.setText(petOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        petLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int selected = -1;
                for(int i = 0; i < petNames.length; i++){
                    if(petNames[i].equals(petText.getText().toString())){
                        selected = i;
                        break;
                    }
                }
                new AlertDialog.Builder(RegisterInfoActivity.this).setTitle(getResources().getString(R.string.register_info_radio_choose_pet_state))
                        .setSingleChoiceItems(petNames, selected, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                petText.setText(petNames[which]);
                                for(int i = 0; i < petOptions.length; i++){
                                    if(petOptions[i].split(",")[0].equals(petNames[which])){
                                        petState = Integer.parseInt(petOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // 9.宗教
        religionText = (TextView) findViewById(R.id.religionStateText);
        religionLayout = (LinearLayout) findViewById(R.id.religionStateView);

        religionState = originalContact.getReligionState();
        religionOptions = getResources().getStringArray(R.array.religionStates);
        religionNames = new String[religionOptions.length];
        for(int i = 0; i < religionOptions.length; i++)
            religionNames[i] = religionOptions[i].split(",")[0];
        if(religionState != defaultState){
            for(int i = 0; i < religionOptions.length; i++){
                if(religionOptions[i].split(",")[1].equals(String.valueOf(religionState))){
                    religionText.setText(religionOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        religionLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int selected = -1;
                for(int i = 0; i < religionNames.length; i++){
                    if(religionNames[i].equals(religionText.getText().toString())){
                        selected = i;
                        break;
                    }
                }
                new AlertDialog.Builder(RegisterInfoActivity.this).setTitle(getResources().getString(R.string.register_info_radio_choose_religion_state))
                        .setSingleChoiceItems(religionNames, selected, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                religionText.setText(religionNames[which]);
                                for(int i = 0; i < religionOptions.length; i++){
                                    if(religionOptions[i].split(",")[0].equals(religionNames[which])){
                                        religionState = Integer.parseInt(religionOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // 10.寻找
        lookingForText = (TextView) findViewById(R.id.lookingForText);
        lookingForLayout = (LinearLayout) findViewById(R.id.lookingForview);

        lookingForState = originalContact.getLookingforState();
        lookingForOptions = getResources().getStringArray(R.array.lookingForStates);
        lookingForNames = new String[lookingForOptions.length];
        for(int i = 0; i < lookingForOptions.length; i++)
            lookingForNames[i] = lookingForOptions[i].split(",")[0];
        // Looking-for shows a stored value only when it is 1 or more, whereas the other rows test
        // against defaultState; saveProfile still tests it against 0.
        if(1 <= lookingForState){
            for(int i = 0; i < lookingForOptions.length; i++){
                if(lookingForOptions[i].split(",")[1].equals(String.valueOf(lookingForState))){
                    lookingForText.setText(lookingForOptions[i].split(",")[0]);
                    break;
                }
            }
        }
        lookingForLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int selected = -1;
                for(int i = 0; i < lookingForNames.length; i++){
                    if(lookingForNames[i].equals(lookingForText.getText().toString())){
                        selected = i;
                        break;
                    }
                }
                new AlertDialog.Builder(RegisterInfoActivity.this).setTitle(getResources().getString(R.string.register_info_radio_choose_looking_for_state))
                        .setSingleChoiceItems(lookingForNames, selected, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                lookingForText.setText(lookingForNames[which]);
                                for(int i = 0; i < lookingForOptions.length; i++){
                                    if(lookingForOptions[i].split(",")[0].equals(lookingForNames[which])){
                                        lookingForState = Integer.parseInt(lookingForOptions[i].split(",")[1]);
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        //----------------4.更新初始化数据-----------------------
        nameEdit.setText(originalContact.getFinalName());
        // Name and description come from the stored contact; setting the name also runs the length
        // watcher above.
        descriptionEdit.setText(originalContact.getDescription());
        //-----------------4.2更新性别行------------------
        if(-1 != genderIndex) {
            // Same index rule as the gender dialog.
            genderText.setText(genderOptions[genderIndex]);
        }
        //-----------------4.3更新行业行------------------
        AppUtils.setTextFromIndex(industryIndex, occupationText, industryNames);
        //-----------------4.4更新照片------------------
        HeadDBService headDBService = HeadDBService.getInstance(getApplicationContext());
        // Looks up a locally recorded upload for this contact's uid; it is used only when the
        // contact has no head picture.
        UploadFileInfo info = headDBService.getUploadFileInfo(addressBook.getContactUid());
        // Avatar priority is the contact's remote head picture, then the local upload file decoded
        // to a 240 by 240 bitmap, then the add-photo hint. When the contact has a head picture it
        // replaces any incoming-URL image, and when neither source exists the hint is shown again.
        if(originalContact.getHeadPic() != null && !originalContact.getHeadPic().equals("")) {
            imageLoader.displayImage(originalContact.getHeadPicUrlPath(),
                    headImage, addressBook.iconOptions);
            addPhotoHint.setVisibility(View.GONE);
        } else {
            if(info != null && !StringUtils.isEmpty(info.getPath())) {
                // Kept in headBitmap so that onDestroy can recycle it.
                headBitmap = AppUtils.decodeBitmapFromFile(new File(info.getPath()), 240, 240);
                headImage.setImageBitmap(headBitmap);
            } else {
                addPhotoHint.setVisibility(View.VISIBLE);
            }
        }
    }

    // 释放bitmap占用
    @Override
    protected void onDestroy() {
        // Recycles only the bitmap this activity decoded itself, before the superclass teardown,
        // and clears the field.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            headBitmap = null;
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics pause, paired with the resume call in onResume.
        MobclickAgent.onPause(this);
        AppLog.info("RegisterInfoActivity", "onPause" + occupationText.getText());
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        // Runs after onCreate, so the views, genderOptions, industryNames and schoolProvider
        // already exist, and the bundle values here override the ones seeded from the contact. The
        // keys mirror onSaveInstanceState.
        super.onRestoreInstanceState(outState);
        // Month and day are read only when a year was saved, and the date is rebuilt the same way
        // as in the picker.
        birthYear = AppUtils.getBundleString(outState, "birthday_year","0");
        if(!"0".equals(birthYear)) {
            birthMonth = AppUtils.getBundleString(outState,"birthday_month", "0");
            birthDay = AppUtils.getBundleString(outState,"birthday_day","0");
            birthDate = DateUtil.buildDate(Integer.valueOf(birthYear), Integer.valueOf(birthMonth), Integer.valueOf(birthDay));
            birthdayText.setText(DateUtil.formatLocalizedDateTime(birthDate, this));
        }
        // A missing key yields -1, which also clears a gender loaded from the contact in onCreate,
        // though the row text set there stays.
        genderIndex = outState.getInt("gender",-1);
        if(-1 != genderIndex) {
            genderText.setText(genderOptions[genderIndex]);
        }

        // -1 when not saved; AppUtils.setTextFromIndex receives it unchanged.
        industryIndex = outState.getInt("industryIndex", -1);
        AppUtils.setTextFromIndex(industryIndex, occupationText, industryNames);

        // Same school-title lookup as in onCreate.
        schoolIndex = outState.getInt("schoolIndex",-1);
        if(schoolIndex != -1 ){
            ContactMeta school = schoolProvider.getSchoolById(schoolIndex);
            if(school != null) {
                schoolText.setText(school.getTitle());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the occupation text so its value can be followed across pause and resume.
        AppLog.info("RegisterInfoActivity", "onResume" + occupationText.getText());
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only values that are set get written, so onRestoreInstanceState falls back to its -1 and
        // "0" defaults for the rest. Coded attributes are not saved here.
        super.onSaveInstanceState(outState);
        if(-1 != genderIndex) {
            outState.putInt("gender", genderIndex);
        }
        if(!"0".equals(birthYear)) {
            outState.putString("birthday_year", birthYear);
            outState.putString("birthday_month",birthMonth);
            outState.putString("birthday_day", birthDay);
        }
        if(-1 != industryIndex) {
            outState.putInt("industryIndex", industryIndex);
        }
        if(-1 != schoolIndex){
            outState.putInt("schoolIndex", schoolIndex);
        }
    }

    //---------------3.2更新receiver UI----------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case occupationRequestCode:
                // The occupation picker reports through its static selectedIndex rather than the
                // result intent, so neither data nor resultCode is checked; -1 means nothing was
                // chosen.
                if(-1 != OccupationActivity.selectedIndex) {
                    // The stored value is AppUtils.mapTypeCode of the list position, while the
                    // label is taken from industryNames at that position.
                    industryIndex = AppUtils.mapTypeCode(OccupationActivity.selectedIndex);
                    occupationText.setText(industryNames[OccupationActivity.selectedIndex]);
                }
                break;
            case schoolRequestCode:
                // A null intent keeps the previous school. Otherwise the id and title come from
                // the extras "schoolindex" and "school", with -1 when the id is absent.
                if(data != null){
                    schoolIndex = data.getIntExtra("schoolindex", -1);
                    schoolText.setText(data.getStringExtra("school"));
                }
                break;
        }
    }

    // ==================处理事件1：保存个人信息======================

    final void saveProfile() {
        // Shows an uploading progress dialog; nothing in this method dismisses it.
        AppUtils.showProgressDialog("", getResources().getString(R.string.default_uploading), this);
        // 1.创建Contact实例
        editedContact = new Contact();
        editedContact.setUid(originalContact.getUid());
        // 2.设置基本信息，包括头像，姓名，性别，生日，行业，学校，签名
        if(birthDate != null) {
            editedContact.setBirthDate(birthDate);
        }
        // The name is sent as typed, while the description is trimmed.
        editedContact.setFinalName(nameEdit.getText().toString());
        if(-1 != genderIndex) {
            editedContact.setGender(genderIndex);
        }
        editedContact.setDescription(descriptionEdit.getText().toString().trim());
        if(-1 != industryIndex) {
            editedContact.setEmployment(industryIndex);
        }
        if(-1 != schoolIndex){
            editedContact.setSchool(schoolIndex);
        }
        // 没有新上传的头像时沿用原头像
        if(uploadFiles != null && uploadFiles.size() != 0) {
            // onCropResult clears uploadFiles before adding its file, so element 0 is the latest
            // crop and its file name becomes the head picture. Without an upload, the original
            // contact's head picture is carried over.
            editedContact.setHeadPic(uploadFiles.get(0).getFileName());
        } else {
            editedContact.setHeadPic(originalContact.getHeadPic());
        }

        // 3.设置感情，教育、饮食、吸烟、宠物、宗教和寻找
        if(affectionState != defaultState){
            editedContact.setAffectionState(affectionState);
        }
        if(educationState != defaultState){
            editedContact.setEducationState(educationState);
        }
        if(dietaryState != defaultState){
            editedContact.setDietaryState(dietaryState);
        }
        if(smokeState != defaultState){
            editedContact.setSmokeState(smokeState);
        }
        if(petState != defaultState){
            editedContact.setPetState(petState);
        }
        if(religionState != defaultState){
            editedContact.setReligionState(religionState);
        }
        if(lookingForState != defaultState){
            editedContact.setLookingforState(lookingForState);
        }
        // 4.保存数据
        saveCallback = new RegisterResultHandler(this);
        new ContactTask(editedContact, saveCallback).start();
    }




    @Override
    protected void onCropResult(int resultCode, Intent result) {
        // On success the cropped image is copied into a new .jpg in the app temp directory and
        // registered as the single pending upload. On a crop error its message is shown as a
        // toast, and other result codes are ignored.
        if (resultCode == RESULT_OK) {
            AppLog.debug("free", "result " + com.soundcloud.android.crop.Crop.getOutput(result).toString());
            UploadFileInfo uploadFileInfo = new UploadFileInfo();
            // Base name from AppUtils.buildImageNameFromSize with 10000 and a 480 by 480 size. It
            // becomes the upload title, and with ".jpg" appended, the file name.
            String originalImageName = AppUtils.buildImageNameFromSize(10000, 480, 480);
            String fileName = originalImageName + ".jpg";
            File tempFile = null;
            InputStream is = null;
            OutputStream os = null;
            try {
                tempFile = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), fileName);
                // A 32 KB buffer around the temp file.
                os = new BufferedOutputStream(new FileOutputStream(tempFile), 32768);
                File file = null;
                // File(URI) accepts only a file: URI; any other form of the crop output throws and
                // is caught below.
                file = new File(new URI(com.soundcloud.android.crop.Crop.getOutput(result).toString()));
                is = new FileInputStream(file);
                com.nostra13.universalimageloader.utils.IoUtils.copyStream(is, os, null);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure logs the stack trace and returns before uploadFiles or the preview
                // change; the finally block still runs and closes both streams.
                return;
            } finally {
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently((Closeable) os);
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently((Closeable) is);
            }
            uploadFileInfo.setTitle(originalImageName);
            uploadFileInfo.setFileName(fileName);
            uploadFileInfo.setPath(tempFile.getAbsolutePath());
            // Length in bytes, narrowed to int.
            uploadFileInfo.setSize((int) tempFile.length());
            // Clearing first keeps only the latest crop, which is the entry saveProfile reads as
            // element 0.
            uploadFiles.clear();
            uploadFiles.add(uploadFileInfo);
            // 隐藏提示添加图像
            addPhotoHint.setVisibility(View.GONE);
            // 切换头像
            headBitmap = AppUtils.decodeBitmapFromFile(tempFile, 240, 240);
            // The preview is decoded at 240 by 240 from the copy in the temp directory, not from
            // the crop output.
            headImage.setImageBitmap(headBitmap);

        } else if (resultCode == Crop.RESULT_ERROR) {
            // The toast text is the message of the error that Crop reports for this result.
            Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // 当前页面返回键功能处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events other than ACTION_UP open the home screen and are consumed, so this
        // activity is not finished. The matching UP event, and every other key, go through the
        // normal dispatch.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction()!= KeyEvent.ACTION_UP){
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return  super.dispatchKeyEvent(event);
    }
}
