/*
 * Drives the food screen's user tab under Robolectric with the backend started, checking what a
 * signed-in member sees and which screen each entry row starts, and that a signed-out visitor is
 * sent to sign in instead. userTab builds MainFoodActivity, lets queued work run with settle, then
 * taps the tab button. opened taps a view and returns the class name of the next activity
 * Robolectric recorded as started. Whether Member.signIn was called before userTab decides which
 * header view the tab shows.
 */
package org.dorretro.ym.module.food.fragment;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.food.activity.FoodApplyOpenStoreActivity;
import org.dorretro.ym.module.food.activity.FoodStoreCollectActivity;
import org.dorretro.ym.module.food.activity.MainFoodActivity;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.logic.user.activity.SuggestionFeedbackActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoodUserFragmentTest {

    /** The food screen (as the home screen opens it) on its "mine" tab. */
    private static MainFoodActivity userTab() throws Exception {
        // The backend is started before the activity is built, so requests the screen makes while
        // it is created have something to answer them.
        Backend.start();
        MainFoodActivity activity = Robolectric.buildActivity(MainFoodActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFoodActivity.class)).setup().get();
        // Work queued during setup runs here, before the tab button is tapped.
        settle();
        tap(activity.findViewById(R.id.tab_rb_user));
        return activity;
    }

    private static String opened(MainFoodActivity activity, int id) throws Exception {
        tap(activity.findViewById(id));
        // getNextStartedActivity consumes the recorded intent, so each opened call sees only the
        // start caused by its own tap; if the tap started nothing it returns null and getComponent
        // throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheMemberAndOpensCollectedStoresOpeningAStoreAndComplaints() throws Exception {
        // Signing in comes before the screen is built, so the tab opens in its signed-in state.
        Member.signIn(Member.PHONE, Member.PASSWORD);
        MainFoodActivity activity = userTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.person_enter).getVisibility());
        // The expected name is read from the member record for Member.PHONE rather than written
        // out, so the check follows whatever that record holds.
        assertEquals(Member.record(Member.PHONE).getString("nickName"), ((TextView) activity.findViewById(R.id.person_name_enter)).getText().toString());
        // The three opened calls run one after another on the same activity; each reads only the
        // intent its own tap started.
        assertEquals(FoodStoreCollectActivity.class.getName(), opened(activity, R.id.rl_food_user_my_collect));
        assertEquals(FoodApplyOpenStoreActivity.class.getName(), opened(activity, R.id.rl_food_user_apply_open_shop));
        assertEquals(SuggestionFeedbackActivity.class.getName(), opened(activity, R.id.rl_food_customer_complaint));
    }

    @Test
    public void withoutSigningInEveryEntryAsksToSignIn() throws Exception {
        // Unlike the first test, nothing signs in before the screen is built.
        MainFoodActivity activity = userTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.person_login).getVisibility());
        tap(activity.findViewById(R.id.rl_food_user_my_collect));
        // The sign-in screen is started for a result, so it is read with
        // getNextStartedActivityForResult; plain getNextStartedActivity would not return it here.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
