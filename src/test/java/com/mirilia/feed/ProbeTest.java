package com.mirilia.feed;

import android.app.Activity;
import android.content.Intent;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        TestUser.signUp("Bea", true);
        Activity screen = AppRunner.launch();
        System.out.println("SCREEN " + screen.getClass().getName());
        String[] names = System.getProperty("probe", "PublishFeedActivity,SelfFeedActivity,FriendsFeedActivity,NoticeListActivity,StrangerNoticeListActivity,TagsGVActivity,TagsLVActivity,TopicsGVActivity,TopicsLVActivity,ADActivity,SendFriendsRequisitionActivity,AtContactActivity,AddFeedTagsActivity,PoiSearchActivity,FriendsImgActivity,CameraActivity").split(",");
        for (String n : names) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.mirilia.views.activities.feed." + n));
            i.putExtra("tagName", "#fun");
            i.putExtra("topicName", "fun");
            try {
                Activity a = AppRunner.follow(AppRunner.start(i));
                System.out.println("PROBE " + n + " -> " + a.getClass().getSimpleName() + " " + AppRunner.visibleTexts(a));
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < Math.min(6, c.getStackTrace().length); k++) sb.append("\n    ").append(c.getStackTrace()[k]);
                System.out.println("PROBE " + n + " FAIL " + c + sb);
            }
        }
    }
}
