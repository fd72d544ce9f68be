/*
 * Checks the recruitment screen. It must list recruitment news from the backend, open JobActivity
 * for anyone, and send the resume entry to LoginActivity until a member signs in. After sign-in,
 * the same entry opens ResumeActivity. start() builds the screen with a plain Intent and settles.
 */
package org.dorretro.ym.module.recruit;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.recruit.job.JobActivity;
import org.dorretro.ym.module.recruit.resume.ResumeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecruitActivityTest {

    @Test
    public void listsTheRecruitmentNewsAndOpensTheEntries() throws Exception {
        Backend.start();
        // as the home page opens it (YM-16): showActivity(activity, RecruitActivity.class)
        RecruitActivity activity = start();

        // the news of the recruitment class (classGroup 4) in stubs/server/data/news.json
        ListView list = activity.findViewById(R.id.xListView);
        // Reader.listed looks for the news title among the list's rows.
        assertTrue(Reader.listed(list, "玉门市春季招聘会三月开幕"));

        // the job seekers open for everyone, the member's own pages after signing in
        activity.findViewById(R.id.job_txt).performClick();
        // The job seekers entry opens without sign-in.
        assertEquals(JobActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.resume_txt).performClick();
        // Nobody is signed in yet, so the resume entry leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The activity is not restarted after sign-in, so the resume entry must check for a member
        // when it is clicked, not when the screen was created.
        Member.signIn(Member.PHONE, Member.PASSWORD);
        activity.findViewById(R.id.resume_txt).performClick();
        assertEquals(ResumeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static RecruitActivity start() throws Exception {
        RecruitActivity activity = Robolectric.buildActivity(RecruitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecruitActivity.class)).setup().get();
        settle();
        return activity;
    }
}
