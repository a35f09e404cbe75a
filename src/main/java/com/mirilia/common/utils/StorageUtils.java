package com.mirilia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.utils.AppUtils;

import java.io.File;
import java.util.Collection;

/** The older screens' helpers (toasts, dialogs, text, network), each done by the app's AppUtils. */
public class StorageUtils {

	public static void showToast(Context context, String text) {
		AppUtils.showToast(context, text);
	}

	public static void showToast(Context context, String text, int gravity, int xOffset, int yOffset) {
		AppUtils.showToast(context, text, gravity, xOffset, yOffset);
	}

	public static boolean isEmpty(Collection<?> collection) {
		return AppUtils.isEmpty(collection);
	}

	public static void showProgressDialog(String title, String message, Activity activity) {
		AppUtils.showProgressDialog(title, message, activity);
	}

	public static void dismissProgressDialog() {
		AppUtils.dismissProgressDialog();
	}

	public static boolean isPopupShowing() {
		return AppUtils.isDialogShowing();
	}

	public static void dismissPopup() {
		AppUtils.dismissDialog();
	}

	public static boolean isSoundEnabled(Context context) {
		return AppUtils.isSoundEnabled(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return AppUtils.isNetworkAvailable(context);
	}

	public static boolean isNetworkUnavailable(Context context) {
		return !AppUtils.isNetworkAvailable(context);
	}

	/** Passwords go to the server as their MD5, as on the login screens. */
	public static String encodePassword(String password) {
		return AppUtils.md5(password);
	}

	/** The text of a share without the app's own tag marks. */
	public static String normalizeText(String text) {
		return AppUtils.escapeMiriliaTags(text);
	}

	/** Tells the services the app is in front again (as the image screens do on resume). */
	public static void refreshState(Context context) {
		context.sendBroadcast(new Intent("android.intent.action.isbackground"));
	}

	public static UploadFileInfo createFromPicture(Bitmap bitmap, int uid, File dir, String name) {
		return AppUtils.buildCameraUploadInfo(bitmap, uid, dir, name);
	}

	public static UploadFileInfo createFromUri(Uri uri, Context context, int uid, File dir, String name) {
		return AppUtils.createUploadFileInfoFromUri(uri, context, uid, dir, name);
	}

	/** Shows the rating on a book's rating bar (its order text shown only with showTitle). */
	public static void updateSortBar(com.mirilia.common.SortBarHolder bar, int rating, boolean showTitle, Context context) {
		com.mirilia.views.custom_views.ViewHolder holder = new com.mirilia.views.custom_views.ViewHolder();
		holder.firstImage = bar.ratingView1;
		holder.secondImage = bar.ratingView2;
		holder.thirdImage = bar.ratingView3;
		holder.fourthImage = bar.ratingView4;
		holder.fifthImage = bar.ratingView5;
		holder.titleText = bar.orderText;
		AppUtils.updateButtonStates(holder, rating, showTitle, context);
	}
}
