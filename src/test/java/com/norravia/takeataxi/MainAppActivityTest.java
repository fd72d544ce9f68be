/*
 * Checks that the ride app's main screen accepts the main app's sign-in. The test fakes the device
 * with Guest.device, signs in through Member to get a sid and phone, and passes these as extras.
 * It then checks the default and rent tabs, that a taxi-side login was stored for the guest with
 * the same phone, that a record reached the backend, and the drawer's header and trip item.
 */
package com.norravia.takeataxi;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norravia.takeataxi.fragment.RentCarFragment;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.ui.TripActivity;
import com.norravia.takeataxicustomer.utils.CommontUtil;

import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAppActivityTest {

    @Test
    public void entersWithTheMainAppsSignInShowsTheRideTabsAndTheGuestsDrawer() throws Exception {
        Guest.device();
        User user = Member.signIn(Member.PHONE, Member.PASSWORD);
        // as the home page opens it (YM-10-04): the main app's sid and phone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAppActivity.class)
                .putExtra("sid", user.sid).putExtra("telephone", user.telephone);
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class, intent).setup().get();
        // Called after each step that starts loading, so the assertions below see the finished
        // state.
        settle();

        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals("打车", tabs.getCurrentTabTag());
        // Index 2 is the tab tagged 租车; its fragment is looked up only after switching and
        // settling.
        tabs.setCurrentTab(2);
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("租车") instanceof RentCarFragment);
        assertTrue(CommontUtil.isLogin(activity));
        JSONObject guest = Backend.start().store.find("taxiGuests", "guestPhone", Member.PHONE);
        // The locally stored taxi guest id must equal the backend guest with the same phone, which
        // shows the sid was turned into that guest's login.
        assertEquals(guest.getString("id"), CommontUtil.get(activity, "takeataxiuserid"));
        assertTrue(Backend.start().store.list("taxiRecords").size() > 0);

        // the drawer as TaxiFragment's message icon opens it (open()), without the slide that needs drawing
        NavigationView drawer = activity.findViewById(R.id.right_drawer);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(drawer, false);
        TextView head = drawer.getHeaderView(0).findViewById(R.id.nav_header_mian_tv);
        // The header masks the phone, keeping the first three and last four digits and starring
        // the middle four.
        assertEquals("138****0001", head.getText().toString());
        // The handler is called directly instead of tapping the menu; it must start TripActivity,
        // checked next.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.me_nav_trip));
        assertEquals(TripActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
