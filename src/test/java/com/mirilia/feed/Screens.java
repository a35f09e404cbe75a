package com.mirilia.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirilia.testing.AppRunner;

import java.time.Duration;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

/** Taps for the moments tests: a click that opens one screen, and waiting for background work. */
final class Screens {

    private Screens() {
    }

    /** Lets the main looper and the app's background tasks run for about the given app time. */
    static void settle(int millis) throws Exception {
        for (int t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }


    /** The next screen the app asked for, without starting it. */
    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the view and starts the one screen that the click asks for. */
    static Activity open(View view) throws Exception {
        view.performClick();
        settle(500);
        Intent next = nextIntent();
        if (next == null) {
            throw new AssertionError("no screen opened by " + view);
        }
        return AppRunner.start(next);
    }

    /** The list row that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view with this id in the newest shown dialog that holds one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T dialogView(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).findViewById(id);
            if (view != null && shown.get(i).isShowing()) {
                return (T) view;
            }
        }
        return null;
    }

    /** The first shown view with this text in the window of the activity or of its latest dialog. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
