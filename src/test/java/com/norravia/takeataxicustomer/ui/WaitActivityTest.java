/*
 * Tests the waiting screen that follows a call: cancelling there, and being handed on to
 * RunActivity once a driver has taken the order. open() builds the screen with the order id, as
 * TaxiFragment does, and settles it. The tests then check the toast, the order's state in the
 * backend and the started intent.
 */
package com.norravia.takeataxicustomer.ui;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norravia.takeataxi.Guest;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.model.LoginBean;

import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaitActivityTest {

    /** As TaxiFragment opens it after placing the order. */
    private static WaitActivity open(String id) throws Exception {
        WaitActivity activity = Robolectric.buildActivity(WaitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitActivity.class).putExtra("id", id)).setup().get();
        settle();
        return activity;
    }

    @Test
    public void theGuestCancelsWhileWaiting() throws Exception {
        String id = Guest.order(Guest.signIn(Guest.PHONE, Guest.PASSWORD), 1, 0);
        WaitActivity activity = open(id);
        activity.findViewById(R.id.wait_button).performClick();
        settle();
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // State 9 is read straight from taxiOrders after the cancel, so the change is checked in
        // the backend and not only on screen.
        assertEquals(9, Backend.start().store.find("taxiOrders", "id", id).getIntValue("state"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNearestDriverTakesAnOrderThatHasWaitedAndTheRideShowsThem() throws Exception {
        LoginBean guest = Guest.signIn(Guest.PHONE, Guest.PASSWORD);
        String id = Guest.order(guest, 1, 20);
        WaitActivity activity = open(id);
        // A driver has taken this order by the end of the first settle, so the screen has already
        // finished and started RunActivity when open returns.
        assertTrue(activity.isFinishing());
        Intent run = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunActivity.class.getName(), run.getComponent().getClassName());

        RunActivity ride = Robolectric.buildActivity(RunActivity.class, run).setup().get();
        settle();
        // The ride screen shows the driver's name with their order count, the plate, and the first
        // stage of the ride.
        assertEquals("李师傅 326单", ((TextView) ride.findViewById(R.id.run_name)).getText().toString());
        assertEquals("甘F·T1234", ((TextView) ride.findViewById(R.id.run_number)).getText().toString());
        assertEquals("司机正开往出发点...", ((TextView) ride.findViewById(R.id.run_info)).getText().toString());
    }
}
