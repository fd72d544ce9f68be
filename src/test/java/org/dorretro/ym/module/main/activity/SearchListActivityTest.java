/*
 * Opens SearchListActivity with no intent after clearing the stored user. It checks that the
 * survey list holds one title and not another, and that tapping a row while signed out starts
 * LoginActivity.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

    @Test
    public void listsTheSurveysAndASignedOutUserIsSentToSignInFirst() throws Exception {
        // The backend is started and the stored user cleared before the activity is built, so the
        // later row tap meets a signed-out user.
        Backend.start();
        UserKeeper.clear(RuntimeEnvironment.getApplication());
        // as the home screen's YM-17-03 tile opens it
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        Reader.settle();

        ListView list = activity.findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "公交线路满意度调查"));
        assertFalse(Reader.listed(list, "玉门十佳美食评选"));

        // The click uses position 1 with a null view and id 0. The first activity this click
        // starts must be LoginActivity.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
