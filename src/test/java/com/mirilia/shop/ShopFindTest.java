package com.mirilia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.shop.BusiCircleListActivity;
import com.mirilia.views.activities.shop.ExploreCategoryActivity;
import com.mirilia.views.activities.shop.SearchBusinessResultActivity;
import com.mirilia.views.activities.shop.ShopSearchActivity;
import com.mirilia.views.activities.shop.SpecialListActivity;
import com.mirilia.views.activities.shop.YelpDetailActivity;
import com.mirilia.views.adapters3.StringListAdapter;
import com.mirilia.views.adapters3.StringListAdapter2;
import com.mirilia.views.custom_views.SearchClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1, find a shop: by a word or a hot word, by its kind, its district or a topic. */
@RunWith(RobolectricTestRunner.class)
public class ShopFindTest {

    @Test
    public void aWordFindsTheShopAndOpensItsPage() throws Exception {
        Activity search = Shop.open("Finder", new Intent().setClassName("com.mirilia", ShopSearchActivity.class.getName()));
        ListView list = search.findViewById(R.id.suggest_key_list);
        assertTrue(list.getAdapter() instanceof StringListAdapter);
        assertTrue(AppRunner.visibleTexts(search).contains("dim sum"));

        SearchClearEditText box = search.findViewById(R.id.business_search_key);
        box.setText("Harbour");
        AppRunner.follow(search);
        assertTrue(list.getAdapter() instanceof StringListAdapter2);
        assertEquals("Harbour Dim Sum", list.getAdapter().getItem(0));

        Activity results = Shop.tapRow(search, list, 0);
        assertTrue(results instanceof SearchBusinessResultActivity);
        assertTrue(Shop.shows(results, "Harbour Dim Sum"));
        ListView found = results.findViewById(R.id.business_list);
        Activity page = Shop.tapRow(results, found, found.getHeaderViewsCount());
        assertTrue(page instanceof YelpDetailActivity);
        assertTrue(Shop.shows(page, "1 Queen's Road Central"));
    }

    @Test
    public void anEmptyQueryShowsHotWordsAndSearchesNothing() throws Exception {
        Activity search = Shop.open("Blank", new Intent().setClassName("com.mirilia", ShopSearchActivity.class.getName()));
        SearchClearEditText box = search.findViewById(R.id.business_search_key);
        box.setText("   ");
        AppRunner.follow(search);
        ListView list = search.findViewById(R.id.suggest_key_list);
        assertTrue(list.getAdapter() instanceof StringListAdapter);
        assertEquals(search.getString(R.string.hot_words), list.getAdapter().getItem(0));

        search.findViewById(R.id.search_title).performClick();
        AppRunner.follow(search);
        assertEquals("Search key is null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aHotWordIsSearchedAndKeptInHistory() throws Exception {
        Activity search = Shop.open("Hot", new Intent().setClassName("com.mirilia", ShopSearchActivity.class.getName()));
        ListView list = search.findViewById(R.id.suggest_key_list);
        int coffee = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("coffee".equals(list.getAdapter().getItem(i))) {
                coffee = i;
            }
        }
        Activity results = Shop.tapRow(search, list, coffee);
        assertTrue(results instanceof SearchBusinessResultActivity);
        assertTrue(Shop.shows(results, "Kowloon Coffee"));

        Activity again = AppRunner.follow(AppRunner.start(new Intent(search, ShopSearchActivity.class)));
        ListView rows = again.findViewById(R.id.suggest_key_list);
        assertEquals(again.getString(R.string.action_clear_history), rows.getAdapter().getItem(0));
        assertEquals("coffee", rows.getAdapter().getItem(1));
    }

    @Test
    public void shopsByKindDistrictAndTopic() throws Exception {
        MainBusiness.BusinessEntrance food = new MainBusiness.BusinessEntrance();
        food.setName("Restaurants");
        food.setPfType(1);
        Activity kind = Shop.open("Browser", new Intent().setClassName("com.mirilia", ExploreCategoryActivity.class.getName())
                .putExtra("businessEntrance", food));
        assertTrue(Shop.shows(kind, "Harbour Dim Sum"));

        MainBusiness.BusinessCircle central = new MainBusiness.BusinessCircle();
        central.setName("Central");
        central.setLat("22.2819");
        central.setLng("114.1582");
        Activity district = AppRunner.follow(AppRunner.start(new Intent(kind, BusiCircleListActivity.class)
                .putExtra("businessCircle", central)));
        assertTrue(Shop.shows(district, "Harbour Dim Sum"));

        MainBusiness.Banner topic = new MainBusiness.Banner();
        topic.setName("topic");
        topic.setAction("GETTOPIC_1");
        Activity special = AppRunner.follow(AppRunner.start(new Intent(kind, SpecialListActivity.class)
                .putExtra("banner", topic)));
        assertTrue(AppRunner.visibleTexts(special).toString(), Shop.shows(special, "Harbour Dim Sum"));
    }
}
