package org.dorretro.ym.module.rebellion.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.interact.activity.InteractPostActivity;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("城建交通", pager.getAdapter().getPageTitle(0));
        assertEquals("民生热点", pager.getAdapter().getPageTitle(1));
        assertTrue(Reader.listed(firstPage(activity), "玉门东站出站口的三盏路灯坏了，晚上出站一片黑"));

        Reader.tap(activity.findViewById(R.id.release_post));
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(21, post.getIntExtra("classId", 0));
    }
}
