/*
 * Checks TradeSearchActivity's two outcomes: an empty keyword gives a toast asking for one, and a
 * keyword lists the trades that contain it. The same search button is tapped in both cases, and
 * the second tap is settled before the list is read.
 */
package org.dorretro.ym.module.main.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradeSearchActivityTest {

    @Test
    public void findsTheTradesWithTheKeyWordAndAsksForOneWhenEmpty() throws Exception {
        // as the trade list's search bar opens it
        TradeSearchActivity activity = Robolectric.buildActivity(TradeSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeSearchActivity.class)).setup().get();
        settle();
        // The button is tapped before any text is set, so the search field is still empty.
        Reader.tap(activity.findViewById(R.id.search_txt_ok));
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.search_edit_data)).setText("电动车");
        Reader.tap(activity.findViewById(R.id.search_txt_ok));
        settle();
        ListView list = activity.findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "转让九成新电动车"));
        // The second trade's title does not contain 电动车, so its absence shows that the list is
        // filtered rather than showing every trade.
        assertFalse(Reader.listed(list, "收购旧书柜"));
    }
}
