/*
 * Opens the trip list as the unpaid guest and checks its rows, its load-more footer, and that
 * tapping an unfinished trip opens RunActivity for it. A RecyclerView creates its rows only when
 * laid out, so the test measures and lays out the list at 480 by 800 before it reads the first
 * row's views.
 */
package com.norravia.takeataxicustomer.ui;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxi.Guest;
import com.norravia.takeataxicustomer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TripActivityTest {

    @Test
    public void listsTheGuestsTripsAndOpensOneThatIsNotOver() throws Exception {
        Guest.signIn(Guest.UNPAID_PHONE, Guest.PASSWORD);
        // as the drawer's trips entry opens it
        TripActivity activity = Robolectric.buildActivity(TripActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripActivity.class)).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.trip_recyclerview);
        // This guest has two trips.
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 0 is t3, the trip that is waiting for payment.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("玉门人民广场", ((TextView) row.itemView.findViewById(R.id.trip_addr_from)).getText().toString());
        assertEquals("待支付", ((TextView) row.itemView.findViewById(R.id.trip_state)).getText().toString());
        // The footer view says loading is complete.
        assertEquals("加载完成", ((TextView) activity.wrapper.getLoadMoreViewHolder().itemView).getText().toString());

        row.itemView.performClick();
        Intent run = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("t3", run.getStringExtra("id"));
        // formTrip marks that RunActivity was opened from this list. Its default here is false, so
        // true proves the extra was set.
        assertTrue(run.getBooleanExtra("formTrip", false));
    }
}
