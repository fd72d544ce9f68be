/*
 * Drives the rental booking screen in three tests, checking both the screen and what it wrote to
 * the backend store. The first books a car, goes to the pay page, comes back unpaid and finds the
 * order in the order list. The second checks the limits on the car count and the review list. The
 * third opens a stored closed order in details mode and goes on to rating it.
 */
package com.norravia.takeataxi.rent;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norravia.takeataxi.Guest;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.model.LoginBean;
import com.norravia.takeataxicustomer.ui.AppraiseActivity;
import com.norravia.takeataxicustomer.ui.WebViewActivity;

import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /** As RentCarFragment opens a car type. */
    private static ConfirmOrderActivity open(String carTypeId) throws Exception {
        // Only carTypeId is passed, which opens a new booking; the third test opens an existing
        // order with orderId and details=true instead.
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                        .putExtra("carTypeId", carTypeId)).setup().get();
        settle();
        return activity;
    }

    /**
     * Reads a TextView's text by id; a view of another type fails with ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void booksADayRentalPaysOnTheH5PageAndFindsItInMyOrders() throws Exception {
        // The guest's id is used below to find the order this booking writes.
        LoginBean guest = Guest.signIn(Guest.UNPAID_PHONE, Guest.PASSWORD);
        ConfirmOrderActivity activity = open("c1");
        assertEquals("大众朗逸", text(activity, R.id.rentCar_name));
        // Car type c1 shows three cars left.
        assertEquals("(还有3台可租)", text(activity, R.id.confirm_order_surplus));
        // eight hours from now: one started day at 180
        assertEquals("180.00元", text(activity, R.id.confirm_order_totalMoney));

        activity.findViewById(R.id.confirm_order_pay).performClick();
        settle();
        // Choosing a payment method comes up as a DialogFragment tagged "choosepay"; picking
        // Alipay creates the order.
        DialogFragment choose = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choosepay");
        choose.getView().findViewById(R.id.dialog_bottom_alipay).performClick();
        settle();
        JSONObject order = Backend.start().store.find("rentOrders", "guestId", guest.getId());
        // The order is stored with state 0, not yet paid, and the same 180 total the screen
        // showed.
        assertEquals(0, order.getIntValue("state"));
        assertEquals(180.0, order.getDoubleValue("sumPrice"), 0);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The pay URL ends with "rent" plus the order id, so an id of 7 gives "order_no=rent7".
        assertTrue(pay.getStringExtra("url").endsWith("order_no=rent" + order.getString("id")));

        // back from the pay page (not paid here) the screen shows the order, still to pay
        shadowOf(activity).receiveResult(pay, Activity.RESULT_CANCELED, null);
        // After a canceled result the screen turns into the order's details: the title changes and
        // the button offers to pay.
        settle();
        assertEquals("订单详情", text(activity, R.id.title_name));
        assertEquals("去支付", text(activity, R.id.confirm_order_pay));

        // The new order must be listed first in the guest's orders.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup().get();
        settle();
        RecyclerView list = orders.findViewById(R.id.order_recyclerview);
        Guest.layOut(list);
        assertEquals("大众朗逸", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.rentCar_name)).getText().toString());
    }

    @Test
    public void theNumberStaysBetweenOneAndTheCarsLeftAndTheReviewsAreListed() throws Exception {
        Guest.signIn(Guest.PHONE, Guest.PASSWORD);
        ConfirmOrderActivity activity = open("c3");
        // The count starts at 1, and c3 lets neither minus nor add move it, so each click only
        // shows a toast and the count stays 1.
        activity.findViewById(R.id.confirm_order_minus).performClick();
        assertEquals("必须大于等于1", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.confirm_order_add).performClick();
        assertEquals("必须小于等于已有车数量", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(activity, R.id.confirm_order_num));

        ConfirmOrderActivity car = open("c1");
        // The review link on car c1 starts AppraiseListActivity, built from that intent below.
        car.findViewById(R.id.rentCar_appraise).performClick();
        AppraiseListActivity reviews = Robolectric.buildActivity(AppraiseListActivity.class,
                shadowOf(car).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView list = reviews.findViewById(R.id.appraise_list_recyclerview);
        Guest.layOut(list);
        assertEquals("车况不错，取还车方便。", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.appraise_content)).getText().toString());
    }

    @Test
    public void aFinishedRentalNotYetRatedOpensTheAppraisal() throws Exception {
        LoginBean guest = Guest.signIn(Guest.PHONE, Guest.PASSWORD);
        // returned and closed (state 4), not rated yet
        JSONObject order = JSON.parseObject("{\"carTypeId\":\"c1\",\"beginTime\":\"2024-05-01 09:00:00\","
                + "\"endTime\":\"2024-05-02 09:00:00\",\"rentCount\":1,\"remark\":\"\",\"sumPrice\":180.0,"
                + "\"day\":1,\"time\":\"0小时0分钟\",\"state\":4,\"isEst\":0}");
        order.put("guestId", guest.getId());
        // Adding to the store returns the saved object with its generated id, which is then passed
        // as the "orderId" extra.
        String orderId = Backend.start().store.add("rentOrders", order).getString("id");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                        .putExtra("orderId", orderId).putExtra("details", true)).setup().get();
        settle();
        // A state 4 order with isEst 0 offers rating on the main button.
        assertEquals("去评价", text(activity, R.id.confirm_order_pay));

        activity.findViewById(R.id.confirm_order_pay).performClick();
        Intent appraise = shadowOf(activity).getNextStartedActivity();
        // The message is shown when the click started no screen at all, instead of a
        // NullPointerException on the next line.
        assertNotNull("no screen opened", appraise);
        assertEquals(AppraiseActivity.class.getName(), appraise.getComponent().getClassName());
        // The appraisal screen gets the same order id the details screen was opened with.
        assertEquals(orderId, appraise.getStringExtra("orderId"));
    }
}
