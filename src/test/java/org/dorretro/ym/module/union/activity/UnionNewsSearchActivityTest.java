/*
 * Searches union news by key word on a search screen opened with class id 19. It checks that a
 * matching title is listed and a non-matching one is not, and that tapping search with an empty
 * box only raises a toast. Each test starts the backend before opening the screen.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionNewsSearchActivityTest {

    @Test
    public void findsUnionNewsByKeyWord() throws Exception {
        Backend.start();
        UnionNewsSearchActivity search = open();
        ((EditText) search.findViewById(R.id.search_edit_data)).setText("技能");
        tap(search.findViewById(R.id.search_txt_ok));
        // Results come after the tap, so settle runs before the list is searched for titles.
        settle();
        assertNotNull(text(search.findViewById(R.id.rv_page_list), "市总工会举办职工技能大赛"));
        // text returns null when no view under the list shows the title, which is how the absence
        // of a result is asserted.
        assertNull(text(search.findViewById(R.id.rv_page_list), "夏送清凉慰问一线职工"));
    }

    @Test
    public void anEmptyKeyWordIsNotSearched() throws Exception {
        Backend.start();
        UnionNewsSearchActivity search = open();
        // The box is left empty, and the toast asking for search content is expected straight
        // after the tap.
        tap(search.findViewById(R.id.search_txt_ok));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    /** As the union screen's search icon opens it. */
    private static UnionNewsSearchActivity open() {
        // The class id goes as a String extra, as the union screen's search icon sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionNewsSearchActivity.class).putExtra("classId", "19");
        return Robolectric.buildActivity(UnionNewsSearchActivity.class, intent).setup().get();
    }
}
