/*
 * Drives the order confirmation screen from a store's menu. The order helper opens the store
 * through FoodStoreDetailActivityTest, adds dishes, taps the menu's order button and builds the
 * confirmation screen from the intent that tap started. Both tests sign a member in before
 * ordering. The first checks the prices and that confirming writes an unpaid order and takes
 * stock. The second shows that a member without an address is stopped before anything is stored.
 */
package org.dorretro.ym.module.food.activity;

import static org.dorretro.ym.module.food.activity.FoodStoreDetailActivityTest.add;
import static org.dorretro.ym.module.food.activity.FoodStoreDetailActivityTest.text;
import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodGotoOrderActivityTest {

    /** Chooses the dishes in the store's menu and goes on, as the menu's order button does. */
    static FoodGotoOrderActivity order(String storeCode, int position, int count) throws Exception {
        FoodStoreDetailActivity store = FoodStoreDetailActivityTest.open(storeCode);
        add(store, position, count);
        tap(store.findViewById(R.id.tv_food_menu_goto_order));
        // Takes the intent the tap started; it is null when the menu refused to go on, which makes
        // the next line throw rather than assert.
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(FoodGotoOrderActivity.class.getName(), next.getComponent().getClassName());
        // The confirmation screen is built from that same intent, so the extras the menu put on it
        // reach it; setup runs create through resume.
        FoodGotoOrderActivity activity = Robolectric.buildActivity(FoodGotoOrderActivity.class, next).setup().get();
        // settle lets the screen's pending backend answers arrive before the caller reads its
        // views.
        settle();
        return activity;
    }

    @Test
    public void placesAnUnpaidOrderOfTheChosenDishesAndGoesOnToPay() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // The live record of S01's first dish is held before ordering; the last assertion rereads
        // this same object and so expects the backend to change it in place.
        JSONObject noodles = Backend.start().store.find("foodSkus", "skuCode", "F0101");
        int stock = noodles.getIntValue("availableQty");
        // Two of position 0 priced at 24.00 means 12.00 each; with 3.00 freight the total is 24.00
        // + 3.00 = 27.00, which the pay screen also receives as a string.
        FoodGotoOrderActivity activity = order("S01", 0, 2);
        assertEquals("王小明", text(activity, R.id.tv_food_goto_order_name));
        assertEquals("甘肃省 酒泉市 玉门市 新华路33号", text(activity, R.id.tv_food_goto_order_address));
        assertEquals("￥24.00", text(activity, R.id.tv_food_goto_order_sku_price));
        assertEquals("￥3.00", text(activity, R.id.tv_food_goto_order_freight));
        assertEquals("合计：￥27.00", text(activity, R.id.tv_food_goto_order_total_price));

        // Confirming places the order and starts the pay screen; the order code on that intent is
        // what finds the stored order below.
        tap(activity.findViewById(R.id.tv_food_goto_order_sure));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodPaySelectActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("27.00", pay.getStringExtra("totalPrice"));
        JSONObject order = Backend.start().store.find("foodOrders", "orderCode", pay.getStringExtra("orderCode"));
        assertEquals("1", order.getString("orderStatus"));
        assertEquals("27.00", order.getString("totalPrice"));
        // No delivery time was chosen, so the order carries the default delivery-time text.
        assertEquals("尽快送达", order.getString("sendConcreteTime"));
        assertEquals(stock - 2, noodles.getIntValue("availableQty"));
    }

    @Test
    public void aMemberWithNoAddressIsAskedToChooseOne() throws Exception {
        // A fresh reader id gives a member with no stored address; the order count is taken first
        // so the last assertion can show nothing was added.
        Reader.signIn(2101, "戈壁新客");
        int orders = Backend.start().store.list("foodOrders").size();
        FoodGotoOrderActivity activity = order("S02", 0, 8);
        assertEquals("选择收货地址", text(activity, R.id.tv_food_goto_order_address));
        // Confirming without an address only toasts; the unchanged order count proves no order was
        // placed.
        tap(activity.findViewById(R.id.tv_food_goto_order_sure));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, Backend.start().store.list("foodOrders").size());
    }
}
