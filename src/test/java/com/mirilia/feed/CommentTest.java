package com.mirilia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.feed.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A moment's page: opened from the moments list, a comment sent to the server, a number alone refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /** Signs a user up, publishes the text from the moments tab and opens the friend circle list. */
    static Activity publishAndOpenCircle(String name, String text) throws Exception {
        TestUser.signUp(name, true);
        Activity main = AppRunner.launch();
        Intent[] crop = new Intent[1];
        Activity editor = PublishFeedTest.openEditor(main, crop);
        shadowOf(editor).receiveResult(crop[0], Activity.RESULT_CANCELED, null);
        ((EditText) editor.findViewById(R.id.text)).setText(text);
        editor.findViewById(R.id.done).performClick();
        Screens.settle(2000);
        main.findViewById(R.id.icon_setting).performClick();
        return AppRunner.follow(Screens.open(main.findViewById(R.id.fragment_personal_friend_circle_layout)));
    }

    static void dump(android.view.View v, String p) {
        System.out.println(p + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " shown=" + v.isShown() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), p + "  ");
    }

    @Test
    public void commentOnOwnMoment() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity circle = publishAndOpenCircle("Cleo", "Coffee time");
        Activity page = AppRunner.follow(Screens.open(Screens.row(Screens.withText(circle.getWindow().getDecorView(), "Coffee time"))));
        assertTrue(page.getClass().getName(), page instanceof CommentActivity);
        assertTrue(AppRunner.visibleTexts(page).contains("Coffee time"));
        ((EditText) page.findViewById(R.id.messageEditText)).setText("Enjoy it");
        page.findViewById(R.id.sendmessageButton).performClick();
        Screens.settle(2000);
        assertEquals("", ((EditText) page.findViewById(R.id.messageEditText)).getText().toString());

        // a number alone is not a comment
        ((EditText) page.findViewById(R.id.messageEditText)).setText("12345");
        page.findViewById(R.id.sendmessageButton).performClick();
        assertEquals(page.getString(R.string.feed_comment_content_pure_number), ShadowToast.getTextOfLatestToast());

        // opened again, the page counts the one comment the server keeps
        page.finish();
        Activity again = AppRunner.follow(Screens.open(Screens.row(Screens.withText(circle.getWindow().getDecorView(), "Coffee time"))));
        assertTrue(AppRunner.visibleTexts(again).toString(), AppRunner.visibleTexts(again).contains("1"));
        android.widget.ListView lv = (android.widget.ListView) again.findViewById(R.id.ListViewBody);
        java.lang.reflect.Field fl = CommentActivity.class.getDeclaredField("commentListView"); fl.setAccessible(true);
        java.lang.reflect.Field fa = CommentActivity.class.getDeclaredField("commentAdapter"); fa.setAccessible(true);
        android.widget.ListView real = (android.widget.ListView) fl.get(again);
        System.out.println("DBG same=" + (real == lv) + " realcount=" + real.getAdapter().getCount() + " adapter=" + ((android.widget.Adapter) fa.get(again)).getCount() + " children=" + real.getChildCount() + " h=" + real.getHeight());
        for (int i = 0; i < real.getChildCount(); i++) { dump(real.getChildAt(i), "DBG "); }
        for (int i = 0; i < lv.getChildCount(); i++) { dump(lv.getChildAt(i), "DBG "); }
        assertTrue(AppRunner.visibleTexts(again).toString(), AppRunner.visibleTexts(again).contains("Enjoy it"));
    }
}
