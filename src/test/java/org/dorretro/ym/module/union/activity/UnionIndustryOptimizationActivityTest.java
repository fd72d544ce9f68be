/*
 * Covers the industry-optimization screen. One test sends a skill certificate through the
 * add-grade form and finds it in my grades. Another reopens the award rules from the title bar,
 * and a third checks that each other entry word starts its own activity. Robolectric never
 * launches started screens, so each test builds the next activity from the recorded intent and
 * carries on there. The static row helper is shared with the daily-tasks and grades tests: it
 * finds a RecyclerView row by its exact text, binding each adapter position into a new holder and
 * searching that holder's view tree through shows.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.dorretro.ym.module.news.Reader.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UnionIndustryOptimizationActivityTest {

    @Test
    public void aSkillCertificateIsSentForCertificationAndListedInMyGrades() throws Exception {
        User user = Member.signIn(Member.PHONE, Member.PASSWORD);
        // as UnionHomeFragment's tv_union_industry_optimization opens it once the incentive rules are read
        UnionIndustryOptimizationActivity rules = Robolectric.buildActivity(UnionIndustryOptimizationActivity.class).setup().get();
        settle();
        // row returns null when no position shows the label, so a missing row fails on the next
        // findViewById with a NullPointerException rather than an assertion message.
        View skill = row(rules.findViewById(R.id.rv_industry_optimization_list), "职业技能奖");
        assertEquals("立即认证", ((TextView) skill.findViewById(R.id.tv_union_complaint_project)).getText().toString());
        skill.findViewById(R.id.tv_union_complaint_project).performClick();
        // The form is started for a result, so the start is read from
        // getNextStartedActivityForResult, and its intent builds the form.
        ShadowActivity.IntentForResult started = shadowOf(rules).getNextStartedActivityForResult();
        UnionMyGradesAddActivity form = Robolectric.buildActivity(UnionMyGradesAddActivity.class, started.intent).setup().get();
        settle();
        assertEquals("王小明", ((TextView) form.findViewById(R.id.tv_grades_name)).getText().toString());

        ((EditText) form.findViewById(R.id.et_grades_bank_name)).setText("6228480000000000011");
        tap(form.findViewById(R.id.tv_subbmit));
        // The first submit carries only the card number, so it stops at the certificate-level
        // check.
        assertEquals("请选择证书级别", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.et_type_content).performClick();
        settle();
        ListView certificates = ShadowDialog.getLatestDialog().findViewById(R.id.xListView);
        certificates.performItemClick(null, 2, 0); // row 0 is the list's header: 技师
        // The number field is filled by choosing the level, not by typing; the asserted "50" is
        // what picking that list entry sets.
        assertEquals("50", ((EditText) form.findViewById(R.id.et_grades_number)).getText().toString());
        tap(form.findViewById(R.id.tv_subbmit));
        // With a level chosen, the second submit passes that check and stops at materials, which
        // shows the order of checks: level first, then materials.
        assertEquals("请上传资料", ShadowToast.getTextOfLatestToast());
        File picture = File.createTempFile("certificate", ".png");
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        // The picture goes straight into the form's public medias list; the three bytes only make
        // the file non-empty.
        form.medias.add(new LocalMedia(picture.getPath()));
        tap(form.findViewById(R.id.tv_subbmit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The rules screen is still alive here, since the form was built separately and never
        // handed back to it.
        tapWord(rules.getWindow().getDecorView(), "我的成绩");
        UnionMyGradesActivity grades = Robolectric.buildActivity(UnionMyGradesActivity.class,
                shadowOf(rules).getNextStartedActivity()).setup().get();
        settle();
        ((ViewPager) grades.findViewById(R.id.viewpager_legal)).setCurrentItem(1);
        settle();
        View grade = null;
        for (Fragment page : grades.getSupportFragmentManager().getFragments()) {
            // The grade == null test keeps the first page that shows the row and skips the rest.
            if (page.getView() != null && grade == null) {
                grade = row(page.getView().findViewById(R.id.rv_page_list), "证书级别: 技师");
            }
        }
        assertNotNull(grade);
        assertEquals("认证状态：审核中", ((TextView) grade.findViewById(R.id.tv_status_text)).getText().toString());
        // The stored record is looked up by certificate name to confirm the form sent the member
        // id and the typed card along with it.
        JSONObject stored = Backend.start().store.find("union_tasks_grades", "certificateName", "技师");
        assertEquals(String.valueOf(user.memberId), stored.getString("memberId"));
        assertEquals("6228480000000000011", stored.getString("bankCard"));
    }

    @Test
    public void theTitleBarsMenuReopensTheAwardRules() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        UnionIndustryOptimizationActivity rules = Robolectric.buildActivity(UnionIndustryOptimizationActivity.class).setup().get();
        settle();
        tap(text(rules.getWindow().getDecorView(), "激励办法"));
        // getNextStartedActivity removes the intent it returns, so this reads the start caused by
        // the tap just above.
        assertEquals(UnionIncentiveMeasuresActivity.class.getName(),
                shadowOf(rules).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtherEntriesOpenByTheirWords() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        UnionIndustryOptimizationActivity rules = Robolectric.buildActivity(UnionIndustryOptimizationActivity.class).setup().get();
        settle();
        // Each pair is a word and the class it should start; two different words lead to
        // ElectronicBookActivity.
        Object[][] entries = {{"人才孵化", UnionTalentIncubationActivity.class}, {"学习培训", ElectronicBookActivity.class},
                {"电子书屋", ElectronicBookActivity.class}, {"答题", UnionAnswerTestHtmlActivity.class}};
        for (Object[] entry : entries) {
            tapWord(rules.getWindow().getDecorView(), (String) entry[0]);
            // The word doubles as the assertion message, so a failure names the entry. Each loop
            // reads and removes only the start that its own tap caused.
            assertEquals((String) entry[0], ((Class<?>) entry[1]).getName(),
                    shadowOf(rules).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The row the list's adapter binds that shows the text, or null. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, String text) {
        // The cast is unchecked, hence the suppression; a list without an adapter throws on the
        // next line, and an empty adapter gives null.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a brand-new holder of its own view type, so rows not laid out on
            // screen are found too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // The lowest matching position wins: if two rows show the same text, the later one is
            // never returned.
            if (shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Matching compares the whole text exactly, so a search for "技师" does not match a view
        // reading "证书级别: 技师".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The search is depth-first and stops at the first child subtree that matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
