/*
 * Tests the member's trade list. A member with one offer sees only that offer, and a click opens
 * TradeActivity with its title, the poster's phone as the call number, and its first replies. A
 * member with no trades instead sees the empty layout with the no-data text.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.main.activity.TradeActivity;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTradeActivityTest {

    @Test
    public void listsTheMembersTradesAndOpensOne() throws Exception {
        // 油城 offers 7101 (stubs/server/data/bbsTopics.json); 7102 is 疏勒河's
        Member.signIn("13700000004", "oilfield1939");

        // as PersonalCenterActivity opens it: showActivity(activity, MyTradeActivity.class)
        MyTradeActivity activity = start();

        ListView list = activity.findViewById(R.id.listview);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Only the signed-in member's offer counts, not the one posted by the other member.
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        assertEquals("转让九成新电动车", ((TextView) row.findViewById(R.id.trade_title)).getText().toString());

        // the list's first row comes after XListView's header
        list.performItemClick(row, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TradeActivity.class.getName(), opened.getComponent().getClassName());

        TradeActivity detail = Robolectric.buildActivity(TradeActivity.class, opened).setup().get();
        settle();
        assertEquals("转让九成新电动车", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // The call number is the poster's phone, which is the phone signed in for this test.
        assertEquals("13700000004", ((TextView) detail.findViewById(R.id.call_num)).getText().toString());
        // the first replies come with the trade
        ListView replies = detail.findViewById(R.id.lv_trade_list);
        // Counted on the adapter as returned, with no header adapter unwrapped first.
        assertEquals(1, replies.getAdapter().getCount());
        assertEquals("还在吗？能便宜点吗？", ((TextView) replies.getAdapter().getView(0, null, replies)
                .findViewById(R.id.reply_content)).getText().toString());
    }

    @Test
    public void aMemberWithoutTradesSeesTheNoDataState() throws Exception {
        Member.signIn("13900000002", "gobi2024");

        MyTradeActivity activity = start();

        View empty = activity.findViewById(R.id.empty);
        // The empty layout must be visible, and its text must match the string resource, so the
        // test does not depend on the wording.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.empty_layout_nodata),
                ((TextView) empty.findViewById(R.id.empty_layout_text)).getText().toString());
    }

    /**
     * Opens MyTradeActivity the way the personal center does and settles before any test reads the
     * list or the empty layout.
     */
    private static MyTradeActivity start() throws Exception {
        MyTradeActivity activity = Robolectric.buildActivity(MyTradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTradeActivity.class)).setup().get();
        settle();
        return activity;
    }
}
