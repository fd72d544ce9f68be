/*
 * Checks store search. open starts the backend and then the screen with no extras; a keyword is
 * typed, the ok button tapped, and the result list read through Diner.storeNames. A search is
 * remembered, so a second screen shows the last keyword in its history. The other tests show that
 * a later empty result clears the earlier stores and that an empty keyword is refused.
 */
package org.dorretro.ym.module.food.activity;

import static org.dorretro.ym.module.food.Diner.storeNames;
import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodSearchActivityTest {

    /** As the food home's search icon opens it: no extras. */
    private static FoodSearchActivity open() throws Exception {
        Backend.start();
        FoodSearchActivity activity = Robolectric.buildActivity(FoodSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodSearchActivity.class)).setup().get();
        settle();
        return activity;
    }

    @Test
    public void findsStoresByNameKeepsTheWordAndOpensAStore() throws Exception {
        FoodSearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_edit_data)).setText("烤");
        tap(activity.findViewById(R.id.search_txt_ok));
        ListView found = activity.findViewById(R.id.lv_food_search_result);
        // Only one store name contains the keyword, so the list names just that store.
        assertEquals(Arrays.asList("戈壁烤肉"), storeNames(found));

        // Adapter position 1, not 0, holds the found store's row; clicking it starts the store
        // screen with S02 as its store_code.
        found.getAdapter().getView(1, null, found).findViewById(R.id.root_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("S02", next.getStringExtra("store_code"));

        // A fresh screen shows the history at once, with the last keyword first.
        FoodSearchActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        ListView history = again.findViewById(R.id.lv_food_search_history);
        assertEquals("烤", history.getAdapter().getItem(0));
    }

    @Test
    public void aSearchThatFindsNothingAfterOneThatFoundAStoreShowsNoStores() throws Exception {
        FoodSearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_edit_data)).setText("烤");
        tap(activity.findViewById(R.id.search_txt_ok));
        ListView found = activity.findViewById(R.id.lv_food_search_result);
        assertEquals(Arrays.asList("戈壁烤肉"), storeNames(found));
        ((EditText) activity.findViewById(R.id.search_edit_data)).setText("火锅");
        tap(activity.findViewById(R.id.search_txt_ok));
        assertEquals(Arrays.asList(), storeNames(found));
    }

    @Test
    public void anEmptyKeyWordIsNotSearched() throws Exception {
        FoodSearchActivity activity = open();
        // Tapping ok with the field untouched only toasts, and the result area is not made
        // visible.
        tap(activity.findViewById(R.id.search_txt_ok));
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.rl_food_search_result).getVisibility() != View.VISIBLE);
    }
}
