/*
 * Checks the member's own tip-off list and its detail screen. After sign-in the list must hold the
 * member's two tip-offs, the first showing its content, type and admin reply. Clicking it starts
 * RebellionContentActivity, which must show the same text, a visible bottom bar and two replies.
 */
package org.dorretro.ym.module.rebellion.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
public class MyRebellionActivityTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMembersTipOffsAndOpensOneWithItsReplies() throws Exception {
        Member.signIn("13600000003", "oasis2020");

        // as PersonalCenterActivity opens it: no extras
        MyRebellionActivity activity = Robolectric.buildActivity(MyRebellionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRebellionActivity.class)).setup().get();
        settle();

        ListView list = activity.findViewById(R.id.listView);
        // the member's two tip-offs, newest first (not another member's), under XListView's header
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // getChildAt takes an on-screen index, so adapter position 1, the first row after the
        // header, is shifted by the first visible position.
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals("玉门东站出站口的三盏路灯坏了，晚上出站一片黑", text(row, R.id.user_content));
        assertEquals("城建交通", text(row, R.id.rebellion_type));
        assertEquals("回复：已转交市政部门，本周内修复", text(row, R.id.admin_content));

        // The click passes position 1 and that row's item id, as a real tap on the row would.
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RebellionContentActivity.class.getName(), next.getComponent().getClassName());

        RebellionContentActivity content = Robolectric.buildActivity(RebellionContentActivity.class, next).setup().get();
        settle();
        // text takes a View, so the decor view is passed to search the whole window.
        assertEquals("玉门东站出站口的三盏路灯坏了，晚上出站一片黑", text(content.getWindow().getDecorView(), R.id.user_content));
        assertEquals("回复：已转交市政部门，本周内修复", text(content.getWindow().getDecorView(), R.id.admin_content));
        ListView replies = content.findViewById(R.id.lv_rebellion_list);
        assertEquals(View.VISIBLE, content.findViewById(R.id.bottom).getVisibility());
        assertEquals(2, replies.getAdapter().getCount());
        assertEquals("我也看到了，确实很黑", text(replies.getAdapter().getView(0, null, replies), R.id.reply_content));
    }
}
