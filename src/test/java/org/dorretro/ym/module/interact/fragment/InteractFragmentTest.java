/*
 * Hosts InteractFragment in a plain FragmentActivity and checks its tabbed channel view against
 * the backend's data. The first test compares the tabs, the post count and the first page's list
 * with the bbsTopics store, replies to the top topic from its row, then opens that topic and finds
 * the reply. The second test caches an outdated channel list and checks that each page carries the
 * channel id of its own tab. Robolectric only records started screens, so each one is built by
 * hand from its recorded intent, and every loading step is followed by settle.
 */
package org.dorretro.ym.module.interact.fragment;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.greendao.InteractChannel;
import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.module.interact.activity.InteractActivity;
import org.dorretro.ym.module.interact.activity.ReplyActivity;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InteractFragmentTest {

    @Test
    public void showsTheChannelsAndTopicsAndAReplyFromTheListShowsUnderTheTopic() throws Exception {
        Reader.signIn(4301, "论坛甲");
        // The channel cache this test starts from is set before the fragment is added, in contrast
        // to the outdated cache of the second test.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertInteractChannelList(new ArrayList<InteractChannel>());
        // the main screen's forum tab
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InteractFragment fragment = new InteractFragment();
        // commitNow attaches the fragment synchronously, so getView is usable right after settle.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();

        ViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        // Four tabs are expected, the first two of which are named below.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("玉门论坛", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("爆料", pager.getAdapter().getPageTitle(1).toString());
        // the forum's topics as the stand-in holds them (other tests may have posted), newest first
        List<JSONObject> forum = Backend.start().store.list("bbsTopics");
        // Keeps topics whose classId or groupId is 1. String.valueOf compares number and text
        // forms alike, and a missing field becomes "null", which fails the test for 1; for example
        // classId 11 with groupId 1 is kept, while classId 11 with groupId 2 is dropped.
        forum.removeIf(t -> !"1".equals(String.valueOf(t.get("classId"))) && !"1".equals(String.valueOf(t.get("groupId"))));
        // Sorts by createTime descending by comparing b before a; a topic without createTime reads
        // as 0 through getLongValue and sorts last.
        forum.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        // The count text must equal the number of topics kept above, whatever other tests have
        // posted into the store.
        assertEquals(String.valueOf(forum.size()),
                ((TextView) fragment.getView().findViewById(R.id.interact_txt_post)).getText().toString());

        // The first child fragment is taken as the first tab's list page.
        InteractListFragment first = (InteractListFragment) fragment.getChildFragmentManager().getFragments().get(0);
        ListView list = first.getView().findViewById(R.id.listview);
        // The ListView wraps its adapter to add the header row, so the wrapped adapter's count
        // leaves the header out and matches the topic count.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(forum.size(), rows.getCount());
        // Row 0 of the inner adapter is built directly, without layout, and is the newest topic.
        android.view.View row = rows.getView(0, null, list);
        assertEquals(forum.get(0).getString("title"), ((TextView) row.findViewById(R.id.interact_title)).getText().toString());

        // reply from the list
        row.findViewById(R.id.interact_reply).performClick();
        // The reply screen is only recorded as started, so it is built here from that intent.
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        ReplyActivity replying = Robolectric.buildActivity(ReplyActivity.class, reply).setup().get();
        ((EditText) replying.findViewById(R.id.et_sendmessage)).setText("从昌马水库往南看最好");
        Reader.tap(replying.findViewById(R.id.reply));
        // The reply must reach the store before the topic is opened.
        settle();

        // the topic as the list opens it: the reply under it
        list.performItemClick(row, 1, 1);
        // On the ListView, position 1 in the click above is the first topic, after the header at
        // 0.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractActivity.class.getName(), opened.getComponent().getClassName());
        InteractActivity detail = Robolectric.buildActivity(InteractActivity.class, opened).setup().get();
        settle();
        ListView replies = detail.findViewById(R.id.listview);
        // The reply is found only after settling, because the detail screen loads its replies on
        // creation.
        assertTrue(Reader.listed(replies, "从昌马水库往南看最好"));
    }

    @Test
    public void eachTabShowsItsOwnChannelWhenTheServersChannelsDifferFromTheCachedOnes() throws Exception {
        Backend.start();
        // channels cached by an older run: one the server has dropped
        List<InteractChannel> cached = new ArrayList<InteractChannel>();
        cached.add(new InteractChannel(1L, "玉门论坛", 1));
        // Channel 99 is not among the server's channels, so a page still bound to the old cache
        // would fail the loop's check.
        cached.add(new InteractChannel(99L, "旧版块", 2));
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertInteractChannelList(cached);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InteractFragment fragment = new InteractFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();

        // the server's channels (bbsClasses.json), each page the list of the channel under its tab
        ViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        PagerAdapter tabs = pager.getAdapter();
        // The expected channel ids, listed in tab order.
        int[] channels = {1, 2, 11, 12};
        assertEquals(channels.length, tabs.getCount());
        for (int i = 0; i < channels.length; i++) {
            // instantiateItem returns the page for position i, creating it if needed, so its
            // arguments can be read without scrolling the pager.
            Fragment page = (Fragment) tabs.instantiateItem(pager, i);
            // The tab title serves as the failure message. The int is boxed to Integer, so the
            // classid argument must be an Integer of equal value; a Long or String would not be
            // equal.
            assertEquals(tabs.getPageTitle(i).toString(), channels[i], page.getArguments().get("classid"));
        }
    }
}
