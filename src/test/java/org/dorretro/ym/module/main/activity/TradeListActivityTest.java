/*
 * Covers the trade board's list and detail screens: opening a trade from the list, calling its
 * contact, opening a trade handed over as an extra, and a guest pressing the post button. open
 * builds and settles TradeListActivity, and TradePostActivityTest reuses it. title turns an
 * adapter row into its title, or null for rows that are not an InteractTopic, so the search loops
 * skip other rows. Each detail screen is built from the intent the list started, so the handoff
 * from list to detail is checked as well.
 */
package org.dorretro.ym.module.main.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeListActivityTest {

    /** The trade board as the home screen opens it once its notice is accepted. */
    static TradeListActivity open() throws Exception {
        TradeListActivity activity = Robolectric.buildActivity(TradeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeListActivity.class)).setup().get();
        settle();
        return activity;
    }

    @Test
    public void opensATradesDetailFromTheList() throws Exception {
        TradeListActivity activity = open();
        ListView list = activity.findViewById(R.id.listview);
        ListAdapter rows = list.getAdapter();
        int position = 0;
        // The loop has no upper bound and relies on the title being somewhere in the adapter.
        while (!"收购旧书柜".equals(title(rows.getItem(position)))) {
            position++;
        }
        // The same value is passed as both the position and the id.
        list.performItemClick(null, position, position);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TradeActivity.class.getName(), opened.getComponent().getClassName());

        // The detail is built from the very intent the list started, so it gets exactly the extras
        // the list put there.
        TradeActivity detail = Robolectric.buildActivity(TradeActivity.class, opened).setup().get();
        settle();
        assertEquals("收购旧书柜", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("13700000005", ((TextView) detail.findViewById(R.id.call_num)).getText().toString());
    }

    @Test
    public void theContactNumberIsCalledOnce() throws Exception {
        Backend.start();
        TradeListActivity activity = open();
        ListView list = activity.findViewById(R.id.listview);
        int position = 0;
        while (!"收购旧书柜".equals(title(list.getAdapter().getItem(position)))) {
            position++;
        }
        list.performItemClick(null, position, position);
        TradeActivity detail = Robolectric.buildActivity(TradeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        // CALL_PHONE is granted after the detail is up but before the tap, so the call intent can
        // be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        detail.findViewById(R.id.call_num).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000005", call.getDataString());
        // A second null from getNextStartedActivity shows that the single tap started exactly one
        // activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void opensATradeWithoutRepliesAsTheHomePageHandsItOn() throws Exception {
        InteractTopic trade = new InteractTopic();
        trade.title = "收购旧书柜";
        // Only a title and an update time are set on the topic, and no reply fields, as the test
        // name describes.
        trade.updateTime = 1718064000000L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class).putExtra("topic", trade);
        TradeActivity detail = Robolectric.buildActivity(TradeActivity.class, intent).setup().get();
        settle();
        assertEquals("收购旧书柜", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aGuestIsSentToSignInBeforePosting() throws Exception {
        TradeListActivity activity = open();
        // As a guest, tapping this title bar view starts LoginActivity. TradePostActivityTest taps
        // the same view while signed in to reach the post screen.
        Reader.tap(activity.findViewById(R.id.titlebar_txt_menu_serach));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String title(Object row) {
        // Rows of any other type give null, which never equals the title being searched for.
        return row instanceof InteractTopic ? ((InteractTopic) row).title : null;
    }
}
