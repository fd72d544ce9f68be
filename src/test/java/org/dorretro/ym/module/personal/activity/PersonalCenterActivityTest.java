/*
 * Tests the personal center. A signed-in member sees the entry area, their points, the day's
 * sign-in button and the unread-message marker. Signing in for the day adds 10 points once, and a
 * second visit the same day finds the button already used. A signed-out visitor sees the sign-in
 * area, and the check button starts LoginActivity for a result.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.module.notice.acitvity.NoticeActivity;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    /** As MainNewActivity's "mine" opens it. */
    private static PersonalCenterActivity open() throws Exception {
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class)).setup().get();
        settle();
        return activity;
    }

    private static String text(PersonalCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signsInForTheDayOnceAndShowsThePointsAndUnreadMessages() throws Exception {
        Member.signIn("13900000002", "gobi2024");
        JSONObject member = Member.record("13900000002");
        int points = member.getIntValue("epoints");
        PersonalCenterActivity activity = open();
        // person_enter is the area shown to a signed-in member; the signed-out test checks
        // person_login instead.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.person_enter).getVisibility());
        assertEquals("积分" + points, text(activity, R.id.person_txt_score));
        assertEquals("签到", text(activity, R.id.person_txt_sign));
        // The test takes the selected state of the message icon as the marker for unread messages.
        assertTrue(activity.findViewById(R.id.person_img_message).isSelected());

        tap(activity.findViewById(R.id.person_sign));
        // The reward is exactly 10. For example, a member with 50 points sees the 10-point toast
        // and then 积分60.
        assertEquals("+10积分", ShadowToast.getTextOfLatestToast());
        assertEquals(points + 10, member.getIntValue("epoints"));
        assertEquals("积分" + (points + 10), text(activity, R.id.person_txt_score));
        assertEquals("已签到", text(activity, R.id.person_txt_sign));

        // the next visit the same day: signed in already
        PersonalCenterActivity again = open();
        assertEquals("已签到", text(again, R.id.person_txt_sign));
        assertFalse(again.findViewById(R.id.person_sign).isEnabled());

        tap(again.findViewById(R.id.person_message));
        // Messages open for a result, so the test reads the for-result queue rather than plain
        // starts.
        ShadowActivity.IntentForResult messages = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(NoticeActivity.class.getName(), messages.intent.getComponent().getClassName());
    }

    @Test
    public void aSignedOutVisitorIsSentToSignIn() throws Exception {
        PersonalCenterActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.person_login).getVisibility());
        // With no one signed in, the score label carries no number.
        assertEquals("积分", text(activity, R.id.person_txt_score));

        tap(activity.findViewById(R.id.person_check));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // Request code 0 is the one the sign-in screen's callers use, as noted in
        // LoginActivityTest.
        assertEquals(0, next.requestCode);
    }
}
