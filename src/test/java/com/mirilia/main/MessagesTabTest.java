package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.contacts.FriendsRequisitionActivity;
import com.mirilia.views.activities.contacts.VisitorListActivity;
import com.mirilia.views.fragments.MessageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 5: the messages tab lists what came in from other users and opens it. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {


    @Test
    public void aVisitAndAFriendRequestAreListedAndOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AccountRequest vic = TestUser.signUp("Vic", true); // another user, not on this phone
        AccountDBService.getInstance(app).deleteAccount(vic.uid);
        AccountRequest ann = TestUser.signUp("Ann", true);
        TestUser.send(vic, "GETUSERINFO_BETA", new JSONObject().put("Uid", ann.uid));
        TestUser.send(vic, "FRIEND_REQUEST", new JSONObject().put("FriendId", ann.uid).put("VerificationCode", "hi Ann"));
        MainActivity main = (MainActivity) AppRunner.launch();
        List<ServiceController<? extends Service>> services = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            services.add(Robolectric.buildService(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Service.class), next).create().startCommand(0, 1));
        }
        MainScreenTest.tap(main, R.id.icon_message);
        AppRunner.follow(main); // the visitor list and the notices come in
        MainScreenTest.tap(main, R.id.icon_message); // a second tap loads the list again
        AppRunner.follow(main);
        ListView list = DiscoverTest.page(main, MessageFragment.class).getView().findViewById(R.id.emptyList);
        List<String> texts = AppRunner.visibleTexts(main);
        assertEquals(texts.toString(), 2, list.getAdapter().getCount());
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.visitor_notice))
                && texts.contains(main.getString(R.string.friend_requisition)));
        assertEquals(View.GONE, main.findViewById(R.id.emptyView).getVisibility());
        Class<?>[] screens = new Class<?>[2];
        for (int row = 0; row < 2; row++) {
            list.performItemClick(list.getChildAt(row), row, row);
            screens[row] = DiscoverTest.opened(main);
        }
        assertTrue(Arrays.asList(screens).containsAll(Arrays.asList(VisitorListActivity.class, FriendsRequisitionActivity.class)));
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }
}
