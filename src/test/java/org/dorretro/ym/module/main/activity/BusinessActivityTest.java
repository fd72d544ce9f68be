/*
 * Opens BusinessActivity and checks that it shows two news channels and that the first tab's list
 * holds that channel's items but not the second channel's. It also checks that clicking a news row
 * starts the article screen with the News object and the channel title. The first page's fragment
 * is obtained from the pager's FragmentStatePagerAdapter, and its list is searched with
 * Reader.listed.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.module.main.fragment.BusinessListFragment;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.news.activity.NewsDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

    @Test
    public void showsTheInvestmentChannelsAndTheirNewsAndANewsItemOpensItsArticle() throws Exception {
        Reader.signIn(4301, "商人甲");
        // as the home screen's YM-03 tile opens it
        BusinessActivity activity = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        // The channels and their news load asynchronously and must be in place before the pager is
        // read.
        Reader.settle();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("招商动态", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("项目推介", pager.getAdapter().getPageTitle(1).toString());
        // The first page is read through the adapter's getItem, and that fragment is expected to
        // already have a view.
        BusinessListFragment first = (BusinessListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        ListView list = first.getView().findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "玉门签约三个新能源装备制造项目"));
        assertTrue(Reader.listed(list, "老市区工业园区新厂房招租"));
        // This title belongs to the second tab, so its absence shows that each list holds only its
        // own channel.
        assertFalse(Reader.listed(list, "玉门光热储能产业园项目推介"));

        // the first news row comes after the list's pull-down header
        list.performItemClick(null, 1, 0);
        // The started intent is only recorded, so its extras can be read directly.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The article arrives as a Serializable extra under "news", and its title must be the
        // first row's.
        assertEquals("玉门签约三个新能源装备制造项目", ((News) next.getSerializableExtra("news")).getTitle());
        assertEquals("招商动态", next.getStringExtra("title"));
    }
}
