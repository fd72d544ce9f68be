/*
 * Checks the pay method screen, opened as the order list opens it, with a fixed total of 25.00 and
 * fifteen minutes left to pay. Paying by Alipay ends the screen with RESULT_OK while the backend
 * still holds the order unpaid. Choosing WeChat, which the test device lacks, toasts and finishes.
 * The backend's pay-parameter call refuses an order that cannot be paid.
 */
package org.dorretro.ym.module.food.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.food.Diner;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodPaySelectActivityTest {

    /** As the order list's pay button opens it: the order's code, total and minutes left to pay. */
    private static FoodPaySelectActivity open(String orderCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodPaySelectActivity.class);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("totalPrice", "25.00");
        intent.putExtra("delayMinute", "15");
        FoodPaySelectActivity activity = Robolectric.buildActivity(FoodPaySelectActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        String orderCode = Diner.unpaidOrder(Member.signIn(Member.PHONE, Member.PASSWORD));
        FoodPaySelectActivity activity = open(orderCode);
        // The pay button's text is built from the totalPrice extra.
        assertEquals("确认支付￥25.00", FoodStoreDetailActivityTest.text(activity, R.id.tv_food_order_pay));

        tap(activity.findViewById(R.id.tv_food_order_pay));
        // The Alipay answer takes several rounds of queued work, so settle is repeated up to ten
        // times and stops once the screen is finishing.
        for (int i = 0; i < 10 && !activity.isFinishing(); i++) {
            settle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Status stays 1: finishing with RESULT_OK does not mean the order was paid.
        assertEquals("1", Backend.start().store.find("foodOrders", "orderCode", orderCode).getString("orderStatus"));
    }

    @Test
    public void weChatIsNotInstalledAndAPaidOrCancelledOrderGetsNoPayParameters() throws Exception {
        User user = Member.signIn(Member.PHONE, Member.PASSWORD);
        FoodPaySelectActivity activity = open(Diner.unpaidOrder(user));
        // The WeChat choice is made first, so the pay tap goes to WeChat rather than the default.
        tap(activity.findViewById(R.id.btn_check_wx));
        tap(activity.findViewById(R.id.tv_food_order_pay));
        assertEquals("需安装微信,才可使用微信支付,\n或选择其他的支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // FO20240601001 is a finished order, so asking the backend for Alipay parameters for it
        // returns the refusal message.
        assertEquals("订单不能支付", Member.post("appzfb/alipaymodel.do", "sid", user.sid, "orderCode", "FO20240601001",
                "appId", "ALIPAY_APP_ID").getString("msg"));
    }
}
