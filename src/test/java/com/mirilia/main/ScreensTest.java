package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.ServerApi;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.AboutActivity;
import com.mirilia.views.activities.BlackListActivity;
import com.mirilia.views.activities.ImageViewPagerActivity;
import com.mirilia.views.activities.WebViewActivity;
import com.mirilia.views.activities.contacts.ContactsInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8: about, blacklist, web view and image pager, each opened as its callers open it (the
 * location screen: LocationTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static Activity open(Class<? extends Activity> screen, Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtras(extras);
        return AppRunner.follow(AppRunner.start(intent));
    }

    @Test
    public void aboutWebPageAndImagePagerShowWhatTheyAreGiven() throws Exception {
        MainScreenTest.signedIn("Abe");
        Activity about = open(AboutActivity.class, new Intent());
        String version = ((TextView) about.findViewById(R.id.text_version_name)).getText().toString();
        assertTrue(version, version.endsWith(" 1.0)"));

        Intent extras = new Intent().putExtra("url", "http://127.0.0.1:8765/coupon_help/?id=3").putExtra("name", "Coupon help");
        Activity web = open(WebViewActivity.class, extras);
        assertEquals("Coupon help", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.ll_webview)).getChildAt(0);
        assertEquals("http://127.0.0.1:8765/coupon_help/?id=3", shadowOf(page).getLastLoadedUrl());

        extras = new Intent().putStringArrayListExtra("picUrlList",
                new ArrayList<>(Arrays.asList("http://127.0.0.1:8765/files/a.jpg", "http://127.0.0.1:8765/files/b.jpg")))
                .putExtra("selectedIndex", 1);
        Activity pager = open(ImageViewPagerActivity.class, extras);
        ViewPager pages = pager.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("opens at the picture chosen", 1, pages.getCurrentItem());
    }

    @Test
    public void blacklistListsTheBlockedUserAndUnblocks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountDBService.getInstance(app).deleteAccount(bob.uid);
        AccountRequest ann = TestUser.signUp("Ann", true);
        assertEquals(1, ServerApi.addBlackList(ann.uid, new int[] {bob.uid}));
        AppRunner.launch();
        Activity blacklist = open(BlackListActivity.class, new Intent());
        ListView list = blacklist.findViewById(R.id.lv_black_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppRunner.visibleTexts(blacklist).contains("Bob"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // profile
        Intent profile = shadowOf(blacklist).getNextStartedActivity();
        assertEquals(ContactsInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.uid, profile.getSerializableExtra("id"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choices).clickOnItem(1); // unblock
        AppRunner.follow(blacklist);
        assertTrue(blacklist.isFinishing()); // the last one gone
        assertEquals(0, ServerApi.getBlackList(ann.uid, 0).getBlockList().size());
    }

    @Test
    public void blacklistShownAgainListsWhoIsBlockedNow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountRequest carl = TestUser.signUp("Carl", true);
        AccountDBService.getInstance(app).deleteAccount(bob.uid);
        AccountDBService.getInstance(app).deleteAccount(carl.uid);
        AccountRequest ann = TestUser.signUp("Ann", true);
        ServerApi.addBlackList(ann.uid, new int[] {bob.uid});
        AppRunner.launch();
        Activity blacklist = open(BlackListActivity.class, new Intent());
        assertTrue(AppRunner.visibleTexts(blacklist).contains("Bob"));
        ServerApi.deleteBlackList(ann.uid, new int[] {bob.uid}); // meanwhile on a profile: Bob unblocked,
        ServerApi.addBlackList(ann.uid, new int[] {carl.uid}); // Carl blocked
        AppRunner.resume(blacklist);
        assertTrue(AppRunner.visibleTexts(blacklist).toString(), AppRunner.visibleTexts(blacklist).contains("Carl"));
        assertFalse(AppRunner.visibleTexts(blacklist).contains("Bob"));
    }
}
