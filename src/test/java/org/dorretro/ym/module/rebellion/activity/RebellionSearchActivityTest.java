/*
 * Checks the search over the member's tip-offs. An empty keyword only raises a prompt toast. A
 * keyword lists the member's matching tip-offs and leaves out another member's match. A search
 * typed right after opening, before the delayed keyboard, still returns results. Both tests sign
 * in as the same member and start the screen with no extras.
 */
package org.dorretro.ym.module.rebellion.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RebellionSearchActivityTest {

    @Test
    public void findsTheMembersTipOffsWithTheKeyWordAndAsksForOneWhenEmpty() throws Exception {
        Member.signIn("13600000003", "oasis2020");
        // as the tip-offs' search button opens it
        RebellionSearchActivity activity = Robolectric.buildActivity(RebellionSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RebellionSearchActivity.class)).setup().get();
        settle();
        // Searching with the field still empty must give the prompt toast instead of a search.
        Reader.tap(activity.findViewById(R.id.search_txt_ok));
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.search_edit_data)).setText("市区");
        Reader.tap(activity.findViewById(R.id.search_txt_ok));
        settle();
        ListView list = activity.findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "老市区供暖不热，屋里只有十五度"));
        // another member's tip-off with the word is not among the member's
        assertFalse(Reader.listed(list, "新市区菜市场门口乱停车，早上堵得走不动"));
    }

    @Test
    public void searchesRightAfterOpeningBeforeTheKeyboardShows() throws Exception {
        Member.signIn("13600000003", "oasis2020");
        // No settle() follows setup here, so the text is typed and searched while the delayed
        // keyboard task is still pending.
        RebellionSearchActivity activity = Robolectric.buildActivity(RebellionSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RebellionSearchActivity.class)).setup().get();
        // at once, within the second before the delayed keyboard
        ((EditText) activity.findViewById(R.id.search_edit_data)).setText("市区");
        Reader.tap(activity.findViewById(R.id.search_txt_ok));
        settle();
        ListView list = activity.findViewById(R.id.listview);
        // The result must match the first test's, so the pending keyboard task does not get in the
        // way of the search.
        assertTrue(Reader.listed(list, "老市区供暖不热，屋里只有十五度"));
    }
}
