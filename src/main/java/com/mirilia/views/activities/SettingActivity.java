/*
 * Settings screen that shows the app version and the user's id, saves two toggle preferences, and
 * runs the logout, restart and upgrade flows. Row taps go to a shared SettingNavClickListener, and
 * the logout row opens a BottomTwoButtonDialog backed by SettingClickListener. Messages sent to
 * logoutHandler either end the session at once or start VerifyTask, which continues in
 * passwordHandler. restartHandler closes the UI and relaunches the app. Toggle state lives in the
 * "mirilia" SharedPreferences, and the time between onResume and onStop is saved as a LoadRecord.
 */
package com.mirilia.views.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.VerifyTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.response.PageInfo;
import com.mirilia.service.UpgradeService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.LogoutUtil;
import com.mirilia.utils.UpdateInfo;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.manager.ActivityStack;
import com.mirilia.views.activities.login.SetPasswordInitialActivity;
import com.mirilia.views.custom_views.BottomTwoButtonDialog;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.MessageDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * @file SettingActivity.java
 * @content 设置页面
 */
public class SettingActivity extends MangerActivity implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * mirilia id
     */
    private TextView miriliaIdText;
    /**
     * 提示音开关
     */
    private ToggleButton soundToggle;
    /**
     * 音频开关
     */  
    private ToggleButton audioModeToggle;
    private LinearLayout logoutLayout, sharingLayout, feedbackLayout,
            clearLayout, versionLayout;
    private TextView accountText;
    /**
     * 当前版本号
     */
    private TextView versionText;

    private AppApplication app;
    /**
     * 版本更新信息
     */
    UpdateInfo upgradeInfo;
    private final int mode = 0;
    /**
     * restartHandler dismisses this without a null check, so it has to be assigned before a
     * restart message arrives.
     */
    MessageDialog loadingDialog;
    /**
     * Set in onCreate and read by logoutHandler, passwordHandler and onStop, so all three depend
     * on onCreate having run.
     */
    AddressBookDoc addressBookDoc = null;
    ConfirmDialog updateDialog;
    BottomTwoButtonDialog logoutDialog;
    MessageDialog waitDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.info("SettingActivity", "onResume()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        app = (AppApplication) getApplication();
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        // One listener instance serves the clear-cache, account, feedback, update and share rows.
        SettingNavClickListener settingNavClickListener = new SettingNavClickListener(
                this);
        clearLayout = (LinearLayout) findViewById(R.id.clearcache_layout);
        clearLayout.setOnClickListener(settingNavClickListener);
        accountText = (TextView) findViewById(R.id.button_account);
        accountText.setOnClickListener(settingNavClickListener);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(settingNavClickListener);
        versionLayout = (LinearLayout) findViewById(R.id.check_update_layout);
        versionLayout.setOnClickListener(settingNavClickListener);
        versionText = (TextView) findViewById(R.id.version_text);
        // 显示当前版本号
        PackageInfo info = null;
        // Looks up this app's own package. If that throws, the version label keeps whatever the
        // layout set.
        try {
            info = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            String version = info.versionName;
            versionText.setText(version);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        miriliaIdText = (TextView) findViewById(R.id.mirilia_id);
        AddressBookDoc addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        // Appending an empty string makes the id a String, so setText takes the CharSequence
        // overload and not the one that expects a resource id.
        miriliaIdText.setText(addressBookDoc.getContact().getMiriliaId() + "");
        sharingLayout = (LinearLayout) findViewById(R.id.button_share);
        sharingLayout.setOnClickListener(settingNavClickListener);
        logoutLayout = (LinearLayout) findViewById(R.id.button_logout);
        logoutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused after that.
                if (logoutDialog == null)
                    logoutDialog = new BottomTwoButtonDialog(SettingActivity.this, new SettingClickListener(SettingActivity.this));
                logoutDialog.show();

            }
        });
        soundToggle = (ToggleButton) findViewById(R.id.alarm_toggle);
        // Listeners are attached before loadSoundSettings runs. So when loading flips a toggle,
        // onCheckedChanged fires and writes the same value back, also setting AppConfig.EMPTY for
        // the sound switch.
        soundToggle.setOnCheckedChangeListener(this);
        audioModeToggle = (ToggleButton) findViewById(R.id.audio_mode_toggle);
        audioModeToggle.setOnCheckedChangeListener(this);
        clearLayout = (LinearLayout) findViewById(R.id.clearcache_layout);        
        clearLayout.setOnClickListener(settingNavClickListener);
        loadSoundSettings();
    }
    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed while the activity's window still exists.
        if(updateDialog!=null){
            updateDialog.dismiss();
            updateDialog = null;
        }
        if(waitDialog!=null){
            waitDialog.dismissDialog();
            waitDialog = null;
        }
        if(logoutDialog!=null){
            logoutDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // Only the first press (repeat count 0) finishes the activity. The exit animation has to
        // be set right after finish() to apply to this transition.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(com.mirilia.R.anim.pop_move_out,
                    com.mirilia.R.anim.pop_alpha_out);
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    };

    /**
     * 创建升级提示框
     */
    final void showUpgradeDialog(final UpdateInfo info) {
        // In both branches the dialog is built and stored in updateDialog but not shown here. Its
        // confirm button dismisses it and then starts UpgradeService.
        String title = getString(R.string.new_version_found_one)
                + info.getVerName();
        String confirm = getResources().getString(R.string.confirm_message);
        String content = info.getDescription();
        // A forced update builds the dialog without a cancel button.
        if (info.isForced()) {
            // 强制升级
             updateDialog = new ConfirmDialog(this,
                    title, content, true, false);
            updateDialog.setPositiveButton(confirm,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                            startUpgradeService();
                        }
                    });
        } else {
             updateDialog = new ConfirmDialog(this,
                    title, content, false, false);
            updateDialog.setPositiveButton(confirm,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                            startUpgradeService();
                        }

                    });
            // Only the optional-update case gets this cancel button, and it only dismisses.
            String cancel = getResources().getString(R.string.cancel);
            updateDialog.setNegativeButton(cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                        }
                    });
        }

    }

    /**
     * 读取声音相关设置
     */
    private void loadSoundSettings() {
        SharedPreferences settings = this.getSharedPreferences("mirilia",
                MODE_PRIVATE);
        // Only the exact string "0" turns sound off. A missing key reads as "" and leaves the
        // toggle on.
        if ("0".equals(settings.getString("soundSwitch", ""))) {
            soundToggle.setChecked(false);
        } else {
            soundToggle.setChecked(true);
        }
        // Any non-zero mode counts as on. A missing key defaults to 0, which is off.
        int audioMode = settings.getInt("audio_mode", 0);
        if (audioMode == 0) {
            audioModeToggle.setChecked(false);
        } else {
            audioModeToggle.setChecked(true);
        }
    }

    /**
     * 开启升级服务
     */
    final void startUpgradeService() {
        Intent service = new Intent(this, UpgradeService.class);
        // The upgrade data and upgrade_mode 1 travel as extras to UpgradeService.
        service.putExtra("info", upgradeInfo);
        service.putExtra("upgrade_mode", 1);
        service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startService(service);
    }
    /**
     * 退出后重启
     */
    public void restartApp()
    {

        // Starts this app's launch activity and then ends the process with System.exit(0), so
        // nothing after that call runs.
        Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(0);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.alarm_toggle:
                // Sound is stored as the string "0" or "1" and mirrored into AppConfig.EMPTY.
                // Audio mode is stored as the int 0 or 2, and loadSoundSettings reads 2 as on
                // because it is non-zero.
                String soundSwitch = "0"; 
                if (isChecked) {
                    soundSwitch = "1";
                }
                AppConfig.EMPTY=soundSwitch;  
                SharedPreferences settings = getSharedPreferences("mirilia",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();                
                editor.putString("soundSwitch", soundSwitch);
                // commit() writes synchronously before returning.
                editor.commit();
                break;
            case R.id.audio_mode_toggle:
                int audioMode = 0;
                if (isChecked) {
                    audioMode = 2;
                }
                SharedPreferences settings2 = getSharedPreferences("mirilia",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor2 = settings2.edit();
                editor2.putInt("audio_mode", audioMode);
                editor2.commit();
                break;
        }
    }    

    /**
     * On any message it dismisses both dialogs, broadcasts the main-tab close action, finishes
     * this activity, and then relaunches through restartApp, which exits the process last.
     */
    private Handler restartHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismissDialog();
            AppUtils.dismissDialog();
            sendBroadcast(new Intent("android.intent.action.maintabclose"));
            SettingActivity.this.finish();
            SettingActivity.this.restartApp();
        };
    } ;
    /**
     * Set in onResume and used by onStop as the start of the visit.
     */
    private long resumeTime = 0;
    /**
     * Submits pending stats and loads the saved account, then picks a branch. A non-zero entry 6
     * in the contact's oauth ids, or an account kind other than 0, logs out at once: finish, close
     * every stacked activity, broadcast the finish action, LogoutUtil.logout. Kind 0 defers to
     * VerifyTask.
     */
    Handler logoutHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            StatCollector.submitLog(SettingActivity.this);
            Order2 order = AppUtils.loadAccount(AppApplication.getInstance(SettingActivity.this));
            AppUtils.dismissDialog();
            // The checks run left to right, so get(6) is only called once the collection is known
            // to be non-null.
            if (addressBookDoc.getContact().getOauthApiId() != null && addressBookDoc.getContact().getOauthApiId().get(6) != null && addressBookDoc.getContact().getOauthApiId().get(6) != 0) {
                SettingActivity.this.finish();
                ActivityStack.getInstance().finishAll();
                Intent i = new Intent();
                i.setAction("android.intent.action.finish");
                SettingActivity.this.sendBroadcast(i);
                LogoutUtil.logout(SettingActivity.this);
            } else {
                if (order.getKind() == 0) {
                    AppUtils.showProgressDialog("", getString(R.string.submit_ing),
                            SettingActivity.this);
                    // The result comes back through passwordHandler, which decides whether logout
                    // proceeds.
                    new VerifyTask(addressBookDoc.getContactUid(), "1",
                            passwordHandler).start();
                    logoutDialog.dismiss();
                } else {
                    SettingActivity.this.finish();
                    ActivityStack.getInstance().finishAll();
                    Intent i = new Intent();
                    i.setAction("android.intent.action.finish");
                    SettingActivity.this.sendBroadcast(i);
                    LogoutUtil.logout(SettingActivity.this);
                }
            }
            // Runs after every branch and clears the Facebook authorization through ShareSDK. If
            // the account still reports valid, a toast says so.
            ShareSDK.getPlatform(getApplicationContext(), Facebook.NAME).removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
            Facebook facebook = new Facebook(getApplicationContext());
            facebook.removeAccount(true);
            if(facebook.isValid()){
                Toast.makeText(getApplicationContext(), "facebook.isValid", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Codes 0 and 1 are handled alike and expect a PageInfo in obj. Any other code only closes the
     * progress dialog.
     */
    Handler passwordHandler = new Handler() {
        PageInfo loginResult;

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            AppUtils.dismissDialog();
            switch (msg.what) {
                case 0:
                case 1:
                    loginResult = (PageInfo) msg.obj;
                    // A total of exactly 1 opens SetPasswordInitialActivity without logging out.
                    // Any other total completes the logout the same way logoutHandler does.
                    if (loginResult.getTotal() == 1) {
                        Intent intent = new Intent(SettingActivity.this, SetPasswordInitialActivity.class);
                        startActivity(intent);
                    } else {
                        logoutDialog.dismiss();
                        ActivityStack.getInstance().finishAll();
                        Intent i = new Intent();
                        i.setAction("android.intent.action.finish");
                        SettingActivity.this.sendBroadcast(i);
                        LogoutUtil.logout(SettingActivity.this);
                    }
                    break;
            }
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        resumeTime = System.currentTimeMillis();
        AppLog.info("SettingActivity", "onResume()");
    }

    @Override
    protected void onStop() {
        Log.i("devtester", " 退出设置界面");
        // Visit time is stop minus resume: resumed at 10,000 ms and stopped at 13,500 ms gives
        // 3,500. The record carries the user's uid and is saved asynchronously.
        long stopTime = System.currentTimeMillis();
        LoadRecord record4 = new LoadRecord();
        record4.setActId(76);
        record4.setTotalTime(stopTime - resumeTime);
        record4.setEndTime(stopTime);
        record4.setStartTime(resumeTime);
        record4.setUid(addressBookDoc.getContactUid());
        record4.setStatus(1);
        StatCollector.saveRecordAsync(this, record4);
        super.onStop();
    }
}
