package com.mirilia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirilia.R;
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
import com.mirilia.views.fragments.HomeFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1, find a shop: by a word or a hot word, by its kind, its district or a topic. */
@RunWith(RobolectricTestRunner.class)
public class ShopFindTest {

    @Test
    public void aWordFindsTheShopAndOpensItsPage() throws Exception {
        Activity search = Shop.search(Shop.mainScreen("Finder"));
        assertTrue(search instanceof ShopSearchActivity);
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
    public void theLastWordTypedWhileASearchRunsIsSearched() throws Exception {
        Activity search = Shop.search(Shop.mainScreen("Typist"));
        SearchClearEditText box = search.findViewById(R.id.business_search_key);
        box.setText("K"); // Kowloon Coffee and Peak Noodle House
        box.setText("Kowloon");
        AppRunner.follow(search);
        ListView list = search.findViewById(R.id.suggest_key_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kowloon Coffee", list.getAdapter().getItem(0));
    }

    @Test
    public void anEmptyQueryShowsHotWordsAndSearchesNothing() throws Exception {
        Activity search = Shop.search(Shop.mainScreen("Blank"));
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
        Activity main = Shop.mainScreen("Hot");
        Activity search = Shop.search(main);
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

        Activity again = Shop.search(main);
        ListView rows = again.findViewById(R.id.suggest_key_list);
        assertEquals(again.getString(R.string.action_clear_history), rows.getAdapter().getItem(0));
        assertEquals("coffee", rows.getAdapter().getItem(1));
    }

    @Test
    public void shopsByKindDistrictAndTopic() throws Exception {
        Activity main = Shop.mainScreen("Browser");
        View discover = Shop.page(main, HomeFragment2.class);
        Activity kind = Shop.tapRow(main, discover.findViewById(R.id.businessEntranceView), 0);
        assertTrue(kind instanceof ExploreCategoryActivity);
        assertTrue(Shop.shows(kind, "Harbour Dim Sum"));

        Activity district = Shop.tapRow(main, discover.findViewById(R.id.businessCircleView), 0);
        assertTrue(district instanceof BusiCircleListActivity);
        assertTrue(Shop.shows(district, "Harbour Dim Sum"));
        // Harbour Dim Sum's row, reused for Peak Noodle House's offer and then for Harbour again, shows no offer.
        ListView rows = district.findViewById(R.id.business_list);
        View row = rows.getChildAt(0);
        rows.getAdapter().getView(1, row, rows);
        assertTrue(row.findViewById(R.id.discount_text).isShown());
        rows.getAdapter().getView(0, row, rows);
        assertFalse(row.findViewById(R.id.discount_text).isShown());

        ViewPager banners = (ViewPager) ((ViewGroup) discover.findViewById(R.id.bannerView)).getChildAt(0);
        banners.setCurrentItem(0);
        Activity special = Shop.tap(main, banners.getChildAt(0));
        assertTrue(special instanceof SpecialListActivity);
        assertTrue(AppRunner.visibleTexts(special).toString(), Shop.shows(special, "Harbour Dim Sum"));
    }
}
