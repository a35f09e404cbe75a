/*
 * Drives a Facebook sign-in from a start screen. A click on the start area checks the network,
 * creates the Facebook platform and posts MSG_AUTHORIZE to loginHandler, which requests
 * permissions. When authorization completes, the user id and token go into userAccount, the
 * profile picture is downloaded, saved as a JPEG and uploaded, and MSG_FETCH_USER is posted 500 ms
 * later. That step sets a parsing listener and issues a Graph request, and the reply fills
 * profileStore and starts LoginTask. The cancel, error, done and failed paths hide the loading
 * view and store a LoadRecord through StatCollector, and headUpdateHandler stores the new avatar
 * name and sends a feed.
 */
package com.mirilia.views.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.SendFeedTask;
import com.mirilia.addressbook.UploadTask;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.AccountService;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.contacts.SocialContactInfo;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.response.ContactMessage;
import com.mirilia.provider.AccountDBService;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppInitializer;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.login.AccountSyncer;
import com.mirilia.views.activities.login.PhoneNubmerLoginActivity;
import com.mirilia.views.custom_views.MessageDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression permits the constructor that takes an argument. The system recreates a
 * fragment through the no-argument constructor, which is why newInstance also copies layoutId into
 * the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class GuideZeroFragment extends Fragment {

	/**
	 * Keeps the host activity in a field that the click listeners and all handlers use. The cancel
	 * and error callbacks may later replace it with that activity's parent.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		AppLog.info("GuideZeroFragment", "onAttach");
	}

	/**
	 * Set only by the one-argument constructor. newInstance writes the same value into the
	 * arguments under the key "layoutId".
	 */
	private int layoutId;
	LoadingView callback; // 加载视图的接口
	Activity activity;
	MessageDialog messageDialog;

	Facebook facebook;

	long startTime; // 标记开始时间

	/**
	 * userAccount user information
	 */

	AccountRequest userAccount = new AccountRequest();

	/**
	 * Filled field by field by the MSG_FETCH_USER parser before LoginTask is started with this
	 * fragment.
	 */
	SocialContactInfo profileStore = new SocialContactInfo();

	/**
	 * Values for Message.what that are matched in loginHandler's switch. Any other value reaches
	 * the default branch and is ignored.
	 */
	public final int MSG_FAILED = 0;
	private final int MSG_AUTHORIZE = 1;
	private final int MSG_SHOW_ALERT = 2;

	/**
	 * Posted 500 ms after authorization completes. Handling it both sets the profile-parsing
	 * listener and sends the Graph request, in that order.
	 */
	private final int MSG_FETCH_USER = 3;

	private final int MSG_LOGIN_DONE = 4;
	private final int MSG_LOGIN_FAILED = 5;

	private final int MSG_SHOW_ERROR = 8;

	/** sync */
	AccountService syncManager;
	/**
	 * Singleton account store, fetched in onCreateView and registered there as syncManager's
	 * listener.
	 */
	AccountDBService dbHelper;
	/**
	 * login Facebook
	 */
	String facebookPicture;
	/**
	 * Holds the raw result map passed to the authorization listener's onComplete for action 8.
	 */
	HashMap<String, Object> userInfoMap;
	
	/**
	 * Initial content
	 */
	AddressBookDoc userSession;
	AccountSyncer loginHelper;
	Contact contact;
	ContactMessage contactMessage;

	/**
	 * Used by the system when it recreates the fragment; layoutId keeps its default of 0 in this
	 * case.
	 */
	public GuideZeroFragment() {
		super();

	}

	public GuideZeroFragment(int layoutId) {
		super();
		this.layoutId = layoutId;

	}

	/**
	 * Creates the fragment through the one-argument constructor and also stores layoutId in the
	 * arguments Bundle, so the value survives a recreation that uses the no-argument constructor.
	 */
	public static GuideZeroFragment newInstance(int layoutId) {
		GuideZeroFragment fragment = new GuideZeroFragment(layoutId);
		Bundle args = new Bundle();
		args.putInt("layoutId", layoutId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The loading view is optional, and every show and hide call in this class checks it for null
	 * first.
	 */
	public void setCallback(LoadingView holder) {
		this.callback = holder;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.item_begin, container, false);

		LinearLayout content = (LinearLayout) layout
				.findViewById(R.id.aniLayout);

		RelativeLayout begin = (RelativeLayout) layout
				.findViewById(R.id.begin_layout);
		// Starting point of the login flow. The timestamps are taken before the network check, so
		// a later cancel or error measures from this click.
		begin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The millisecond value is the base of the totalTime in the cancel and error
				// LoadRecords. For example, a click at 1000 and a cancel at 4500 record 3500.
				startTime = System.currentTimeMillis();
				AppConfig.startTime = System.nanoTime();
				// When offline, a MessageDialog with the alert and account_unknown texts is built,
				// and no Facebook object or message is created.
				if (!HttpHelper
						.isNetworkConnected(activity.getApplicationContext())) {
					messageDialog = new MessageDialog(activity, activity
							.getResources().getString(R.string.alert),
							activity.getResources().getString(
									R.string.account_unknown));
				} else {
					// A new Facebook platform object is made on each online click. The actual
					// authorization runs later in loginHandler, not inside this listener.
					facebook = new Facebook(activity.getApplicationContext());
					Message message = loginHandler.obtainMessage();
					message.what = MSG_AUTHORIZE;
					loginHandler.sendMessage(message);
				}
			}
		});

		// Resource text that headUpdateHandler later uses as the source name of the avatar feed.
		feedText = getActivity().getResources().getString(R.string.headlabel);

		LinearLayout infomation = (LinearLayout) layout
				.findViewById(R.id.infomation);
		TelephonyManager tm = (TelephonyManager) this.getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Logs, at verbose level, the cell location, SIM operator, network operator, line number
		// and SIM country ISO. Each value except the country falls back to placeholder text when
		// it is missing.
		AppLog.verbose(
				"GuideZeroFragment",
				"获取设备当前位置 :"
						+ (tm.getCellLocation() == null ? "未知地区" : tm
								.getCellLocation().toString())
						+ "; 获取手机制式:"
						+ (tm.getSimOperatorName().equals("") ? "未知"
								: tm.getSimOperatorName().toString())
						+ "获取SIM卡运营商名称"
						+ (tm.getNetworkOperatorName() == null ? "未知" : tm
								.getNetworkOperatorName().toString())
						+ "; 获取SIM卡号:"
						+ (tm.getLine1Number() == null ? "未知" : tm
								.getLine1Number().toString())
						+ "; 获取SIM卡国家信息:" + tm.getSimCountryIso());
		// The information entry starts hidden and is shown only when AppInitializer.isEnabled()
		// returns true.
		infomation.setVisibility(View.GONE);
		if (AppInitializer.isEnabled()) {
			infomation.setVisibility(View.VISIBLE);
		}

		// setDuration forces the scale animation to 1000 ms, whatever duration the animation
		// resource declares.
		Animation scale = AnimationUtils.loadAnimation(activity,
				R.anim.about_scale_anim);
		scale.setDuration(1000);
		content.startAnimation(scale);
		// Opens the phone-number login screen, using about_scale_anim for the entering screen and
		// about_exit_anim for the leaving one.
		infomation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, PhoneNubmerLoginActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.about_scale_anim, R.anim.about_exit_anim);
			}
		});
		
		// A new AccountService is created on each view creation and wired to the shared
		// AccountDBService instance as its listener.
		syncManager = new AccountService();
		dbHelper = AccountDBService.getInstance(activity.getApplicationContext());
		syncManager.setListener(dbHelper);
		return layout;
	}

	/**
	 * default upload handler
	 */
	Handler uploadHandler = new Handler() {
		// Receives the result of the avatar UploadTask. A what of 0 is logged as a failed upload
		// and 1 as a success, and other values are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				AppLog.verbose("GuideZeroFragment", "onLoadingComplete 头像上传失败");
				break;
			case 1:
				AppLog.verbose("GuideZeroFragment", "onLoadingComplete 头像上传成功");

				break;
			}
		};
	};

	/**
	 * Handler bound to the looper of the thread that constructs the fragment, so every login step
	 * below runs on that thread. launchIntent is kept across messages but is set only in
	 * MSG_LOGIN_DONE.
	 */
	Handler loginHandler = new Handler() {
		Intent launchIntent = null;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Asks Facebook for the listed permissions. The listener is set first, so every
			// authorization callback reaches the handlers defined below.
			case MSG_AUTHORIZE:
				String[] list = new String[] {
						"public_profile",
						"user_birthday",
						"user_photos",
						"user_about_me",
						"user_education_history",
						"user_likes",
						"user_location",
						"user_relationship_details",
						"user_tagged_places",
						"user_work_history",
						"email" };
				facebook.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onCancel(Platform platform, int action) {
						AppLog.verbose("GuideZeroFragment", "onCancel " + action);
						
						// If the activity is hosted inside a parent activity, the field is
						// replaced by that parent. Later uses of activity in any handler then see
						// the parent.
						if(activity instanceof Activity){
							if(activity.getParent()!=null){
								activity = activity.getParent();
							}
						}
						
	                    // The loading view is hidden only while the activity is not finishing.
	                    if(callback!=null&&!activity.isFinishing()){
	                    	if(callback!=null){
	                    		callback.hide();
	                    	}
	                    }
						
						// Stores a LoadRecord with actId 42, uid 0 and status 2 covering the time
						// since the click, then submits the collected log. The done and failed
						// paths use statuses 1 and 0 instead.
						long endTime = System.currentTimeMillis();
						LoadRecord record = new LoadRecord();
						record.setActId(42);
						record.setUid(0);
						record.setStartTime(startTime);
						record.setEndTime(endTime);
						record.setTotalTime(endTime - startTime);
						record.setStatus(2);
						StatCollector.saveRecordAsync(activity, record);
						StatCollector.submitLog(activity);

					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {

						// Actions 1 and 8 both take this branch. Nothing happens when the stored
						// user id is null or empty.
						if (1 == action || 8 == action) {
							if (facebook.getDb().getUserId() == null
									|| facebook.getDb().getUserId().equals("")) {
							} else {
								// The stored user id must be all digits, because Long.valueOf
								// throws NumberFormatException on any other text.
								userAccount.facebookUid = Long.valueOf(facebook
										.getDb().getUserId());
								userAccount.accessToken = facebook.getDb()
										.getToken();
								userAccount.userId = facebook.getDb()
										.getUserId();

								//获取头像
								facebookPicture = String.format(activity
										.getResources().getString(
												R.string.facebook_picture),
												userAccount.userId);

								// The profile fetch is posted 500 ms ahead, so the avatar download
								// below has already been started when MSG_FETCH_USER runs.
								loginHandler.sendEmptyMessageDelayed(MSG_FETCH_USER, 500l);

								// Downloads the Facebook picture through Universal Image Loader.
								// Only onLoadingComplete does real work, and the other callbacks
								// just log.
								ImageLoader.getInstance().loadImage(
										facebookPicture,
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												AppLog.verbose(
														"GuideZeroFragment",
														"下载Facebook头像，onLoadingStarted");
											}

											@Override
											public void onLoadingComplete(
													String imageUri,
													View view, Bitmap bitmap) {
												AppLog.verbose(
														"GuideZeroFragment",
														"下载Facebook头像，onLoadingComplete");
												// The picture is written to the application temp
												// directory under avatarFileName, the same name that
												// headUpdateHandler later records on the account.
												File imageFile = null;
												try {
													imageFile = new File(
															AppApplication
																	.getInstance(
																			getActivity())
																	.getTempDirectory()
																	.getAbsoluteFile(),
															avatarFileName);

													// Writes through a buffer of 32 * 1024 = 32768
													// bytes.
													BufferedOutputStream bos = new BufferedOutputStream(
															new FileOutputStream(
																	imageFile),
															32 * 1024);
													try {

														// Compresses the bitmap as JPEG at quality 100. The
														// finally block closes the stream even if compress
														// throws.
														bitmap.compress(
																Bitmap.CompressFormat.JPEG,
																100, bos);
													} finally {
														IoUtils
																.closeSilently(bos);
													}
												} catch (Exception e) {
													// Exceptions while writing are only printed, and
													// control then continues to the upload.
													e.printStackTrace();
												}

												// Uploads the saved file under avatarName on a
												// separate task, which reports back to
												// uploadHandler.
												UploadTask uploadAvatarTask = new UploadTask(
														imageFile
																.getAbsolutePath(),
														avatarName,
														uploadHandler);
												uploadAvatarTask.start();
											}

											@Override
											public void onLoadingFailed(
													String imageUri,
													View view,
													FailReason reason) {
												AppLog.verbose(
														"GuideZeroFragment",
														"下载Facebook头像，onLoadingFailed");
											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
												AppLog.verbose(
														"GuideZeroFragment",
														"下载Facebook头像，onLoadingCancelled");

											}

										});
							}
						} else if (8 == action) {
							userInfoMap = res;
							AppLog.verbose("GuideZeroFragment",
									"onComplete  ACTION_USER_INFOR"
											+ facebook.isValid());
							loginHandler.sendEmptyMessage(MSG_FETCH_USER);
							AppLog.verbose("GuideZeroFragment",
									"facebook_picture   " + facebookPicture);

							AppLog.verbose("GuideZeroFragment",
									"onComplete  ACTION_USER_INFOR"
											+ userInfoMap.toString());
						} else if (6 == action) {
							AppLog.verbose("GuideZeroFragment",
									"onComplete ACTION_FOLLOWING_USER  " + action);
						} else if (1003 == action) {
							AppLog.verbose("GuideZeroFragment",
									"onComplete  ME" + userInfoMap.toString());
						}

						// Logged for every action value, whichever branch above ran.
						AppLog.verbose("GuideZeroFragment", "onComplete " + action);
					}

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						// Follows the same steps as onCancel: switch to the parent activity if
						// there is one, hide the loader while not finishing, and record status 2.
						// It also prints the throwable.
						if(activity instanceof Activity){
							if(activity.getParent()!=null){
								activity = activity.getParent();
							}
						}
						
	                    if(callback!=null&&!activity.isFinishing()){
	                    	if(callback!=null){
	                    		callback.hide();
	                    	}
	                    }	
	                    
	                    AppLog.verbose("GuideZeroFragment", "onError " + action);
						throwable.printStackTrace();
						
						long endTime = System.currentTimeMillis();
						LoadRecord record = new LoadRecord();
						record.setActId(42);
						record.setUid(0);
						record.setStartTime(startTime);
						record.setEndTime(endTime);
						record.setTotalTime(endTime - startTime);
						record.setStatus(2);
						StatCollector.saveRecordAsync(activity, record);
						StatCollector.submitLog(activity);
					}
				});

				// The loading view is shown before authorize is called and is hidden again on the
				// cancel, error, done, failed and error-dialog paths.
				if(callback!=null){
					callback.show();
				}
				// SSOSetting(false) is applied before authorize, so it takes effect for this
				// authorization.
				facebook.SSOSetting(false);
				facebook.authorize(list);

				break;
			// Shows a dialog with the facebook_no_account title and text. The loading view is left
			// as it is.
			case MSG_SHOW_ALERT:
				messageDialog = new MessageDialog(activity,
						activity.getResources().getString(R.string.facebook_no_account_title),
						activity.getResources().getString(R.string.facebook_no_account));
				messageDialog.showDialog();

				break;
			// Shows the unknow_error text with an empty title and hides the loading view.
			case MSG_SHOW_ERROR:
				messageDialog = new MessageDialog(activity, "",
						activity.getResources().getString(R.string.unknow_error));
				messageDialog.showDialog();
				if(callback!=null){
					callback.hide();	
				}

				break;
			// Requires userSession to be set before this message is handled, because its contact
			// uid goes into the success record with status 1.
			case MSG_LOGIN_DONE:
				LoadRecord doneRecord = new LoadRecord();
				doneRecord.setUid(userSession.getContactUid());
				doneRecord.setActId(42);
				doneRecord.setStatus(1);

				StatCollector.saveRecordAsync(getActivity(), doneRecord);
				StatCollector.submitLog(activity);

				if(callback!=null){
					callback.hide();
				}

					// Opens MainActivity and finishes the current activity, which may be the
					// parent activity if a cancel or error replaced it earlier.
					launchIntent = new Intent(activity, MainActivity.class);
					activity.startActivity(launchIntent);
					activity.finish();
				break;
			// Records status 0 with the session's contact uid, hides the loader and lets AppUtils
			// check the network or show a toast. userSession must be set here as well.
			case MSG_LOGIN_FAILED:
				LoadRecord failedRecord = new LoadRecord();
				failedRecord.setUid(userSession.getContactUid());
				failedRecord.setActId(42);
				failedRecord.setStatus(0);

				StatCollector.saveRecordAsync(getActivity(), failedRecord);
				StatCollector.submitLog(activity);

				if(callback!=null){
					callback.hide();
				}

				
				AppUtils.checkNetworkOrToast(activity);

				break;
			// Sets a new listener in place of the authorization listener, so the Graph reply
			// requested at the end of this case is parsed there.
			case MSG_FETCH_USER:

				facebook.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onCancel(Platform platform, int action) {
						AppLog.verbose("GuideZeroFragment", "onCancel  ME"
								+ platform.toString());
					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						AppLog.verbose("GuideZeroFragment", "onComplete  ME " + action
								+ "\n" + res.toString());
						/** 开始解析 */
						try {
							AppLog.verbose("GuideZeroFragment", "解析  -- start --");
							// Wraps the result map in an org.json object. Nested values may be
							// JSONArray and JSONObject or plain Java lists and maps, which is why
							// each section below has a catch branch that casts.
							JSONObject json = new JSONObject( res);
							String facebookUid = json.getString("id");
							String Birthday = "";
							// Converts the birthday from MM/dd/yyyy to yyyy-MM-dd, so "07/04/1990"
							// becomes "1990-07-04" and is stored through setLocation. If parsing
							// fails, nothing is stored and only the raw string is logged.
							if ( json.has("birthday")) {
								Birthday =  json.getString("birthday");
								SimpleDateFormat format = new SimpleDateFormat(
										"MM/dd/yyyy");
								SimpleDateFormat format1 = new SimpleDateFormat(
										"yyyy-MM-dd");
								try {
									Date date = format.parse(Birthday);
									Birthday = format1.format(date);
									
									profileStore.setLocation(Birthday); // 生日
								} catch (ParseException e) {
									e.printStackTrace();
								}

							}
							// The first_name value is kept in LastName and stored through
							// setProfileUrl.
							String LastName = "";
							if (json.has("first_name")) {
								LastName = json.getString("first_name");
								profileStore.setProfileUrl(LastName);
							}
							// Maps gender "male" to "0" and any other value to "1". When the key
							// is absent the value stays "-1" and setWebsite is not called.
							String Sex = "-1"; // 0 男 1 女 -1保密
							if ( json.has("gender")) {
								if (json.getString("gender").equals("male")) {
									Sex = "0";
								} else {
									Sex = "1";
								}
								profileStore.setWebsite(Sex);

							}
							// The large picture URL is sent as the head picture and written to the
							// log entry below.
							String picture = "http://graph.facebook.com/"
									+ facebookUid + "/picture?type=large";
							profileStore.setAvatarUrl(picture);

							AppLog.verbose("GuideZeroFragment", "解析  ME FacebookUid："
									+ facebookUid + "\nLastName:" + LastName
									+ "Birthday:" + Birthday + "; Sex:" + Sex
									+ "\n；picture:" + picture);

							/** get detail */
							FacebookInfo faceInfo = new FacebookInfo();
							// The email is copied only when the key exists.
							if ( json.has("email")) {
								faceInfo.setEmail(json.getString("email"));
								AppLog.verbose("GuideZeroFragment", "解析  email："
										+ json.getString("email"));
							}
							/** get work_history */
							if ( json.has("work")) {
								// One ContactProfileDetail collects the work fields from either
								// the JSON path or the map path.
								ContactProfileDetail work_history = new ContactProfileDetail(); 
								try {
									JSONArray workHistory = json
											.getJSONArray("work");
									// Only the first entry of the work array is read, and an empty
									// array leaves work_history with no fields set.
									if (workHistory != null
											&& workHistory.length() > 0) {
										JSONObject workObj = workHistory
												.getJSONObject(0);
										if (workObj.has("employer")) {
											JSONObject employerObj = workObj
													.getJSONObject("employer");
											String employerId = employerObj
													.getString("id");
											String employerName = employerObj
													.getString("name");
											work_history.setNickname(employerId); // 工作单位ID
											work_history.setBirthday(employerName); // 工作单位名称
											AppLog.verbose("GuideZeroFragment",
													"解析 work-employer employerId:"
															+ employerId
															+ "; employerName:"
															+ employerName);
										}
										if (workObj.has("location")) {
											JSONObject locationObj = workObj
													.getJSONObject("location");
											String locationId = locationObj
													.getString("id");
											String locationName = locationObj
													.getString("name");
											work_history.setGender(locationId); // 工作城市ID
											work_history.setHometown(locationName); // 工作城市名称
											AppLog.verbose("GuideZeroFragment",
													"解析 work-location locationId:"
															+ locationId
															+ "locationName:"
															+ locationName);
										}
										if (workObj.has("position")) {
											JSONObject positionObj = workObj
													.getJSONObject("position");
											String positionId = positionObj
													.getString("id");
											String positionName = positionObj
													.getString("name");
											work_history.setCompany(positionId); // 工作职位ID
											work_history
													.setSchool(positionName); // 工作职位名称
											AppLog.verbose("GuideZeroFragment",
													"解析 work-position positionId:"
															+ positionId
															+ "positionName:"
															+ positionName);
										}
										if (workObj.has("start_date")) {
											String startDate = workObj
													.getString("start_date");
											// 工作开始时间
											work_history.setHobby(startDate);
											AppLog.verbose(
													"GuideZeroFragment",
													"解析 work-start_date:"
															+ startDate);
										}
										if (workObj.has("end_date")) {
											String endDate = workObj
													.getString("end_date");
											// 工作结束时间
											work_history.setBio(endDate);
											AppLog.verbose("GuideZeroFragment",
													"解析 work-end_date:"
															+ endDate);
										}
									}
								} catch (Exception e) {
									// Reached when "work" is not a JSONArray, or when any
									// getString on the JSON path throws. The first entry is then
									// read again as a map, and fields set before the throw are
									// overwritten where the map has them.
									e.printStackTrace();
									ArrayList<Map<String, Object>> workHistory = (ArrayList<Map<String, Object>>) json
											.get("work");
									if (workHistory != null
											&& workHistory.size() > 0) {
										Map<String, String> employerMap = (Map<String, String>) workHistory
												.get(0).get("employer");
										if (employerMap != null) {
											work_history.setNickname(employerMap
													.get("id"));
											work_history
													.setBirthday(employerMap
															.get("name"));
											AppLog.verbose(
													"GuideZeroFragment",
													"解析 work-employer Map employerId:"
															+ employerMap
																	.get("id")
															+ "; employerName:"
															+ employerMap
																	.get("name"));
										}
										Map<String, String> locationMap = (Map<String, String>) workHistory
												.get(0).get("location");
										if (locationMap != null) {
											work_history
													.setGender(locationMap
															.get("id"));
											work_history.setHometown(locationMap
													.get("name"));
											AppLog.verbose(
													"GuideZeroFragment",
													"解析 work-location Map locationId:"
															+ locationMap
																	.get("id")
															+ "; locationName:"
															+ locationMap
																	.get("name"));
										}
										Map<String, String> positionMap = (Map<String, String>) workHistory
												.get(0).get("position");
										if (positionMap != null) {
											work_history.setCompany(positionMap
													.get("id"));
											work_history
													.setSchool(positionMap
															.get("name"));
											AppLog.verbose(
													"GuideZeroFragment",
													"解析 work-position Map positionId:"
															+ positionMap
																	.get("id")
															+ "; positionName:"
															+ positionMap
																	.get("name"));
										}
										String endDate = (String) workHistory.get(0)
												.get("end_date");
										if (endDate != null) {
											work_history.setBio(endDate);
											AppLog.verbose("GuideZeroFragment",
													"解析 work-end_date Map:"
															+ endDate);
										}
										String startDate = (String) workHistory.get(0)
												.get("start_date");
										if (startDate != null) {
											work_history.setHobby(startDate);
											AppLog.verbose(
													"GuideZeroFragment",
													"解析 work-start_date Map:"
															+ startDate);
										}
									}
								}

								// Age 1 is set and the detail attached whenever the "work" key
								// exists, even if no field was filled.
								work_history.setAge(1);
								faceInfo.setWork(work_history);
							}
							/** get education */
							if (json.has("education")) {
								// Reads only the first education entry, with the same JSON-first
								// and map-fallback pattern as work.
								NameDetail education = new NameDetail();
								try {
									JSONArray educationHistory = json
											.getJSONArray("education");
									if (educationHistory != null
											&& educationHistory.length() > 0) {
										JSONObject educationObj = educationHistory
												.getJSONObject(0);
										if (educationObj.has("school")) {
											JSONObject schoolObj = educationObj
													.getJSONObject("school");
											String schoolId = schoolObj
													.getString("id");
											String schoolName = schoolObj
													.getString("name");
											education.setPrefix(schoolId); // 院校ID
											education.setGivenName(schoolName); // 院校名称
											AppLog.verbose("GuideZeroFragment",
													"解析 education-school schoolId:"
															+ schoolId
															+ "schoolName:"
															+ schoolName);
										}
										// The year is an object, and only its "name" is kept.
										if (educationObj.has("year")) {
											String year = educationObj
													.getJSONObject("year")
													.getString("name");
											education.setSuffix(year); // 在校年份
											AppLog.verbose("GuideZeroFragment",
													"解析 education-yeari year:"
															+ year);
										}
										if (educationObj.has("type")) {
											String type = educationObj
													.getString("type");
											education.setFamilyName(type); // 类型
											AppLog.verbose("GuideZeroFragment",
													"解析 education-type:" + type);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Map fallback for education. Unlike the JSON path, the type
									// is set without a presence check, so a missing "type" sets
									// null.
									ArrayList<Map<String, Object>> educationHistory = (ArrayList<Map<String, Object>>) json
											.get("education");
									if (educationHistory != null
											&& educationHistory.size() > 0) {
										Map<String, String> schoolMap = (Map<String, String>) educationHistory
												.get(0).get("school");
										if (schoolMap != null) {
											education.setPrefix(schoolMap
													.get("id"));
											education.setGivenName(schoolMap
													.get("name"));
											AppLog.verbose(
													"GuideZeroFragment",
													"解析 education-school Map schoolId:"
															+ schoolMap
																	.get("id")
															+ "schoolName:"
															+ schoolMap
																	.get("name"));
										}
										education.setFamilyName((String) educationHistory
												.get(0).get("type"));
										Map<String, String> yearMap = (Map<String, String>) educationHistory
												.get(0).get("year");
										if (yearMap != null) {
											education.setSuffix(yearMap
													.get("name"));
											AppLog.verbose(
													"GuideZeroFragment",
													"解析 education-year Map year:"
															+ yearMap
																	.get("name")
															+ "; type:"
															+ (String) educationHistory
																	.get(0).get(
																			"type"));
										}
									}
								}
								// Position 1 is set and the education attached whenever the
								// "education" key exists.
								education.setPosition(1);
								faceInfo.setSchool(education);
							} 
							/** get likes */
							if (json.has("likes")) {
								// Likes are read from likes.data, and one NameParts with id, name
								// and created_time is built for each entry.
								List<NameParts> likes = new ArrayList<NameParts>();
								try {
									JSONArray dataArray = json.getJSONObject(
											"likes").getJSONArray("data");
									if (dataArray != null
											&& dataArray.length() > 0) {
										AppLog.verbose("GuideZeroFragment",
												"解析  likes - datas:"
														+ dataArray.length());
										// Each entry must have all three keys, because getString
										// throws on a missing key and sends control to the catch
										// branch.
										for (int i = 0; i < dataArray.length(); i++) {
											NameParts nameParts = new NameParts();
											JSONObject dataObj = dataArray
													.getJSONObject(i);
											String id = dataObj.getString("id");
											String name = dataObj
													.getString("name");
											String createdTime = dataObj
													.getString("created_time");
											nameParts.setFirstName(id); // 兴趣爱好ID
											nameParts.setMiddleName(name); // 兴趣爱好名称
											nameParts.setLastName(createdTime); // 兴趣爱好Like的时间
											likes.add(nameParts);

											AppLog.verbose("GuideZeroFragment",
													"解析 likes-like likeId:" + id
															+ ";likeName:" + name
															+ ";likeCreatedTime:"
															+ createdTime);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Map fallback for likes. A null entry in the list still adds
									// an empty NameParts, so the list length matches the data
									// size.
									Map<String, Object> likesHistory = (HashMap<String, Object>) json
											.get("likes");
									if (likesHistory != null) {
										ArrayList<Map<String, String>> dataArray = (ArrayList<Map<String, String>>) likesHistory
												.get("data");
										if (dataArray != null) {
											for (int i = 0; i < dataArray
													.size(); i++) {
												NameParts nameParts = new NameParts();
												Map<String, String> dataObj = dataArray
														.get(i);
												if (dataObj != null) {
													nameParts.setFirstName(dataObj
															.get("id")); // 兴趣爱好ID
													nameParts.setMiddleName(dataObj
															.get("name")); // 兴趣爱好名称
													nameParts.setLastName(dataObj
															.get("created_time")); // 兴趣爱好Like的时间
													AppLog.verbose(
															"GuideZeroFragment",
															"解析 likes-like Map likeId:"
																	+ dataObj
																			.get("id")
																	+ ";likeName:"
																	+ dataObj
																			.get("name")
																	+ ";likeCreatedTime:"
																	+ dataObj
																			.get("created_time"));
												}
												likes.add(nameParts);
											}
										}
									}
								}
								faceInfo.setLikeList(likes);
							}
							/** 解析最后的JSONObject */
							AppLog.verbose("GuideZeroFragment", "解析  -- all json --"
									+ faceInfo.toJSONObject().toString());
							// Attaches the collected details only if no JSONException was thrown
							// before this point.
							profileStore.setFacebookInfo(faceInfo);
							AppLog.verbose("GuideZeroFragment", "解析  -- end --");
						} catch (JSONException e) {
							// A JSONException (for example a missing "id") skips the remaining
							// parsing, but LoginTask below still runs with whatever profileStore
							// holds.
							e.printStackTrace();
						}
						
						/** 后台登陆*/
						LoginTask task = new LoginTask(GuideZeroFragment.this);
						// Starts the background login with this fragment, after profileStore has
						// been filled as far as parsing got.
						task.execute();
					}

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						// A Graph request error is only logged, and LoginTask is not started.
						AppLog.verbose("GuideZeroFragment", "onError  ME" + throwable.toString());
					}
				});
				
				// The Graph request is sent only while the platform reports a valid session, so an
				// invalid session ends this step with no callback.
				if(facebook.isValid()){
					AppLog.verbose("GuideZeroFragment", "facebook isValid");
					String url = "https://graph.facebook.com/"
							+ facebook.getDb().getUserId();
					HashMap<String, Object> customerParms = new HashMap<String, Object>();
					customerParms
							.put("fields",
									"birthday,first_name,gender,work,education,likes,picture,email");
					// GET request for the fields birthday, first_name, gender, work, education,
					// likes, picture and email. Its result arrives at the parsing listener's
					// onComplete above.
					facebook.customerProtocol(url, "GET",
							(short) 10003, customerParms, null);
				}
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built once when the fragment is created. The upload uses avatarName, and the local file,
	 * account title and feed image use avatarFileName, which adds ".jpg".
	 */
	String avatarName = AppUtils.buildImageNameFromSize(10000, 480, 480);
	String avatarFileName = avatarName + ".jpg";
	File avatarFile = null;
	String feedText = "";

	/**
	 * A what of 1 marks the account update as successful. This handler then records the avatar
	 * file name on the default account and sends a feed announcing the new head picture, and it
	 * only logs a what of 0.
	 */
	Handler headUpdateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				AppLog.verbose("GuideZeroFragment", "用户信息更新 失败");
				break;
			case 1:
				AppLog.verbose("GuideZeroFragment", "用户信息更新 成功");
				
				// Loads the default account, sets its title to avatarFileName and saves it before
				// the feed is built.
				AccountDBService dbService = AccountDBService.getInstance(activity) ;
				Order2 account = dbService.getDefaultAccount();	
				account.setTitle(avatarFileName);
				
				dbService.saveAccount(account);
				
				
				//	用户更新头像后，立即发送一条feed
				FeedItem feedItem = new FeedItem();
				// The feed uid comes from the account's getStatus and the date text from
				// getOrderId. The location is the literal "head".
				feedItem.setUid(account.getStatus());
				feedItem.setDateText(account.getOrderId());
				feedItem.setSourceName(feedText);
				feedItem.setLocation( "head");
				
				LocationDBService locDBService = LocationDBService.getInstance(activity);
				FeedLink link = locDBService.getLocation();
				// Location data is added only when a stored link exists and its extra is
				// non-empty. A link with title A, url B and extra C gives the topic name
				// "A###B###C", and the description becomes the author name.
				if (link != null && !StringUtils.isEmpty(link.getExtra())){
					feedItem.setTopicName(link.getTitle() + "###" + link.getUrl() + "###" + link.getExtra());
					feedItem.setAuthorName(link.getDescription());
				}
				
				//加入发送的头像图片
				List<String> urls = new ArrayList<String>();
				urls.add(avatarFileName);
				
				// The list always holds avatarFileName at this point, so the check passes and the
				// image list is always set.
				if(!AppUtils.isCollectionEmpty(urls)){
					feedItem.setImageUrls(urls);
				}
				

				// Sends the feed on its own task, using the date pattern yyyy-MM-dd HH:mm:ss, and
				// reports back to feedHandler.
				SendFeedTask sendingTask = new SendFeedTask(avatarFileName,feedItem,"yyyy-MM-dd HH:mm:ss",feedHandler);
				sendingTask.start();
				
				AppLog.verbose("GuideZeroFragment", "用户信息更新 成功 - changeHeadPicAndPushFeedThread.start()");
				break;
			}
		};
	};

	/**
	 * Receives the SendFeedTask result. A what of 0 is logged as a failed feed and 1 as a sent
	 * feed, and other values are ignored.
	 */
	Handler feedHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				AppLog.verbose("GuideZeroFragment", "用户信息更新 - 发送修改头像的feed 失败");
				break;
			case 1:
				AppLog.verbose("GuideZeroFragment", "用户信息更新 - 发送修改头像的feed 成功");
				
				break;
			}
		};
	};

}
