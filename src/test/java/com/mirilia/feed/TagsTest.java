package com.mirilia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.feed.CommentActivity;
import com.mirilia.views.activities.feed.TopicsLVActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A #tag written in a moment is kept as its tag; the tag on the moment's page lists the moments that carry it. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    @Test
    public void momentWithTagIsFoundByThatTag() throws Exception {
        AccountRequest tess = TestUser.signUp("Tess", true);
        String tag = "#latte" + tess.uid; // the server stand-in may keep moments of earlier runs
        CommentActivity page = CommentTest.openMoment(CommentTest.publishAndOpenCircle("Morning " + tag), "Morning " + tag);
        JSONObject tagged = TestUser.send(tess, "GET_TAG_FEEDS_RECENT", new JSONObject().put("TagName", tag).put("Rows", 20));
        assertEquals(1, tagged.getJSONArray("FeedList").length());

        TextView text = page.findViewById(R.id.feed_text_textview);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(tag, text.getText().subSequence(((Spanned) text.getText()).getSpanStart(spans[0]),
                ((Spanned) text.getText()).getSpanEnd(spans[0])).toString());
        spans[0].onClick(text);
        Screens.settle(300);
        Activity topic = AppRunner.follow(AppRunner.start(Screens.nextIntent()));
        assertTrue(topic.getClass().getName(), topic instanceof TopicsLVActivity);
        assertTrue(AppRunner.visibleTexts(topic).toString(), AppRunner.visibleTexts(topic).contains("Morning " + tag));
        assertFalse("a topic with moments shows no empty hint", topic.findViewById(R.id.empty_text).isShown());
    }
}
