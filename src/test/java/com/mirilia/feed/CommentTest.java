package com.mirilia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.feed.CommentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A moment's page: opened from the moments list, a comment, a reply, praise and expressions and a deletion reach the server; a number alone is refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /** With a user signed up: launches, publishes the text from the moments tab and opens the friend circle list. */
    static Activity publishAndOpenCircle(String text) throws Exception {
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

    /** The page of the listed moment with this text. */
    static CommentActivity openMoment(Activity list, String text) throws Exception {
        Activity page = AppRunner.follow(Screens.open(Screens.row(Screens.withText(list.getWindow().getDecorView(), text))));
        assertTrue(page.getClass().getName(), page instanceof CommentActivity);
        return (CommentActivity) page;
    }

    static void send(Activity page, String text) throws Exception {
        ((EditText) page.findViewById(R.id.messageEditText)).setText(text);
        page.findViewById(R.id.sendmessageButton).performClick();
        Screens.settle(2000);
    }

    static JSONObject kept(AccountRequest user, Activity page) throws Exception {
        long feedId = ((FeedItem) page.getIntent().getSerializableExtra("Feed")).getFeedId();
        return TestUser.send(user, "GETCOMMENTLIST", new JSONObject().put("Target", feedId));
    }

    @Test
    public void commentReplyPraiseAndDeleteOnOwnMoment() throws Exception {
        AccountRequest cleo = TestUser.signUp("Cleo", true);
        CommentActivity page = openMoment(publishAndOpenCircle("Coffee time"), "Coffee time");
        assertTrue(AppRunner.visibleTexts(page).contains("Coffee time"));
        EditText input = page.findViewById(R.id.messageEditText);
        send(page, "Enjoy it");
        assertEquals("", input.getText().toString());
        assertTrue(AppRunner.visibleTexts(page).toString(), AppRunner.visibleTexts(page).contains("Enjoy it"));

        // a number alone is not a comment
        input.setText("12345");
        page.findViewById(R.id.sendmessageButton).performClick();
        assertEquals(page.getString(R.string.feed_comment_content_pure_number), ShadowToast.getTextOfLatestToast());
        input.setText("");

        // a tap on the comment answers it: the hint names its author, the answer is kept as a reply and names them
        ListView list = page.findViewById(R.id.ListViewBody);
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("@Cleo", input.getHint().toString());
        send(page, "Thanks");
        JSONArray kept = kept(cleo, page).getJSONArray("CommentList");
        assertEquals(2, kept.length());
        assertEquals(kept.getJSONObject(0).getLong("CommentId"), kept.getJSONObject(1).getLong("ReplyId"));
        assertTrue(AppRunner.visibleTexts(page).toString(), AppRunner.visibleTexts(page).contains("@ Cleo   Thanks"));

        // praise, then another expression picked in its place
        page.findViewById(R.id.expression_textview).performClick();
        Screens.settle(1500);
        JSONArray praises = kept(cleo, page).getJSONArray("PraiseList");
        assertEquals(1, praises.length());
        assertEquals(2, praises.getJSONObject(0).getInt("ExpressionId"));
        page.findViewById(R.id.expression_3_btn).performClick();
        Screens.settle(1500);
        praises = kept(cleo, page).getJSONArray("PraiseList");
        assertEquals(1, praises.length());
        assertEquals(3, praises.getJSONObject(0).getInt("ExpressionId"));

        // a long press on an own comment offers to delete it
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
        Screens.dialogView(R.id.positive_button).performClick();
        Screens.settle(2000);
        kept = kept(cleo, page).getJSONArray("CommentList");
        assertEquals(1, kept.length());
        assertEquals("Thanks", kept.getJSONObject(0).getString("Message"));
        assertTrue(AppRunner.visibleTexts(page).toString(), !AppRunner.visibleTexts(page).contains("Enjoy it"));
    }

    @Test
    public void aSentCommentJoinsTheShownListOnTheMainThread() throws Exception {
        AccountRequest cleo = TestUser.signUp("Cleo", true);
        CommentActivity page = openMoment(publishAndOpenCircle("Tea time"), "Tea time");
        java.lang.reflect.Field field = CommentActivity.class.getDeclaredField("commentList");
        field.setAccessible(true);
        java.util.List<?> comments = (java.util.List<?>) field.get(page);
        ((EditText) page.findViewById(R.id.messageEditText)).setText("Enjoy it");
        page.findViewById(R.id.sendmessageButton).performClick();
        // the main thread stays idle until the server holds the comment
        for (int t = 0; t < 50 && kept(cleo, page).getJSONArray("CommentList").length() == 0; t++) {
            Thread.sleep(100);
        }
        assertEquals("the shown list changes only on the main thread", 0, comments.size());
        Screens.settle(2000);
        assertTrue(AppRunner.visibleTexts(page).toString(), AppRunner.visibleTexts(page).contains("Enjoy it"));
    }

    @Test
    public void aSharedBooksPageShowsTheBooksTitle() throws Exception {
        AccountRequest cleo = TestUser.signUp("Cleo", true);
        JSONObject feed = new JSONObject().put("Type", "book").put("Message",
                new JSONObject().put("bid", "1").put("bname", "The River Road").put("author", "Ann Lee").toString());
        feed.put("FeedId", TestUser.send(cleo, "ADDFEED", new JSONObject().put("Feed", feed)).getLong("FeedId")).put("Uid", cleo.uid);
        AppRunner.launch();
        Activity page = AppRunner.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("Feed", com.mirilia.api.FeedWebService.parseFeed(feed)).putExtra("position", -1));
        assertTrue(AppRunner.visibleTexts(page).toString(), AppRunner.visibleTexts(page).contains("The River Road"));
    }
}
