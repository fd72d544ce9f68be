/*
 * Drives the ride screen through four cases: a taken ride, a bill sent to the H5 payment page, a
 * paid cancellation and a rating. Each case opens RunActivity with an order id in the intent and
 * checks both the views and the order's row in the backend's taxiOrders store. The helpers work on
 * that store: open builds and settles the screen, order reads a row by id, and takenAgo rewrites
 * the row's taken time and advances the main looper so the screen's next poll sees it. Each test
 * signs a guest in before opening the screen.
 */
package com.norravia.takeataxicustomer.ui;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norravia.takeataxi.Guest;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.utils.StarBar;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RunActivityTest {

    /** As WaitActivity and TripActivity open it. */
    private static RunActivity open(String id) throws Exception {
        // setup() runs create, start and resume, so the screen has already made its first request
        // for the order before settle() is called.
        RunActivity activity = Robolectric.buildActivity(RunActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RunActivity.class).putExtra("id", id)).setup().get();
        settle();
        return activity;
    }

    /**
     * Looks the row up again on every call, so each assertion sees the state the screen's requests
     * left behind.
     */
    private static JSONObject order(String id) throws Exception {
        return Backend.start().store.find("taxiOrders", "id", id);
    }

    /** The stand-in's driver took the order the given seconds ago; the screen polls again. */
    private static void takenAgo(String id, int seconds) throws Exception {
        // taken is in epoch milliseconds. seconds * 1000L is worked out in long, so 50 gives a
        // time 50000 ms before now.
        order(id).put("taken", System.currentTimeMillis() - seconds * 1000L);
        // Five seconds of looper time lets a poll due within that window run without the test
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
    }

    @Test
    public void theDriverCarriesATakenRideOnToItsPaymentPricedByTheTrip() throws Exception {
        String id = Guest.order(Guest.signIn(Guest.PHONE, Guest.PASSWORD), 1, 20);
        RunActivity activity = open(id);
        TextView info = activity.findViewById(R.id.run_info);
        assertEquals("司机正开往出发点...", info.getText().toString());
        // The ages grow from 20 to 30 to 50 seconds, and each one shows a later stage of the ride
        // in the same run_info view.
        takenAgo(id, 20);
        assertEquals("司机到达出发点，请尽快赶到出发点。", info.getText().toString());
        takenAgo(id, 30);
        assertEquals("正开往终点...", info.getText().toString());
        takenAgo(id, 50);
        // Once the ride is over, run_pay_btn becomes the payment button, and its label carries the
        // price the trip produced, 6.80 here.
        Button pay = activity.findViewById(R.id.run_pay_btn);
        assertEquals("立即支付 6.80 元", pay.getText().toString());
        pay.performClick();
        settle();
        // The payment chooser is a fragment tagged choosepay, so finding it proves the click
        // opened it.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("choosepay"));
    }

    @Test
    public void theBillIsPaidOnTheH5PayPageWhichLeavesItUnpaidHere() throws Exception {
        // t3 is a seeded order of this guest that opens straight at its payment button, so no
        // order is placed here.
        Guest.signIn(Guest.UNPAID_PHONE, Guest.PASSWORD);
        RunActivity activity = open("t3");
        Button pay = activity.findViewById(R.id.run_pay_btn);
        assertEquals("立即支付 8.50 元", pay.getText().toString());
        pay.performClick();
        settle();
        DialogFragment choose = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choosepay");
        // Choosing Alipay in the bottom dialog starts WebViewActivity instead of paying inside the
        // app.
        choose.getView().findViewById(R.id.dialog_bottom_alipay).performClick();
        settle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page is loaded for order number taxit3, which is the order id with the prefix taxi.
        assertTrue(url, url.endsWith("order_no=taxit3"));
        // The page is fetched synchronously with OkHttp to read what the H5 payment page shows for
        // this bill.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("8.50") && page.contains("支付未完成"));
        // The order is still in state 7 after the page is shown, because nothing on that page
        // completed the payment.
        assertEquals(7, order("t3").getIntValue("state"));
    }

    @Test
    public void cancellingAfterTheFreeMinutesCostsTheBasePriceAndAsksForPayment() throws Exception {
        String id = Guest.order(Guest.signIn(Guest.PHONE, Guest.PASSWORD), 2, 600);
        RunActivity activity = open(id);
        // Before any driver arrives, run_pay_btn serves as the cancel button, so the variable is
        // named after its label.
        Button cancel = activity.findViewById(R.id.run_pay_btn);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        settle();
        // The fee warning is a plain Dialog rather than a fragment, so it is reached through
        // ShadowDialog. Its text names the base price, 5.00.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.alert_tipdialog_content_tv);
        assertEquals("此时取消订单你将支付5.00元", content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_tipdialog_sure_btn).performClick();
        settle();
        // Confirming moves the order to state 12, stores the fee in money as the two-decimal
        // string 5.00, and then opens the payment chooser.
        assertEquals(12, order(id).getIntValue("state"));
        assertEquals("5.00", order(id).getString("money"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("choosepay"));
    }

    @Test
    public void aDoneRideIsRatedOnceWithAtLeastOneStarAndTheRatingIsShown() throws Exception {
        Guest.signIn(Guest.PHONE, Guest.PASSWORD);
        // t1 is a finished ride of this guest, which is why the rate button offers a rating.
        RunActivity run = open("t1");
        TextView rate = run.findViewById(R.id.run_appraise_btn);
        assertEquals("去评价", rate.getText().toString());
        rate.performClick();
        AppraiseActivity activity = Robolectric.buildActivity(AppraiseActivity.class,
                shadowOf(run).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.appraise_button).performClick();
        // Pressing submit before a star is set only brings up a toast asking for a star.
        assertEquals("星级必选", ShadowToast.getTextOfLatestToast());
        ((StarBar) activity.findViewById(R.id.appraise_starBar)).setStarMark(4);
        ((EditText) activity.findViewById(R.id.appraise_editText)).setText("路线熟悉");
        activity.findViewById(R.id.appraise_button).performClick();
        settle();
        // State 8 marks the order as rated, and the rating screen finishes itself after the save.
        assertEquals(8, order("t1").getIntValue("state"));
        assertTrue(activity.isFinishing());

        // The screen that shows a saved rating takes the order under the extra orderId, not id,
        // and reads the stars and text back. The float check uses zero tolerance because exactly 4
        // was set.
        AppraiseHaveActivity have = Robolectric.buildActivity(AppraiseHaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppraiseHaveActivity.class).putExtra("orderId", "t1"))
                .setup().get();
        settle();
        assertEquals(4f, ((StarBar) have.findViewById(R.id.appraise_starBar)).getStarMark(), 0f);
        assertEquals("路线熟悉", ((TextView) have.findViewById(R.id.appraise_editText)).getText().toString());
    }
}
