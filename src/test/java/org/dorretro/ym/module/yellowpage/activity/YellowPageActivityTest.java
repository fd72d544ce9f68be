/*
 * Walks the yellow pages from class tabs to an entry's detail and on to a phone call. The row
 * helper is also used by the other yellow-page tests. For the call, the test grants the permission
 * in the shadow application and then invokes the permission result callback itself. It then picks
 * the number from the latest popup window and checks the call intent that results.
 */
package org.dorretro.ym.module.yellowpage.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YellowPageActivityTest {

    /** The row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // getChildCount counts only the views the RecyclerView has laid out, so an entry outside
        // them gives null, as if it were absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Reader.text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsAClassesEntriesAndCallsOneFromItsDetail() throws Exception {
        Backend.start();
        // as FindServiceFragment opens it (YM-13-12): showActivity(mActivity, YellowPageActivity.class)
        YellowPageActivity activity = Robolectric.buildActivity(YellowPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YellowPageActivity.class)).setup().get();
        settle();

        // the classes of stubs/server/data/yellowPageClasses.json, one tab each; the first one's entries shown
        TabLayout tabs = activity.findViewById(R.id.tab_layout_page);
        // Three class tabs with the first selected, so only that class's entries are listed and an
        // entry of another class is absent.
        assertEquals(3, tabs.getTabCount());
        assertEquals("政府机关", tabs.getTabAt(0).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_page_list);
        assertNotNull(row(list, "玉门市供水公司客服"));
        assertNull(row(list, "花海蜜瓜合作社"));
        row(list, "玉门市政务服务中心").performClick();

        // The detail screen is built from the intent the row click started, so it gets whatever
        // extras the list put in.
        YellowPageDetailActivity detail = Robolectric.buildActivity(YellowPageDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("玉门市政务服务中心", ((TextView) detail.findViewById(R.id.tv_person_name)).getText().toString());
        assertEquals("玉门市新市区迎宾路1号", ((TextView) detail.findViewById(R.id.tv_card_address)).getText().toString());

        // call: the phone permission asked for and given, then the number picked from the chooser
        detail.findViewById(R.id.ll_call_phone).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivered with request code 101 and result 0, which equals
        // PackageManager.PERMISSION_GRANTED.
        detail.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Reader.text(chooser.getContentView(), "09373220000").performClick();
        // The call is checked as an ACTION_CALL intent with a tel: URI; no call is placed.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09373220000", call.getDataString());
    }
}
