/*
 * Drives volunteer sign-in end to end. A member who has joined a project's post opens the project
 * details, goes on to the sign-in screen and signs in, then opens the sign-in records. Each new
 * screen is built from the intent that the previous screen started. After the sign-in tap, the
 * test checks both the button text and the sign-ins held in the backend store.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.backend.Store;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolunteerProjectSignInActivityTest {

    @Before
    public void setUp() {
        // the location stand-in puts the phone at the post of the project in service (敬老院陪伴服务)
        System.setProperty("amap.location", "40.2900,97.0447,玉门市,新市区敬老院");
        // Both location permissions are granted before each test, because the sign-in screen works
        // from the phone's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Cleared after each test so the location set in setUp does not carry into other tests run
        // in the same JVM.
        System.clearProperty("amap.location");
    }

    /**
     * Builds the activity that the given one last started, from the class named in that intent's
     * component and with the intent itself, so its extras arrive. The cast is unchecked because
     * Class.forName returns Class<?>. If nothing was started, getNextStartedActivity gives null
     * and this fails.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                intent).setup().visible().get();
        settle();
        return activity;
    }

    @Test
    public void signsInAtThePostThenSeesTheRecord() throws Exception {
        User user = Reader.signIn(2101, "签到者");
        // joined while the project recruited (it is in service now)
        JSONObject join = new JSONObject();
        join.put("memberId", user.memberId);
        join.put("projectId", 2);
        join.put("postId", 3);
        // The join row goes straight into the store, because the project is now in service and no
        // longer recruiting.
        Backend.start().store.add("volunteerJoins", join);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VolunteerProjectDetailsActivity.class);
        intent.putExtra("projectId", 2);
        intent.putExtra("projectStatus", "4");
        Activity details = Robolectric.buildActivity(VolunteerProjectDetailsActivity.class, intent).setup().visible().get();
        settle();
        tap(details.findViewById(R.id.ll_txt_sign_in));

        Activity signIn = next(details);
        TextView button = signIn.findViewById(R.id.tv_volunteer_sgin_add);
        assertEquals("签到", button.getText().toString());
        tap(button);

        assertEquals("已签到", button.getText().toString());
        JSONObject me = Backend.start().store.user(user.sid);
        // Store.mine keeps only this member's rows of the sign-in list, so one tap must leave
        // exactly one.
        assertEquals(1, Store.mine(Backend.start().store.list("volunteerSigns"), me).size());

        tap(signIn.findViewById(R.id.tv_txt_sign_in));
        Activity records = next(signIn);
        RecyclerView list = records.findViewById(R.id.rv_volunteer_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("获取服务时长23.98小时", ((TextView) records.findViewById(R.id.tv_volunteer_zsj)).getText().toString());
    }
}
