/*
 * Activity that, once created, shows the update layout and starts a VersionCheckTask holding a
 * reference to itself. The package-private show methods each build an alert dialog with one shared
 * title: one for an up-to-date install, one for no network, and one offering an update. The
 * installed version is read through AppUtils2 and DeviceUtil, and the offered version comes from
 * the newVersionCode and newVersionName fields.
 */
package com.mirilia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.mirilia.R;
import com.mirilia.utils.AppUtils2;
import com.mirilia.utils.DeviceUtil;
import com.mirilia.utils.UpdateInfo;

public class FeedUpdateActivity extends Activity {
	/**
	 * Stays 0 until set, so showUpdateDialog prints Code:0 if called before a new version is
	 * known.
	 */
	int newVersionCode = 0;
	/**
	 * Starts empty, so the update message shows a blank new version name until assigned.
	 */
	String newVersionName = "";
	String apkUrl;
	UpdateInfo updater;

	/**
	 * Shows the installed version name and code read from the package info. There is one button,
	 * handled by LatestVersionOkListener.
	 */
	final void showLatestVersionDialog() {
		int oldVersionCode = AppUtils2.getVersionCode(this);
		String oldVersionName = DeviceUtil.getAppVersionName(this);
		StringBuffer sb = new StringBuffer();
		sb.append("\u5f53\u524d\u7248\u672c:"); 
		sb.append(oldVersionName);
		sb.append(" Code:"); 
		sb.append(oldVersionCode);
		sb.append(",\n\u5df2\u662f\u6700\u65b0\u7248,\u65e0\u9700\u66f4\u65b0!"); 
		new AlertDialog.Builder(this).setTitle(
				"\u8f6f\u4ef6\u66f4\u65b0").setMessage(sb.toString())
				.setPositiveButton("\u786e\u5b9a", new LatestVersionOkListener(this))
				.create().show();
	}

	final void showNoNetworkDialog() {
		StringBuffer sb = new StringBuffer();
		sb.append("\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7f51\u7edc:"); 
		sb.append(",\n\u8bf7\u7a0d\u540e\u68c0\u67e5\u66f4\u65b0!"); 
		new AlertDialog.Builder(this).setTitle(
				"\u8f6f\u4ef6\u66f4\u65b0").setMessage(sb.toString())
				.setPositiveButton("\u786e\u5b9a", new NoNetworkOkListener(this))
				.create().show();
	}

	/**
	 * Unlike the other dialogs, this one has two buttons: UpdateConfirmListener and
	 * UpdateCancelListener each get this activity.
	 */
	final void showUpdateDialog() {
		int oldVersionCode = AppUtils2.getVersionCode(this);
		String oldVersionName = DeviceUtil.getAppVersionName(this);
		StringBuffer sb = new StringBuffer();
		sb.append("\u5f53\u524d\u7248\u672c:"); 
		sb.append(oldVersionName);
		sb.append(" Code:"); 
		sb.append(oldVersionCode);
		sb.append(", \u53d1\u73b0\u65b0\u7248\u672c:"); 
		sb.append(newVersionName);
		sb.append(" Code:"); 
		sb.append(newVersionCode);
		sb.append(", \u662f\u5426\u66f4\u65b0?"); 
		new AlertDialog.Builder(this).setTitle(
				"\u8f6f\u4ef6\u66f4\u65b0").setMessage(sb.toString())
				.setPositiveButton("\u66f4\u65b0", new UpdateConfirmListener(this))
				.setNegativeButton("\u6682\u4e0d\u66f4\u65b0", new UpdateCancelListener(this))
				.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		// The task is given no string arguments and works only from the activity it was built
		// with.
		new VersionCheckTask(this).execute(new String[0]);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;

		// Ids 1 and 2 build identical cancelable progress dialogs, and any other id returns null.
		switch (id) {
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setMessage("Loading stuff..");
			dialog.setCancelable(true);
			break;
		case 2:
			dialog = new ProgressDialog(this);
			dialog.setMessage("Loading stuff..");
			dialog.setCancelable(true);
			break;
		}

		return dialog;
	}

}
