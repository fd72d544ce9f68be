/*
 * Opens the order detail screen directly with an order code, as the order list does. The tests
 * check what it shows for the signed-in member's finished order, the pay button of an unpaid
 * order, someone else's order, and a screen closed before its answer arrives. The open helper
 * settles after setup so the backend answer has filled the views. The last test instead drives the
 * lifecycle by hand, so it can leave before settling.
 */
package org.dorretro.ym.module.food.activity;

import static org.dorretro.ym.module.food.activity.FoodStoreDetailActivityTest.text;
import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.food.Diner;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FoodOrderDetailActivityTest {

    /** As a row of the order list opens it: the order's code as "food_order_code". */
    private static FoodOrderDetailActivity open(String orderCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodOrderDetailActivity.class);
        intent.putExtra("food_order_code", orderCode);
        FoodOrderDetailActivity activity = Robolectric.buildActivity(FoodOrderDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void showsTheOrderAndPaysAnUnpaidOne() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // FO20240601001 is a stored, finished order of this member, so its pay bar is hidden.
        FoodOrderDetailActivity done = open("FO20240601001");
        assertEquals("订单已完成", text(done, R.id.tv_food_order_detail_status));
        assertEquals("王小明 13800000001", text(done, R.id.tv_food_order_detail_phone));
        assertEquals("甘肃省酒泉市玉门市新华路33号", text(done, R.id.tv_food_order_detail_address));
        assertEquals("￥27.00", text(done, R.id.tv_food_order_detail_price));
        ListView menu = done.findViewById(R.id.lv_food_order_detail_menu);
        // Rows are built straight from the adapter with no view to reuse; row 0 is the first dish,
        // ordered twice.
        assertEquals("x2", text(menu.getAdapter().getView(0, null, menu), R.id.tv_sku_num));
        ListView prices = done.findViewById(R.id.lv_food_order_detail_menu_price);
        // Row 1 of the price list shows 3.00, which matches a 27.00 total made of two 12.00 dishes
        // plus freight.
        assertEquals("￥3.00", text(prices.getAdapter().getView(1, null, prices), R.id.tv_orderinfo_price_value));
        assertEquals(View.GONE, done.findViewById(R.id.rl_food_order_detail_pay).getVisibility());

        // signIn is called again only for the User it returns, which Diner.unpaidOrder needs to
        // give the code of one of this member's orders still to pay.
        String unpaid = Diner.unpaidOrder(Member.signIn(Member.PHONE, Member.PASSWORD));
        FoodOrderDetailActivity toPay = open(unpaid);
        assertEquals("订单待支付", text(toPay, R.id.tv_food_order_detail_status));
        // The limit-pay button passes the order's own code and its total, 25.00, to the screen it
        // starts.
        tap(toPay.findViewById(R.id.tv_food_order_limit_pay));
        Intent pay = shadowOf(toPay).getNextStartedActivity();
        assertEquals(unpaid, pay.getStringExtra("orderCode"));
        assertEquals("25.00", pay.getStringExtra("totalPrice"));
    }

    @Test
    public void anotherMembersOrderIsNotShown() throws Exception {
        // A member other than the order's owner gets no details: status and phone stay empty
        // instead of showing the order.
        Reader.signIn(2102, "戈壁路人");
        FoodOrderDetailActivity activity = open("FO20240601001");
        assertEquals("", text(activity, R.id.tv_food_order_detail_status));
        assertEquals("", text(activity, R.id.tv_food_order_detail_phone));
    }

    @Test
    public void goingBackBeforeTheOrderArrivesDoesNotCrash() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodOrderDetailActivity.class);
        intent.putExtra("food_order_code", "FO20240601001");
        // Create, start and resume run without settle, so the order request is sent but its answer
        // has not been delivered yet.
        ActivityController<FoodOrderDetailActivity> controller = Robolectric.buildActivity(FoodOrderDetailActivity.class, intent).create().start().resume();
        // back as soon as the screen shows, its order still on the way
        controller.get().onBackPressed();
        // The screen is destroyed before the answer comes; the settle below then delivers it, and
        // the test only needs no exception to escape.
        controller.pause().stop().destroy();
        // the order's answer comes to the closed screen and is dropped
        settle();
    }
}
