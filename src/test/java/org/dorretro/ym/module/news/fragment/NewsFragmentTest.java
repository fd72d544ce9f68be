/*
 * Checks the main screen's news tab on a first start. The cached channel list is emptied first.
 * The fragment is hosted in a bare FragmentActivity and settled. The test then expects four
 * channels in the pager, the first channel's news and banner caption in its list, and the fetched
 * channels written back to DBHelper's database.
 */
package org.dorretro.ym.module.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.dorretro.greendao.Channel;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void showsTheChannelsAndTheFirstChannelsBannersAndNewsAndKeepsTheChannels() throws Exception {
        Reader.signIn(4201, "读者丁");
        // no channels cached yet, as on a first start (DBHelper is one per process, so other tests' channels stay)
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertChannelList(new ArrayList<Channel>());
        // the main screen's news tab
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = new NewsFragment();
        // commitNow creates the fragment's view synchronously, so it exists before settling and
        // reading.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Reader.settle();

        ViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        // Four channels are expected, with 推荐 first and 视频 second.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("视频", pager.getAdapter().getPageTitle(1).toString());
        NewsListFragment first = (NewsListFragment) fragment.getChildFragmentManager().getFragments().get(0);
        ListView list = first.getView().findViewById(R.id.listview);
        assertEquals(true, Reader.listed(list, "玉门油田迎来建矿八十五周年"));
        assertEquals(true, Reader.listed(list, "玉门关外的春天：一场沙尘后的植树行动"));
        // News of another channel must not show in the first channel's list.
        assertEquals(false, Reader.listed(list, "新华路夜市今晚开市"));
        // the header above the news: the caption of the channel's first banner
        assertEquals(true, Reader.listed(list, "玉门油田建矿八十五周年"));

        // Read back through DBHelper after loading: the four fetched channels must be stored, with
        // 政务 last.
        List<Channel> kept = DBHelper.getInstance(activity).getAllChannelList();
        assertEquals(4, kept.size());
        assertEquals("政务", kept.get(kept.size() - 1).getClassName());
    }
}
