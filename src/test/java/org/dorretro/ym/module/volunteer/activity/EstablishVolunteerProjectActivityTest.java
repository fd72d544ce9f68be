/*
 * A Robolectric test that walks the two-step project form from the member's group screen to the
 * backend store. The first page takes the project's text, dates and times, and its next step
 * starts the duty page. On the duty page each post row is filled and its place is picked through
 * the map screen. Submitting finishes the duty page and then the project form, and the results are
 * fed back innermost first so that MyVolunteerActivity reloads. The test then checks the stored
 * project and its posts and the projects tab. The type helper here is shared with the update test.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.group;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.launch;
import static org.dorretro.ym.module.volunteer.activity.MyVolunteerActivityTest.mine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EstablishVolunteerProjectActivityTest {

    /** Types into a field, or sets what a date or time picker writes into its field. */
    static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void createsAProjectWithTwoDutyPostsPlacedOnTheMap() throws Exception {
        User user = Reader.signIn(2513, "项目发起人");
        // A passed group (status 2), and the new project is expected to carry its groupId and its
        // photo.
        JSONObject group = group(user, "2");
        // Location permissions are granted before the map screens open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MyVolunteerActivity mine = mine();
        // On this screen the title bar's menu starts the project form.
        tap(mine.findViewById(R.id.titlebar_frame_menu));
        Intent formIntent = shadowOf(mine).getNextStartedActivity();
        Activity form = launch(formIntent);
        // The decor view gives the shared type helper a View to search across the whole page.
        View page = form.getWindow().getDecorView();
        type(page, R.id.et_estalish_title, "图书馆读书角");
        type(page, R.id.et_estalish_serviceClass, "文化服务");
        type(page, R.id.et_estalish_serviceObject, "青少年");
        type(page, R.id.et_estalish_contacts, "钱老师");
        type(page, R.id.et_estalish_contactWay, "13712340013");
        // The values are written straight into the picker fields as yyyy-MM-dd dates and HH:mm
        // times, with recruitment ending the day before the project starts.
        type(page, R.id.tv_recruit_start_date, "2030-07-01");
        type(page, R.id.tv_recruit_end_date, "2030-07-10");
        type(page, R.id.tv_project_start_date, "2030-07-11");
        type(page, R.id.tv_project_end_date, "2030-07-20");
        type(page, R.id.tv_service_start_time, "09:00");
        type(page, R.id.tv_service_end_time, "11:30");
        tap(form.findViewById(R.id.tv_view_next_step));
        Intent dutyIntent = shadowOf(form).getNextStartedActivity();
        Activity duty = launch(dutyIntent);

        // two duty posts (the second added below the first): their fields, and each one's place searched for and
        // picked on the map
        tap(text(duty.getWindow().getDecorView(), "添加岗位"));
        // Each entry holds the recruit number, the post's description and the detail of its place.
        String[][] posts = {{"3", "整理书架", "二楼阅览室"}, {"2", "引导读者", "一楼大厅"}};
        for (int i = 0; i < posts.length; i++) {
            // getChildAt takes the index of a visible child, so it matches the row's position only
            // while both rows are on screen.
            View row = ((ListView) duty.findViewById(R.id.rv_duty_list)).getChildAt(i);
            type(row, R.id.et_recruit_number, posts[i][0]);
            type(row, R.id.et_station_describe, posts[i][1]);
            type(row, R.id.et_station_condition, "年满16岁");
            type(row, R.id.et_station_address_ret, posts[i][2]);
            // Tapping the row's address field starts the map screen for that row.
            tap(row.findViewById(R.id.et_address));
            Intent mapIntent = shadowOf(duty).getNextStartedActivity();
            Activity map = launch(mapIntent);
            AutoCompleteTextView search = map.findViewById(R.id.keyWord);
            search.setText("图书馆");
            // Settling after typing lets the search suggestions load before the first one is
            // picked through performCompletion.
            settle();
            search.setListSelection(0);
            search.performCompletion();
            settle();
            tap(map.findViewById(R.id.tv_volunteer_ok));
            assertTrue(map.isFinishing());
            // The result code and intent that the map set are passed back unchanged, so the row
            // receives whatever place the map chose.
            shadowOf(duty).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            settle();
        }
        View row = ((ListView) duty.findViewById(R.id.rv_duty_list)).getChildAt(0);
        assertEquals("玉门市图书馆文化路8号", ((EditText) row.findViewById(R.id.et_address)).getText().toString());

        tap(text(duty.getWindow().getDecorView(), "提交")); // the title bar's menu, as shown
        assertTrue(duty.isFinishing());
        // Results go back innermost first: from the duty page to the form, then from the form to
        // the group screen.
        shadowOf(form).receiveResult(dutyIntent, Activity.RESULT_OK, null);
        assertTrue(form.isFinishing());
        shadowOf(mine).receiveResult(formIntent, Activity.RESULT_OK, null);
        settle();

        Store store = Backend.start().store;
        JSONObject project = store.find("volunteerProjects", "projectTitle", "图书馆读书角");
        assertEquals(group.getLongValue("groupId"), project.getLongValue("groupId"));
        assertEquals("http://static-files.example:9000/img/userfiles/volunteer/group1.jpg", project.getString("photo"));
        JSONObject post = store.find("volunteerPosts", "projectId", project.get("projectId"));
        // The stored address is the picked place's text, an underscore, then the detail typed for
        // the first row.
        assertEquals("玉门市图书馆文化路8号_二楼阅览室", post.getString("address"));
        assertEquals(3, post.getIntValue("recruitNumber"));
        // The coordinates come from the place picked on the map and are compared to within 1e-6.
        assertEquals(40.29490, post.getDoubleValue("latitude"), 1e-6);
        assertEquals(97.04213, post.getDoubleValue("longitude"), 1e-6);
        // Exactly two posts carry the new projectId, which is compared as a string on both sides.
        assertEquals(2, store.list("volunteerPosts").stream().filter(p -> p.getString("projectId").equals(project.getString("projectId"))).count());
        tap(mine.findViewById(R.id.ll_tab_two));
        assertNotNull(text(mine.getWindow().getDecorView(), "图书馆读书角"));
        assertNotNull(text(mine.getWindow().getDecorView(), "审核中"));
    }
}
