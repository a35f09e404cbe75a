package com.mirilia.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;

import java.util.List;

/** Taps and look-ups on the views a screen shows. */
final class Screens {

    private Screens() {
    }

    /** A new user signed up, and the app started as it then starts by itself: on its main screen. */
    static Activity signedIn() throws Exception {
        AppRunner.device(); // the account store of an earlier test's app is gone with it
        TestUser.signUp("Pat", true);
        return AppRunner.launch();
    }

    /** Taps the shown view whose text is {@code text} and follows the app to its next screen. */
    static Activity tap(Activity screen, String text) throws Exception {
        View view = withText(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + AppRunner.visibleTexts(screen));
        }
        // a finger on the text lands on the clickable view that holds it
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return AppRunner.follow(screen);
    }

    static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> void find(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), type, into);
            }
        }
    }
}
