package com.mirilia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.FeedWebService;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.ota.Hotel;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.feed.CommentActivity;
import com.mirilia.views.activities.ota.HotelDetailActivity;
import com.mirilia.views.activities.shop.PublishYelpCommentActivity;
import com.mirilia.views.custom_views.BottomButtonDialog;
import com.mirilia.views.custom_views.DrawerMenuDialog;
import com.mirilia.views.custom_views.FlyBanner;
import com.mirilia.views.custom_views.ImageCodeDialog;
import com.mirilia.views.custom_views.ListChoiceDialog;
import com.mirilia.views.custom_views.TwoButtonDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The hotel page's banner turns its pages; the dialogs show, report the button and close (a moment's more dialog deletes it, the review screen's drawer menu cancels or posts). */
@RunWith(RobolectricTestRunner.class)
public class BannersAndDialogsTest {

    @Test
    public void hotelBannerTurnsPagesAndCountsThem() throws Exception {
        Screens.signedIn();
        Hotel hotel = new Hotel();
        hotel.setHotelId(7);
        hotel.setName("Harbour Inn");
        hotel.setPics(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class);
        intent.putExtra("hotel", hotel); // as the hotel search list opens it
        Activity screen = AppRunner.follow(AppRunner.start(intent));

        FlyBanner banner = screen.findViewById(R.id.hotel_banner);
        List<ViewPager> pagers = new ArrayList<>();
        Screens.find(banner, ViewPager.class, pagers);
        ViewPager pager = pagers.get(0);
        TextView indicator = screen.findViewById(R.id.text_page_indicator);
        assertEquals("1/3", indicator.getText().toString());

        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("3/3", indicator.getText().toString());
    }

    @Test
    public void twoButtonDialogReportsWhichButtonAndListDialogThePickedRow() throws Exception {
        Activity screen = Screens.signedIn();
        final List<Integer> pressed = new ArrayList<>();
        final TwoButtonDialog twoButtons = new TwoButtonDialog(screen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed.add(v.getId());
            }
        });
        twoButtons.show();
        twoButtons.findViewById(R.id.two_button_dialog_cancel_button).performClick();
        assertEquals(Arrays.asList(R.id.two_button_dialog_cancel_button), pressed);

        final List<Integer> picked = new ArrayList<>();
        ListChoiceDialog choices = new ListChoiceDialog(new String[]{"Camera", "Album"}, screen, null);
        choices.setItemListener(position -> picked.add(position));
        choices.show();
        ListView rows = choices.findViewById(R.id.list_view);
        AppRunner.follow(screen);
        View album = Screens.withText(rows, "Album");
        album.performClick();
        assertEquals(Arrays.asList(1), picked);
        assertFalse(choices.isShowing());
    }

    @Test
    public void imageCodeDialogConfirmsOnlyWithACode() throws Exception {
        Activity screen = Screens.signedIn();
        final List<String> confirmed = new ArrayList<>();
        final ImageCodeDialog dialog = new ImageCodeDialog(screen, "Code", "OK",
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        dialog.setConfirmListener(context -> confirmed.add(dialog.getInputText()));
        dialog.show();
        TextView confirm = dialog.findViewById(R.id.alert_dialog_confirm_view);

        confirm.performClick();
        assertTrue(dialog.isShowing());
        assertTrue(confirmed.isEmpty());

        ((EditText) dialog.findViewById(R.id.image_code_text_edittext)).setText("x7k2");
        confirm.performClick();
        assertEquals(Arrays.asList("x7k2"), confirmed);
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "zh-rCN") // the page offers its more button under a Chinese locale only
    public void ownMomentsMoreDialogDeletesTheMomentAndCloses() throws Exception {
        AccountRequest me = TestUser.signUp("Pat", true);
        FeedItem feed = new FeedItem();
        feed.setReplyCount(me.uid);
        feed.setDateText(String.valueOf(me.uid));
        feed.setSourceName("Rainy walk");
        feed.setImageUrls(new ArrayList<String>());
        assertEquals("SUCCESS", FeedWebService.addFeed(feed, me.uid, RuntimeEnvironment.getApplication()));
        Activity main = AppRunner.launch();
        main.findViewById(R.id.icon_setting).performClick();
        main.findViewById(R.id.fragment_personal_friend_circle_layout).performClick();
        Activity circle = AppRunner.follow(main);
        View moment = Screens.withText(circle.getWindow().getDecorView(), "Rainy walk");
        while (!(moment.getParent() instanceof ListView)) {
            moment = (View) moment.getParent();
        }
        moment.performClick();
        Activity page = AppRunner.follow(circle);
        assertTrue(page.getClass().getName(), page instanceof CommentActivity);

        page.findViewById(R.id.more_btn).performClick();
        BottomButtonDialog more = (BottomButtonDialog) ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        more.findViewById(R.id.third).performClick(); // delete
        AppRunner.follow(page);
        assertFalse(more.isShowing());
        assertTrue(page.isFinishing());
        JSONObject kept = TestUser.send(me, "GETFEEDLISTBETA", new JSONObject());
        assertEquals(0, kept.getJSONArray("FeedList").length());
    }

    @Test
    public void reviewScreensDrawerMenuCancelsOrPostsTheReview() throws Exception {
        Screens.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishYelpCommentActivity.class);
        intent.putExtra("yelp_id", "102"); // as a shop's page opens it
        intent.putExtra("yelp_type", "1");
        intent.putExtra("yelp_name", "Kowloon Coffee");
        Activity screen = AppRunner.follow(AppRunner.start(intent));
        ((EditText) screen.findViewById(R.id.et_send)).setText("Strong and smooth");

        screen.findViewById(R.id.alert_imgview).performClick();
        DrawerMenuDialog menu = (DrawerMenuDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isShowing());
        assertEquals("Your review has not been posted yet.\nPost it now?",
                ((TextView) menu.findViewById(R.id.drawer_menu_dialog_title)).getText().toString());
        ListView rows = menu.findViewById(R.id.drawer_menu_dialog_list);
        assertEquals(1, rows.getCount()); // the cancel entry is the button below the list
        menu.findViewById(R.id.dialog_drawer_menu_cancel).performClick();
        drawFrames(menu); // the menu closes when its slide-out ends
        assertFalse(menu.isShowing());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.alert_imgview).performClick();
        menu = (DrawerMenuDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        rows = menu.findViewById(R.id.drawer_menu_dialog_list);
        rows.performItemClick(Screens.withText(rows, "Post"), 0, 0);
        assertTrue(screen.isFinishing());
    }

    /** Draws the dialog's window frame by frame for a second, as a device would, so its layout animations run (Robolectric draws no frames, nor sets their time). */
    private static void drawFrames(Dialog dialog) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        View decor = dialog.getWindow().getDecorView();
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        for (int i = 0; i < 20 && dialog.isShowing(); i++) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
