/*
 * Tests the taxi tab of MainAppActivity: picking places through ChoosePoiActivity, changing the
 * search city through ChooseCityActivity, and calling the priced ride, which writes an order to
 * taxiOrders and opens WaitActivity. open() signs the caller in and advances the main looper two
 * seconds so the tab has a located start, and choose() plays one place pick from start to end.
 * Every pick is completed by hand: the started intent is built into the picker, a row is clicked,
 * and the picker's result intent is fed back with receiveResult.
 */
package com.norravia.takeataxicustomer.ui;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norravia.takeataxi.Guest;
import com.norravia.takeataxi.MainAppActivity;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.ui.trip.ChooseCityActivity;
import com.norravia.takeataxicustomer.ui.trip.ChoosePoiActivity;

import java.time.Duration;
import java.util.List;

import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaxiFragmentTest {

    /** The ride module as the caller opens it, once the taxi tab has located the caller. */
    private static MainAppActivity open() throws Exception {
        Guest.device();
        Guest.signIn(Guest.CALLER_PHONE, Guest.PASSWORD);
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAppActivity.class)).setup().get();
        // the taxi tab starts locating a second after the permissions are there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        return activity;
    }

    /** Taps the trip's start or destination, searches the keyword and picks the first place. */
    private static void choose(MainAppActivity activity, View trip, String tag, String keyword) throws Exception {
        // The tag picks the field, trip_start or trip_dest, and both start ChoosePoiActivity in
        // the same way.
        trip.findViewWithTag(tag).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        ChoosePoiActivity poi = Robolectric.buildActivity(ChoosePoiActivity.class, choose).setup().get();
        ((EditText) poi.findViewById(R.id.choose_poi_input)).setText(keyword);
        // The list has to be filled before row 0 is clicked, which is why settle() sits between
        // typing and the click.
        settle();
        shadowOf((ListView) poi.findViewById(R.id.choose_poi_list)).performItemClick(0);
        // The result is returned under the same intent that started the picker, so the activity
        // can match it to its request.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        settle();
    }

    @Test
    public void callsATaxiFromTheLocationToAChosenPlaceWithItsPrice() throws Exception {
        MainAppActivity activity = open();
        // The taxi tab's fragment is registered under the tab's title as its tag.
        TaxiFragment taxi = (TaxiFragment) activity.getSupportFragmentManager().findFragmentByTag("打车");
        View trip = taxi.getView();
        // The start is already filled from the location before any choice is made.
        assertEquals("玉门市志愿服务中心", ((TextView) trip.findViewWithTag("trip_start")).getText().toString());

        trip.findViewWithTag("trip_dest").performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoosePoiActivity.class.getName(), choose.getComponent().getClassName());
        ChoosePoiActivity poi = Robolectric.buildActivity(ChoosePoiActivity.class, choose).setup().get();
        ((EditText) poi.findViewById(R.id.choose_poi_input)).setText("医院");
        settle();
        ListView places = poi.findViewById(R.id.choose_poi_list);
        shadowOf(places).performItemClick(0);
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        settle();

        // trip_info_2 holds the estimate as the prefix 价格：≈ ¥ followed by the amount, and only the
        // amount is stored in the order.
        String price = ((TextView) trip.findViewWithTag("trip_info_2")).getText().toString();
        assertTrue(price, price.startsWith("价格：≈ ¥ "));
        trip.findViewWithTag("trip_sure_call").performClick();
        settle();
        List<JSONObject> orders = Backend.start().store.list("taxiOrders");
        // The newest order is the last one in the list, so the call is checked against it.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("g4", order.getString("guestId"));
        assertEquals("玉门市人民医院", order.getString("destinationAddress"));
        // The stored money equals the shown text with the prefix cut off, which shows the order is
        // placed at the price the guest saw.
        assertEquals(price.substring("价格：≈ ¥ ".length()), order.getString("money"));
        Intent wait = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaitActivity.class.getName(), wait.getComponent().getClassName());
        // WaitActivity receives the new order's id under the extra id.
        assertEquals(order.getString("id"), wait.getStringExtra("id"));
    }

    @Test
    public void aChosenCityIsWherePlacesAreSearched() throws Exception {
        MainAppActivity activity = open();
        View trip = activity.getSupportFragmentManager().findFragmentByTag("打车").getView();

        // (a ride of this guest still running opens too: not this test's matter)
        shadowOf(activity).clearNextStartedActivities();
        trip.findViewWithTag("trip_city").performClick();
        Intent cities = shadowOf(activity).getNextStartedActivity();
        // curr_city_key passes the current city, so the chooser starts from the located one.
        assertEquals("玉门市", cities.getStringExtra("curr_city_key"));
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, cities).setup().get();
        // Row 1 of the city list is picked; the assertion below shows it is 酒泉市.
        shadowOf((ListView) city.findViewById(R.id.choose_city_list)).performItemClick(1);
        shadowOf(activity).receiveResult(cities, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        settle();
        assertEquals("酒泉市", ((TextView) trip.findViewWithTag("trip_city")).getText().toString());

        trip.findViewWithTag("trip_dest").performClick();
        ChoosePoiActivity poi = Robolectric.buildActivity(ChoosePoiActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) poi.findViewById(R.id.choose_poi_input)).setText("医院");
        settle();
        ListView places = poi.findViewById(R.id.choose_poi_list);
        // After the city change, the same keyword finds exactly one place, and that place is in
        // the new city.
        assertEquals(1, places.getAdapter().getCount());
        assertTrue(places.getAdapter().getItem(0).toString().startsWith("酒泉市人民医院"));
    }

    @Test
    public void aStartChosenAfterThePriceIsPricedAgainAndCalledAtThatPrice() throws Exception {
        MainAppActivity activity = open();
        View trip = activity.getSupportFragmentManager().findFragmentByTag("打车").getView();
        shadowOf(activity).clearNextStartedActivities();
        // First the destination is priced from the located start.
        choose(activity, trip, "trip_dest", "医院");
        String priceFromHere = ((TextView) trip.findViewWithTag("trip_info_2")).getText().toString();

        // then the guest takes the railway station, 2 km off, as the start
        choose(activity, trip, "trip_start", "玉门站");
        String price = ((TextView) trip.findViewWithTag("trip_info_2")).getText().toString();
        // Choosing a new start after pricing must price the ride again, so the two estimates
        // differ.
        assertNotEquals(priceFromHere, price);

        trip.findViewWithTag("trip_sure_call").performClick();
        settle();
        List<JSONObject> orders = Backend.start().store.list("taxiOrders");
        JSONObject order = orders.get(orders.size() - 1);
        // The order carries the later start and the later price, not the first ones.
        assertEquals("玉门站", order.getString("originAddress"));
        assertEquals(price.substring("价格：≈ ¥ ".length()), order.getString("money"));
        // called off, as the guest may while it waits, so that this guest can call again
        order.put("state", 9);
    }
}
