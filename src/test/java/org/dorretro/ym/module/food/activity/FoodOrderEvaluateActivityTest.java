/*
 * Checks the rating screen. finishedOrder copies a stored order of the member into a new,
 * finished, unrated order in the backend store, and open starts the screen for it with the extras
 * the order list supplies. The first test submits a rating, then reads the order's flag and the
 * store's comment list back through the backend. The second shows that blank or emoji text is
 * refused before anything is stored.
 */
package org.dorretro.ym.module.food.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodOrderEvaluateActivityTest {

    /** A finished, unrated order of the member at the noodle shop, as the shop would have delivered it. */
    private static String finishedOrder() throws Exception {
        // clone leaves the stored original untouched; dropping id keeps the copy from carrying the
        // original's id, and the nanoTime code keeps each run's order distinct.
        JSONObject order = Backend.start().store.find("foodOrders", "orderCode", "FO20240601001").clone();
        order.remove("id");
        order.put("orderCode", "FO" + System.nanoTime());
        // These two fields make the copy rateable; the tests expect isEvaluate to turn to y only
        // after a submit that succeeds.
        order.put("orderStatus", "8");
        order.put("isEvaluate", "n");
        Backend.start().store.add("foodOrders", order);
        return order.getString("orderCode");
    }

    /** As the order list's rate button opens it. */
    private static FoodOrderEvaluateActivity open(String orderCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodOrderEvaluateActivity.class);
        // An empty image extra is enough here; the store name and code tie the review to S01,
        // whose comment list is read below.
        intent.putExtra("store_image", "");
        intent.putExtra("store_name", "老君庙牛肉面");
        intent.putExtra("order_code", orderCode);
        intent.putExtra("store_code", "S01");
        FoodOrderEvaluateActivity activity = Robolectric.buildActivity(FoodOrderEvaluateActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void ratesAFinishedOrderAndTheStoreListsTheReview() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        String orderCode = finishedOrder();
        FoodOrderEvaluateActivity activity = open(orderCode);
        ((RatingBar) activity.findViewById(R.id.rb_food_order_evaluate_star)).setRating(4);
        ((EditText) activity.findViewById(R.id.et_food_order_evaluate_text)).setText("面很筋道");
        tap(activity.findViewById(R.id.btn_food_order_evaluate_submit));

        assertEquals("评价已提交", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what the order list receives back when the rating went through.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("y", Backend.start().store.find("foodOrders", "orderCode", orderCode).getString("isEvaluate"));
        // Page 1 of S01's comment list starts with the newest review, so index 0 is the one just
        // sent; its nickname comes from the member record, not from the screen.
        JSONObject newest = Member.post("storeFoodDetail/memberStoreCommentList", "storeCode", "S01", "pageIndex", "1")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("面很筋道", newest.getString("commentContent"));
        assertEquals(4, newest.getIntValue("score"));
        assertEquals(Member.record(Member.PHONE).getString("nickName"), newest.getString("memberNickName"));

        // A second screen for the same, already rated order must refuse: it stays open, where the
        // first submit finished it.
        FoodOrderEvaluateActivity again = open(orderCode);
        ((EditText) again.findViewById(R.id.et_food_order_evaluate_text)).setText("再评一次");
        tap(again.findViewById(R.id.btn_food_order_evaluate_submit));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anEmptyReviewOrOneWithEmojiIsNotSent() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        String orderCode = finishedOrder();
        FoodOrderEvaluateActivity activity = open(orderCode);
        ((EditText) activity.findViewById(R.id.et_food_order_evaluate_text)).setText("   ");
        // Text of only spaces counts as empty and is refused with a toast.
        tap(activity.findViewById(R.id.btn_food_order_evaluate_submit));
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_food_order_evaluate_text)).setText("好吃\uD83D\uDE00");
        tap(activity.findViewById(R.id.btn_food_order_evaluate_submit));
        assertEquals("内容包含特殊字符", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the backend, so the order is still unrated.
        assertTrue("n".equals(Backend.start().store.find("foodOrders", "orderCode", orderCode).getString("isEvaluate")));
    }
}
