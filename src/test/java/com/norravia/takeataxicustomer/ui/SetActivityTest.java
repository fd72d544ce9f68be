/*
 * Tests the settings screen: changing the password through ModifyPswActivity with a texted code,
 * and signing out, followed by a check of the about page. The guest on PHONE is used only by the
 * password test, because that test changes its stored password, which password() reads straight
 * from the backend's taxiGuests row. Each next screen is built from the intent the previous one
 * started.
 */
package com.norravia.takeataxicustomer.ui;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.takeataxi.AboutActivity;
import com.norravia.takeataxi.Guest;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.utils.CommontUtil;

import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /** Seeded for the change of password: it changes here. */
    private static final String PHONE = "13700000009";

    /** As the drawer's settings entry opens it. */
    private static SetActivity open() {
        return Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup().get();
    }

    /**
     * Reads the stored password by phone, so the assertions check the backend rather than the
     * screen.
     */
    private static String password() throws Exception {
        return Backend.start().store.find("taxiGuests", "guestPhone", PHONE).getString("password");
    }

    @Test
    public void changesThePasswordWithTheTextedCodeAndSignsTheGuestOut() throws Exception {
        Guest.signIn(PHONE, "oasis2024");
        SetActivity set = open();
        set.findViewById(R.id.set_modify_psw).performClick();
        ModifyPswActivity activity = Robolectric.buildActivity(ModifyPswActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        // The phone is shown with its middle four digits starred: 13700000009 becomes 137****0009.
        assertEquals("137****0009", ((TextView) activity.findViewById(R.id.modify_psw_phone)).getText().toString());

        activity.findViewById(R.id.modify_psw_getCode).performClick();
        settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The code texted to this phone is typed in later, as the user would enter it.
        String code = Guest.code(PHONE);
        ((EditText) activity.findViewById(R.id.modify_psw_code)).setText(code);
        ((EditText) activity.findViewById(R.id.modify_psw_psw)).setText("oasis-2025");
        ((EditText) activity.findViewById(R.id.modify_psw_psw_sure)).setText("oasis-2026");
        // The confirmation differs by one digit from the new password, so the submit has to stop
        // at the mismatch check.
        activity.findViewById(R.id.modify_psw_sub).performClick();
        settle();
        assertEquals("密码与确认密码不同", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.modify_psw_psw_sure)).setText("oasis-2025");
        ((EditText) activity.findViewById(R.id.modify_psw_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The wrong code is whichever of 000000 and 111111 is not the real one, so it can never
        // match by chance, and the stored password has to stay oasis2024.
        activity.findViewById(R.id.modify_psw_sub).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("oasis2024", password());

        ((EditText) activity.findViewById(R.id.modify_psw_code)).setText(code);
        // Now the code and both password fields agree, so the change goes through.
        activity.findViewById(R.id.modify_psw_sub).performClick();
        settle();
        assertEquals("oasis-2025", password());
        // After the change the guest is signed out, and the screen hands RESULT_OK back to its
        // caller and finishes.
        assertFalse(CommontUtil.isLogin(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signingOutForgetsTheGuestAndAboutShowsItsPage() throws Exception {
        Guest.signIn(Guest.PHONE, Guest.PASSWORD);
        SetActivity set = open();
        // set_btn signs out at once, with no confirmation dialog, so the assertions can follow the
        // click directly.
        set.findViewById(R.id.set_btn).performClick();
        assertFalse(CommontUtil.isLogin(set));
        assertTrue(set.isFinishing());

        // The about page is built on its own, not reached from the settings screen.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_name)).getText().toString());
    }
}
