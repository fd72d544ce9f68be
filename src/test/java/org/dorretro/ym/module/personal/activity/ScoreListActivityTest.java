/*
 * Checks that the points screen shows the member's points total and lists their point history with
 * the newest entry on top. The test signs in, adds one entry stamped with the current time to the
 * backend's "epoints" store, starts the screen, then reads the total text and the rows of the list
 * adapter.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreListActivityTest {

    @Test
    public void showsThePointsAndTheirHistoryTheNewestFirst() throws Exception {
        Member.signIn("13900000002", "gobi2024");
        JSONObject history = new JSONObject();
        history.put("memberId", 1002);
        history.put("typeName", "完善资料");
        history.put("changeEpoint", 20);
        history.put("createTime", System.currentTimeMillis());
        // The entry is stamped now, so it is newer than any seeded entry; the count of 2 asserted
        // below means this member already has one earlier entry in the store.
        Backend.start().store.add("epoints", history);

        // as PersonalCenterActivity opens it: startActivityForResult(intent, 7)
        ScoreListActivity activity = Robolectric.buildActivity(ScoreListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreListActivity.class)).setup().get();
        settle();

        assertEquals(Member.record("13900000002").getString("epoints"),
                ((TextView) activity.findViewById(R.id.score)).getText().toString());
        ListView list = activity.findViewById(R.id.listview);
        // The list's adapter is a HeaderViewListAdapter because the list has header or footer
        // views, so it is unwrapped and row 0 is the first history entry rather than a header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("完善资料", ((TextView) rows.getView(0, null, list).findViewById(R.id.score_name)).getText().toString());
        // The change of 20 is shown with a leading plus sign, "+20".
        assertEquals("+20", ((TextView) rows.getView(0, null, list).findViewById(R.id.score_change)).getText().toString());
    }
}
