/*
 * Tests the weather screen against the weather record the backend store holds for one city id. In
 * the normal case the screen shows the current temperature and condition and one row per forecast
 * day. With no record it shows an error view that reloads on a tap. Expected values are read from
 * the store, not written out, so the test follows whatever the store holds. The second test
 * removes the record and restores it in a finally block, so later tests find it again.
 */
package org.dorretro.ym.module.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /** Lets the request run on its worker and its answer reach the main looper. */
    static void settle() throws InterruptedException {
        // One hundred passes of 20 ms give the worker about two seconds of real time, and each
        // pass runs whatever the main looper has queued by then.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTheWeatherTheServerHoldsForTheCity() throws Exception {
        JSONObject now = Backend.start().store.find("weather", "cityId", "2379").getJSONObject("now");
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        settle();

        assertEquals("玉门", ((TextView) activity.findViewById(R.id.titlebar_txt_title)).getText().toString());
        assertEquals(now.getString("temp"), ((TextView) activity.findViewById(R.id.weather_realtemp)).getText().toString());
        assertEquals(now.getString("condition"), ((TextView) activity.findViewById(R.id.weather_realsky)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        LinearLayout week = activity.findViewById(R.id.weather_weekline);
        assertEquals(Backend.start().store.find("weather", "cityId", "2379").getJSONArray("days").size(), week.getChildCount());
        // Today's entry is expected at index 1 of the week row, not at index 0.
        assertEquals("今天", ((TextView) week.getChildAt(1).findViewById(R.id.week_day)).getText().toString());
    }

    @Test
    public void showsItsErrorStateWhenTheServerHoldsNoWeatherForTheCityAndRetriesOnATap() throws Exception {
        Backend backend = Backend.start();
        JSONObject city = backend.store.find("weather", "cityId", "2379");
        backend.store.remove("weather", "cityId", "2379");
        try {
            WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
            settle();

            assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
            // With no record, the temperature stays empty and no day rows are added.
            assertEquals("", ((TextView) activity.findViewById(R.id.weather_realtemp)).getText().toString());
            assertTrue(((LinearLayout) activity.findViewById(R.id.weather_weekline)).getChildCount() == 0);

            // The record is put back before the tap, so the retry that the empty view's click
            // starts finds it.
            backend.store.add("weather", city);
            activity.findViewById(R.id.empty).performClick();
            settle();
            assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
            assertEquals(city.getJSONObject("now").getString("temp"),
                    ((TextView) activity.findViewById(R.id.weather_realtemp)).getText().toString());
        } finally {
            // Re-adds the record only when the test stopped before doing so itself, so the record
            // is never stored twice.
            if (backend.store.find("weather", "cityId", "2379") == null) {
                backend.store.add("weather", city);
            }
        }
    }
}
