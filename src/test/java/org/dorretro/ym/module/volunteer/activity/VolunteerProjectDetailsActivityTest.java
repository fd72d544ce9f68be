/*
 * Robolectric tests of joining a post on project 1 from its details screen. Each test uses its own
 * member id, because join records stay in the backend store for the rest of the JVM. member gives
 * the signed-in user a phone and saves them, and open starts the screen and switches to the posts
 * tab. postButton scrolls a row onto the screen before reading its button, and joinOf finds the
 * member's join through Store.mine. Before each test a system property is set, and after it the
 * property is cleared.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.backend.Store;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.activity.BindPhoneActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VolunteerProjectDetailsActivityTest {

    @Before
    public void setUp() {
        // where the location stand-in puts the phone: at the first posts
        System.setProperty("amap.location", "40.2899,97.0446,玉门市,新华路33号");
    }

    @After
    public void tearDown() {
        // Cleared so that later tests in the same JVM do not read the location.
        System.clearProperty("amap.location");
    }

    /** A member with a phone, as after signing in with one. */
    private static User member(long memberId) throws Exception {
        User user = Reader.signIn(memberId, "志愿者" + memberId);
        // A seven-digit prefix followed by the four-digit member id gives an eleven-digit phone
        // number.
        user.telephone = "1350000" + memberId;
        // The screen reads the saved user, so without this write the member would have no phone,
        // which is the case the last test covers.
        UserKeeper.writeUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** The project's screen as the project list opens it, showing its posts. */
    private static Activity open(int projectId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VolunteerProjectDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectStatus", "1");
        Activity activity = Robolectric.buildActivity(VolunteerProjectDetailsActivity.class, intent).setup().visible().get();
        settle();
        // The posts tab holds the join buttons.
        tap(activity.findViewById(R.id.ll_tab_two));
        return activity;
    }

    private static TextView postButton(Activity activity, int row) throws Exception {
        RecyclerView posts = activity.findViewById(R.id.rv_station_list);
        // findViewByPosition returns null for a row that is not laid out, so the list scrolls and
        // settles first.
        posts.scrollToPosition(row);
        settle();
        return posts.getLayoutManager().findViewByPosition(row).findViewById(R.id.tv_item_volunteer_post);
    }

    private static JSONObject joinOf(User user) throws Exception {
        // Store.mine narrows the joins to this member's record in the store, and the first match
        // or null is returned.
        return Store.mine(Backend.start().store.list("volunteerJoins"), storeUser(user)).stream().findFirst().orElse(null);
    }

    private static JSONObject storeUser(User user) throws Exception {
        return Backend.start().store.user(user.sid);
    }

    @Test
    public void joinsAPostOfTheProject() throws Exception {
        User user = member(2001);
        Activity activity = open(1);
        assertEquals("报名", postButton(activity, 0).getText().toString());

        tap(postButton(activity, 0));

        // The row at position 0 is post 1.
        assertEquals(1, joinOf(user).getIntValue("postId"));
        assertEquals("已报名", postButton(activity, 0).getText().toString());
    }

    @Test
    public void oneMemberJoinsOnePostAProject() throws Exception {
        User user = member(2002);
        Activity activity = open(1);
        tap(postButton(activity, 1));
        // The row at position 1 is post 2.
        assertEquals(2, joinOf(user).getIntValue("postId"));

        tap(postButton(activity, 0));

        // A second post in the same project is refused, and the member keeps exactly one join.
        assertEquals("一个项目只能报名一个岗位", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.mine(Backend.start().store.list("volunteerJoins"), storeUser(user)).size());
    }

    @Test
    public void aJoinTheServerRefusesIsNotReportedAsDone() throws Exception {
        User user = member(2010);
        Activity activity = open(1);
        // joined on post 2 meanwhile, from another phone
        JSONObject join = new JSONObject();
        join.put("memberId", storeUser(user).get("memberId"));
        join.put("projectId", 1);
        join.put("postId", 2);
        Backend.start().store.add("volunteerJoins", join);

        tap(postButton(activity, 0));

        // The refusal is reported as a failure, and the earlier join on post 2 stays the member's
        // only join.
        assertEquals("报名失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, joinOf(user).getIntValue("postId"));
        assertEquals(1, Store.mine(Backend.start().store.list("volunteerJoins"), storeUser(user)).size());
    }

    @Test
    public void aPostFilledMeanwhileTakesNoOneMore() throws Exception {
        User user = member(2003);
        Activity activity = open(1);
        // Five other members join post 2 after the screen has loaded, and tapping post 2 is then
        // expected to report it full.
        long[] others = {2004, 2005, 2006, 2007, 2008};
        for (long other : others) {
            JSONObject join = new JSONObject();
            join.put("memberId", other);
            join.put("projectId", 1);
            join.put("postId", 2);
            Backend.start().store.add("volunteerJoins", join);
        }
        try {
            tap(postButton(activity, 1));

            assertEquals("报名已满", ShadowToast.getTextOfLatestToast());
            assertNull(joinOf(user));
        } finally {
            // the post has room again for the other tests in this JVM
            for (long other : others) {
                Backend.start().store.remove("volunteerJoins", "memberId", other);
            }
        }
    }

    @Test
    public void aMemberWithoutAPhoneIsSentToBindOne() throws Exception {
        // Signing in without member leaves the user with no phone.
        Reader.signIn(2009, "无手机");
        Activity activity = open(1);

        tap(postButton(activity, 0));

        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
