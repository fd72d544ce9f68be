/*
 * Checks the collected-stores list end to end. A fresh member collects S02 on its store screen,
 * and the list screen then shows just that store. Uncollecting it on the detail screen opened from
 * the list removes it from the list once the result comes back. The result is handed back by hand
 * with receiveResult, because Robolectric does not return one activity's result to another on its
 * own.
 */
package org.dorretro.ym.module.food.activity;

import static org.dorretro.ym.module.food.Diner.storeNames;
import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FoodStoreCollectActivityTest {

    @Test
    public void listsTheCollectedStoresAndDropsOneUncollectedInItsDetail() throws Exception {
        Reader.signIn(2103, "收藏家");
        // The collect tap goes straight to the backend; the store screen itself is not kept.
        tap(FoodStoreDetailActivityTest.open("S02").findViewById(R.id.title_img_collect));

        // as the food "mine" tab opens it: no extras
        FoodStoreCollectActivity activity = Robolectric.buildActivity(FoodStoreCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodStoreCollectActivity.class)).setup().get();
        settle();
        ListView stores = activity.findViewById(R.id.lv_food_store_collect);
        assertEquals(Arrays.asList("戈壁烤肉"), storeNames(stores));

        // Row 1 of the adapter is the collected store; its click starts the detail screen for a
        // result with GO_TO_FOOD_DETAIL as the request code.
        stores.getAdapter().getView(1, null, stores).findViewById(R.id.root_view).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SourceConstant.GO_TO_FOOD_DETAIL, open.requestCode);
        FoodStoreDetailActivity detail = Robolectric.buildActivity(FoodStoreDetailActivity.class, open.intent).setup().get();
        settle();
        tap(detail.findViewById(R.id.title_img_collect));
        tap(detail.findViewById(R.id.title_img_back));
        // The detail's own result code is passed back with the request's intent; settle lets the
        // list reload, after which it is empty.
        shadowOf(activity).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        settle();
        assertEquals(Collections.emptyList(), storeNames(stores));
    }
}
