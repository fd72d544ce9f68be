/*
 * Robolectric tests of the member's group screen, plus helpers that the other test classes in this
 * package use to open screens and seed the backend store. Screens are built with setup() and
 * visible() and then settled, so that their loads finish before anything is asserted. Seeded
 * records take their ids from the store's next id, which keeps them apart from ids that other
 * tests in the same JVM are handed later. The tests cover opening the screen from the service
 * screen's popup, deleting a project with a long press, and the projects tab of a member who has
 * no group.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyVolunteerActivityTest {

    /** My group, as VolunteerServiceActivity's menu opens it for a signed-in member. */
    static MyVolunteerActivity mine() throws Exception {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so that its views can be tapped.
        MyVolunteerActivity mine = Robolectric.buildActivity(MyVolunteerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVolunteerActivity.class)).setup().visible().get();
        settle();
        return mine;
    }

    /** The screen the last tap on this one started, launched with its intent. */
    static Activity next(Activity from) throws Exception {
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /**
     * The activity class comes from the intent's component name, so the intent's extras reach the
     * new screen exactly as the previous screen built them. An unknown class name throws
     * ClassNotFoundException.
     */
    static Activity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                intent).setup().visible().get();
        settle();
        return activity;
    }

    /**
     * Adds a record to the stand-in under the id that it would hand out next, so that no id that it hands out later
     * meets it, whichever order the tests run in.
     */
    static JSONObject addNew(String collection, String idField, JSONObject item) throws Exception {
        Store store = Backend.start().store;
        synchronized (store) {
            item.put(idField, store.nextId(collection, idField));
            return store.add(collection, item);
        }
    }

    /** The member's group in the stand-in, in a review state (1 in review, 2 passed, 3 refused). */
    static JSONObject group(User user, String checkStatus) throws Exception {
        JSONObject group = JSONObject.parseObject("{\"groupTitle\": \"油城青年服务队\", \"groupPhoto\": \"http://static-files.example:9000/img/userfiles/volunteer/group1.jpg\", "
                + "\"contacts\": \"周队长\", \"phone\": \"13600000025\", \"address\": \"玉门市新市区油田路1号\", \"createTime\": \"2024-06-01 09:00\", \"checkOpinion\": \"\"}");
        group.put("memberId", user.memberId);
        group.put("checkStatus", checkStatus);
        return addNew("volunteerGroups", "groupId", group);
    }

    @Test
    public void showsTheMembersGroupWithItsProjects() throws Exception {
        User user = Reader.signIn(2501, "团长");
        // A passed group, stored before the project so that its groupId exists by the time it is
        // copied into the project.
        JSONObject group = JSONObject.parseObject("{\"groupTitle\": \"油城青年服务队\", \"groupPhoto\": \"http://static-files.example:9000/img/userfiles/volunteer/group1.jpg\", \"updateTime\": \"2024-06-01 09:00\", \"checkStatus\": \"2\"}");
        group.put("memberId", user.memberId);
        addNew("volunteerGroups", "groupId", group);
        JSONObject project = JSONObject.parseObject("{\"projectTitle\": \"社区义诊\", \"photo\": \"http://static-files.example:9000/img/userfiles/volunteer/project1.jpg\", \"recruitStartDate\": \"2024-06-01\", \"recruitEndDate\": \"2099-12-31\", \"projectStatus\": \"1\", \"checkStatus\": \"1\"}");
        project.put("groupId", group.get("groupId"));
        addNew("volunteerProjects", "projectId", project);
        Activity service = Robolectric.buildActivity(VolunteerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VolunteerServiceActivity.class)).setup().visible().get();
        settle();
        // The path a member takes: the volunteer tab, the title menu, then the popup's group
        // entry.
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

    @Test
    public void aLongPressDeletesAProjectWithItsPostsAndOpensNothing() throws Exception {
        User user = Reader.signIn(2515, "删项目者");
        JSONObject project = JSONObject.parseObject("{\"projectTitle\": \"冬季扫雪\", "
                + "\"recruitStartDate\": \"2030-12-01\", \"recruitEndDate\": \"2030-12-10\", \"projectStatus\": \"1\", \"checkStatus\": \"2\"}");
        project.put("groupId", group(user, "2").get("groupId"));
        Object projectId = addNew("volunteerProjects", "projectId", project).get("projectId");
        JSONObject post = JSONObject.parseObject("{\"postDesc\": \"清扫人行道\", \"recruitNumber\": 5, \"address\": \"迎宾路\"}");
        post.put("projectId", projectId);
        addNew("volunteerPosts", "postId", post);
        Store store = Backend.start().store;
        MyVolunteerActivity mine = mine();
        tap(mine.findViewById(R.id.ll_tab_two));
        View row = ((RecyclerView) mine.findViewById(R.id.rv_station_list)).getChildAt(0).findViewById(R.id.ll_volunteer_group_click);

        // a finger held on the row, then lifted
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        // Nothing started confirms that the long press consumed the gesture instead of opening the
        // form.
        assertNull(shadowOf(mine).getNextStartedActivity());
        // Confirms the deletion in the dialog that the long press opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol_agree));

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(store.find("volunteerProjects", "projectId", projectId));
        // The project's post is removed together with the project.
        assertNull(store.find("volunteerPosts", "projectId", projectId));
        assertNull(text(mine.getWindow().getDecorView(), "冬季扫雪"));
        // With its only project gone, the tab shows its empty text.
        assertNotNull(text(mine.getWindow().getDecorView(), "您还未创建团体项目"));
    }

    @Test
    public void aMemberWithoutAGroupOpensTheProjectsTab() throws Exception {
        Reader.signIn(2518, "无团体者");
        MyVolunteerActivity mine = mine();

        tap(mine.findViewById(R.id.ll_tab_two));

        assertNotNull(text(mine.getWindow().getDecorView(), "点击我创建团体"));
    }
}
