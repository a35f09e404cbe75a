package com.mirilia.ota;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.mirilia.testing.AppRunner;

import org.robolectric.shadows.ShadowActivity;

/** Taps the way a person would on the hotel and payment screens, and hands pickers' answers back. */
final class Screens {

    private Screens() {
    }

    /** A new signed-in user, started from the launcher: the main screen. */
    static Activity mainScreen(String name) throws Exception {
        AppRunner.device(); // the account store of an earlier test in this JVM is dropped first
        com.mirilia.testing.TestUser.signUp(name, true);
        Activity main = AppRunner.launch();
        org.junit.Assert.assertTrue(main.getClass().getName(), main instanceof com.mirilia.views.activities.MainActivity);
        return main;
    }

    /** A signed-in user's main screen, then the screen it opens with this intent. */
    static Activity open(String name, android.content.Intent intent) throws Exception {
        mainScreen(name);
        return AppRunner.follow(AppRunner.start(intent));
    }

    static boolean shows(Activity screen, String text) {
        return AppRunner.visibleTexts(screen).contains(text);
    }

    /** Clicks the view with this id and follows the app to the screen it rests on. */
    static Activity tap(Activity screen, int id) throws Exception {
        return tap(screen, screen.findViewById(id));
    }

    static Activity tap(Activity screen, View view) throws Exception {
        view.performClick();
        return AppRunner.follow(screen);
    }

    /** Hands what a finished picker set as its result to the screen that asked for it. */
    static Activity answer(Activity caller, Activity picker) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        return AppRunner.follow(caller);
    }

    /** Lets the payment stand-in of the server take paid orders (a test's own call). */
    static void approvePayments(boolean approve) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + System.getProperty("mirilia.server.port", "8765") + "/stub/payment").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(("{\"approve\":" + approve + "}").getBytes("UTF-8"));
        }
        if (http.getResponseCode() != 200) {
            throw new IllegalStateException("payment hook: " + http.getResponseCode());
        }
        http.disconnect();
    }
}
