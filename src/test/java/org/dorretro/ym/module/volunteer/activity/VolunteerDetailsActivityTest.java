/*
 * A Robolectric test that opens the volunteer list on the service screen, checks a volunteer's
 * service hours in the list, and taps that volunteer's row. It then launches the details screen
 * with the intent from the tap and checks the project and the same hours there, using volunteer
 * data already present in the backend.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolunteerDetailsActivityTest {

    @Test
    public void theVolunteersListOpensAVolunteersHistory() throws Exception {
        Reader.signIn(2301, "看志愿者");
        Activity service = Robolectric.buildActivity(VolunteerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VolunteerServiceActivity.class)).setup().visible().get();
        settle();
        tap(service.findViewById(R.id.rb_volunteer));
        // The row's parent is the list itself, which is then scrolled.
        RecyclerView volunteers = (RecyclerView) row(text(service.getWindow().getDecorView(), "王小明")).getParent();
        // Scrolling to position 2 brings the later row onto the screen before it is searched for.
        volunteers.scrollToPosition(2);
        settle();
        // 赵强 has signed in 210 minutes at the river cleaning
        assertNotNull(text(service.getWindow().getDecorView(), "3.50小时"));
        tap(row(text(service.getWindow().getDecorView(), "赵强")));

        Intent intent = shadowOf(service).getNextStartedActivity();
        // The intent from the tap is used as is, so the details screen receives whatever extras
        // the list put in it.
        Activity details = Robolectric.buildActivity(VolunteerDetailsActivity.class, intent).setup().visible().get();
        settle();
        assertNotNull(text(details.getWindow().getDecorView(), "疏勒河河岸清洁"));
        assertEquals("服务时长3.50小时", text(details.getWindow().getDecorView(), "服务时长3.50小时").getText().toString());
    }
    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
