package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionStudyFormActivityTest {

    @Test
    public void pointsForReadingShowInMyPointsTheReportAndTheRanking() throws Exception {
        User user = Reader.signIn(2302, "学习达人");
        JSONObject person = new JSONObject();
        person.put("memberId", user.memberId);
        person.put("name", "赵学习");
        person.put("unionName", "玉门油田工会");
        person.put("checkUp", 1);
        person.put("createTime", 1672531200000L);
        Backend.start().store.add("unionPersons", person);
        // an article read (as UnionDynamicDetailV2Activity reports it)
        assertEquals("0", Member.post("epoint/uploadTaskEpoint", "sid", user.sid, "taskCode", "TASK_13").getString("responseCode"));
        assertEquals("任务已完成", Member.post("epoint/uploadTaskEpoint", "sid", user.sid, "taskCode", "TASK_13").getString("msg"));

        // as UnionMineFragment's rl_my_jf opens it
        ActivityData mine = new ActivityData();
        mine.setClassGroup("我的积分");
        UnionTalentIncubationActivity points = Robolectric.buildActivity(UnionTalentIncubationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionTalentIncubationActivity.class).putExtra("open_activity", mine)).setup().get();
        settle();
        assertEquals("所属工会：玉门油田工会", ((TextView) points.findViewById(R.id.tv_union_belong)).getText().toString());
        assertEquals("2", ((TextView) points.findViewById(R.id.tv_union_points)).getText().toString());
        assertEquals("LV1", ((TextView) points.findViewById(R.id.tv_union_level)).getText().toString());
        View record = UnionIndustryOptimizationActivityTest.row(points.findViewById(R.id.rv_union_record_list), "阅读资讯");
        assertEquals("+2", ((TextView) record.findViewById(R.id.tv_record_points)).getText().toString());

        // as UnionMineFragment's tv_study_forms opens it
        UnionStudyFormActivity report = Robolectric.buildActivity(UnionStudyFormActivity.class).setup().get();
        settle();
        assertEquals("2", ((TextView) report.findViewById(R.id.tv_form_point_seven)).getText().toString());
        assertEquals("阅读2", ((TextView) report.findViewById(R.id.tv_seven_orange_num)).getText().toString());
        tapWord(report.getWindow().getDecorView(), "积分排名");
        UnionPointsPositionActivity ranking = Robolectric.buildActivity(UnionPointsPositionActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("2", ((TextView) ranking.findViewById(R.id.tv_union_points_mine)).getText().toString());
        View me = UnionIndustryOptimizationActivityTest.row(ranking.findViewById(R.id.rv_list), "赵*习");
        assertNotNull(me);
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_points_position_num)).getText().toString());
    }
}
