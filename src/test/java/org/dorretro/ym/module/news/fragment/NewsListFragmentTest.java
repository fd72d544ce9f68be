/*
 * Tests taps in the first news channel's list. firstChannel empties the cached channels, hosts
 * NewsFragment, settles, and returns the first child fragment's list. A news banner is expected to
 * fetch its article before starting the detail screen. A store banner starts the shop screen at
 * once after writing the store code to the "alisp" preferences. A tap on the list's top row must
 * start nothing.
 */
package org.dorretro.ym.module.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.dorretro.greendao.Channel;
import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.news.activity.NewsDetailActivity;
import org.dorretro.ym.module.shopmarket.logic.shops.activity.ShopDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    /** The list of the news tab's first channel, as the main screen shows it. */
    private static ListView firstChannel(FragmentActivity activity) throws Exception {
        // Emptying the channel cache makes each test load the same channels from the backend,
        // whatever other tests stored in the shared DBHelper.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertChannelList(new ArrayList<Channel>());
        NewsFragment tab = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Reader.settle();
        NewsListFragment first = (NewsListFragment) tab.getChildFragmentManager().getFragments().get(0);
        return first.getView().findViewById(R.id.listview);
    }

    @Test
    public void aNewsBannerFetchesItsNewsFirstAndAStoreBannerKeepsTheStoreForTheShop() throws Exception {
        Reader.signIn(4203, "读者己");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = firstChannel(activity);
        // the header row that holds the channel's banners
        ViewPager banners = list.getAdapter().getView(1, null, list).findViewById(R.id.viewpager);
        assertEquals(3, banners.getAdapter().getCount());

        // YM-11-02: the page opens with the news record that findNewsById gives
        View news = (View) banners.getAdapter().instantiateItem(banners, 0);
        news.findViewById(R.id.main_banner2).performClick();
        // No activity may start right after the click; only after settling, once the news record
        // has been fetched, is the detail screen started with it under "news".
        assertNull(shadowOf(activity).getNextStartedActivity());
        Reader.settle();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("玉门油田迎来建矿八十五周年", ((News) article.getSerializableExtra("news")).getTitle());

        // YM-06-05: the store code goes to the shop through the "alisp" preferences
        View store = (View) banners.getAdapter().instantiateItem(banners, 2);
        store.findViewById(R.id.main_banner2).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("STORE-YM-01",
                activity.getSharedPreferences("alisp", Context.MODE_PRIVATE).getString("storeCode", null));
    }

    @Test
    public void aTapOnTheListsTopRowAboveTheBannersOpensNothing() throws Exception {
        // Starts the backend without signing anyone in.
        Backend.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = firstChannel(activity);

        // the pull-to-refresh row at the list's top, a blank band above the banners: a row but no news
        assertEquals(0, list.getFirstVisiblePosition());
        Reader.tapAt(list.getChildAt(0), list);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
