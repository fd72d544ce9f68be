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
import org.dorretro.ym.backend.Store;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyVolunteerActivityTest {

    /** My group, as VolunteerServiceActivity's menu opens it for a signed-in member. */
    static MyVolunteerActivity mine() throws Exception {
        MyVolunteerActivity mine = Robolectric.buildActivity(MyVolunteerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVolunteerActivity.class)).setup().visible().get();
        settle();
        return mine;
    }

    /** The screen the last tap on this one started, launched with its intent. */
    static Activity next(Activity from) throws Exception {
        return launch(shadowOf(from).getNextStartedActivity());
    }

    static Activity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                intent).setup().visible().get();
        settle();
        return activity;
    }

    /** The member's group in the stand-in, in a review state (1 in review, 2 passed, 3 refused). */
    static JSONObject group(User user, String checkStatus) throws Exception {
        JSONObject group = JSONObject.parseObject("{\"groupTitle\": \"油城青年服务队\", \"groupPhoto\": \"http://static-files.example:9000/img/userfiles/volunteer/group1.jpg\", "
                + "\"contacts\": \"周队长\", \"phone\": \"13600000025\", \"address\": \"玉门市新市区油田路1号\", \"createTime\": \"2024-06-01 09:00\", \"checkOpinion\": \"\"}");
        group.put("groupId", user.memberId);
        group.put("memberId", user.memberId);
        group.put("checkStatus", checkStatus);
        return Backend.start().store.add("volunteerGroups", group);
    }

    @Test
    public void showsTheMembersGroupWithItsProjects() throws Exception {
        User user = Reader.signIn(2501, "团长");
        Store store = Backend.start().store;
        JSONObject group = JSONObject.parseObject("{\"groupId\": 2501, \"groupTitle\": \"油城青年服务队\", \"groupPhoto\": \"http://static-files.example:9000/img/userfiles/volunteer/group1.jpg\", \"updateTime\": \"2024-06-01 09:00\", \"checkStatus\": \"2\"}");
        group.put("memberId", user.memberId);
        store.add("volunteerGroups", group);
        store.add("volunteerProjects", JSONObject.parseObject("{\"projectId\": 2501, \"groupId\": 2501, "
                + "\"projectTitle\": \"社区义诊\", \"photo\": \"http://static-files.example:9000/img/userfiles/volunteer/project1.jpg\", \"recruitStartDate\": \"2024-06-01\", \"recruitEndDate\": \"2099-12-31\", \"projectStatus\": \"1\", \"checkStatus\": \"1\"}"));
        Activity service = Robolectric.buildActivity(VolunteerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VolunteerServiceActivity.class)).setup().visible().get();
        settle();
        tap(service.findViewById(R.id.rb_volunteer));
        tap(service.findViewById(R.id.titlebar_frame_menu));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popup_dialog_group));
        Activity mine = Robolectric.buildActivity(MyVolunteerActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().visible().get();
        settle();

        assertEquals("油城青年服务队", ((TextView) mine.findViewById(R.id.tv_my_volunteer_group_title)).getText().toString());
        tap(mine.findViewById(R.id.ll_tab_two));
        assertNotNull(text(mine.getWindow().getDecorView(), "社区义诊"));
    }
}
