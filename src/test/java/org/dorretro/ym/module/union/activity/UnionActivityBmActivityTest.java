/*
 * Covers event sign-up through the events list, its detail screen and the member's own sign-ups.
 * The first test signs up for one event, finds it under 我的报名, cancels it from there, and checks
 * that the stored sign-up appears and then disappears. The second test ends the backend session
 * behind the saved sid before opening 我的报名, and expects the empty view with a load-failure
 * message. events() builds the list screen for both tests, and signup() reads the sign-up store
 * directly.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.dorretro.ym.module.union.activity.UnionProtectRightsActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionActivityBmActivityTest {

    /**
     * Title of the event signed up for and cancelled in the first test. Rows are found by this
     * text in both lists.
     */
    private static final String HIKE = "单身职工戈壁徒步联谊";

    @Test
    public void aMemberSignsUpForAnEventSeesItAmongHisAndCancels() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        UnionActivityBmActivity events = events();
        // tapRow is shared with UnionProtectRightsActivityTest and taps the row of the list whose
        // text matches.
        tapRow(events.findViewById(R.id.rv_news_list), HIKE);
        UnionActivityBmDetailsActivity detail = Robolectric.buildActivity(UnionActivityBmDetailsActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        settle();
        tap(text(detail.getWindow().getDecorView(), "立即报名"));
        assertEquals("报名成功!!", ShadowToast.getTextOfLatestToast());
        // Checks the store itself, not only the toast, so the sign-up must really be saved.
        assertNotNull(signup());

        tap(text(events.getWindow().getDecorView(), "我的报名")); // the title bar's menu, as shown
        UnionMyBmActivity mine = Robolectric.buildActivity(UnionMyBmActivity.class, shadowOf(events).getNextStartedActivity()).setup().get();
        settle();
        tapRow(mine.findViewById(R.id.rv_news_list), HIKE);
        // The second detail screen is opened from the member's own list rather than the events
        // list.
        detail = Robolectric.buildActivity(UnionActivityBmDetailsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        settle();
        // Opened from the member's own sign-ups, the detail must show bm5 before the cancel button
        // is tapped.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bm5).getVisibility());
        tap(text(detail.getWindow().getDecorView(), "取消报名"));
        assertEquals("取消报名成功!!", ShadowToast.getTextOfLatestToast());
        // Cancelling must remove the stored sign-up, so signup() finds nothing.
        assertNull(signup());
    }

    @Test
    public void hisSignUpsAfterTheSessionEndedShowTheError() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        UnionActivityBmActivity events = events();
        // Ends the backend session for the sid kept on the device while the app still holds that
        // sid. The next request from 我的报名 is made with a dead session.
        Backend.start().store.logout(UserKeeper.readUser(events).sid);
        tap(text(events.getWindow().getDecorView(), "我的报名"));
        UnionMyBmActivity mine = Robolectric.buildActivity(UnionMyBmActivity.class, shadowOf(events).getNextStartedActivity()).setup().get();
        settle();
        // On a failed load, the empty-status view must be visible and carry the failure message
        // instead of rows.
        View empty = mine.findViewById(R.id.empty_status_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("加载失败,请稍后重试", ((TextView) empty.findViewById(R.id.empty_layout_text)).getText().toString());
    }

    /** The events list as the matchmaker's 活动报名 entry opens it. */
    static UnionActivityBmActivity events() throws InterruptedException {
        ActivityData data = new ActivityData();
        // The class group travels inside open_activity, the same extra the detail test uses when
        // it opens a single event.
        data.setClassGroup("活动报名");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionActivityBmActivity.class).putExtra("open_activity", data);
        UnionActivityBmActivity events = Robolectric.buildActivity(UnionActivityBmActivity.class, intent).setup().get();
        settle();
        return events;
    }

    /**
     * Returns the first stored sign-up of member 1001 for release 3001, or null when there is
     * none. memberId is compared as an int and activityReleaseId as a string.
     */
    private static Object signup() throws Exception {
        return Backend.start().store.list("union_rights_signups").stream()
                .filter(s -> s.getIntValue("memberId") == 1001 && "3001".equals(s.getString("activityReleaseId")))
                .findFirst().orElse(null);
    }
}
