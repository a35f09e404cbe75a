/*
 * Shows a contact's Facebook likes and lets the user reload them from the Graph API or edit them
 * in InterestsActivity, handing the list back under the "infoLikes" extra. The likes field is the
 * shared state. onCreate seeds it from the launching intent, or else from the current contact's
 * Facebook info. The edit screen's result and the network callback replace it, and
 * refreshLikeViews redraws it. The SDK listener touches no views and only posts message codes to
 * the handler, which shows or dismisses the progress dialog and then either finishes with the
 * result or shows statusMessage.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.mirilia.model.contacts.NameParts;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookSyncInterestActivity extends MangerActivity {
	Facebook facebook;
	ProgressDialog progressDialog = null;
	private String[] permissions = new String[] { "user_likes" };
	private TextView doneButton, interestsButton;
	private LinearLayout facebookButton, likesContainer;
	private TextView summaryText;
	/**
	 * Raw list of NameParts. Each entry stores a like's id as first name, its name as middle name
	 * and its created_time as last name, and only the middle name is displayed.
	 */
	ArrayList likes;

	String statusMessage;
	NameParts likeInfo;

	/**
	 * Message codes posted by the click handler and the Facebook listener and dispatched in
	 * handleMessage below.
	 */
	private final int startWhat = 1;
	private final int successWhat = 2;
	private final int failureWhat = 3;
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can update
	 * views and dialogs.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case startWhat:
				progressDialog = ProgressDialog.show(
						FacebookSyncInterestActivity.this, "",
						getResources().getString(R.string.general_title_load),
						true, false);
				progressDialog.setCancelable(true);
				progressDialog.show();
				break;
			case successWhat:
				refreshLikeViews();

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = null;
				// Returning the result and finishing right after a successful fetch closes the
				// screen without the user pressing done.
				setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("infoLikes", likes));
				finish();
				break;
			case failureWhat:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = null;
				// Skips the dialog when the activity is already closing.
				if (!isFinishing()) {
					new MessageDialog(FacebookSyncInterestActivity.this, "",
							statusMessage).showDialog();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Rebuilds the list from scratch by clearing the container and inflating one item row per
	 * entry. A null list leaves it empty, and every entry must be a NameParts or the cast fails.
	 */
	final void refreshLikeViews() {
		likesContainer.removeAllViews();

		LayoutInflater factory = LayoutInflater.from(this);
		LinearLayout linearView;

		if (likes != null) {
			for (int i = 0; i < likes.size(); i++) {
				linearView = (LinearLayout) factory.inflate(
						R.layout.item_facebook_interest, null);
				((TextView) linearView.findViewById(R.id.li_facebook_title))
						.setText(((NameParts) likes.get(i)).getMiddleName());
				likesContainer.addView(linearView);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the request code used when launching InterestsActivity. The result code is not
		// checked, so any returned extras replace likes.
		if (requestCode == 100 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				likes = bundle.getParcelableArrayList("infoLikes");
				refreshLikeViews();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	@Override
	public void onBackPressed() {
		// Back returns the same result as the done button, so edits are kept either way.
		setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("infoLikes", likes));
	    finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_facebook_interest_manager);

		Contact contact = AppApplication.getInstance(this).getAddressBookDoc()
				.getContact();

		// Source priority: an "infoLikes" extra in the intent, then the contact's like list. If
		// neither is present, likes stays null.
		Bundle lds = getIntent().getExtras();
		if (lds != null) {
			if ((ArrayList) lds.getParcelableArrayList("infoLikes") != null) {
				likes = lds.getParcelableArrayList("infoLikes");
			} else if (contact != null && contact.getFacebookInfo() != null) {
				likes = (ArrayList) contact.getFacebookInfo().getLikeList();
			}
		} else if (contact != null && contact.getFacebookInfo() != null) {
			likes = (ArrayList) contact.getFacebookInfo().getLikeList();
		}

		doneButton = (TextView) findViewById(R.id.txt_left);
		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("infoLikes", likes));
	            finish();
			}
		});
		interestsButton = (TextView) findViewById(R.id.txt_center);
		interestsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FacebookSyncInterestActivity.this, InterestsActivity.class);
				intent.putParcelableArrayListExtra("infoLikes", likes);
				startActivityForResult(intent, 100);
			}
		});

		summaryText = (TextView) findViewById(R.id.txt_summary);
		likesContainer = (LinearLayout) findViewById(R.id.linear_likes);
		likesContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
			}

		});

		// Chosen once from the starting list; the failure dialog later shows this text even after
		// likes has changed.
		if (likes != null && likes.size() != 0) {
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

		refreshLikeViews();

		facebookButton = (LinearLayout) findViewById(R.id.linear_facebook);
		facebookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A new platform object is made on each click, and isValid decides between
				// fetching and showing the invalid-user message.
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
							// First attempt reads the response as nested HashMap and ArrayList
							// values. If any cast or lookup throws, the catch below reads the same
							// data through the JSON accessors.
							JSONObject nodes = new JSONObject(res);
							ArrayList dataList;
							// Kept so that a failure in the JSON fallback can put the list back.
							ArrayList previousLikes = likes;
							try {
								if (nodes.has("likes")) {
									// For a response like
									// {"likes":{"data":[{"id":"1","name":"A","created_time":"t"}]}}
									// this yields one NameParts with first name "1", middle name
									// "A" and last name "t".
									dataList = (ArrayList) ((HashMap) nodes
											.get("likes")).get("data");
									if (dataList != null) {
										likes = new ArrayList();
										for (int i = 0; i < dataList
												.size(); i++) {
											likeInfo = new NameParts();
											Map map = (Map) dataList.get(i);
											// A null entry is still added, as an empty NameParts.
											if (map != null) {
												likeInfo.setFirstName((String) map
														.get("id"));
												likeInfo.setMiddleName((String) map
														.get("name"));
												likeInfo.setLastName((String) map
														.get("created_time"));
											}
											likes.add(likeInfo);
										}
									}
								}
							} catch (Exception exp) {
								// Response did not hold plain maps; parse it as JSON instead
								try {
									if (nodes.has("likes")) {
										// The list is reset before parsing. If parsing throws
										// partway, failure is reported and the earlier list is
										// restored to likes.
										likes = new ArrayList();
										JSONArray jsonArray = nodes
												.getJSONObject("likes")
												.getJSONArray("data");
										// Every entry needs all three keys, since getString throws
										// when one is missing and the whole fetch then reports
										// failure.
										if (jsonArray != null
												&& jsonArray.length() > 0) {
											for (int i = 0; i < jsonArray
													.length(); i++) {

												NameParts nameParts = new NameParts();
												JSONObject json = jsonArray
														.getJSONObject(i);
												String id = json
														.getString("id");
												String name = json
														.getString("name");
												String time = json
														.getString("created_time");
												nameParts.setFirstName(id);
												nameParts.setMiddleName(name);
												nameParts.setLastName(time);
												likes.add(nameParts);
											}
										}
									}
								} catch (Exception exp2) {
									exp2.printStackTrace();
									likes = previousLikes;
									handler.sendEmptyMessage(failureWhat);
									return;
								}
							}
							// A missing likes key or an empty data array is reported as failure
							// with statusMessage.
							if (likes != null && likes.size() != 0) {
								handler.sendEmptyMessage(successWhat);
							} else {
								handler.sendEmptyMessage(failureWhat);
							}
						}

						// Cancel is handled like success: the current likes are returned and the
						// screen closes.
						public void onCancel(Platform arg0, int arg1) {
							handler.sendEmptyMessage(successWhat);
						}
					});
					// Asks the Graph API for the signed-in user's node restricted to the likes
					// field.
					String path = "https://graph.facebook.com/"
							+ facebook.getDb().getUserId();
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("fields", "likes");
					facebook.customerProtocol(path, "GET", (short) 10003,
							params, null);
				} else {
					if (!isFinishing()) {
						new MessageDialog(FacebookSyncInterestActivity.this,
								"", getResources().getString(
										R.string.sync_facebook_invalidUser))
								.showDialog();
					}
				}
			}
		});

	}

}
