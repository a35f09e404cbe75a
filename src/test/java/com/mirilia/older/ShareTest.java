package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BookShareActivity;
import com.mirilia.activity.MovieShareActivity;
import com.mirilia.activity.PublishShareMusicActivity;
import com.mirilia.api.AccountRequest;
import com.mirilia.common.feedmodel.Book;
import com.mirilia.model.feed.FeedDetail;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The movie and music share screens: a share is stored on the server stand-in as a moment of its type (the book
 * share screen is run from a book's page in BookScreensTest); blank text is refused and text left kept as a draft.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static Activity open(Class<? extends Activity> screen, String key, java.io.Serializable item) throws Exception {
        return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, item)
                .putExtra("albumName", "Blue Hours"));
    }

    /** Types the text, sends it, and returns the user's newest moment once the screen's task has run. */
    private static JSONObject send(AccountRequest me, Activity screen, int input, int send, String text) throws Exception {
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(send).performClick();
        assertTrue(screen.isFinishing());
        AppRunner.follow(screen);
        JSONArray feeds = TestUser.send(me, "GETFEEDLISTBETA", new JSONObject()).getJSONArray("FeedList");
        assertEquals(1, feeds.length());
        return feeds.getJSONObject(0);
    }

    @Test
    public void aMovieShareIsStoredAsAMovieMoment() throws Exception {
        AccountRequest me = TestUser.signUp("Max", true);
        FeedDetail movie = new FeedDetail();
        movie.setBusinessName("m7");
        movie.setBusinessType("Night Train");
        movie.setPhone("Ann Lee, Tom Hale");
        movie.setOpenTime("Drama");
        Activity screen = open(MovieShareActivity.class, "movieObj", movie);
        assertEquals("Night Train", ((TextView) screen.findViewById(R.id.object_title)).getText().toString());
        assertEquals("Genre: Drama", ((TextView) screen.findViewById(R.id.object_album)).getText().toString());

        JSONObject feed = send(me, screen, R.id.publish_input, R.id.publish_submit, "Worth the ticket");
        assertEquals("movie", feed.getString("Type"));
        JSONObject shared = new JSONObject(feed.getString("Message"));
        assertEquals("m7", shared.getString("id"));
        assertEquals("Worth the ticket", shared.getString("msg"));
    }

    @Test
    public void aMusicShareIsStoredAsAMusicMoment() throws Exception {
        AccountRequest me = TestUser.signUp("Mia", true);
        SongDetail song = new SongDetail();
        song.setSongId("s5");
        song.setTitle("Slow River");
        song.setArtist("June");
        song.setType(3);
        Activity screen = open(PublishShareMusicActivity.class, "musicObj", song);
        assertEquals("Slow River", ((TextView) screen.findViewById(R.id.song_name)).getText().toString());
        assertEquals("Album: Blue Hours", ((TextView) screen.findViewById(R.id.artist_name)).getText().toString());

        JSONObject feed = send(me, screen, R.id.content_input, R.id.title_right_button, "On repeat today");
        assertEquals("music", feed.getString("Type"));
        JSONObject shared = new JSONObject(feed.getString("Message"));
        assertEquals("s5", shared.getString("sid"));
        assertEquals("On repeat today", shared.getString("msg"));
    }

    @Test
    public void blankTextIsRefusedAndTextLeftIsOfferedAgain() throws Exception {
        AccountRequest me = TestUser.signUp("Ned", true);
        Book book = Book.parse(new JSONObject().put("bid", "2").put("bname", "Cooking with Rice").put("star", 3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookShareActivity.class).putExtra("bookObj", book);
        ActivityController<BookShareActivity> first = Robolectric.buildActivity(BookShareActivity.class, intent).setup();
        ((EditText) first.get().findViewById(R.id.input_view)).setText("   ");
        first.get().findViewById(R.id.join_button).performClick();
        assertFalse(first.get().isFinishing());

        // the text left on the screen is kept as the book's draft and offered when the book is shared again
        ((EditText) first.get().findViewById(R.id.input_view)).setText("half a thought");
        first.get().findViewById(R.id.left_back).performClick();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        Activity again = AppRunner.follow(AppRunner.start(intent));
        View restore = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.positive_button) != null) {
                restore = dialog.findViewById(R.id.positive_button);
            }
        }
        restore.performClick();
        assertEquals("half a thought", ((EditText) again.findViewById(R.id.input_view)).getText().toString());
        assertEquals(0, TestUser.send(me, "GETFEEDLISTBETA", new JSONObject()).getJSONArray("FeedList").length());
    }
}
