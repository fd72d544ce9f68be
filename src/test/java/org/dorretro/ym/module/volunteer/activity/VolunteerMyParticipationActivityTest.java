/*
 * A Robolectric test that stores one join for the member, opens the participation screen through
 * the service screen's title menu popup, and checks the activity count and the joined project's
 * title.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolunteerMyParticipationActivityTest {

    @Test
    public void showsTheProjectsTheMemberJoined() throws Exception {
        User user = Reader.signIn(2401, "参与者");
        JSONObject join = new JSONObject();
        join.put("memberId", user.memberId);
        join.put("projectId", 2);
        join.put("postId", 3);
        // The join is added directly with store.add, without an id field of its own, and links
        // project 2 to post 3.
        Backend.start().store.add("volunteerJoins", join);
        Activity service = Robolectric.buildActivity(VolunteerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VolunteerServiceActivity.class)).setup().visible().get();
        settle();
        tap(service.findViewById(R.id.rb_volunteer));
        tap(service.findViewById(R.id.titlebar_frame_menu));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popup_dialog_join));
        Activity mine = Robolectric.buildActivity(VolunteerMyParticipationActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().visible().get();
        settle();

        // The count reflects the single join added above.
        assertEquals("1个活动", ((TextView) mine.findViewById(R.id.tv_volunteer_age)).getText().toString());
        assertNotNull(text(mine.getWindow().getDecorView(), "敬老院陪伴服务"));
    }
}
