// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK), a sign-in service; ShareSDK is not served by any registry.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;

/**
 * Starts and stops the SDK and hands out platforms by name.
 */
public class ShareSDK {
    private static boolean removeCookieOnAuthorize;

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return Facebook.NAME.equals(name) ? new Facebook(context) : null;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }
}
