/*
 * A Robolectric test that edits a refused project and its one post and sends them for review
 * again. It seeds a passed group, a refused project with an opinion, and a post whose address is
 * stored as place, underscore, detail. It opens the project from the projects tab, changes the
 * title and the start date, goes on to the duty page, and changes only the recruit number. After
 * submitting, it checks that the same project and post records were updated in place and that the
 * project is back under review.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.dorretro.ym.module.volunteer.activity.EstablishVolunteerProjectActivityTest.type;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.addNew;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.group;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.launch;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.mine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.backend.Store;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateEstablishVolunteerProjectActivityTest {

    @Test
    public void changesARefusedProjectAndItsPostAndSendsItForReviewAgain() throws Exception {
        User user = Reader.signIn(2514, "改项目者");
        Store store = Backend.start().store;
        // Refused (status 3), with the project starting on the same day recruitment ends, as the
        // stored opinion objects to.
        JSONObject refused = JSONObject.parseObject("{\"projectTitle\": \"戈壁植树\", "
                + "\"serviceClass\": \"环保\", \"serviceObject\": \"市民\", \"contacts\": \"钱老师\", \"contactWay\": \"13712340014\", "
                + "\"recruitStartDate\": \"2030-08-01\", \"recruitEndDate\": \"2030-08-05\", \"projectStartDate\": \"2030-08-05\", "
                + "\"projectEndDate\": \"2030-08-10\", \"serviceStartTime\": \"09:00\", \"serviceEndTime\": \"12:00\", "
                + "\"address\": \"玉门市玉门人民广场\", \"projectStatus\": \"1\", \"checkStatus\": \"3\", \"checkOpinion\": \"项目须在招募结束后开始\"}");
        refused.put("groupId", group(user, "2").get("groupId"));
        Object projectId = addNew("volunteerProjects", "projectId", refused).get("projectId");
        // Latitude and longitude are stored as strings, and the check below expects them to stay
        // strings.
        JSONObject refusedPost = JSONObject.parseObject("{\"postDesc\": \"挖坑种树\", "
                + "\"postCondition\": \"身体健康\", \"recruitNumber\": 4, \"address\": \"玉门人民广场_东门\", \"latitude\": \"40.29052\", \"longitude\": \"97.04611\"}");
        refusedPost.put("projectId", projectId);
        Object postId = addNew("volunteerPosts", "postId", refusedPost).get("postId");
        MyVolunteerActivity mine = mine();
        tap(mine.findViewById(R.id.ll_tab_two));
        // The projects tab shows the opinion after a fixed prefix.
        assertNotNull(text(mine.getWindow().getDecorView(), "未通过原因: 项目须在招募结束后开始"));
        // A plain tap on the row opens the edit form, unlike the long press that deletes.
        tap(((RecyclerView) mine.findViewById(R.id.rv_station_list)).getChildAt(0).findViewById(R.id.ll_volunteer_group_click));
        Intent formIntent = shadowOf(mine).getNextStartedActivity();
        Activity form = launch(formIntent);
        View page = form.getWindow().getDecorView();
        // The form opens filled in from the stored project.
        assertEquals("09:00", ((TextView) form.findViewById(R.id.tv_service_start_time)).getText().toString());
        type(page, R.id.et_estalish_title, "戈壁春季植树");
        // The new start date is one day after recruitment ends.
        type(page, R.id.tv_project_start_date, "2030-08-06");
        tap(form.findViewById(R.id.tv_view_next_step));
        Intent dutyIntent = shadowOf(form).getNextStartedActivity();
        Activity duty = launch(dutyIntent);
        View row = ((ListView) duty.findViewById(R.id.rv_duty_list)).getChildAt(0);
        // The row shows only the part of the stored address after the underscore.
        assertEquals("东门", ((TextView) row.findViewById(R.id.et_station_address_ret)).getText().toString());
        type(row, R.id.et_recruit_number, "6");
        // The map is not reopened, so the stored address and coordinates are expected to come
        // through unchanged.
        tap(text(duty.getWindow().getDecorView(), "提交")); // the title bar's menu, as shown
        assertTrue(duty.isFinishing());
        shadowOf(form).receiveResult(dutyIntent, Activity.RESULT_OK, null);
        assertTrue(form.isFinishing());
        shadowOf(mine).receiveResult(formIntent, Activity.RESULT_OK, null);
        settle();

        JSONObject project = store.find("volunteerProjects", "projectId", projectId);
        assertEquals("2030-08-06", project.getString("projectStartDate"));
        // Resubmitting resets the status to 1, in review.
        assertEquals("1", project.getString("checkStatus"));
        JSONObject post = store.find("volunteerPosts", "projectId", projectId);
        // The same postId proves that the post was updated in place rather than removed and added
        // again.
        assertEquals(postId, post.get("postId"));
        assertEquals(6, post.getIntValue("recruitNumber"));
        assertEquals("玉门人民广场_东门", post.getString("address"));
        assertEquals("40.29052", post.getString("latitude"));
        assertNotNull(text(mine.getWindow().getDecorView(), "戈壁春季植树"));
        assertNotNull(text(mine.getWindow().getDecorView(), "审核中"));
    }
}
