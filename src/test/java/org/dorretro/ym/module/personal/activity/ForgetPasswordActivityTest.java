/*
 * Tests the password reset screen, reached the way a user reaches it: from the sign-in screen,
 * switched to password sign-in, then through its forget link. Each test types the phone, asks for
 * a code, then enters a code and a new password. The success case checks the server record, the
 * toast and that the screen closes; the failure case checks that the password is left as it was.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /** Seeded for this screen: its password changes here. */
    private static final String PHONE = "13600000003";

    private ForgetPasswordActivity activity;

    @Before
    public void open() throws Exception {
        Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        tap(login.findViewById(R.id.tv_login_by_psw));
        tap(login.findViewById(R.id.login_forget));
        // getNextStartedActivity returns the intent the forget tap started, so the reset screen is
        // built with whatever the sign-in screen put in it.
        activity = Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void setsANewPasswordWithTheTextedCode() throws Exception {
        type(R.id.change_id, PHONE);
        tap(activity.findViewById(R.id.change_get));
        // The code is read only after the get-code tap, which comes first in every flow in these
        // tests.
        type(R.id.change_checkcode, Member.smsCode(PHONE));
        type(R.id.change_password, "newpass88");
        tap(activity.findViewById(R.id.change));
        settle();

        assertEquals("newpass88", Member.record(PHONE).getString("password"));
        assertEquals("密码已成功修改", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeLeavesThePassword() throws Exception {
        String before = Member.record(PHONE).getString("password");
        type(R.id.change_id, PHONE);
        tap(activity.findViewById(R.id.change_get));
        // Picks a code that cannot match the issued one: if the server issued 000000 the test
        // types 111111, otherwise it types 000000.
        type(R.id.change_checkcode, "000000".equals(Member.smsCode(PHONE)) ? "111111" : "000000");
        type(R.id.change_password, "other-pass");
        tap(activity.findViewById(R.id.change));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Member.record(PHONE).getString("password"));

        // This number has ten digits, one short of eleven, so the phone check refuses it before
        // anything else.
        type(R.id.change_id, "1360000000");
        tap(activity.findViewById(R.id.change));
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
    }
}
