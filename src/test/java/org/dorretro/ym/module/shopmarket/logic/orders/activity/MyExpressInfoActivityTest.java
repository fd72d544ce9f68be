/*
 * Tests the member's parcel list. A member with parcels sees two rows and can open one parcel's
 * details, a member with none sees the empty layout, and a member whose session was ended by
 * logging out gets no rows. open builds the activity with no extras and settles before returning,
 * and text reads the text of a TextView found under a parent view.
 */
package org.dorretro.ym.module.shopmarket.logic.orders.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyExpressInfoActivityTest {

    /** As PersonalCenterActivity opens it: no extras. */
    private static MyExpressInfoActivity open() throws Exception {
        MyExpressInfoActivity activity = Robolectric.buildActivity(MyExpressInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyExpressInfoActivity.class)).setup().get();
        settle();
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMembersParcelsAndOpensOnesDetails() throws Exception {
        Member.signIn("13600000003", "oasis2020");
        MyExpressInfoActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.rv_my_express);
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewByPosition returns only a row the layout manager has laid out; position 1 is the
        // second parcel.
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("已取件", text(second, R.id.tv_express_status));
        assertEquals("530916", text(second, R.id.tv_pickup_code));

        tap(second.findViewById(R.id.rl_pickup_detials));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpressDetialsActivity.class.getName(), next.getComponent().getClassName());
        // The detail is read right after setup, with no settle, so its fields are filled during
        // creation.
        ExpressDetialsActivity detail = Robolectric.buildActivity(ExpressDetialsActivity.class, next).setup().get();
        assertEquals("铁人路快递柜", ((TextView) detail.findViewById(R.id.tv_express_cabinet_name)).getText().toString());
        assertEquals("530916", ((TextView) detail.findViewById(R.id.tv_express_code)).getText().toString());
        assertEquals("13500000012", ((TextView) detail.findViewById(R.id.tv_express_courier_phone)).getText().toString());
    }

    @Test
    public void aMemberWithNoParcelsSeesTheEmptyState() throws Exception {
        Member.signIn("13900000002", "gobi2024");
        MyExpressInfoActivity activity = open();
        // The empty layout is visible and the adapter has no items.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_noexpress).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_my_express)).getAdapter().getItemCount());
    }

    @Test
    public void aMemberWhoseSessionHasEndedSeesNoParcels() throws Exception {
        User member = Member.signIn("13600000003", "oasis2020");
        // The session is ended with the member's sid before the list opens, so the list's request
        // runs after logout.
        Member.post("login/logout", "sid", member.sid);
        MyExpressInfoActivity activity = open();
        // Only the item count is checked here, not the empty layout.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_my_express)).getAdapter().getItemCount());
    }
}
