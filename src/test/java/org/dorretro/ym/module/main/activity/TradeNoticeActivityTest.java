/*
 * Accepts the trade notice and checks three results: the trade preferences now hold first as
 * false, the notice is finishing, and the started intent targets TradeListActivity. The list is
 * then built from that intent and settled. Its rows must include two trades, a negotiable price
 * and the banner text.
 */
package org.dorretro.ym.module.main.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeNoticeActivityTest {

    @Test
    public void acceptingTheNoticeOpensTheTradeListAndIsRemembered() throws Exception {
        // as the home screen opens it while the "trade" preferences hold no "first" yet
        TradeNoticeActivity notice = Robolectric.buildActivity(TradeNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeNoticeActivity.class)).setup().get();
        Reader.tap(notice.findViewById(R.id.trade_enter));

        // The read defaults to true, so this assert fails both when the key is missing and when it
        // is true. The tap must therefore have written false.
        assertFalse(notice.getSharedPreferences("trade", Context.MODE_PRIVATE).getBoolean("first", true));
        assertTrue(notice.isFinishing());
        Intent opened = shadowOf(notice).getNextStartedActivity();
        assertEquals(TradeListActivity.class.getName(), opened.getComponent().getClassName());

        // Building the list from the intent the notice started checks the notice's handoff rather
        // than a fresh launch.
        TradeListActivity list = Robolectric.buildActivity(TradeListActivity.class, opened).setup().get();
        settle();
        ListView rows = list.findViewById(R.id.listview);
        assertTrue(Reader.listed(rows, "转让九成新电动车"));
        assertTrue(Reader.listed(rows, "收购旧书柜"));
        assertTrue(Reader.listed(rows, "面议"));
        // the board's banner above the trades
        assertTrue(Reader.listed(rows, "便民交易，当面验货"));
    }
}
