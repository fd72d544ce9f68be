/*
 * Tests exchanging points for a shop item. Before each test the member is signed in and
 * ScoreShopActivity is opened. The exchange helper then walks from a grid item through its info
 * screen to ScoreExchangeSkuActivity. The tests cover a full exchange to the default address, a
 * success that arrives after Back, and picking another address for an item the member cannot
 * afford.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.shopmarket.logic.address.activity.OrderListAddressActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreExchangeSkuActivityTest {

    /**
     * Opened fresh before each test; every exchange starts from this shop.
     */
    private ScoreShopActivity shop;

    @Before
    public void openTheShop() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as PersonalCenterActivity and ScoreListActivity open it: startActivityForResult(intent, 7)
        shop = Robolectric.buildActivity(ScoreShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreShopActivity.class)).setup().get();
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the shop's item at the position and goes on to its exchange screen. */
    private ScoreExchangeSkuActivity exchange(int position) throws Exception {
        GridView grid = shop.findViewById(R.id.gv_score_shop_sku);
        // performItemClick needs a row view, so the adapter builds one for the position, and the
        // position is also passed as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ScoreSkuInfoActivity info = Robolectric.buildActivity(ScoreSkuInfoActivity.class,
                shadowOf(shop).getNextStartedActivityForResult().intent).setup().get();
        settle();
        tap(info.findViewById(R.id.btn_score_sku_exchange));
        ScoreExchangeSkuActivity activity = Robolectric.buildActivity(ScoreExchangeSkuActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void exchangesAnItemForPointsToTheDefaultAddress() throws Exception {
        JSONObject member = Member.record(Member.PHONE);
        int points = member.getIntValue("epoints");
        assertEquals(String.valueOf(points), text(shop, R.id.scoreshop_score));
        // The grid must show every item in the store's scoreSkus list.
        assertEquals(Backend.start().store.list("scoreSkus").size(), ((GridView) shop.findViewById(R.id.gv_score_shop_sku)).getAdapter().getCount());

        ScoreExchangeSkuActivity activity = exchange(0);
        // The default address is filled in without the member choosing one.
        assertEquals("王小明", text(activity, R.id.tv_name));
        assertTrue(text(activity, R.id.tv_address).endsWith("新华路33号"));
        // Item 0 costs 30 points. For example, a member with 100 points has 70 after the commit.
        assertEquals("30积分", text(activity, R.id.tv_price_totalActual));
        tap(activity.findViewById(R.id.btn_submit_order));
        Dialog success = ShadowDialog.getLatestDialog();
        // The success dialog's button closes the exchange screen with RESULT_OK.
        tap(success.findViewById(R.id.tv_success_change));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(points - 30, member.getIntValue("epoints"));
        List<JSONObject> orders = Backend.start().store.list("epointOrders");
        // The newest order is the last in the list. It must carry the item code and the full
        // default address.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("JF0001", order.getString("skuCode"));
        assertEquals("甘肃省酒泉市玉门市新华路33号", order.getString("receiverAddress"));
    }

    @Test
    public void aSuccessThatComesAfterBackShowsNoDialog() throws Exception {
        ScoreExchangeSkuActivity activity = exchange(0);
        // Clicked with performClick rather than tap, so the order is click, then Back, then
        // settle, and the commit is answered only after Back.
        activity.findViewById(R.id.btn_submit_order).performClick();
        // Back before the commit has answered
        activity.onBackPressed();
        settle();
        assertTrue(activity.isFinishing());
        // A null latest dialog means no dialog at all was shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherAddressCanBeChosenAndTooFewPointsAreRefused() throws Exception {
        // Item 1 costs more than the member holds, which the refusal at the end depends on.
        ScoreExchangeSkuActivity activity = exchange(1);
        tap(activity.findViewById(R.id.rl_pay_address));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        OrderListAddressActivity addresses = Robolectric.buildActivity(OrderListAddressActivity.class, pick).setup().get();
        settle();
        ListView list = addresses.findViewById(R.id.lv_address);
        assertEquals(2, list.getAdapter().getCount());
        // Picks the second of the member's two addresses.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The picked address reaches the exchange screen only when the test hands over the address
        // screen's result code and data.
        shadowOf(activity).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(text(activity, R.id.tv_address).endsWith("西大街8号"));

        int points = Member.record(Member.PHONE).getIntValue("epoints");
        tap(activity.findViewById(R.id.btn_submit_order));
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the member's points exactly as they were before the tap.
        assertEquals(points, Member.record(Member.PHONE).getIntValue("epoints"));
    }
}
