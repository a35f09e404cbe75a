/*
 * Fetches the signed-in user's Facebook work history and returns one entry as a
 * ContactProfileDetail under the "work" extra. workInfo is the shared state. It is seeded from the
 * intent's Serializable extra or the contact's Facebook info, overwritten with each entry while
 * the response is parsed, and set to the first parsed entry on success. As in the interests
 * screen, the SDK listener only posts codes to the handler, which drives the progress dialog and
 * either finishes with the result or shows statusMessage.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookSyncWorkActivity extends MangerActivity {
	Facebook facebook;
	ProgressDialog progressDialog = null;
	private String[] permissions = new String[] { "user_work_history" };
	private TextView doneButton;
	private LinearLayout facebookButton;
	TextView summaryText;
	/**
	 * All entries parsed from the last response; only the first is returned.
	 */
	ArrayList<ContactProfileDetail> works;
	/**
	 * Holds the value returned to the caller, and is also used as the scratch object while parsing
	 * each entry.
	 */
	ContactProfileDetail workInfo;

	String statusMessage;

	private final int startWhat = 1;
	private final int successWhat = 2;
	private final int failureWhat = 3;
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case startWhat:
				progressDialog = ProgressDialog.show(
						FacebookSyncWorkActivity.this, "",
						getResources().getString(R.string.general_title_load),
						true, false);
				progressDialog.setCancelable(true);
				progressDialog.show();
				break;
			case successWhat:
				// When works is null or empty, for example after a cancel before any fetch,
				// workInfo keeps its earlier value and that is what is returned.
				if (works != null && works.size() != 0) {
					workInfo = works.get(0);
				}
				if (workInfo != null) {
					summaryText.setText(getResources().getString(
							R.string.sync_contact_allData));
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = null;
				setResult(Activity.RESULT_OK, new Intent().putExtra("work", workInfo));
				finish();
				break;
			case failureWhat:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = null;
				if (!isFinishing()) {
					new MessageDialog(FacebookSyncWorkActivity.this, "",
							statusMessage).showDialog();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onBackPressed() {
		// Back returns workInfo just as the done button does.
		setResult(Activity.RESULT_OK, new Intent().putExtra("work", workInfo));
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_facebook_work_manager);

		Contact contact = AppApplication.getInstance(this).getAddressBookDoc()
				.getContact();

		// Source priority: a "work" extra in the intent, then the contact's stored work. If
		// neither is present, workInfo stays null.
		Bundle lds = getIntent().getExtras();
		if (lds != null) {
			if (lds.getSerializable("work") != null) {
				workInfo = (ContactProfileDetail) lds.getSerializable("work");
			} else if (contact != null && contact.getFacebookInfo() != null) {
				workInfo = contact.getFacebookInfo().getWork();
			}
		} else if (contact != null && contact.getFacebookInfo() != null) {
			workInfo = contact.getFacebookInfo().getWork();
		}

		doneButton = (TextView) findViewById(R.id.txt_left);
		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				setResult(Activity.RESULT_OK, new Intent().putExtra("work", workInfo));
				finish();
			}
		});

		summaryText = (TextView) findViewById(R.id.txt_summary);
		// statusMessage is fixed here from whether any work was known at start.
		if (workInfo != null) {
			summaryText.setText(getResources().getString(
					R.string.sync_contact_allData));
			statusMessage = getResources().getString(
					R.string.sync_facebook_updateInfo);
		} else {
			summaryText.setText(getResources().getString(
					R.string.sync_contact_name));
			statusMessage = getResources().getString(
					R.string.sync_facebook_noUpdateInfo);
		}

		facebookButton = (LinearLayout) findViewById(R.id.linear_facebook);
		facebookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				facebook = new Facebook(getApplicationContext());
				if (facebook.isValid()) {
					handler.sendEmptyMessage(startWhat);
					facebook.setPlatformActionListener(new PlatformActionListener() {
						public void onError(Platform arg0, int arg1,
								Throwable arg2) {
							handler.sendEmptyMessage(failureWhat);
						}

						public void onComplete(Platform platform, int action,
								HashMap<String, Object> res) {
							// Parsing replaces workInfo once per entry, so the earlier value is
							// saved to restore it if both parsing paths fail.
							ContactProfileDetail previous = workInfo;
							JSONObject nodes = new JSONObject(res);
							ArrayList dataList;
							try {
								// "work" is a top-level array. Each entry may hold employer,
								// location and position objects with id and name, plus start_date
								// and end_date strings.
								if (nodes.has("work")) {
									dataList = (ArrayList) nodes
											.get("work");
									if (dataList != null) {
										works = new ArrayList();
										for (int i = 0; i < dataList
												.size(); i++) {
											// Fields are mapped onto ContactProfileDetail as
											// follows: employer id and name go to nickname and
											// birthday, location to gender and hometown, position
											// to company and school, start_date to hobby, and
											// end_date to bio.
											workInfo = new ContactProfileDetail();
											if (((Map) dataList.get(i))
													.get("employer") != null) {
												Map info = (Map) ((Map) dataList
														.get(i))
														.get("employer");
												if (info != null) {
													String id = (String) info
															.get("id");
													String name = (String) info
															.get("name");
													workInfo.setNickname(id);
													workInfo.setBirthday(name);
												}
											}
											if (((Map) dataList.get(i))
													.get("location") != null) {
												Map info = (Map) ((Map) dataList
														.get(i))
														.get("location");
												if (info != null) {
													String id = (String) info
															.get("id");
													String name = (String) info
															.get("name");
													workInfo.setGender(id);
													workInfo.setHometown(name);
												}
											}
											if (((Map) dataList.get(i))
													.get("position") != null) {
												Map info = (Map) ((Map) dataList
														.get(i))
														.get("position");
												if (info != null) {
													String id = (String) info
															.get("id");
													String name = (String) info
															.get("name");
													workInfo.setCompany(id);
													workInfo.setSchool(name);
												}
											}
											if (((Map) dataList.get(i))
													.get("start_date") != null) {
												String date = (String) ((Map) dataList
														.get(i))
														.get("start_date");
												if (date != null) {
													workInfo.setHobby(date);
												}
											}
											if (((Map) dataList.get(i))
													.get("end_date") != null) {
												String date = (String) ((Map) dataList
														.get(i))
														.get("end_date");
												if (date != null) {
													workInfo.setBio(date);
												}
											}
											// Only this map path sets age to 1 on each entry; the
											// JSON path below leaves age unset.
											workInfo.setAge(1);
											works.add(workInfo);
										}
									}
								}
							} catch (Exception exp) {
								// Response did not hold plain maps; parse it as JSON instead
								try {
									if (nodes.has("work")) {
										// Reset before parsing so entries from a partly failed
										// first pass are dropped.
										works = new ArrayList();
										JSONArray jsonArray = nodes
												.getJSONArray("work");
										if (jsonArray != null) {
											for (int i = 0; i < jsonArray
													.length(); i++) {
												
												workInfo = new ContactProfileDetail();

												JSONObject json = jsonArray.getJSONObject(i);
												// Each present nested object must have both id and
												// name, since getString throws otherwise. The catch
												// then restores the earlier workInfo and reports
												// failure.
												if(json.has("employer")){
													JSONObject info = json.getJSONObject("employer");
													String id = info.getString("id");
													String name = info.getString("name");
													workInfo.setNickname(id);
													workInfo.setBirthday(name);
												}
												if(json.has("location")){
													JSONObject info = json.getJSONObject("location");
													String id = info.getString("id");
													String name = info.getString("name");
													workInfo.setGender(id);
													workInfo.setHometown(name);
												}
												if(json.has("position")){
													JSONObject info = json.getJSONObject("position");
													String id = info.getString("id");
													String name = info.getString("name");
													workInfo.setCompany(id);
													workInfo.setSchool(name);
												}
												if(json.has("start_date")){
													String date = json.getString("start_date");
													workInfo.setHobby(date);
												}
												if(json.has("end_date")){
													String date = json.getString("end_date");
													workInfo.setBio(date);
												}
												works.add(workInfo);
											}
										}
									}
								} catch (Exception exp2) {
									exp2.printStackTrace();
									workInfo = previous;
									handler.sendEmptyMessage(failureWhat);
									return;
								}
							}
							// With three entries, success returns only works.get(0); an empty or
							// missing array is reported as failure.
							if (works != null && works.size() != 0) {
								handler.sendEmptyMessage(successWhat);
							} else {
								handler.sendEmptyMessage(failureWhat);
							}
						}

						// Cancel is handled like success, so the screen closes and returns
						// workInfo as it stands.
						public void onCancel(Platform arg0, int arg1) {
							handler.sendEmptyMessage(successWhat);
						}
					});
					// Asks the Graph API for the signed-in user's node restricted to the work
					// field.
					String path = "https://graph.facebook.com/"
							+ facebook.getDb().getUserId();
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("fields", "work");
					facebook.customerProtocol(path, "GET", (short) 10003,
							params, null);
				} else {
					// Shown when the platform reports no valid session, and only if the activity
					// is not closing.
					if (!isFinishing()) {
						new MessageDialog(FacebookSyncWorkActivity.this, "",
								getResources().getString(
										R.string.sync_facebook_invalidUser))
								.showDialog();
					}
				}
			}
		});

	}
}
