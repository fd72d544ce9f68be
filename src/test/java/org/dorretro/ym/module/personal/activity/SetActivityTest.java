/*
 * Exercises the settings screen and the password change it leads to. open() starts SetActivity the
 * way its callers do. The sign-out test checks the backend session, the locally kept user, the
 * result code and that the screen finishes. The password test drives ChangePasswordActivity
 * through a mismatch, a wrong old password and a success, and checks the stored password after the
 * steps that must or must not change it.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /** Seeded for the change of password: it changes here. */
    private static final String PHONE = "13700000004";

    /** As PersonalCenterActivity and MainNewActivity open it: startActivityForResult(intent, 1). */
    private static SetActivity open() {
        return Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup().get();
    }

    @Test
    public void signingOutEndsTheSessionAndForgetsTheMember() throws Exception {
        User user = Member.signIn(Member.PHONE, Member.PASSWORD);
        SetActivity activity = open();
        tap(activity.findViewById(R.id.set_logout));

        // After sign-out the backend holds no user for the old sid.
        assertNull(Backend.start().store.user(user.sid));
        // The locally kept user is not removed but left with an empty sid.
        assertEquals("", UserKeeper.readUser(activity).sid);
        // RESULT_OK is the result the opener gets back for its startActivityForResult call.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changesThePasswordWhenTheOldOneIsRightAndTheNewOneTwiceTheSame() throws Exception {
        Member.signIn(PHONE, "oilfield1939");
        SetActivity set = open();
        tap(set.findViewById(R.id.set_change_password));
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();

        ((EditText) activity.findViewById(R.id.change_oldpassword)).setText("oilfield1939");
        ((EditText) activity.findViewById(R.id.change_newpassword)).setText("yumen-1955");
        ((EditText) activity.findViewById(R.id.change_surepassword)).setText("yumen-1956");
        // The old password is right but the new and confirm fields differ by one character, so
        // only the matching rule is tested here.
        tap(activity.findViewById(R.id.change));
        assertEquals("请核对新密码是否相同", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.change_oldpassword)).setText("wrong-old");
        ((EditText) activity.findViewById(R.id.change_surepassword)).setText("yumen-1955");
        // New and confirm now match but the old password is wrong; the store must still hold the
        // seeded password, so a rejected change writes nothing.
        tap(activity.findViewById(R.id.change));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("oilfield1939", Member.record(PHONE).getString("password"));

        ((EditText) activity.findViewById(R.id.change_oldpassword)).setText("oilfield1939");
        // Only with the right old password and matching new ones does the stored password change
        // and the screen finish.
        tap(activity.findViewById(R.id.change));
        assertEquals("yumen-1955", Member.record(PHONE).getString("password"));
        assertTrue(activity.isFinishing());
    }
}
