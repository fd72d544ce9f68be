/*
 * Checks the order tab of the food screen. orderTab builds the food screen, settles and taps the
 * order tab; row finds an order's row by its code; text reads a TextView in a row. The tests check
 * the signed-in member's order rows and the pay and detail screens they start, and the sign-in
 * prompt shown when no member is signed in. They also check that the tab follows a sign-in and a
 * sign-out made elsewhere once the screen is restarted.
 */
package org.dorretro.ym.module.food.fragment;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.food.Diner;
import org.dorretro.ym.module.food.activity.FoodOrderDetailActivity;
import org.dorretro.ym.module.food.activity.FoodPaySelectActivity;
import org.dorretro.ym.module.food.activity.MainFoodActivity;
import org.dorretro.ym.module.food.entity.FoodOrderList;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FoodOrderFragmentTest {

    /** The food screen (as the home screen opens it) on its order tab. */
    private static MainFoodActivity orderTab() throws Exception {
        MainFoodActivity activity = Robolectric.buildActivity(MainFoodActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFoodActivity.class)).setup().get();
        settle();
        tap(activity.findViewById(R.id.tab_rb_order));
        return activity;
    }

    /** The row of the order list that shows the order. */
    private static View row(ListView list, String orderCode) {
        // The list has header views, so orders are looked up in the wrapped adapter; a missing
        // code fails the test with that code in the message.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            if (orderCode.equals(((FoodOrderList) adapter.getWrappedAdapter().getItem(i)).orderCode)) {
                // The row is built fresh from the wrapped adapter at the order's index, so clicks
                // on it act for that order.
                return adapter.getWrappedAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no order " + orderCode);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMembersOrdersWithTheirStateAndOpensPayAndDetail() throws Exception {
        String unpaid = Diner.unpaidOrder(Member.signIn(Member.PHONE, Member.PASSWORD));
        MainFoodActivity activity = orderTab();
        ListView orders = activity.findViewById(R.id.lv_food_order);

        // FO20240602001 is an accepted order of this member, at 35.00, and shows no action button.
        View accepted = row(orders, "FO20240602001");
        assertEquals("商家已接单", text(accepted, R.id.tv_food_order_status));
        assertEquals("￥35.00", text(accepted, R.id.tv_food_order_total_price));
        assertEquals(View.GONE, accepted.findViewById(R.id.btn_food_order_status).getVisibility());

        View toPay = row(orders, unpaid);
        assertEquals("待支付", text(toPay, R.id.tv_food_order_status));
        // The unpaid order is summed up as its first dish plus the item count, two here.
        assertEquals("烤羊肉串等2件", text(toPay, R.id.tv_food_order_sku_info));
        toPay.findViewById(R.id.btn_food_order_status).performClick();
        // Pay is started for a result, so its intent is taken with
        // getNextStartedActivityForResult; the row passes fifteen minutes left to pay.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FoodPaySelectActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderCode"));
        assertEquals("15", pay.getStringExtra("delayMinute"));

        // Tapping the row itself opens the detail, with the order's code under food_order_code,
        // the key the detail screen test also uses.
        toPay.findViewById(R.id.order_root_view).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid, detail.getStringExtra("food_order_code"));
    }

    @Test
    public void withoutSigningInTheTabAsksToSignIn() throws Exception {
        MainFoodActivity activity = orderTab();
        // With no member, the sign-in prompt shows in place of the list, and its button starts the
        // sign-in screen for a result.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_food_order_list_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_food_order_list).getVisibility());
        tap(activity.findViewById(R.id.btn_food_go_login));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void followsASignInAndASignOutMadeOnAnotherScreen() throws Exception {
        // The controller is kept so the screen can be stopped and restarted, as if the member went
        // to another screen and came back.
        ActivityController<MainFoodActivity> controller = Robolectric.buildActivity(MainFoodActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFoodActivity.class)).setup();
        settle();
        MainFoodActivity activity = controller.get();
        tap(activity.findViewById(R.id.tab_rb_order));
        ListView orders = activity.findViewById(R.id.lv_food_order);

        // signed in on another screen, then back to the tab
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // Restart and resume make the tab check the member again; settle then lets the order
        // request answer.
        controller.pause().stop().restart().resume();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_food_order_list_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_food_order_list).getVisibility());
        row(orders, "FO20240602001");

        // signed out on another screen: the member's orders go
        UserKeeper.clear(RuntimeEnvironment.getApplication());
        controller.pause().stop().restart().resume();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_food_order_list_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_food_order_list).getVisibility());
        // The wrapped adapter is emptied as well, so the previous member's orders are not left
        // behind the prompt.
        assertEquals(0, ((HeaderViewListAdapter) orders.getAdapter()).getWrappedAdapter().getCount());
    }
}
