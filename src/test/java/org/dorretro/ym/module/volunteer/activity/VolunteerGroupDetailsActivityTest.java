/*
 * Robolectric tests of the group details screen. One opens a group from the service screen's group
 * list, checks the groupId extra and the projects tab, and joins the group. The other opens the
 * screen directly with a groupId and taps a project row with a touch, which must start the project
 * details screen with that project's id.
 */
package org.dorretro.ym.module.volunteer.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.tapAt;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
public class VolunteerGroupDetailsActivityTest {

    @Test
    public void theGroupsListOpensAGroupWithItsProjectsAndTheMemberJoinsIt() throws Exception {
        Reader.signIn(2201, "入团者");
        Activity service = Robolectric.buildActivity(VolunteerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VolunteerServiceActivity.class)).setup().visible().get();
        settle();
        tap(service.findViewById(R.id.rb_volunteer_group));
        // The tap goes to the item view inside the row that holds the group's name.
        tap(row(text(service.getWindow().getDecorView(), "疏勒河环保志愿者协会")).findViewById(R.id.item_volunteer_group_view));
        Intent intent = shadowOf(service).getNextStartedActivity();
        // getIntExtra returns 0 when the extra is absent, so 2 proves the list put the group's id
        // in the intent.
        assertEquals(2, intent.getIntExtra("groupId", 0));

        Activity group = Robolectric.buildActivity(VolunteerGroupDetailsActivity.class, intent).setup().visible().get();
        settle();
        tap(group.findViewById(R.id.ll_tab_two));
        assertNotNull(text(group.getWindow().getDecorView(), "疏勒河河岸清洁"));
        tap(group.findViewById(R.id.ll_tab_one));
        View join = group.findViewById(R.id.tv_volunteer_add_group);
        assertEquals(View.VISIBLE, join.getVisibility());

        // Joining hides the join control and records the member's volunteer entry with this
        // group's id.
        tap(join);

        assertEquals(View.GONE, join.getVisibility());
        assertEquals(2, Backend.start().store.find("volunteers", "memberId", 2201).getIntValue("groupId"));
    }
    @Test
    public void aProjectOfTheGroupOpensFromItsRow() throws Exception {
        Reader.signIn(2801, "看项目者");
        Activity group = Robolectric.buildActivity(VolunteerGroupDetailsActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), VolunteerGroupDetailsActivity.class).putExtra("groupId", 2)).setup().visible().get();
        settle();
        tap(group.findViewById(R.id.ll_tab_two));
        // A real touch on the row where the title shows, instead of a click on the text view.
        tapRowAt(text(group.getWindow().getDecorView(), "疏勒河河岸清洁"));
        Intent next = shadowOf(group).getNextStartedActivity();
        assertEquals(VolunteerProjectDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("projectId", 0));
    }

    /** A finger's tap on a list row where the view shows (down and up at its middle, through the row). */
    static void tapRowAt(View view) throws InterruptedException {
        // Both the view and the row that holds it are passed, so that tapAt can aim at the view
        // and deliver the touch through the row.
        tapAt(view, row(view));
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
