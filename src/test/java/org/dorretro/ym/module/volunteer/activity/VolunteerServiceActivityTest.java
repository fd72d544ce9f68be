/*
 * Checks the volunteer service screen: its news tabs, the switch to the projects list, opening a
 * project from its row, and the title bar menu leading to the news search. Each test builds the
 * screen with a plain intent and settles the looper so loaded data is on screen before asserting.
 * Navigation is checked by reading the next started intent, without building the target activity.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolunteerServiceActivityTest {

    /**
     * Starts the backend before building the screen, and returns only after settle() has let the
     * screen's requests finish.
     */
    private static Activity open() throws Exception {
        Backend.start();
        // as the home screen's grid opens it (code YM-51)
        Activity activity = Robolectric.buildActivity(VolunteerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VolunteerServiceActivity.class)).setup().visible().get();
        settle();
        return activity;
    }

    @Test
    public void showsTheVolunteerNewsByClassThenTheProjects() throws Exception {
        Activity activity = open();
        TabLayout tabs = activity.findViewById(R.id.indicator);
        // Two tabs, the first being the news one, and one of its news titles is already visible
        // when the screen opens.
        assertEquals(2, tabs.getTabCount());
        assertEquals("志愿动态", tabs.getTabAt(0).getText().toString());
        assertNotNull(text(activity.getWindow().getDecorView(), "志愿者清扫新华路"));

        tap(activity.findViewById(R.id.rb_volunteer_project));
        assertNotNull(text(activity.getWindow().getDecorView(), "疏勒河河岸清洁"));
    }

    @Test
    public void aProjectOpensFromItsRowInTheProjectsTab() throws Exception {
        // A member is signed in first, and the projects tab must be selected before its row can be
        // tapped.
        Reader.signIn(2802, "看项目者");
        Activity activity = open();
        tap(activity.findViewById(R.id.rb_volunteer_project));
        VolunteerGroupDetailsActivityTest.tapRowAt(text(activity.getWindow().getDecorView(), "疏勒河河岸清洁"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VolunteerProjectDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The project id travels as an int extra, and 0 is the default here, so a missing extra
        // fails this check.
        assertEquals(3, next.getIntExtra("projectId", 0));
    }

    @Test
    public void theNewsTabsMenuOpensTheNewsSearch() throws Exception {
        Activity activity = open();
        tap(activity.findViewById(R.id.titlebar_frame_menu));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VolunteerNewsSearchActivity.class.getName(), next.getComponent().getClassName());
    }
}
