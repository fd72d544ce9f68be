/*
 * Drives the screen where a signed-in member manages what they posted: the offers tab
 * (MyRecruitmentFragment) and the job-wish tab (MyJobFragment). Tests seed the backend store
 * through record and build the activity through start. They reach into a tab's view through page,
 * which finds the fragment by its class in the support fragment manager. One test follows an offer
 * from its applicant count to the applicant list, the refresh and the deletion; one posts a job
 * wish from a resume picked in ResumeActivity; one checks the offers still show after the activity
 * is recreated.
 */
package org.dorretro.ym.module.recruit.release;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.recruit.Rows;
import org.dorretro.ym.module.recruit.recruitment.PersonalActivity;
import org.dorretro.ym.module.recruit.resume.ResumeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {

    @Test
    public void theMembersOfferShowsItsApplicantsIsRefreshedOnceADayAndDeleted() throws Exception {
        // 油城 (1004) posted an offer; 疏勒河 (1005) applied with a resume
        Member.signIn("13700000004", "oilfield1939");
        // record returns the stored object, so the offer and resume ids read back here are the
        // ones the application below links.
        JSONObject offer = record("recruits", "userId", 1004, "position", "钻井工");
        JSONObject resume = record("resumes", "userId", 1005, "resumeType", 1, "name", "李戈壁", "education", "高中");
        // This application joins the offer to the resume by their ids, with userId given as a
        // string; it is what the applicant count below counts.
        record("applications", "recruitId", offer.getString("id"), "resumeId", resume.getString("id"), "userId", "1005");
        ReleaseActivity activity = start();

        View row = Rows.row(offers(activity), "钻井工");
        // The count reflects the single application seeded above.
        assertEquals("1人申请", Rows.text(row, R.id.applicant));
        row.findViewById(R.id.applicant).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), opened.getComponent().getClassName());
        // The applicant list is built from the intent the applicant button started, so it gets the
        // extras the row put in.
        PersonalActivity applicants = Robolectric.buildActivity(PersonalActivity.class, opened).setup().get();
        settle();
        // an applicant's row shows the name where an offer's shows the job
        ListView list = applicants.findViewById(R.id.xListView);
        // In an applicant's row the salary view carries the resume's education, 高中.
        assertEquals("高中", Rows.text(Rows.row(list, "李戈壁"), R.id.salary));

        row.findViewById(R.id.refresh).performClick();
        settle();
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        // A second refresh on the same day is refused, so the order of these two taps decides
        // which message each one shows.
        row.findViewById(R.id.refresh).performClick();
        settle();
        assertEquals("今日已刷新，请明日再试", ShadowToast.getTextOfLatestToast());

        // Deleting asks first; the next line presses the dialog's positive button, and settle
        // follows before the message is read.
        row.findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // The offer is gone from the store, and the offers list no longer shows it either.
        assertNull(Backend.start().store.find("recruits", "id", offer.getString("id")));
        assertNull(Rows.row(offers(activity), "钻井工"));
    }

    @Test
    public void aJobWishIsPostedFromTheMembersResume() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        ReleaseActivity activity = start();

        // no job wishes yet: the empty page's button opens the resume picker
        View empty = page(activity, MyJobFragment.class).findViewById(R.id.empty_layout);
        // With no job wishes for this member, the tab shows its empty layout.
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.findViewById(R.id.empty_btn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResumeActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is answered with result code 1005 and the chosen resume id 9201 in the "id"
        // extra.
        shadowOf(activity).receiveResult(picker, 1005, new Intent().putExtra("id", 9201));
        settle();

        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
        // the job wish is a copy of the resume
        JSONObject wish = null;
        // The wish is the member 1001's resume with resumeType 2; userId is compared as text, and
        // if several match the last one in the list is kept.
        for (JSONObject resume : Backend.start().store.list("resumes")) {
            if ("1001".equals(resume.getString("userId")) && resume.getIntValue("resumeType") == 2) {
                wish = resume;
            }
        }
        // 会计 is the position expected from the picked resume 9201.
        assertEquals("会计", wish.getString("position"));
    }

    @Test
    public void theOffersShowAgainAfterTheScreenIsRecreated() throws Exception {
        // 油城 (1004) posted 数控车工 (stubs/server/data/recruits.json)
        Member.signIn("13700000004", "oilfield1939");
        // The controller is kept so recreate can be called on it; afterwards controller.get()
        // returns the new activity instance.
        ActivityController<ReleaseActivity> controller = Robolectric.buildActivity(ReleaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity.class)).setup();
        settle();
        // as on a rotation: the pager shows the pages that were restored
        controller.recreate();
        settle();
        // offers looks the tab up again on the recreated activity, so it reads the restored
        // fragment's list rather than the old one.
        assertNotNull(Rows.row(offers(controller.get()), "数控车工"));
    }

    /**
     * Builds a record from arguments given in name, value pairs and adds it to the named
     * collection. For example, ("userId", 1004, "position", "钻井工") gives userId 1004 and position
     * 钻井工. The arguments must come in pairs.
     */
    private static JSONObject record(String collection, Object... namesAndValues) throws Exception {
        JSONObject record = new JSONObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return Backend.start().store.add(collection, record);
    }

    /** As RecruitFragment opens it: showActivity(ReleaseActivity.class). */
    private static ReleaseActivity start() throws Exception {
        // Callers get the activity only after settle, so their first reads follow the screen's
        // initial load.
        ReleaseActivity activity = Robolectric.buildActivity(ReleaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity.class)).setup().get();
        settle();
        return activity;
    }

    /** The list of the tab 我的招聘. */
    private static ListView offers(ReleaseActivity activity) {
        // Looking inside the tab's own view picks this tab's list rather than another view with
        // the same id in the activity.
        return page(activity, MyRecruitmentFragment.class).findViewById(R.id.xListView);
    }

    /**
     * Returns the view of the first fragment of the given class that the activity's fragment
     * manager holds. No match fails the test with an AssertionError naming the class.
     */
    private static View page(ReleaseActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + tab.getSimpleName());
    }
}
