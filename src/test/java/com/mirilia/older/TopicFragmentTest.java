package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.fragment.TopicFragment;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.feed.TopicsGVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older topic card: shows the server's first hot topic and opens it. */
@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {

    @Test
    public void cardShowsTheFirstHotTopicAndOpensIt() throws Exception {
        TestUser.signUp("Tia", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicFragment card = new TopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        AppRunner.follow(host);

        TextView title = card.getView().findViewById(R.id.topics_member_title);
        assertEquals("Food", title.getText().toString()); // the stand-in's first topic
        card.getView().findViewById(R.id.topics_container).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicsGVActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("topicID", -1));
        assertEquals("Food", open.getStringExtra("topicName"));
    }
}
