/*
 * Opens the daily-tasks screen the way the home sign-in dialog does, with an ActivityData whose
 * class group is "1". It checks that opening it alone signs the member in: a success toast, the
 * daily sign-in row marked done with a 1/1 count, and a hint dialog titled after that row. On the
 * backend it checks that task TASK_9 is reported complete and that a points record exists for this
 * member. It then taps the quiz row's action and builds the started answer page from that intent
 * to check what its WebView loads.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tapHolding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionIndustryDailyTasksActivityTest {

    @Test
    public void theSignInDialogSignsInThenTheQuizOpens() throws Exception {
        User user = Member.signIn(Member.PHONE, Member.PASSWORD);
        // as UnionHomeFragment's sign-in dialog opens it
        ActivityData signIn = new ActivityData();
        // The class group is the only field set on the extra, and the toast asserted right after
        // settle() shows that opening with it already performs the sign-in.
        signIn.setClassGroup("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionIndustryDailyTasksActivity.class)
                .putExtra("open_activity", signIn);
        UnionIndustryDailyTasksActivity tasks = Robolectric.buildActivity(UnionIndustryDailyTasksActivity.class, intent).setup().get();
        settle();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // Rows come from UnionIndustryOptimizationActivityTest.row, which binds a fresh holder per
        // position instead of reading the list's laid-out children.
        View daily = UnionIndustryOptimizationActivityTest.row(tasks.findViewById(R.id.rv_task_day_list), "每日签到");
        assertEquals("已签到", ((TextView) daily.findViewById(R.id.tv_union_complaint_project)).getText().toString());
        assertEquals("1/1", ((TextView) daily.findViewById(R.id.tv_project_num)).getText().toString());
        tapHolding(daily.findViewById(R.id.tv_industry_project_title), R.id.ll_project_info);
        assertEquals("每日签到", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_title)).getText().toString());
        // the union's sign-in is the member's sign-in of the day, and its points are in the record
        JSONObject task = Member.post("epoint/getTaskInfo", "sid", user.sid, "taskCode", "TASK_9");
        assertEquals(1, task.getJSONObject("data").getIntValue("isComplete"));
        // Both sides go through String.valueOf, so the match holds whether the stored memberId is
        // a number or a string. anyMatch passes when any one of possibly many point records fits
        // both code and member.
        assertTrue(Backend.start().store.list("union_tasks_points").stream().anyMatch(p -> "TASK_9".equals(p.getString("code"))
                && String.valueOf(user.memberId).equals(String.valueOf(p.get("memberId")))));

        View quiz = UnionIndustryOptimizationActivityTest.row(tasks.findViewById(R.id.rv_task_day_list), "知识答题");
        quiz.findViewById(R.id.tv_union_complaint_project).performClick();
        // Under Robolectric the click only records the intent, so the answer page is built by hand
        // from getNextStartedActivity to see the URL it loads.
        UnionAnswerTestHtmlActivity page = Robolectric.buildActivity(UnionAnswerTestHtmlActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        assertEquals("https://appserver.example:8089/question-vue-server/#/answer_index",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
