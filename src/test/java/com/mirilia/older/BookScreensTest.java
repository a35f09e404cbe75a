package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BookCommentActivity;
import com.mirilia.activity.BookIndexActivity;
import com.mirilia.activity.BookIndexInfoActivity;
import com.mirilia.activity.BookInfoActivity;
import com.mirilia.activity.BookSearchResultActivity;
import com.mirilia.activity.BookShareActivity;
import com.mirilia.api.AccountRequest;
import com.mirilia.fragment.BookHotFragment;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older book screens against the server stand-in's books (stubs/server/older_books.py). */
@RunWith(RobolectricTestRunner.class)
public class BookScreensTest {

    private static Activity index() throws Exception {
        return AppRunner.follow(AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), BookIndexActivity.class)));
    }

    private static Activity search(Activity index, String key) throws Exception {
        ((EditText) index.findViewById(R.id.searchKeyInput)).setText(key);
        index.findViewById(R.id.searchKeyButton).performClick();
        return AppRunner.follow(index);
    }

    @Test
    public void theIndexShowsHotBooksAndASearchFindsTheServersBooks() throws Exception {
        TestUser.signUp("Reader", true);
        Activity index = index();
        assertTrue(index instanceof BookIndexActivity);
        assertTrue(AppRunner.visibleTexts(index).toString(), AppRunner.visibleTexts(index).contains("The River Road"));

        Activity found = search(index, "rice");
        assertTrue(found instanceof BookSearchResultActivity);
        assertTrue(AppRunner.visibleTexts(found).toString(), AppRunner.visibleTexts(found).contains("Cooking with Rice"));
        assertFalse(AppRunner.visibleTexts(found).contains("The River Road"));
    }

    @Test
    public void aBannerOpensItsPageOfBooks() throws Exception {
        TestUser.signUp("Reader", true);
        Activity index = index();
        ((ViewPager) index.findViewById(R.id.img_user_ad)).getChildAt(0).performClick();
        Activity page = AppRunner.follow(index);

        assertTrue(page instanceof BookIndexInfoActivity);
        assertEquals("Novels", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8765/books/type"));
    }

    @Test
    public void aBooksPageShowsItsDetailsAndCommentsAndStoresANewComment() throws Exception {
        AccountRequest other = TestUser.signUp("Critic", true);
        JSONObject share = new JSONObject().put("bid", "3").put("msg", "Read it twice").put("star", 5);
        TestUser.send(other, "ADDFEED", new JSONObject().put("Feed",
                new JSONObject().put("Type", "book").put("Message", share.toString())));
        AccountRequest reader = TestUser.signUp("Reader", true);
        Activity found = search(index(), "garden");
        ListView list = (ListView) found.findViewById(R.id.book_search_results_listView);
        list.getChildAt(0).performClick();
        Activity comments = AppRunner.follow(found);

        assertTrue(comments instanceof BookCommentActivity);
        assertTrue(AppRunner.visibleTexts(comments).toString(), AppRunner.visibleTexts(comments).contains("Night Garden"));
        assertTrue(AppRunner.visibleTexts(comments).contains("Publisher: North Press"));
        assertTrue(AppRunner.visibleTexts(comments).contains("Read it twice"));

        comments.findViewById(R.id.top_layout).performClick();
        Activity web = AppRunner.follow(comments);
        assertTrue(web instanceof BookInfoActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/books/page?bid=3"));

        comments.findViewById(R.id.reply_bar).performClick();
        Activity write = AppRunner.follow(comments);
        assertTrue(write instanceof BookShareActivity);
        ((EditText) write.findViewById(R.id.input_view)).setText("Good at night");
        write.findViewById(R.id.join_button).performClick();
        AppRunner.follow(write);
        JSONObject stored = TestUser.send(reader, "GETBOOKCOMMENTS", new JSONObject().put("BookId", "3"));
        assertEquals("newest first", "Good at night", stored.getJSONArray("List").getJSONObject(0).getString("Message"));
    }

    @Test
    public void theHotListFragmentListsTheServersBooks() throws Exception {
        TestUser.signUp("Reader", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookHotFragment()).commitNow();
        AppRunner.follow(host);

        ListView list = (ListView) host.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(AppRunner.visibleTexts(host).toString(), AppRunner.visibleTexts(host).contains("Cooking with Rice"));
    }
}
