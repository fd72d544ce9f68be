/*
 * Drives a study-aid application from its list to the stored record under Robolectric. The list's
 * menu icon starts the form for a result. Fourteen fields are filled from two parallel arrays, the
 * papers are uploaded, and a single submit must succeed. The returned result must make the list
 * show the student's name and allow a long-press edit. The stored record, found by the applicant's
 * name, must have kind School, the enrolling school and one paper per ZXJZ_NAME entry.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.tapHolding;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudyForHelpListActivityTest {

    @Test
    public void aStudyAidApplicationIsListedWithItsStudent() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as ApplyForHelpActivity opens it
        StudyForHelpListActivity list = Robolectric.buildActivity(StudyForHelpListActivity.class).setup().get();
        settle();
        tap(list.findViewById(R.id.iv_menu));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        NewStudyHelpApplyV2Activity form = Robolectric.buildActivity(NewStudyHelpApplyV2Activity.class, started.intent).setup().get();
        // fields and values are parallel arrays, and entry i of values goes into the view
        // fields[i]. Both must keep the same length and order: the student's name is the ninth
        // entry of each, index 8.
        int[] fields = {R.id.et_name, R.id.et_population, R.id.et_income, R.id.et_company_name, R.id.et_telephone,
                R.id.et_month_income, R.id.et_relation, R.id.et_workerNumber, R.id.et_student_name, R.id.et_examScore,
                R.id.et_enrollInfo, R.id.et_enrollSchool, R.id.et_reason, R.id.et_grades_bank_name};
        String[] values = {"孙玉兰", "3", "800", "玉门市第一中学", "13900000013", "2400", "母女", "1", "孙小雨", "612",
                "2026年本科一批", "兰州大学", "单亲家庭学费困难", "6228480000000000013"};
        // The loop runs over fields.length, so a values array shorter than fields would throw
        // here.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // Unlike the life and medical flows, no refused submit is tried first. The papers are
        // uploaded before the only submit.
        AidPapers.upload(form);
        tap(text(form.getWindow().getDecorView(), "提交"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), null);
        settle();
        // The study list shows the student's name, not the applicant's, so the row is searched by
        // the student.
        assertNotNull(text(list.findViewById(R.id.rv_studyhelp_list), "孙小雨"));
        tapHolding(text(list.findViewById(R.id.rv_studyhelp_list), "孙小雨"), R.id.ll_study_help_item);
        assertTrue(shadowOf(list).getNextStartedActivityForResult().intent.getBooleanExtra("isUpdata", false));
        // The record is keyed by the applicant's name even though the list row shows the student.
        JSONObject stored = Backend.start().store.find("unionAid", "name", "孙玉兰");
        assertEquals("School", stored.getString("kind"));
        assertEquals("兰州大学", stored.getString("enrollSchool"));
        assertEquals(UnionCommon.ZXJZ_NAME.length, stored.getJSONArray("resMapList").size());
    }
}
