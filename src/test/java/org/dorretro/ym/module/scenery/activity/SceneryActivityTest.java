/*
 * Checks the scenery screen's two tabs. In the VR tab, a grid item opens the scene in
 * GoBackWebviewActivity with its title and a URL ending in the scene's id. In the panoramic tab, a
 * list item starts PanoramicVideoActivityV2 with the video's stream URL and title. The fragments'
 * views are found through the support fragment manager, and Reader.settle runs after setup, before
 * any reads.
 */
package org.dorretro.ym.module.scenery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.scenery.fragment.PanoramicFragment;
import org.dorretro.ym.module.scenery.fragment.VrSceneryFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneryActivityTest {

    @Test
    public void aVrSceneOpensItsPageAndAPanoramicVideoPlaysInThePlayer() throws Exception {
        // Backend.start runs before the activity is built, so it is up for the screen's first
        // requests.
        Backend.start();
        // as the home screen's YM-19 tile opens it
        SceneryActivity activity = Robolectric.buildActivity(SceneryActivity.class).setup().get();
        Reader.settle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("VR全景", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("实景监控", pager.getAdapter().getPageTitle(1).toString());

        GridView scenes = null;
        ListView videos = null;
        // Both tabs are found by fragment class; if either is missing, its variable stays null and
        // the calls below throw NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VrSceneryFragment) {
                scenes = fragment.getView().findViewById(R.id.gridview);
            } else if (fragment instanceof PanoramicFragment) {
                videos = fragment.getView().findViewById(R.id.xlistview_panoramic);
            }
        }
        // The first scene's item view is made through the adapter's getView and clicked there, not
        // found on screen.
        assertEquals(2, scenes.getAdapter().getCount());
        scenes.getAdapter().getView(0, null, scenes).findViewById(R.id.item_view).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoBackWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("玉门关VR全景", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("panoramic/vrDetail?id=801"));

        assertTrue(Reader.listed(videos, "人民广场实景"));
        // A VR scene's name does not appear in the video list.
        assertFalse(Reader.listed(videos, "赤金峡VR全景"));
        // the first video comes after the list's pull-down header
        videos.performItemClick(null, 1, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PanoramicVideoActivityV2.class.getName(), video.getComponent().getClassName());
        assertEquals("http://live-stream.example/panoramic/811.m3u8", video.getStringExtra("url"));
        assertEquals("人民广场实景", video.getStringExtra("title"));
    }
}
