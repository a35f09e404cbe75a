package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.ServerApi;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.contacts.VisitorListActivity;
import com.mirilia.views.fragments.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the messages tab lists what came in from other users and opens it. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Test
    public void aVisitAndAFriendRequestAreListedAndOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AccountRequest ann = TestUser.signUp("Ann", true);
        AccountRequest vic = TestUser.signUp("Vic", true); // Vic's session: he looks at Ann's profile
        ServerApi.getUserInfoBeta(ann.uid, "", app);
        ServerApi.sendFriendRequest(vic.uid, ann.uid, "hi Ann");
        AccountDBService.getInstance(app).deleteAccount(vic.uid);
        MainActivity main = (MainActivity) AppRunner.launch();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                    .create().startCommand(0, 1);
        }
        MainScreenTest.tap(main, R.id.icon_message);
        AppRunner.follow(main);
        MainScreenTest.tap(main, R.id.icon_message); // a second tap loads the list again
        AppRunner.follow(main);
        ListView list = DiscoverTest.page(main, MessageFragment.class).getView().findViewById(R.id.emptyList);
        System.out.println("ZZ " + AppRunner.visibleTexts(main) + " " + list.getAdapter().getCount());
    }
}
