package com.mirilia.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.fragments.HomeFragment2;
import com.mirilia.views.fragments.ProfileFragment;
import com.stay.pull.lib.PullToRefreshListView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

/** Taps the way a person would on the shop screens, from a signed-in user's main screen. */
final class Shop {

    private Shop() {
    }

    /** A new signed-in user, started from the launcher: the main screen with its shops tab. */
    static Activity mainScreen(String name) throws Exception {
        AppRunner.device(); // the singletons of an earlier test would keep the account in its files
        TestUser.signUp(name, true);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        return main;
    }

    /** A page of the main screen (Discover = HomeFragment2, the me tab = ProfileFragment). */
    static View page(Activity main, Class<? extends Fragment> type) {
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Discover's search button, which the server's SearchType 2 shows: the shop search. */
    static Activity search(Activity main) throws Exception {
        return tap(main, page(main, HomeFragment2.class).findViewById(R.id.shop_btn_search));
    }

    /** The shop in this row of Discover's list (the server's order: Harbour Dim Sum, Kowloon Coffee, Peak Noodle House). */
    static Activity shopPage(Activity main, int row) throws Exception {
        ListView shops = ((PullToRefreshListView) page(main, HomeFragment2.class).findViewById(R.id.list))
                .getRefreshableView();
        return tapRow(main, shops, shops.getHeaderViewsCount() + row);
    }

    /** An entry of the me tab (its orders, its coupons...). */
    static Activity me(Activity main, int entry) throws Exception {
        main.findViewById(R.id.icon_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tap(main, page(main, ProfileFragment.class).findViewById(entry));
    }

    static Activity tap(Activity screen, int id) throws Exception {
        return tap(screen, screen.findViewById(id));
    }

    static Activity tap(Activity screen, View view) throws Exception {
        assertTrue("not shown: " + view, view != null && view.isShown());
        view.performClick();
        return AppRunner.follow(screen);
    }

    /** Taps a list row by its position among the adapter's rows (headers included). */
    static Activity tapRow(Activity screen, AdapterView<?> list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        return AppRunner.follow(screen);
    }

    /** Hands what a finished screen set as its result to the screen that started it for one. */
    static Activity answer(Activity caller, Activity picked) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picked).getResultCode(),
                shadowOf(picked).getResultIntent());
        return AppRunner.follow(caller);
    }

    static boolean shows(Activity screen, String text) {
        for (String shown : AppRunner.visibleTexts(screen)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Dialog dialog, String text) {
        return collect(dialog.getWindow().getDecorView()).contains(text);
    }

    private static String collect(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(collect(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** A test hook of the server stand-in (POST /stub/...). */
    static JSONObject stub(String path, String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + System.getProperty("mirilia.server.port", "8765") + path);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try (InputStream in = http.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }
}
