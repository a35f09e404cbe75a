// Stand-in for Umeng analytics (com.umeng.sdk:analytics): the served jar is built for Dalvik and
// fails the JVM's bytecode verifier, and its reports go to a service that can't be reached here.
// The calls the app makes do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
