/*
 * Follows a bus stop into one of its lines. The test signs in the seeded guest and opens
 * SiteActivity for stop S1, as BusFragment would, then taps the first line. It builds
 * RouteActivity and later RouteMapActivity from the intents the screens actually started, so the
 * extras they pass are exercised unchanged. Along the way it checks the line's ends and stops, the
 * arriving-bus popup, collecting and uncollecting against the busCollects store, and the map's
 * timetable and markers.
 */
package com.norravia.takeataxi.bus.route;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.norravia.takeataxi.Guest;
import com.norravia.takeataxi.bus.SiteActivity;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.model.LoginBean;

import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @Test
    public void aStopsLineShowsItsStopsIsCollectedAndUncollectedAndItsBusesOnTheMap() throws Exception {
        // The guest is kept because the collection entry is looked up by its id.
        LoginBean guest = Guest.signIn(Guest.PHONE, Guest.PASSWORD);
        // as BusFragment opens a stop
        SiteActivity site = Robolectric.buildActivity(SiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SiteActivity.class).putExtra("name", "人民广场")
                        .putExtra("id", "S1")).setup().get();
        settle();
        RecyclerView lines = site.findViewById(R.id.site_recyclerView);
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so the
        // list is measured and laid out first.
        Guest.layOut(lines);
        RecyclerView.ViewHolder line1 = lines.findViewHolderForAdapterPosition(0);
        assertEquals("1路", ((TextView) line1.itemView.findViewById(R.id.site_route_route)).getText().toString());
        line1.itemView.performClick();

        // Built from the intent SiteActivity started, so RouteActivity gets exactly the extras a
        // real tap sends.
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class,
                shadowOf(site).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("汽车站", ((TextView) route.findViewById(R.id.route_start)).getText().toString());
        assertEquals("第一中学", ((TextView) route.findViewById(R.id.route_end)).getText().toString());
        RecyclerView stops = route.findViewById(R.id.route_list);
        // Five stops, from 汽车站 at the start to 第一中学 at the end.
        assertEquals(5, stops.getAdapter().getItemCount());
        // the bus nearest before the chosen stop (人民广场, the second) is half-way from the first: its plate and time
        Guest.layOut(stops);
        View first = stops.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.route_popup2).getVisibility());
        assertEquals("甘F·B0101", ((TextView) first.findViewById(R.id.route_plate_number2)).getText().toString());
        assertEquals("1分钟", ((TextView) first.findViewById(R.id.route_time2)).getText().toString());

        // The first click stores a busCollects entry for the guest and selects the button; the
        // second removes it and clears the selection, leaving the store as it was before.
        route.findViewById(R.id.route_collect).performClick();
        settle();
        assertNotNull(Backend.start().store.find("busCollects", "guestId", guest.getId()));
        assertTrue(route.findViewById(R.id.route_collect).isSelected());
        route.findViewById(R.id.route_collect).performClick();
        settle();
        assertNull(Backend.start().store.find("busCollects", "guestId", guest.getId()));
        assertFalse(route.findViewById(R.id.route_collect).isSelected());

        route.findViewById(R.id.route_map).performClick();
        RouteMapActivity map = Robolectric.buildActivity(RouteMapActivity.class,
                shadowOf(route).getNextStartedActivity()).setup().get();
        settle();
        // Text format: first and last departure, then the fare in yuan.
        assertEquals("首 06:30 末 21:00 · 票价 1.0元", ((TextView) map.findViewById(R.id.route_map_time)).getText().toString());
        // 5 stop markers, 5 name labels and 2 buses add up to 12; the check asks for at least that
        // many, so extra markers do not fail it.
        MapView mapView = map.findViewById(R.id.route_map_map);
        // the five stops, their names, and the two buses of the line going this way
        assertTrue(mapView.getMap().getMapScreenMarkers().size() >= 12);
    }
}
