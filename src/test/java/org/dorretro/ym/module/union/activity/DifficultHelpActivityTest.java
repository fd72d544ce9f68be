/*
 * Opens the hardship aid screen the way the union home does, passing an ActivityData extra grouped
 * under 困难帮扶. It checks the screen's news list and that the medical aid entry starts the claims
 * list. It also checks that the aid entry's policies screen lists a policy and leads on to the
 * living aid list.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.tapHolding;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DifficultHelpActivityTest {

    @Test
    public void showsTheGuaranteeNewsAndThePoliciesAndLeadsAMemberToAidAndClaims() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as the union home's 困难帮扶 entry opens it
        ActivityData data = new ActivityData();
        data.setClassGroup("困难帮扶");
        // The only extra set is open_activity, which carries the group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DifficultHelpActivity.class).putExtra("open_activity", data);
        DifficultHelpActivity help = Robolectric.buildActivity(DifficultHelpActivity.class, intent).setup().get();
        settle();
        assertNotNull(text(help.findViewById(R.id.rv_service_list), "职工互助保障计划开始续保"));

        // tapHolding gets the entry's words and the id of the view that takes the tap, so the tap
        // lands on that entry. It must start the claims list.
        tapHolding(text(help.getWindow().getDecorView(), "医疗互助"), R.id.tv_union_apply_help);
        assertEquals(ApplyForSettlementListActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        tapHolding(text(help.getWindow().getDecorView(), "帮扶救助"), R.id.tv_union_mutual_guarantee);
        // The policies screen is built from the started intent and given settle() before its list
        // is read.
        ApplyForHelpActivity policies = Robolectric.buildActivity(ApplyForHelpActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        settle();
        assertNotNull(text(policies.findViewById(R.id.rv_help_policy_list), "困难职工帮扶救助办法"));
        tap(text(policies.getWindow().getDecorView(), "生活救助"));
        assertEquals(LifeForHelpListActivity.class.getName(), shadowOf(policies).getNextStartedActivity().getComponent().getClassName());
    }
}
