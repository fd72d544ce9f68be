package org.dorretro.ym.module.yellowpage.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.union.activity.UnionStudyFormActivityTest.pullUp;
import static org.dorretro.ym.module.yellowpage.activity.YellowPageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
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
public class YellowPageSearchActivityTest {

    @Test
    public void findsTheEntriesWithTheKeyWordAndAsksForOneWhenEmpty() throws Exception {
        Backend.start();
        // as YellowPageActivity's search bar opens it
        YellowPageSearchActivity activity = Robolectric.buildActivity(YellowPageSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YellowPageSearchActivity.class)).setup().get();
        // the screen takes a search once its keyboard is up, which a Timer brings about a second after it opens:
        // settle() lets that real second pass along with the looper's clock
        settle();
        EditText field = activity.findViewById(R.id.et_yellow_page_search);
        // the field that the screen focuses is the window's focus (Robolectric's activity keeps its own record of it)
        assertEquals(field, activity.getWindow().getDecorView().findFocus());
        shadowOf(activity).setCurrentFocus(field);

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());

        field.setText("供水");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView list = activity.findViewById(R.id.rv_page_list);
        assertNotNull(row(list, "玉门市供水公司客服"));
        assertNull(row(list, "玉门市政务服务中心"));
    }

    @Test
    public void aNewSearchAfterLoadingMoreShowsItsFirstPage() throws Exception {
        Backend.start();
        YellowPageSearchActivity activity = Robolectric.buildActivity(YellowPageSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YellowPageSearchActivity.class)).setup().get();
        settle();
        EditText field = activity.findViewById(R.id.et_yellow_page_search);
        shadowOf(activity).setCurrentFocus(field);
        field.setText("花海");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // the load-more, which finds no second page
        pullUp(activity.findViewById(R.id.refreshLayout), activity.findViewById(R.id.rv_page_list));

        field.setText("供水");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView list = activity.findViewById(R.id.rv_page_list);
        assertNotNull(row(list, "玉门市供水公司客服"));
        assertNull(row(list, "花海蜜瓜合作社"));
    }
}
