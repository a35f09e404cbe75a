package com.mirilia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.feed.PublishFeedActivity;
import com.mirilia.views.custom_views.tagview.TagView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The publish screen's tag search lays the tags typed out in its TagView. */
@RunWith(RobolectricTestRunner.class)
public class PublishWidgetsTest {

    @Test
    public void publishScreenLaysOutTheTypedTag() throws Exception {
        Screens.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishFeedActivity.class);
        intent.putExtra("feed_memu_selected", 1); // as the moments tab's publish button opens it
        intent.putExtra("mode", 2);
        Activity screen = AppRunner.start(intent); // it opens the photo picker above itself: stay here
        settle();

        screen.findViewById(R.id.feedAuthor).performClick();
        settle();
        EditText search = screen.findViewById(R.id.searchInput);
        search.setText("#fun "); // a space ends the tag
        settle();
        TagView tags = screen.findViewById(R.id.tagContainer);
        assertEquals(1, tags.getTagItems().size());
        assertTrue(AppRunner.visibleTexts(screen).contains("#fun"));
        assertEquals("", search.getText().toString());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
