/*
 * Checks the bus tab of the main screen. The test fakes the device's location, signs in, switches
 * to tab 1, and reads BusFragment's city, its list of nearby stops with their lines, and the
 * intent a tapped stop starts.
 */
package com.norravia.takeataxi.fragment;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norravia.takeataxi.Guest;
import com.norravia.takeataxi.MainAppActivity;
import com.norravia.takeataxi.bus.SiteActivity;
import com.norravia.takeataxicustomer.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusFragmentTest {

    @Test
    public void listsTheStopsNearTheLocationNearestFirstAndOpensOne() throws Exception {
        Guest.device();
        Guest.signIn(Guest.PHONE, Guest.PASSWORD);
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAppActivity.class)).setup().get();
        // Advances the main looper's clock two seconds so that tasks posted with a delay up to
        // that long run before the tab is switched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle();

        BusFragment bus = (BusFragment) activity.getSupportFragmentManager().findFragmentByTag("公交");
        // 玉门市 comes from the location Guest.device sets.
        assertEquals("玉门市", ((TextView) bus.getView().findViewById(R.id.bus_city)).getText().toString());
        RecyclerView list = bus.getView().findViewById(R.id.bus_recyclerview);
        // Two stops are near that point.
        assertEquals(2, list.getAdapter().getItemCount());
        Guest.layOut(list);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Nearest first: 人民广场 is in row 0.
        assertEquals("人民广场", ((TextView) first.itemView.findViewById(R.id.bus_home_site_name)).getText().toString());
        // The stop's line names are joined with a single space.
        assertEquals("1路 3路", ((TextView) first.itemView.findViewById(R.id.item_bus_home_site_busRoute)).getText().toString());

        first.itemView.performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(SiteActivity.class.getName(), site.getComponent().getClassName());
        // The stop's id goes out as the "id" extra, the same extra RouteActivityTest uses to open
        // SiteActivity.
        assertEquals("S1", site.getStringExtra("id"));
    }
}
