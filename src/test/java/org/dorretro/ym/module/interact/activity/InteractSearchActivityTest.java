/*
 * Opens InteractSearchActivity signed in and checks both outcomes of its search button. With the
 * field empty, a toast asks for a keyword. With a keyword, the list afterwards contains a matching
 * topic title and not an unrelated one. Reader.listed looks for the title among the rows, and
 * settle follows each step that loads data.
 */
package org.dorretro.ym.module.interact.activity;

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
public class InteractSearchActivityTest {

    @Test
    public void findsTheForumTopicsWithTheKeyWordAndAsksForOneWhenEmpty() throws Exception {
        Reader.signIn(4321, "搜索者");
        // as the forum tab's search button opens it
        InteractSearchActivity activity = Robolectric.buildActivity(InteractSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractSearchActivity.class)).setup().get();
        settle();
        Reader.tap(activity.findViewById(R.id.search_txt_ok));
        // This is read without settling, since the empty field is caught before any request is
        // made.
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.search_edit_data)).setText("雪山");
        Reader.tap(activity.findViewById(R.id.search_txt_ok));
        // The search results load asynchronously and must arrive before the list is inspected.
        settle();
        ListView list = activity.findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "祁连山下看雪山"));
        // The negative check shows the list holds only matching topics rather than the whole
        // forum.
        assertFalse(Reader.listed(list, "老市区的杏子熟了"));
    }
}
