/*
 * Checks union points end to end. Reporting one read article earns 2 points that show on My
 * Points, on the study report and in the ranking. Coming back to My Points after paging shows only
 * the first page again, not doubled records. A changed session makes the ranking stop loading and
 * show a failure text. Members are made by Reader.signIn plus a unionPersons record, My Points is
 * opened with the class-group extra, and pullUp fakes a finger's drag so the list loads more.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnionStudyFormActivityTest {

    @Test
    public void pointsForReadingShowInMyPointsTheReportAndTheRanking() throws Exception {
        User user = unionMember(2302, "学习达人", "赵学习");
        // an article read (as UnionDynamicDetailV2Activity reports it)
        assertEquals("0", Member.post("epoint/uploadTaskEpoint", "sid", user.sid, "taskCode", "TASK_13").getString("responseCode"));
        assertEquals("任务已完成", Member.post("epoint/uploadTaskEpoint", "sid", user.sid, "taskCode", "TASK_13").getString("msg"));

        UnionTalentIncubationActivity points = myPoints().get();
        settle();
        assertEquals("所属工会：玉门油田工会", ((TextView) points.findViewById(R.id.tv_union_belong)).getText().toString());
        // One read at 2 points gives a total of 2, shown together with level LV1.
        assertEquals("2", ((TextView) points.findViewById(R.id.tv_union_points)).getText().toString());
        assertEquals("LV1", ((TextView) points.findViewById(R.id.tv_union_level)).getText().toString());
        View record = UnionIndustryOptimizationActivityTest.row(points.findViewById(R.id.rv_union_record_list), "阅读资讯");
        // The record row for the read shows its points as +2.
        assertEquals("+2", ((TextView) record.findViewById(R.id.tv_record_points)).getText().toString());

        // as UnionMineFragment's tv_study_forms opens it
        UnionStudyFormActivity report = Robolectric.buildActivity(UnionStudyFormActivity.class).setup().get();
        settle();
        // The report's figures also come from the single read, so they show 2 and a reading count
        // of 2.
        assertEquals("2", ((TextView) report.findViewById(R.id.tv_form_point_seven)).getText().toString());
        assertEquals("阅读2", ((TextView) report.findViewById(R.id.tv_seven_orange_num)).getText().toString());
        tapWord(report.getWindow().getDecorView(), "积分排名");
        UnionPointsPositionActivity ranking = Robolectric.buildActivity(UnionPointsPositionActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("2", ((TextView) ranking.findViewById(R.id.tv_union_points_mine)).getText().toString());
        // The ranking masks the member's name and keeps the first and last characters, so 赵学习
        // shows as 赵*习.
        View me = UnionIndustryOptimizationActivityTest.row(ranking.findViewById(R.id.rv_list), "赵*习");
        assertNotNull(me);
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_points_position_num)).getText().toString());
    }

    @Test
    public void aMemberComingBackToMyPointsSeesEachRecordOnce() throws Exception {
        User user = unionMember(2311, "积分多", "钱积分");
        // Twelve point records, each with a createTime one minute after the last, which is more
        // than one page.
        for (int i = 1; i <= 12; i++) {
            JSONObject point = new JSONObject();
            point.put("memberId", user.memberId);
            point.put("code", "TASK_13");
            point.put("title", "阅读资讯" + i);
            point.put("epoint", 2);
            point.put("createTime", 1700000000000L + i * 60000L);
            Backend.start().store.add("union_tasks_points", point);
        }
        ActivityController<UnionTalentIncubationActivity> controller = myPoints();
        settle();
        RecyclerView list = controller.get().findViewById(R.id.rv_union_record_list);
        // The first load shows 10 of the 12, so a page holds 10 records.
        assertEquals(10, list.getAdapter().getItemCount());
        pullUp(controller.get().findViewById(R.id.refreshLayout), list);
        // The pull-up loads the next page, which adds the other 2 for 12 in all.
        assertEquals(12, list.getAdapter().getItemCount());

        // away to another app and back
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void anEndedSessionEndsTheRankingsLoading() throws Exception {
        User user = Reader.signIn(2312, "过期");
        // The sid is replaced and the user is written back, so the ranking loads with this session
        // instead of the one from sign-in.
        user.sid = "ended-session";
        UserKeeper.writeUser(RuntimeEnvironment.getApplication(), user);
        UnionPointsPositionActivity ranking = Robolectric.buildActivity(UnionPointsPositionActivity.class).setup().get();
        settle();
        View empty = ranking.findViewById(R.id.empty);
        // On failure the empty view hides its progress and shows the failure text, so loading does
        // not spin forever.
        assertEquals(View.GONE, empty.findViewById(R.id.empty_layout_progress).getVisibility());
        assertEquals("加载失败", ((TextView) empty.findViewById(R.id.empty_layout_text)).getText().toString());
    }

    /** A signed-in member whose union membership is checked. */
    private static User unionMember(int id, String nick, String name) throws Exception {
        User user = Reader.signIn(id, nick);
        JSONObject person = new JSONObject();
        person.put("memberId", user.memberId);
        person.put("name", name);
        person.put("unionName", "玉门油田工会");
        // checkUp is set to 1 on the union record, which the points screens need to see for a
        // checked member.
        person.put("checkUp", 1);
        person.put("createTime", 1672531200000L);
        Backend.start().store.add("unionPersons", person);
        return user;
    }

    /** 我的积分, as UnionMineFragment's rl_my_jf opens it. */
    private static ActivityController<UnionTalentIncubationActivity> myPoints() {
        ActivityData mine = new ActivityData();
        mine.setClassGroup("我的积分");
        // The class group goes in the open_activity extra; the controller is returned after setup
        // so a test can drive the lifecycle further.
        return Robolectric.buildActivity(UnionTalentIncubationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionTalentIncubationActivity.class).putExtra("open_activity", mine)).setup();
    }

    /** A finger's pull up on the list scrolled to its end: the load-more. */
    public static void pullUp(SmartRefreshLayout layout, RecyclerView list) throws InterruptedException {
        // The list is first scrolled to its last item, so the drag that follows happens with the
        // list at its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 500, moves to 300 and then 100, up at 100: an upward drag of 400 pixels over
        // 75 ms at half the layout's width.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 25, MotionEvent.ACTION_MOVE, x, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 75, MotionEvent.ACTION_UP, x, 100, 0));
        // The settle lets the page load finish before the caller counts the items.
        settle();
    }
}
