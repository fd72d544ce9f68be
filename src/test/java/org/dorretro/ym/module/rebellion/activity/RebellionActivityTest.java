/*
 * Covers the tip-off screen, which has one pager tab per type, and posting a tip-off through the
 * forum's post screen. open() starts the screen without extras and settles, and firstPage reaches
 * the list inside the first tab's fragment. The first test checks the tabs, a known tip-off on the
 * first tab, and the classId the post button sends. The second test posts a text, then opens the
 * screen again and looks for the text on the first tab.
 */
package org.dorretro.ym.module.rebellion.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import org.dorretro.greendao.InteractChannel;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.module.interact.activity.InteractPostActivity;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RebellionActivityTest {

    /** The tip-offs as the find-service page opens them: no extras. */
    private static RebellionActivity open() throws Exception {
        RebellionActivity activity = Robolectric.buildActivity(RebellionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RebellionActivity.class)).setup().get();
        settle();
        return activity;
    }

    private static ListView firstPage(RebellionActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.listView);
    }

    @Test
    public void showsATabPerTypeWithItsTipOffsAndPostsIntoTheShownType() throws Exception {
        Reader.signIn(4331, "爆料人");
        RebellionActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Two types give two tabs, titled in the order checked below.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("城建交通", pager.getAdapter().getPageTitle(0));
        assertEquals("民生热点", pager.getAdapter().getPageTitle(1));
        assertTrue(Reader.listed(firstPage(activity), "玉门东站出站口的三盏路灯坏了，晚上出站一片黑"));

        Reader.tap(activity.findViewById(R.id.release_post));
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractPostActivity.class.getName(), post.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so 21 proves the post button set
        // classId.
        assertEquals(21, post.getIntExtra("classId", 0));
    }

    @Test
    public void aPostedTipOffShowsInItsType() throws Exception {
        // Signs in as a different member than the first test.
        Reader.signIn(4332, "报料人");
        // the forum's channels, as the forum tab caches them
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertInteractChannelList(Arrays.asList(
                new InteractChannel(1L, "玉门论坛", 1), new InteractChannel(2L, "爆料", 2),
                new InteractChannel(11L, "油城生活", 3), new InteractChannel(12L, "求助问答", 4)));
        RebellionActivity activity = open();
        Reader.tap(activity.findViewById(R.id.release_post));
        InteractPostActivity post = Robolectric.buildActivity(InteractPostActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) post.findViewById(R.id.et_sendmessage)).setText("北街的下水井盖丢了，夜里很危险");
        // The title bar's menu frame is the send control; the post screen finishing is the sign
        // that the send went through.
        Reader.tap(post.findViewById(R.id.titlebar_frame_menu));
        assertTrue(post.isFinishing());

        // A new RebellionActivity is opened, so the posted tip-off must come from the store, not
        // from the screen used to post it.
        assertTrue(Reader.listed(firstPage(open()), "北街的下水井盖丢了，夜里很危险"));
    }
}
