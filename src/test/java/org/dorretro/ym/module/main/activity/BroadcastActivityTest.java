/*
 * Checks that BroadcastActivity lists a signed-in member's broadcast notices but not their other
 * notices. It also checks that tapping the first row starts the web page screen with the
 * broadcast's detail address and title, and marks that row read. The unread marker is checked by
 * building row 0 from the adapter before and after the click.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BroadcastActivityTest {

    @Test
    public void listsTheBroadcastsAndABroadcastOpensItsPageAndIsMarkedRead() throws Exception {
        Reader.signIn(4302, "听众乙");
        // as the home screen's YM-04-02 tile opens it
        BroadcastActivity activity = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
        // The notices load asynchronously, so they must arrive before the list is read.
        Reader.settle();

        ListView list = activity.findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "大风蓝色预警"));
        assertTrue(Reader.listed(list, "停水通知"));
        // the member's other notices are not broadcasts
        assertFalse(Reader.listed(list, "系统维护通知"));
        // Before any click, the first row's unread marker is visible.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.notice_read).getVisibility());

        // Position 0 is the first broadcast, because this list has no header row in front of it.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoBackWebviewActivity.class.getName(), next.getComponent().getClassName());
        // Only the end of the address is checked, so the base address does not affect the test.
        assertTrue(next.getStringExtra("url").endsWith("message/messageDetail?messageId=511"));
        assertEquals("应急广播", next.getStringExtra("title"));
        // A freshly built row 0 now has its marker INVISIBLE, which shows the read state is kept
        // with the row's data and not just in an old view.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.notice_read).getVisibility());
    }
}
