/*
 * Checks how the event detail screen labels its sign-up button for an event with no place left and
 * for one that is over. An extra sign-up row is added to the store first and removed in finally,
 * whether or not the checks pass. Each button is read from a fresh detail screen. That screen is
 * built from one element of the backend's event page list, fetched with the signed-in member's
 * sid.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.union.bean.ReleasePageListBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionActivityBmDetailsActivityTest {

    @Test
    public void aFullOrAFinishedEventTakesNoSignUp() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // the reading salon's one place taken by another member
        JSONObject other = new JSONObject();
        // Member 1003 and release 3002 identify that taken place, and signup rows are matched on
        // exactly these two keys.
        other.put("memberId", 1003);
        other.put("activityReleaseId", "3002");
        Backend.start().store.add("union_rights_signups", other);
        // The finally block removes the added row by its id even when an assertion fails, so later
        // tests see the store without it.
        try {
            // Position 1 is the second event of the page list, the full one. Its button must read
            // 报名已满 and refuse clicks.
            TextView full = button(Member.post("worker/statistics/activityReleasePageList", "sid", sid()), 1);
            assertEquals("报名已满", full.getText().toString());
            assertFalse(full.isClickable());
            // Position 2, the third event, must show 活动已结束. A fresh page list is fetched so the
            // detail is built from current data.
            assertEquals("活动已结束", button(Member.post("worker/statistics/activityReleasePageList", "sid", sid()), 2).getText().toString());
        } finally {
            Backend.start().store.remove("union_rights_signups", "id", other.get("id"));
        }
    }

    /** The sign-up button of the event at this place of the list (as the list screen reads it), on its page. */
    private static TextView button(JSONObject list, int position) throws InterruptedException {
        // Parses element position of data.list into the same ListBean the list screen passes. It
        // then opens the detail with it as listBean, together with the open_activity group.
        ReleasePageListBean.DataBean.ListBean event = JSON.parseObject(list.getJSONObject("data").getJSONArray("list")
                .getString(position), ReleasePageListBean.DataBean.ListBean.class);
        ActivityData data = new ActivityData();
        data.setClassGroup("活动报名");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionActivityBmDetailsActivity.class)
                .putExtra("open_activity", data).putExtra("listBean", event);
        UnionActivityBmDetailsActivity detail = Robolectric.buildActivity(UnionActivityBmDetailsActivity.class, intent).setup().get();
        settle();
        // tv_commit is the sign-up button whose text and clickability the test checks.
        return detail.findViewById(R.id.tv_commit);
    }

    /**
     * Reads the sid saved for the signed-in user, which the page-list request needs.
     */
    private static String sid() {
        return org.dorretro.ym.common.util.UserKeeper.readUser(RuntimeEnvironment.getApplication()).sid;
    }
}
