/*
 * Checks the exchange-order list and its detail screen. After signing in with the Member defaults,
 * it opens the list and reads the last row's order code and points. It then clicks that row and
 * builds the detail activity from the Intent the click started, which must show the same order
 * code, the receiver and the shipping status.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreRecordActivityTest {

    /**
     * Reads the text of a TextView by id in the given activity; a ClassCastException here means
     * the id does not name a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMembersExchangeOrdersAndShowsOneByItsCode() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as the points shop's "兑换记录" opens it
        ScoreRecordActivity activity = Robolectric.buildActivity(ScoreRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreRecordActivity.class)).setup().get();
        settle();

        ListView list = activity.findViewById(R.id.lv_score_record_list);
        // The last row is used (index count - 1), so the check depends on which order the list
        // places last, not on a fixed position.
        int last = list.getAdapter().getCount() - 1;
        android.view.View row = list.getAdapter().getView(last, null, list);
        assertEquals("订单号：JF1715817600000", ((TextView) row.findViewById(R.id.tv_score_record_order)).getText().toString());
        assertEquals("30积分", ((TextView) row.findViewById(R.id.tv_score_record_score)).getText().toString());

        list.performItemClick(row, last, last);
        // getNextStartedActivity returns the Intent the click queued, so the detail screen
        // receives whatever extras the list put on it.
        ScoreRecordDetailActivity detail = Robolectric.buildActivity(ScoreRecordDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("订单编号：JF1715817600000", text(detail, R.id.tv_score_record_detail_order_number));
        assertEquals("王小明", text(detail, R.id.tv_score_record_detail_receiver));
        assertEquals("订单状态：已发货", text(detail, R.id.tv_score_record_detail_order_status));
    }
}
