package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.EnlistMoviceActivity;
import com.mirilia.activity.MovieMainActivity;
import com.mirilia.activity.MusicAlbumListActivity;
import com.mirilia.activity.MusicMainPageActivity;
import com.mirilia.api.AccountRequest;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.provider.UnSendFeedDBService2;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.teleca.jamendo.JamendoApplication;
import com.teleca.jamendo.media.PlayerEngine;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The older movie and music screens against the server stand-in (stubs/server/older_moviemusic.py). */
@RunWith(RobolectricTestRunner.class)
public class MovieMusicScreensTest {

    private static Activity open(Class<? extends Activity> screen, Intent intent) throws Exception {
        return AppRunner.follow(AppRunner.start(intent.setClass(RuntimeEnvironment.getApplication(), screen)));
    }

    private static Activity enlist(String movieId) throws Exception {
        return open(EnlistMoviceActivity.class, new Intent().putExtra("number", 12).putExtra("mid", movieId));
    }

    /** The number of people enlisted for the movie, as the server's movie list gives it. */
    private static int enlisted(AccountRequest me, String movieId) throws Exception {
        JSONArray movies = TestUser.send(me, "GETMOVIELIST", new JSONObject().put("Type", 0)).getJSONArray("List");
        for (int i = 0; i < movies.length(); i++) {
            if (movieId.equals(movies.getJSONObject(i).getString("id"))) {
                return movies.getJSONObject(i).getInt("sharenum");
            }
        }
        throw new AssertionError(movieId + " not listed");
    }

    @Test
    public void theMovieTabsShowTheServersMoviesAndAMovieOpensItsEnlisting() throws Exception {
        TestUser.signUp("Viewer", true);
        Activity movies = open(MovieMainActivity.class, new Intent());
        List<String> shown = AppRunner.visibleTexts(movies);
        assertTrue(shown.toString(), shown.contains("The Long Harbor") && shown.contains("Rocket Summer"));
        assertFalse(shown.contains("Winter Lights"));

        ListView list = (ListView) movies.findViewById(R.id.movie_main_first_fragment).findViewById(R.id.movie_list);
        list.getChildAt(0).findViewById(R.id.movie_item_enlist).performClick();
        Activity enlist = AppRunner.follow(movies);
        assertTrue(enlist instanceof EnlistMoviceActivity);
        assertEquals("12 people have enlisted", ((TextView) enlist.findViewById(R.id.enlist_activity_hint)).getText().toString());

        movies.findViewById(R.id.tv_second_tab).performClick();
        AppRunner.follow(movies);
        assertTrue(AppRunner.visibleTexts(movies).toString(), AppRunner.visibleTexts(movies).contains("Winter Lights"));
    }

    @Test
    public void enlistingIsStoredOnTheServerAndUnsentWordsAreKeptForNextTime() throws Exception {
        AccountRequest me = TestUser.signUp("Fan", true);
        int before = enlisted(me, "m2");
        Activity enlist = enlist("m2");
        ((EditText) enlist.findViewById(R.id.enlist_activity_code_box)).setText("Saturday evening?");
        assertEquals("23", ((TextView) enlist.findViewById(R.id.enlist_activity_countdown)).getText().toString());
        enlist.findViewById(R.id.activity_more_feedback_operator_finish_btn).performClick();
        AppRunner.follow(enlist);
        assertTrue(enlist.isFinishing());

        assertEquals(before + 1, enlisted(me, "m2"));

        // words typed and left without enlisting come back on the next visit, and are not sent
        ActivityController<EnlistMoviceActivity> first = Robolectric.buildActivity(EnlistMoviceActivity.class,
                new Intent().putExtra("number", 12).putExtra("mid", "m1")).setup();
        ((EditText) first.get().findViewById(R.id.enlist_activity_code_box)).setText("maybe");
        first.get().findViewById(R.id.enlist_activity_cancel_button).performClick();
        first.pause().stop().destroy();
        Activity again = enlist("m1");
        assertEquals("maybe", ((EditText) again.findViewById(R.id.enlist_activity_code_box)).getText().toString());
    }

    /** Gives the album page's songs a playable length and taps its play button. */
    static void playItsSongs(Activity page) throws Exception {
        Field songs = MusicMainPageActivity.class.getDeclaredField("feedList");
        songs.setAccessible(true);
        for (Object song : (List<?>) songs.get(page)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((SongDetail) song).getSongLink()),
                    new ShadowMediaPlayer.MediaInfo(200000, 10));
        }
        page.findViewById(R.id.music_play_button).performClick();
        AppRunner.follow(page);
    }

    @Test
    public void anAlbumOfTheListPlaysItsSongsThroughThePlayer() throws Exception {
        TestUser.signUp("Listener", true);
        Activity albums = open(MusicAlbumListActivity.class, new Intent());
        GridView grid = (GridView) albums.findViewById(R.id.publish_album_list_grid);
        assertEquals("the server's three albums and the local ones", 5, grid.getAdapter().getCount());
        assertTrue(AppRunner.visibleTexts(albums).toString(), AppRunner.visibleTexts(albums).contains("3 songs"));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Activity page = AppRunner.follow(albums);
        assertTrue(page instanceof MusicMainPageActivity);
        List<String> shown = AppRunner.visibleTexts(page);
        assertTrue(shown.toString(), shown.contains("City Rain") && shown.contains("1/3"));

        playItsSongs(page);
        PlayerEngine player = JamendoApplication.getInstance().getPlayerEngineInterface();
        assertTrue(player.isPlaying());
        assertEquals("9004", player.getCurrentSong().getSong().getId());
        assertEquals("Pause", ((Button) page.findViewById(R.id.music_play_button)).getText().toString());

        page.findViewById(R.id.music_play_button).performClick();
        assertFalse(player.isPlaying());
        assertTrue(player.isPaused());
    }

    @Test
    public void anAlbumsPageListsItsSharesAndKeepsANewOneForSending() throws Exception {
        AccountRequest other = TestUser.signUp("Singer", true);
        JSONObject song = new JSONObject().put("sid", "9005").put("sname", "Late Train").put("author", "Max Reed")
                .put("innerid", "3").put("msg", "Lovely album");
        long shared = TestUser.send(other, "ADDFEED", new JSONObject().put("Feed",
                new JSONObject().put("Type", "music").put("Message", song.toString()))).getLong("FeedId");
        AccountRequest me = TestUser.signUp("Listener", true);
        Activity page = open(MusicMainPageActivity.class, new Intent().putExtra("albumId", "3").putExtra("innerId", "3"));
        assertEquals("the third name of album_list", "Level 3",
                ((TextView) page.findViewById(R.id.music_fragement_album_name)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.publish_list_view);
        assertEquals("the newest share of the album leads its list", shared,
                ((FeedItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getFeedId());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("the share's words", "Lovely album", ((TextView) row.findViewById(R.id.name_text_view)).getText().toString());

        ((EditText) page.findViewById(R.id.publish_input)).setText("Great songs");
        page.findViewById(R.id.publish_submit).performClick();
        List<UnSendFeedInfo> kept = UnSendFeedDBService2.getInstance(me.uid, page).getUnSendFeedInfos();
        assertEquals(1, kept.size());
        assertEquals("music", kept.get(0).getFeedType());
        assertEquals("9004", kept.get(0).getBaiduMusicDetail().getSongId());
        assertEquals("Great songs", kept.get(0).getFeed().getSourceName());
    }
}
