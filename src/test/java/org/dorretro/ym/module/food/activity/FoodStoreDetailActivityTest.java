/*
 * Covers the store screen and supplies helpers that the other food tests import. open and
 * openStore start the screen for a store code and settle; text reads a TextView under a view or an
 * activity's window; add taps a menu row's plus button a given number of times. The tests check
 * the menu, reviews, merchant page and collecting for a signed-in member. They then check the
 * rules that stop going to order: no sign-in, the lowest order, stock and a closed store. The last
 * shows that a pricing answer arriving after the screen is gone does no harm.
 */
package org.dorretro.ym.module.food.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.food.entity.FoodEvaluate;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.logic.shops.activity.AmapActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodStoreDetailActivityTest {

    /** As a store row of the food home opens it: the store's code as "store_code". */
    static FoodStoreDetailActivity open(String storeCode) throws Exception {
        return openStore(storeCode).get();
    }

    /** The same, with the screen's controller, to take it through its life. */
    static ActivityController<FoodStoreDetailActivity> openStore(String storeCode) throws Exception {
        // Backend.start is called here so callers need not; the tests call it again to reach its
        // store, so it can be called more than once.
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodStoreDetailActivity.class);
        intent.putExtra("store_code", storeCode);
        ActivityController<FoodStoreDetailActivity> store = Robolectric.buildActivity(FoodStoreDetailActivity.class, intent).setup();
        settle();
        return store;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no such
     * view is under the parent.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches the whole window's decor view, so views on the activity's fragments and pages
        // are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the plus of the menu's dish at the position, times times. */
    static void add(FoodStoreDetailActivity activity, int position, int times) {
        ListView goods = activity.findViewById(R.id.lv_food_menu_goods);
        // One row view is built and its plus button clicked over and over; each click acts on the
        // screen's order state, as the menu total read afterwards shows.
        View row = goods.getAdapter().getView(position, null, goods);
        for (int i = 0; i < times; i++) {
            row.findViewById(R.id.iv_food_goods_add).performClick();
        }
    }

    @Test
    public void showsTheMenuReviewsAndMerchantAndCollectsTheStore() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        FoodStoreDetailActivity activity = open("S01");
        assertEquals("老君庙牛肉面", text(activity, R.id.tv_food_store_detail_name));
        assertEquals("起送价￥15", text(activity, R.id.tv_food_store_detail_price));
        assertEquals("营业中", text(activity, R.id.tv_food_store_detail_is_online));

        ListView goods = activity.findViewById(R.id.lv_food_menu_goods);
        assertEquals(3, goods.getAdapter().getCount());
        assertEquals("牛肉面", text(goods.getAdapter().getView(0, null, goods), R.id.tv_food_goods_name));
        add(activity, 0, 2);
        // Two of the first dish make 24.00, so one costs 12.00.
        assertEquals("￥24.00", text(activity, R.id.tv_food_menu_total));

        ListView reviews = activity.findViewById(R.id.lv_food_store_detail_evaluate_list);
        List<String> said = new ArrayList<>();
        // The review list carries header views, so its items are read from the wrapped adapter.
        for (int i = 0; i < ((HeaderViewListAdapter) reviews.getAdapter()).getWrappedAdapter().getCount(); i++) {
            said.add(((FoodEvaluate) ((HeaderViewListAdapter) reviews.getAdapter()).getWrappedAdapter().getItem(i)).commentContent);
        }
        // newest first
        assertTrue(said.indexOf("送得有点慢，味道不错。") >= 0);
        // indexOf gives -1 for a missing review, so the first check keeps the second from passing
        // only because a review is missing.
        assertTrue(said.indexOf("送得有点慢，味道不错。") < said.indexOf("汤清肉烂，面很筋道。"));

        ((ViewPager) activity.findViewById(R.id.viewpager_food_store)).setCurrentItem(2);
        settle();
        assertEquals("0937-3300001", text(activity, R.id.tv_food_merchant_phone));
        assertEquals("00:00 - 23:59", text(activity, R.id.tv_food_merchant_open_time));
        tap(activity.findViewById(R.id.iv_food_merchant_map));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(AmapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the store's longitude as a string extra.
        assertEquals("97.0446", map.getStringExtra("Longitude"));

        // Collecting toggles: the first tap adds a foodCollects row for S01 and the second removes
        // it.
        tap(activity.findViewById(R.id.title_img_collect));
        assertNotNull(Backend.start().store.find("foodCollects", "storeCode", "S01"));
        tap(activity.findViewById(R.id.title_img_collect));
        assertNull(Backend.start().store.find("foodCollects", "storeCode", "S01"));
    }

    @Test
    public void theMenuKeepsToTheStockTheLowestOrderAndOpeningAndAsksToSignIn() throws Exception {
        // No member is signed in yet, so going to order starts the sign-in screen instead of
        // checking the order.
        FoodStoreDetailActivity activity = open("S01");
        add(activity, 0, 1);
        tap(activity.findViewById(R.id.tv_food_menu_goto_order));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Member.signIn(Member.PHONE, Member.PASSWORD);
        tap(activity.findViewById(R.id.tv_food_menu_goto_order));
        // 12.00 of food is under the lowest order of 15, so the tap only toasts.
        assertEquals("未达到起送价￥15", ShadowToast.getTextOfLatestToast());
        // Position 2's stock is below three, so some plus taps are refused with a toast; the total
        // rises only from 12.00 to 16.00.
        add(activity, 2, 3);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("￥16.00", text(activity, R.id.tv_food_menu_total));

        // S03 is closed, so even a chosen order is refused and no screen is started.
        FoodStoreDetailActivity closed = open("S03");
        assertEquals("歇业", text(closed, R.id.tv_food_store_detail_is_online));
        add(closed, 0, 2);
        tap(closed.findViewById(R.id.tv_food_menu_goto_order));
        assertEquals("商家休息中，暂不接单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void anOrderPricedAfterTheStoreIsLeftOpensNothing() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        ActivityController<FoodStoreDetailActivity> store = openStore("S01");
        add(store.get(), 0, 2);
        // Back before the pricing request has answered: the stand-in waits for its store, which the test holds
        synchronized (Backend.start().store) {
            tap(store.get().findViewById(R.id.tv_food_menu_goto_order));
            // The screen is destroyed while the lock is still held, so its answer can only arrive
            // once the screen is gone.
            store.pause().stop().destroy();
        }
        // the late answer reaches the left menu here; settle rethrows what it throws
        settle();
    }
}
