/*
 * Hosts the login screen. onCreate inflates the layout, attaches one LoginClickListener to both
 * the root and the content layout, and links a new LocationManager to the shared LocationProvider.
 * The back key does not close the screen; it opens the home launcher and leaves this task in the
 * background. A LoginHandler created with the instance receives its messages, and page visits are
 * reported to PageTracker.
 */
package com.mirilia.logon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.facebook.Facebook;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.addressbook.model.net.PhoneCodeSender;
import com.mirilia.common.helper.ConfigHelper;
import com.mirilia.common.helper.LocationProvider;
import com.mirilia.common.login.LocationManager;
import com.mirilia.common.login.StatsHelper;
import com.mirilia.common.utils.store.AppDataStore;
import com.mirilia.common.widget.LoadingDialog;
import com.tracking.agent.PageTracker;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    public final int ignoredFlag = 0;
    StatsHelper statsHelper = new StatsHelper();
    AppDataStore accountInfo;
    HashMap cachedData;
    PhoneCodeSender phoneCodeSender;
    LogonHelper userInfoManager;
    Contact contactInfo;
    ConfigHelper configHelper;
    /**
     * loading对话框控制
     */
    LoadingDialog loadingDialog;
    LocationProvider deviceHelper;
    LocationManager loginManager;


    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private final int stepFour = 4;
    private final int stepFive = 5;
    Handler handler = new LoginHandler(this);
    Facebook facebook;
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // dispatchKeyEvent sees the back key before onKeyDown or any view. Acting on every action
        // except ACTION_UP makes the home intent fire on the press and not a second time on
        // release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            // ACTION_MAIN with CATEGORY_HOME resolves to the launcher; FLAG_ACTIVITY_NEW_TASK
            // starts it in its own task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // One listener instance serves both layouts, so a tap on either one is handled the same
        // way.
        LoginClickListener mCickListener = new LoginClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_container);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        rootLayout.setOnClickListener(mCickListener);
        contentLayout.setOnClickListener(mCickListener);
        deviceHelper = LocationProvider.getInstance(getApplicationContext());
        // Each LoginActivity gets its own LocationManager, while the provider behind it is the
        // instance returned by getInstance.
        loginManager = new LocationManager();
        loginManager.setProvider(deviceHelper);
    }

    @Override
    protected void onDestroy() {
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

}
