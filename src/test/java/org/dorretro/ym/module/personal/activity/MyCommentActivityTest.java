/*
 * Tests the member's comment list. A comment posted through the same endpoint the news comment
 * screen uses must appear with its text and the title of its news. Tapping the row's reply line
 * must open NewsDetailActivity.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.activity.NewsDetailActivity;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

    @Test
    public void listsTheCommentsTheMemberPostedAndOpensTheirNews() throws Exception {
        User user = Member.signIn("13700000005", "shule-river");
        // posted as the news comment screen posts it
        assertEquals("0", Member.post("newsComments/addComment", "sid", user.sid, "newsId", "2", "body", "风电场真壮观")
                .getString("responseCode"));

        // as PersonalCenterActivity opens it: showActivity(activity, MyCommentActivity.class)
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get();
        settle();

        ListView list = activity.findViewById(R.id.listview);
        // the first row on the screen, under XListView's header
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals("风电场真壮观", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
        assertEquals("戈壁滩上的风电场又添新机组", ((TextView) row.findViewById(R.id.comment_newstitle)).getText().toString());

        // It is the reply line inside the row, not a row click, that opens the commented news.
        tap(row.findViewById(R.id.line_reply));
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
