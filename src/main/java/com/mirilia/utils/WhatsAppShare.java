/*
 * Shares text, a link and an image address to the package "com.whatsapp". It does this either
 * through the share SDK object held by the application's AddressBookDoc or through an ACTION_SEND
 * intent aimed at that package. isWhatsAppInstalled lets callers check for the package before the
 * intent path starts an activity.
 */
package com.mirilia.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;

import com.mirilia.application.AppApplication;
import com.mirilia.utils.log.AppInitializer;

public class WhatsAppShare {

	/**
	 * 使用Sdk 进行分享
	 * 
	 * @param context
	 * @param text
	 * @param url
	 * @param img_url
	 */
	public static void shareViaWhatsAppSdk(Context context, String text,
			String url, String img_url) {
		AppInitializer.info("ShareUtils", "openWhatsAppShare():" + text + ", ," + url
				+ ", " + img_url);
		// A null context skips the whole share.
		if (context != null) {
			Facebook.ShareParams share_data = new Facebook.ShareParams();
			share_data.setShareType(4);
			share_data.setText(text);
			share_data.setUrl(url);
			share_data.setImageUrl(img_url);

			// Nothing is shared when the application holds no AddressBookDoc.
			if (AppApplication.getInstance(context).getAddressBookDoc() != null) {
				AppApplication.getInstance(context).getAddressBookDoc()
						.getFacebook().share(share_data);
			}
		}
	}

	/**
	 * 监测APP是否安装
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWhatsAppInstalled(Context context) {
		boolean whatsAppInstalled = false;
		if (context != null) {
			Boolean result = Boolean.valueOf(false);
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// and the catch turns that into false.
				if (context.getPackageManager().getPackageInfo(
						"com.whatsapp", 0) != null)
					result = Boolean.valueOf(true);
			} catch (Exception ex) {
				AppInitializer.error("ShareUtils", ex.toString());
				result = Boolean.valueOf(false);
			}
			whatsAppInstalled = result.booleanValue();
		}

		return whatsAppInstalled;
	}

	/**
	 * 使用Intent进行分享
	 * 
	 * @param context
	 * @param text
	 * @param url
	 * @param img_url
	 */
	public static void sendWhatsAppIntent(Context context, String text,
			String url, String img_url) {
		AppInitializer.info("ShareUtils", "openWhatsAppShare():" + text + ", ," + url
				+ ", " + img_url);
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		if (!TextUtils.isEmpty(img_url)) {
		}
		// text and url are joined with no separator, so callers supply any spacing; only plain
		// text is sent.
		i.putExtra(Intent.EXTRA_TEXT, text + url);
		i.setType("text/plain");
		i.setPackage("com.whatsapp");
		// startActivity throws ActivityNotFoundException when no installed app in that package
		// handles the intent.
		context.startActivity(i);
	}
}
