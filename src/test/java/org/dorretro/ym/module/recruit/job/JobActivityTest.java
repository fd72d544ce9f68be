/*
 * Checks that the job-wish list, opened without signing in, leaves out a resume stored with
 * resumeType 1 and shows the wish 货车司机. Tapping that wish's row starts a detail screen showing the
 * seeker's name, sex and phone. The test adds the resume to the backend store before building the
 * activity, then builds the detail from the intent the row click started.
 */
package org.dorretro.ym.module.recruit.job;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.recruit.Rows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobActivityTest {

    @Test
    public void listsTheJobWishesAndOpensASeekersDetail() throws Exception {
        // a resume, which is not listed with the job wishes
        JSONObject resume = new JSONObject();
        resume.put("userId", 1005);
        resume.put("resumeType", 1);
        resume.put("position", "保安");
        // The record is stored before the activity is built, so the list's first load runs with it
        // present; the null row below then shows that this resume is not listed.
        Backend.start().store.add("resumes", resume);
        // as RecruitFragment opens it, without signing in: showActivity(JobActivity.class)
        JobActivity activity = Robolectric.buildActivity(JobActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JobActivity.class)).setup().get();
        settle();

        // 9202 is a job wish (stubs/server/data/resumes.json)
        ListView list = activity.findViewById(R.id.xListView);
        assertNull(Rows.row(list, "保安"));
        Rows.row(list, "货车司机").performClick();

        // getNextStartedActivity returns the intent the row click started, so the detail is built
        // with whatever extras the list put in it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        JobInformationActivity detail = Robolectric.buildActivity(JobInformationActivity.class, opened).setup().get();
        settle();
        assertEquals("张雪山", Rows.text(detail.getWindow().getDecorView(), R.id.name));
        assertEquals("男", Rows.text(detail.getWindow().getDecorView(), R.id.sex));
        assertEquals("13600000003", Rows.text(detail.getWindow().getDecorView(), R.id.phone));
    }
}
