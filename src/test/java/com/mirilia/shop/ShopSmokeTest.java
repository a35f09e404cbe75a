package com.mirilia.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopSmokeTest {
    @Test
    public void main() throws Exception {
        TestUser.signUp("Shopper", true);
        Activity screen = AppRunner.launch();
        System.out.println("SCREEN " + screen.getClass().getName());
        if (!(screen instanceof MainActivity)) {
            screen = AppRunner.follow(AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        }
        System.out.println("SCREEN " + screen.getClass().getName());
        System.out.println("TEXTS " + AppRunner.visibleTexts(screen));
        ListView list = (ListView) ((com.stay.pull.lib.PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        System.out.println("ROWS " + list.getCount() + " headers " + list.getHeaderViewsCount());
        View search = screen.findViewById(R.id.shop_btn_search);
        System.out.println("SEARCH vis " + search.getVisibility() + " en " + search.isEnabled());
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        Activity next = AppRunner.follow(screen);
        System.out.println("SCREEN " + next.getClass().getName());
        System.out.println("TEXTS " + AppRunner.visibleTexts(next));
    }
}
