package org.dorretro.ym.module.recruit.recruitment;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.recruit.Rows;
import org.dorretro.ym.module.recruit.resume.ResumeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecruitmentActivityTest {

    @Test
    public void appliesForAnOfferWithTheMembersResumeAndOpensItsDetail() throws Exception {
        // 玉门小王 (1001) has the resume 9201 (stubs/server/data/resumes.json); 9101 is an offer
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as RecruitFragment opens it: showActivity(RecruitmentActivity.class)
        RecruitmentActivity activity = Robolectric.buildActivity(RecruitmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecruitmentActivity.class)).setup().get();
        settle();

        ListView list = activity.findViewById(R.id.xListView);
        View row = Rows.row(list, "数控车工");
        assertNotNull(row);
        assertEquals("申请", Rows.text(row, R.id.apply));

        // apply: the member picks a resume in ResumeActivity, which answers 1005 with its id
        row.findViewById(R.id.apply).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResumeActivity.class.getName(), picker.getComponent().getClassName());
        assertFalse(picker.getBooleanExtra("isHideSelectBox", true));
        shadowOf(activity).receiveResult(picker, 1005, new Intent().putExtra("id", 9201));
        settle();

        assertEquals("简历投递成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已申请", Rows.text(Rows.row(list, "数控车工"), R.id.apply));
        assertNotNull(Backend.start().store.find("applications", "resumeId", "9201"));

        // the offer's detail by its id
        Rows.row(list, "仓库管理员").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        RecruitmentInformationActivity detail = Robolectric.buildActivity(RecruitmentInformationActivity.class, opened).setup().get();
        settle();
        assertEquals("疏勒河农业合作社", Rows.text(detail.getWindow().getDecorView(), R.id.company_name_val));
        assertEquals("申请职位", Rows.text(detail.getWindow().getDecorView(), R.id.apply_position_txt));
    }

    @Test
    public void aDetailClosedBeforeItsAnswerComesStaysClosed() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as RecruitmentItem opens it, then Back before the detail request has answered: the stand-in waits for
        // its store, which the test holds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecruitmentInformationActivity.class).putExtra("id", 9102);
        synchronized (Backend.start().store) {
            Robolectric.buildActivity(RecruitmentInformationActivity.class, intent).setup().pause().stop().destroy();
        }
        // the late answer reaches the closed screen here; settle rethrows what it throws
        settle();
    }
}
