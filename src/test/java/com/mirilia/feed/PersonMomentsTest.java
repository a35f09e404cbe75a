package com.mirilia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.ContactOpener;
import com.mirilia.views.activities.feed.FriendsImgActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A person's profile: the avatar opens their picture; their listed moment opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PersonMomentsTest {

    @Test
    public void personsPictureAndMomentOpenFromTheProfile() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true); // another user, not on this phone
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(bob.uid);
        TestUser.send(bob, "ADDFEED", new JSONObject().put("Feed", new JSONObject().put("Message", "Bob on the pier")));
        TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        new ContactOpener(main, bob.uid, "Bob", "head.jpg").openContactInfo(); // a tap on Bob in a list
        Activity profile = AppRunner.follow(main);

        Activity picture = Screens.open(profile.findViewById(R.id.avatar_image));
        assertTrue(picture.getClass().getName(), picture instanceof FriendsImgActivity);
        assertTrue(picture.getIntent().getStringExtra("imagePath"), picture.getIntent().getStringExtra("imagePath").endsWith("head.jpg"));
        picture.finish();

        android.widget.ListView list = profile.findViewById(R.id.listview);
        list.setSelection(list.getCount() - 1); // the moment, below the profile's header
        Screens.settle(100);
        Activity page = CommentTest.openMoment(profile, "Bob on the pier");
        assertEquals("Bob on the pier", ((android.widget.TextView) page.findViewById(R.id.feed_text_textview)).getText().toString());
    }
}
