/*
 * Login screen whose sign-in and Facebook buttons share one LoginClickListener, with the back key
 * sending the user to the home screen. handler carries the Facebook flow. MSG_SHOW_ERROR sets a
 * platform listener and starts authorization. Authorization fills loginHelper and asks for user
 * info. User info is saved and MSG_REGISTER_CHECK is posted, which shows a progress dialog and
 * runs FacebookLoginTask. MSG_LOGIN_DONE then opens the registration form or the main screen,
 * depending on the contact state.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.AccountService;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.ContactMessage;
import com.mirilia.provider.AccountDBService;
import com.mirilia.provider.FeedSyncApiDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppInitializer;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.MessageDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * FileName LoginActivity Description 登录
 */
public class LoginActivity extends MangerActivity  {

	static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Obtained only in MSG_LOGIN_DONE, keyed by the contact uid from apiService.
	 */
	FeedSyncApiDBService userSession;
	AddressBookDoc apiService;
	AccountService accountManager;
	AccountSyncer loginLoader;
	ContactMessage currentUser;
	AccountDBService dataProvider;
	Contact contact;
	/**
	 * The map from the user-info callback. MSG_LOGIN_DONE reads its "avatar_hd" entry when contact
	 * is non-null.
	 */
	HashMap<String, Object> weiboUserInfo;
	private RelativeLayout loginLayout;
	private LinearLayout weiboLayout;
	MessageDialog progressDialog;
	public final int initialState = 0;
	Facebook facebook;
	/** LoginHelper **/
	AccountRequest loginHelper = new AccountRequest();

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back does not close this screen: it opens the home screen, and the login activity stays
		// in its task. Only the release of the key goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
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
		AppInitializer.log(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// A single listener instance handles both buttons.
		LoginClickListener loginListener = new LoginClickListener(this);
		loginLayout = (RelativeLayout) findViewById(R.id.btn_signin);
		weiboLayout = (LinearLayout) findViewById(R.id.weibo_login);
		loginLayout.setOnClickListener(loginListener);
		weiboLayout.setOnClickListener(loginListener);
		dataProvider = AccountDBService.getInstance(getApplicationContext());
		accountManager = new AccountService();
		// The application-context database service receives this AccountService's callbacks.
		accountManager.setListener(dataProvider);
	}

	@Override
	protected void onDestroy() {
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	/**
	 * The handler switches on these codes. Message values 1 through 5 map to the cases below.
	 */
	private final int MSG_SHOW_ERROR = 1;
	private final int MSG_SHOW_PROGRESS = 2;
	private final int MSG_REGISTER_CHECK = 3;
	private final int MSG_LOGIN_DONE = 4;
	private final int MSG_LOGOUT = 5;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AppInitializer.log(TAG, "msg.what=" + msg.what);
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_PROGRESS:
				progressDialog = new MessageDialog(LoginActivity.this, getResources()
						.getString(R.string.MSG_VERIFY_INFORMATION_WAIT),
						getResources().getString(R.string.MSG_VERIFY_INFORMATION_DETAIL_WAIT));
				break;
			case MSG_REGISTER_CHECK:
				AppUtils.showProgressDialog("", getResources()
						.getString(R.string.MSG_SENDING_LOGINSUCESS), LoginActivity.this);
				// The progress dialog is shown before the login task starts.
				FacebookLoginTask task = new FacebookLoginTask(LoginActivity.this);
				task.execute(new String[0]);
				break;
			case MSG_LOGIN_DONE:
				userSession = FeedSyncApiDBService.getInstance(
						apiService.getContactUid(),
						AppApplication.getInstance(AppApplication.getInstance(LoginActivity.this)));
				userSession.replaceSyncFlag(3, 1);
				boolean isRegister = true;
				Intent intent;
				// Both branches set isRegister, so its initial true is always overwritten.
				// Example: head picture, name and birth date all set but gender -1 still leads to
				// RegisterInfoActivity.
				if (contact == null) {
					// an incomplete profile leads to the registration form
					if (StringUtils.isEmpty(apiService.getContact().getHeadPic())
							|| StringUtils.isEmpty(apiService.getContact().getFinalName())
							|| apiService.getContact().getBirthDate() == null
							|| -1 == apiService.getContact().getGender()
							|| -1 == apiService.getContact().getEmployment()) {
						isRegister = true;
					} else {
						isRegister = false;
					}
					if (isRegister == true) {
						intent = new Intent(LoginActivity.this, RegisterInfoActivity.class);
					} else {
						intent = new Intent(LoginActivity.this, MainActivity.class);
					}

					startActivity(intent);
					finish();
				} else {
					Intent intent1 = new Intent(LoginActivity.this, RegisterInfoActivity.class);
					// Requires weiboUserInfo to have been set by the user-info callback. Otherwise
					// get would be called on null.
					intent1.putExtra("weiboHeadPic", (String) weiboUserInfo.get("avatar_hd"));
					startActivity(intent1);
					finish();
				}

				break;

			case MSG_LOGOUT:
				AppUtils.checkNetworkOrToast(LoginActivity.this);
				break;
			case MSG_SHOW_ERROR:
				// The listener is set before authorize so that every callback of this
				// authorization reaches it.
				facebook.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform plat, int action, Throwable t) {
						AppLog.info(TAG, "onError " + action);
						t.printStackTrace();
					}

					public void onComplete(Platform plat, int action,
							HashMap<String, Object> res) {
						if (1 == action) {
							// Long.valueOf throws NumberFormatException if the platform user id is
							// not numeric. Example: user id "123" gives accountId "6123".
							loginHelper.facebookUid = Long.valueOf(facebook.getDb().getUserId());
							loginHelper.accessToken = facebook.getDb().getToken();
							loginHelper.accountId = "6" + facebook.getDb().getUserId();
							facebook.showUser(null);
						} else if (8 == action) {
							// The logs name action 8 as user info and action 6 as following a
							// user. Only the user-info branch moves the login forward.
							weiboUserInfo = res;
							AppLog.debug(TAG,
									"onComplete  ACTION_USER_INFOR" + facebook.isValid());
							facebook.followFriend(AppConfig.APP_ID_SECONDARY);
							// The task is started through the handler, so it runs from
							// handleMessage and not from inside this callback.
							handler.sendEmptyMessage(MSG_REGISTER_CHECK);
						} else if (6 == action) {
							AppLog.debug(TAG, "onComplete ACTION_FOLLOWING_USER  " + action);
						}
						AppLog.debug(TAG, "onComplete " + action);

					}

					public void onCancel(Platform plat, int action) {
						AppLog.info("jdoe", "onCancel " + action);
					}
				});
				facebook.authorize();
				break;
			default:
				break;
			}
		}
	};
}
