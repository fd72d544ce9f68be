/*
 * Tests how NoticeReceiver routes a tapped push notification. opened builds the
 * notification-opened broadcast with a JSON extra naming the type and code. openedBy calls
 * onReceive directly and returns the activity it started, or null. Type "8" must open the notice
 * list, where the newest notice opens its full text and is recorded as read for the member. Type
 * "1" must open the product by its code. Type "3" and an extra without a type must open nothing.
 */
package org.dorretro.ym.module.notice.util;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.shopmarket.logic.sku.activity.SkuInfoActivity;
import org.dorretro.ym.module.union.activity.UnionMessageDetailsActivity;
import org.dorretro.ym.module.union.activity.UnionMessageListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeReceiverTest {

    /** JPush's broadcast for a tapped notification whose extras name the type and code. */
    private static Intent opened(String type, String code) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Type and code are pasted into the JSON unescaped, so callers pass only values without
        // quotes or backslashes.
        intent.putExtra("cn.jpush.android.EXTRA",
                "{\"type\":\"" + type + "\",\"title\":\"\",\"url\":\"\",\"code\":\"" + code + "\"}");
        return intent;
    }

    private static Intent openedBy(Intent push) {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly rather than through a broadcast, so anything it starts is
        // recorded by the application's shadow.
        new NoticeReceiver().onReceive(app, push);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aSystemNoticePushOpensTheMembersNoticesAndOneOpensWhole() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // Type "8" with an empty code opens the notice list.
        Intent list = openedBy(opened("8", ""));
        assertEquals(UnionMessageListActivity.class.getName(), list.getComponent().getClassName());

        UnionMessageListActivity notices = Robolectric.buildActivity(UnionMessageListActivity.class, list).setup().get();
        settle();
        RecyclerView rows = notices.findViewById(R.id.rv_union_my_consultation_list);
        // the notices for everyone and those for this member, the newest first
        assertEquals(3, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        assertEquals("您的兑换订单已发货", ((TextView) first.itemView.findViewById(R.id.tv_notice_title)).getText().toString());

        // Member.tap sends down and up at the row's centre, then settles.
        tap(first.itemView);
        Intent whole = shadowOf(notices).getNextStartedActivity();
        // The detail intent carries 系统通知 as the title shown for system notices.
        assertEquals("系统通知", whole.getStringExtra("title"));
        UnionMessageDetailsActivity detail = Robolectric.buildActivity(UnionMessageDetailsActivity.class, whole).setup().get();
        settle();
        assertEquals("您兑换的保温杯已发货，请注意查收。",
                ((TextView) detail.findViewById(R.id.tv_notice_body)).getText().toString());
        // Opening the notice must leave a "messageReads" record for message "503" under member
        // 1001, the member signed in above.
        JSONObject read = Backend.start().store.find("messageReads", "messageId", "503");
        assertEquals(1001, read.getIntValue("memberId"));
    }

    @Test
    public void aGoodsPushOpensTheProductAndACartOrUntypedPushOpensNothing() {
        // Type "1" passes the code on as "skuCode" to the product screen.
        Intent product = openedBy(opened("1", "SKU-9"));
        assertEquals(SkuInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("SKU-9", product.getStringExtra("skuCode"));

        // A type "3" push and an extra with no type both start nothing, so openedBy returns null.
        assertNull(openedBy(opened("3", "")));
        Intent untyped = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        untyped.putExtra("cn.jpush.android.EXTRA", "{}");
        assertNull(openedBy(untyped));
    }
}
