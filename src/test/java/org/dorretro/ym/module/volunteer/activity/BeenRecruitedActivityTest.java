/*
 * Tests the screens for a project post's recruited volunteers. The first test posts a project with
 * one post, then uses the backend store to mark it as reviewed and to add one volunteer who joined
 * it. It walks from My Volunteer through the group and post screens to the recruited list, then
 * calls the volunteer, opens their detail and withdraws them. The second opens the recruit detail
 * alone with hand-made beans and checks that a phone-shaped name is masked while the project's
 * contact is shown in full. The group, mine and next helpers come from MyVolunteerActivityTest.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.group;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.mine;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.backend.Store;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.volunteer.bean.PostListBean;
import org.dorretro.ym.module.volunteer.bean.PostUserVolunteerListBean;
import org.dorretro.ym.module.volunteer.bean.VolunteerProjectObjBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeenRecruitedActivityTest {

    /** A project of the member's group with one post, made at the stand-in as the project screens make it. */
    private static void addProject(User user, String project) throws Exception {
        // The project JSON is posted with the user's sid as a header, the same call the project
        // screens make.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("https://volunteer.example:8089/volunteer_service/service/project/add").header("sid", user.sid)
                .post(RequestBody.create(MediaType.parse("application/json"), project)).build();
        // try-with-resources closes the response, and a reply whose state is not true fails the
        // test here.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(JSONObject.parseObject(response.body().string()).getBooleanValue("state"));
        }
    }

    private static View row(Activity screen, int list) {
        // The first child laid out in the list, which is the row under test in each list this test
        // reaches.
        return ((RecyclerView) screen.findViewById(list)).getChildAt(0);
    }

    @Test
    public void seesAPostsRecruitsCallsOneAndTakesThemOff() throws Exception {
        User user = Reader.signIn(2516, "招募者");
        // The groupId from the member's group record goes into the project JSON, so the project
        // belongs to that group.
        Object groupId = group(user, "2").get("groupId");
        // CALL_PHONE is granted in advance so that tapping the phone icon starts an ACTION_CALL
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        addProject(user, "{\"groupId\": " + groupId + ", \"projectTitle\": \"社区助老\", \"serviceClass\": \"助老\", \"serviceObject\": \"独居老人\", "
                + "\"contacts\": \"郑老师\", \"contactWay\": \"13712340016\", \"recruitStartDate\": \"2030-09-01\", \"recruitEndDate\": \"2030-09-05\", "
                + "\"projectStartDate\": \"2030-09-06\", \"projectEndDate\": \"2030-09-10\", \"serviceStartTime\": \"09:00\", \"serviceEndTime\": \"11:00\", "
                + "\"photo\": \"group1.jpg\", \"address\": \"玉门市新华路\", \"postList\": [{\"areaId\": 3260, \"recruitNumber\": \"2\", "
                + "\"postDesc\": \"上门陪伴\", \"postCondition\": \"有耐心\", \"address\": \"新华路\", \"latitude\": 40.2899, \"longitude\": 97.04462}]}");
        Store store = Backend.start().store;
        // The project is found by its title and its post by the project id, so the join below can
        // point at both.
        JSONObject project = store.find("volunteerProjects", "projectTitle", "社区助老");
        project.put("checkStatus", "2"); // passed review
        JSONObject post = store.find("volunteerPosts", "projectId", project.get("projectId"));
        // a volunteer who joined the post
        store.add("users", JSONObject.parseObject("{\"memberId\": 2517, \"telephone\": \"13712340017\", \"nickName\": \"小吴\"}"));
        store.add("volunteers", JSONObject.parseObject("{\"volunteerId\": 2517, \"memberId\": 2517, \"name\": \"吴志愿\", \"age\": \"23\", \"sex\": \"1\", \"photo\": \"\"}"));
        JSONObject join = JSONObject.parseObject("{\"memberId\": 2517, \"createTime\": \"2030-09-02 10:00\"}");
        join.put("projectId", project.get("projectId"));
        join.put("postId", post.get("postId"));
        store.add("volunteerJoins", join);

        MyVolunteerActivity mine = mine();
        // The second tab, then the first group row, then the details' second tab, then the post's
        // recruited link: the path to the recruited list.
        tap(mine.findViewById(R.id.ll_tab_two));
        tap(row(mine, R.id.rv_station_list).findViewById(R.id.ll_volunteer_group_click));
        Activity details = next(mine);
        tap(details.findViewById(R.id.ll_tab_two));
        tap(row(details, R.id.rv_station_list).findViewById(R.id.tv_item_volunteer_post)); // 查看已招募
        Activity recruited = next(details);
        assertNotNull(text(recruited.getWindow().getDecorView(), "吴志愿"));

        tap(row(recruited, R.id.rv_list).findViewById(R.id.iv_volunteer_phone));
        Intent call = shadowOf(recruited).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call uses the volunteer's telephone from the users record, not the project's contact
        // number.
        assertEquals("tel:13712340017", call.getDataString());

        tap(row(recruited, R.id.rv_list).findViewById(R.id.ll_volunteer_been_click));
        Activity recruit = next(recruited);
        assertEquals("吴志愿", ((TextView) recruit.findViewById(R.id.tv_volunteer_nike_name)).getText().toString());
        assertEquals("上门陪伴", ((TextView) recruit.findViewById(R.id.tv_volunteer_recruit_details_desc)).getText().toString());

        // Withdraw is found by its text in the first row. On success the join record is removed
        // and the list shows its empty text.
        tap(text(row(recruited, R.id.rv_list), "撤回"));
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        // find returns null once no join for that post is left.
        assertTrue(store.find("volunteerJoins", "postId", post.get("postId")) == null);
        assertNotNull(text(recruited.getWindow().getDecorView(), "暂无数据"));
    }

    @Test
    public void aRecruitsDetailShowsTheProjectsContactAndHidesTheRecruitsNumber() throws Exception {
        VolunteerProjectObjBean.DataBean project = new VolunteerProjectObjBean.DataBean();
        project.setContacts("郑老师");
        project.setContactWay("13712340016");
        PostUserVolunteerListBean.DataBean.ItemsBean recruit = new PostUserVolunteerListBean.DataBean.ItemsBean();
        // A name that is an 11-digit phone number, to see how the detail masks it.
        recruit.setName("13712340017");
        // as a row of the recruited list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VolunteerRecruitDetailsActivity.class)
                .putExtra("userItemsBean", recruit).putExtra("data", project).putExtra("postItemsBean", new PostListBean.DataBean.ItemsBean());
        Activity details = Robolectric.buildActivity(VolunteerRecruitDetailsActivity.class, intent).setup().get();
        // The middle four digits become asterisks, so 13712340017 shows as 137****0017.
        assertEquals("137****0017", ((TextView) details.findViewById(R.id.tv_volunteer_nike_name)).getText().toString());
        assertEquals("郑老师", ((TextView) details.findViewById(R.id.tv_volunteer_recruit_details_name)).getText().toString());
        // The project contact's number is shown unmasked, unlike the recruit's name.
        assertEquals("13712340016", ((TextView) details.findViewById(R.id.tv_volunteer_recruit_details_phone)).getText().toString());
    }
}
