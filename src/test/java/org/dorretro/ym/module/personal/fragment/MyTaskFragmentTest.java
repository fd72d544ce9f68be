/*
 * Checks that the task screen shows a task table: a header row plus six task rows, with the first
 * and last task read by position. No sign-in or backend start happens before it.
 */
package org.dorretro.ym.module.personal.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.personal.activity.MyTaskActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTaskFragmentTest {

    @Test
    public void showsTheTaskTableUnderItsHeader() {
        // as PersonalCenterActivity opens it: showActivity(activity, MyTaskActivity.class)
        MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.listview);
        ListAdapter rows = list.getAdapter();
        // The header takes position 0 in the adapter count, so 1 + 6 means six tasks, at positions
        // 1 through 6.
        assertEquals(1 + 6, rows.getCount());
        View first = rows.getView(1, null, list);
        assertEquals("签到", ((TextView) first.findViewById(R.id.task_name)).getText().toString());
        assertEquals("+10", ((TextView) first.findViewById(R.id.task_score)).getText().toString());
        View last = rows.getView(6, null, list);
        assertEquals("注册", ((TextView) last.findViewById(R.id.task_name)).getText().toString());
        // The last task shows a one-time label in its number column instead of a count.
        assertEquals("一次性", ((TextView) last.findViewById(R.id.task_number)).getText().toString());
    }
}
