/*
 * Checks the food home screen. open starts the backend and then the screen with no extras, and
 * settles. The test reads the banner pager and the store list, re-sorts the list through the sort
 * popup, and follows a category from its popup grid to the category's store list. Popups are found
 * as the application's latest popup window, so each must be read right after the tap that shows
 * it.
 */
package org.dorretro.ym.module.food.activity;

import static org.dorretro.ym.module.food.Diner.storeNames;
import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.Arrays;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainFoodActivityTest {

    /** As the home screen opens it (YM-07): no extras. */
    static MainFoodActivity open() throws Exception {
        Backend.start();
        MainFoodActivity activity = Robolectric.buildActivity(MainFoodActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFoodActivity.class)).setup().get();
        settle();
        return activity;
    }

    @Test
    public void showsBannersAndStoresBestFirstThenBySalesAndOpensACategory() throws Exception {
        MainFoodActivity activity = open();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.food_viewpager_pic)).getAdapter().getCount());
        ListView stores = activity.findViewById(R.id.lv_food_store_list);
        // The default order puts the best store first; the names come from Diner.storeNames.
        assertEquals(Arrays.asList("老君庙牛肉面", "戈壁烤肉", "铁人奶茶"), storeNames(stores));

        tap(activity.findViewById(R.id.ll_food_sort));
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sorting by sales reorders the same list view, so the list found above is simply read
        // again.
        tap(sort.getContentView().findViewById(R.id.ll_food_sort_sales));
        assertEquals(Arrays.asList("铁人奶茶", "老君庙牛肉面", "戈壁烤肉"), storeNames(stores));

        tap(activity.findViewById(R.id.ll_food_type_choose));
        GridView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_food_category);
        assertEquals(3, categories.getAdapter().getCount());
        // performItemClick with the row view, position 1 and id 1 acts as a tap on the second
        // category.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodStoreCategoryListActivity.class.getName(), next.getComponent().getClassName());
        FoodStoreCategoryListActivity category = Robolectric.buildActivity(FoodStoreCategoryListActivity.class, next).setup().get();
        settle();
        // The category screen takes its title from the chosen category and lists only that
        // category's stores, in a list with the collect list's view id.
        assertEquals("面食", category.getTitlebarText());
        assertEquals(Arrays.asList("老君庙牛肉面"), storeNames(category.findViewById(R.id.lv_food_store_collect)));
    }
}
