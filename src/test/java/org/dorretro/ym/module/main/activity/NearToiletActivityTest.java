/*
 * Checks the nearby-toilet list with and without a user location. The location is supplied through
 * the amap.location system property as latitude, longitude, city and street. noLocation clears
 * that property after each test so that one test's position never carries into the next.
 * saysSoWhenTheUserCannotBeLocated relies on this, because it sets nothing.
 */
package org.dorretro.ym.module.main.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearToiletActivityTest {

    @After
    public void noLocation() {
        System.clearProperty("amap.location");
    }

    private static NearToiletActivity open() throws Exception {
        // as ConvenienceServicesActivity opens it: showActivity(this, NearToiletActivity.class)
        NearToiletActivity activity = Robolectric.buildActivity(NearToiletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearToiletActivity.class)).setup().get();
        settle();
        return activity;
    }

    /**
     * Builds the row view for a position through the adapter's getView, with no recycled view, and
     * reads the TextView with the given id. This lets rows be checked without laying out the
     * ListView.
     */
    private static String shown(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheToiletsOfTheUsersCityNearestFirst() throws Exception {
        // Four comma-separated fields: latitude 40.2899, longitude 97.0446, then city and street.
        // Only toilets in that city are expected in the list.
        System.setProperty("amap.location", "40.2899,97.0446,玉门市,新华路33号");
        NearToiletActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_toilet);
        // the place list's toilets in Yumen (not the one in Jiuquan), by distance from the user
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("新华路公厕", shown(list, 0, R.id.tv_toilet_name));
        // The nearest toilet's distance is shown in whole metres. The farthest, checked below, is
        // shown in kilometres with one decimal.
        assertEquals("172米", shown(list, 0, R.id.tv_toilet_distance));
        assertEquals("文化路公厕", shown(list, 1, R.id.tv_toilet_name));
        assertEquals("体育路公厕", shown(list, 2, R.id.tv_toilet_name));
        assertEquals("1.0公里", shown(list, 2, R.id.tv_toilet_distance));
        // The state text is hidden when toilets are found. In the next test it carries the failure
        // message instead.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_toilet_state).getVisibility());
    }

    @Test
    public void saysSoWhenTheUserCannotBeLocated() throws Exception {
        NearToiletActivity activity = open();
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_toilet)).getAdapter().getCount());
        assertEquals("定位失败，无法查询附近公厕",
                ((TextView) activity.findViewById(R.id.tv_toilet_state)).getText().toString());
    }
}
