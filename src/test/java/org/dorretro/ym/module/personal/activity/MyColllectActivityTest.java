/*
 * Tests the collected-news list end to end. A member collects a news item through the same
 * endpoint the news screen uses, and the list shows it. A row click opens the news detail. A long
 * press followed by the popup's confirm cancels the collect both in the backend store and in the
 * list.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.activity.NewsDetailActivity;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyColllectActivityTest {

    @Test
    public void listsTheCollectedNewsOpensOneAndCancelsIt() throws Exception {
        User user = Member.signIn("13700000005", "shule-river");
        // collected as the news screen collects it
        assertEquals("0", Member.post("newsMemberCollect/oprCollect", "sid", user.sid, "newsId", "3", "isAttention", "1")
                .getString("responseCode"));

        // as PersonalCenterActivity opens it: showActivity(activity, MyColllectActivity.class)
        MyColllectActivity activity = Robolectric.buildActivity(MyColllectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyColllectActivity.class)).setup().get();
        settle();

        ListView list = activity.findViewById(R.id.listview);
        // The ListView hands back a HeaderViewListAdapter because of its header. Unwrapping it
        // counts only data rows, so a count of 1 is the single collected item.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        assertEquals("玉门关外的春天：一场沙尘后的植树行动", ((TextView) row.findViewById(R.id.collect_title)).getText().toString());

        // the list's first row comes after XListView's header
        list.performItemClick(row, 1, 1);
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Calls the long-click listener directly, using the same header-shifted position as the
        // click above.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // popur_second confirms the cancel. Afterwards the store has no collect for the member and
        // the adapter holds no rows, so both the server and the list were updated.
        tap(confirm.getContentView().findViewById(R.id.popur_second));
        assertNull(Backend.start().store.find("newsCollects", "memberId", user.memberId));
        assertEquals(0, rows.getCount());
    }
}
