/*
 * Tests the member's own forum posts. After signing in, the list must show only that member's two
 * topics, in the order checked. A row click must start InteractActivity, which loads the topic and
 * its replies. When opened from this list it hides the reply bar.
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
import org.dorretro.ym.module.interact.activity.InteractActivity;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyInteractActivityTest {

    @Test
    public void listsTheMembersForumPostsAndOpensOneWithItsReplies() throws Exception {
        // 油城 posted 7001 and 7003 (stubs/server/data/bbsTopics.json); 7002 is 雪山's
        Member.signIn("13700000004", "oilfield1939");

        // as PersonalCenterActivity opens it: showActivity(activity, MyInteractActivity.class)
        MyInteractActivity activity = Robolectric.buildActivity(MyInteractActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInteractActivity.class)).setup().get();
        settle();

        ListView list = activity.findViewById(R.id.listview);
        // Unwrapping the header adapter leaves only data rows, so 2 means both of the member's
        // topics and not the other member's.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        View row = rows.getView(0, null, list);
        assertEquals("老市区的杏子熟了", ((TextView) row.findViewById(R.id.interact_title)).getText().toString());
        // The reply count on the row must agree with the two replies the detail screen lists
        // below.
        assertEquals("2", ((TextView) row.findViewById(R.id.interact_replynum)).getText().toString());
        assertEquals("铁人干部学院开放日",
                ((TextView) rows.getView(1, null, list).findViewById(R.id.interact_title)).getText().toString());

        // the list's first row comes after XListView's header
        list.performItemClick(row, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the intent the row click queued, so the detail screen works from whatever the
        // list put in it. The settle call comes before its title and replies are read.
        InteractActivity detail = Robolectric.buildActivity(InteractActivity.class, opened).setup().get();
        settle();
        assertEquals("老市区的杏子熟了", ((TextView) detail.findViewById(R.id.interact_title)).getText().toString());
        // opened from the member's own posts: no reply bar
        assertEquals(View.GONE, detail.findViewById(R.id.interact_reply).getVisibility());
        ListView replies = detail.findViewById(R.id.listview);
        ListAdapter replyRows = ((HeaderViewListAdapter) replies.getAdapter()).getWrappedAdapter();
        // The replies list also has a header, so it is unwrapped the same way before counting.
        assertEquals(2, replyRows.getCount());
        assertEquals("算我一个，周六上午去。",
                ((TextView) replyRows.getView(0, null, replies).findViewById(R.id.interact_content)).getText().toString());
    }
}
