/*
 * Tests the news channel screen opened from the home page's news block. With the reader signed in
 * and the cached channel list emptied, the channels come from the server: the pager must hold four
 * of them, start at the first, and that channel's list must show an article. Tapping the first
 * news row must start the article screen with the News object and the channel's title.
 */
package org.dorretro.ym.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.dorretro.greendao.Channel;
import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.news.fragment.NewsListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void showsTheChannelsAndANewsItemOpensTheArticleScreen() throws Exception {
        Reader.signIn(4202, "读者戊");
        // no channels cached yet, as on a first start (DBHelper is one per process, so other tests' channels stay)
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertChannelList(new ArrayList<Channel>());
        // as the home screen's "more" of the news block opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class);
        // classid 0 is how the home page's news block asks for the screen.
        intent.putExtra("classid", 0);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        Reader.settle();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Four channels are expected, the fourth titled 政务.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("政务", pager.getAdapter().getPageTitle(3).toString());
        assertEquals(0, pager.getCurrentItem());
        // The first page's fragment is taken from the adapter and must already have its view for
        // the list to be read.
        NewsListFragment first = (NewsListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        ListView list = first.getView().findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "玉门油田迎来建矿八十五周年"));

        // the first news row comes after the list's two header rows
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("玉门油田迎来建矿八十五周年", ((News) next.getSerializableExtra("news")).getTitle());
        // The started article screen gets the first channel's title, 推荐.
        assertEquals("推荐", next.getStringExtra("title"));
    }
}
