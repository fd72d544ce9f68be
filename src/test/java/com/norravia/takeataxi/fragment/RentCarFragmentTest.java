/*
 * Checks the rent tab: after sign-in and switching to tab 2, RentCarFragment lists the car types
 * with a trailing footer, and a tapped car starts ConfirmOrderActivity with that car type's id.
 */
package com.norravia.takeataxi.fragment;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norravia.takeataxi.Guest;
import com.norravia.takeataxi.MainAppActivity;
import com.norravia.takeataxi.rent.ConfirmOrderActivity;
import com.norravia.takeataxicustomer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RentCarFragmentTest {

    @Test
    public void listsTheCarTypesAndOpensOneToBook() throws Exception {
        Guest.device();
        Guest.signIn(Guest.PHONE, Guest.PASSWORD);
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAppActivity.class)).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        settle();

        RentCarFragment rent = (RentCarFragment) activity.getSupportFragmentManager().findFragmentByTag("租车");
        RecyclerView list = rent.getView().findViewById(R.id.rentcar_recyclerview);
        // Four adapter items: three car types plus the footer row at position 3.
        assertEquals(4, list.getAdapter().getItemCount());
        Guest.layOut(list);
        // Position 1 is the second car type, the one expected to have id c2.
        RecyclerView.ViewHolder gl8 = list.findViewHolderForAdapterPosition(1);
        assertEquals("别克GL8", ((TextView) gl8.itemView.findViewById(R.id.rentCar_name)).getText().toString());
        assertEquals("自动挡2.0T", ((TextView) gl8.itemView.findViewById(R.id.rentCar_automatic)).getText().toString());
        // The footer's item view is itself a TextView, so it is cast directly instead of searched.
        assertEquals("加载完成", ((TextView) list.findViewHolderForAdapterPosition(3).itemView).getText().toString());

        gl8.itemView.performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), book.getComponent().getClassName());
        // ConfirmOrderActivity reads the car type from the "carTypeId" extra;
        // ConfirmOrderActivityTest.open uses the same key.
        assertEquals("c2", book.getStringExtra("carTypeId"));
    }
}
