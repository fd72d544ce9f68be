/*
 * Drives the incentive-rules screen under Robolectric. A signed-in member opens it with the
 * isHomeCome extra, and its WebView loads the rule page. The agreement box is ticked and the enter
 * view tapped. That single tap is checked for three results: the optimization screen is the next
 * started activity, the rules screen is finishing, and the "union" preferences hold
 * isReadIncentive.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.dorretro.ym.R;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionIncentiveMeasuresActivityTest {

    @Test
    public void theRulesReadAndAgreedToLeadOnToTheTasks() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as UnionHomeFragment's tv_union_industry_optimization opens it while the rules are unread
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionIncentiveMeasuresActivity.class).putExtra("isHomeCome", true);
        UnionIncentiveMeasuresActivity rules = Robolectric.buildActivity(UnionIncentiveMeasuresActivity.class, intent).setup().get();
        settle();
        assertEquals("https://app.example:8089/epoint_service/epoint/awardRule",
                shadowOf((WebView) rules.findViewById(R.id.wv_incentive)).getLastLoadedUrl());

        ((CheckBox) rules.findViewById(R.id.cb_agree)).setChecked(true);
        // The box is checked before the click, because the three assertions below all describe
        // what the tap does once agreement is given.
        rules.findViewById(R.id.tv_come_in).performClick();
        assertEquals(UnionIndustryOptimizationActivity.class.getName(),
                shadowOf(rules).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rules.isFinishing());
        // getBoolean falls back to false, so this passes only if the tap actually wrote the key as
        // true.
        assertTrue(rules.getSharedPreferences("union", Context.MODE_PRIVATE).getBoolean("isReadIncentive", false));
    }
}
