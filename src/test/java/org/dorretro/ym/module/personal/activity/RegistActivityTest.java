/*
 * Tests registration, opened from the sign-in screen's menu. A full flow asks for a code, types it
 * with a password, and registers. The server then holds the new record, the kept sid resolves to
 * it, and both the registration and sign-in screens finish. The refusal test walks through a short
 * password, a wrong code and an already registered phone, each with its own toast.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.Member;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    /**
     * Kept so the success test can check that registering also closes the sign-in screen.
     */
    private LoginActivity login;
    private RegistActivity activity;

    @Before
    public void open() throws Exception {
        Backend.start();
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // the sign-in screen's menu "注册"
        tap(login.findViewById(R.id.titlebar_frame_menu));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithTheTextedCodeAndIsSignedIn() throws Exception {
        // Each test uses its own unregistered phone, so one test's record cannot affect another's.
        String phone = "13511110001";
        type(R.id.reg_id, phone);
        tap(activity.findViewById(R.id.reg_get));
        type(R.id.reg_checkcode, Member.smsCode(phone));
        type(R.id.reg_password, "gobi-wind");
        tap(activity.findViewById(R.id.register));
        settle();

        assertEquals("gobi-wind", Member.record(phone).getString("password"));
        assertEquals(phone, Backend.start().store.user(UserKeeper.readUser(activity).sid).getString("telephone"));
        assertTrue(activity.isFinishing());
        // One successful registration finishes both screens, which leaves the member signed in.
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesAWrongCodeAShortPasswordAndATakenPhone() throws Exception {
        String phone = "13511110002";
        type(R.id.reg_id, phone);
        tap(activity.findViewById(R.id.reg_get));
        // Five characters, below the six the toast asks for, so this is refused even though the
        // code typed next is correct.
        type(R.id.reg_password, "12345");
        type(R.id.reg_checkcode, Member.smsCode(phone));
        tap(activity.findViewById(R.id.register));
        assertEquals("建议密码为6-18位", ShadowToast.getTextOfLatestToast());

        type(R.id.reg_password, "123456");
        // With a six-character password the length check passes, and the code check then fails
        // with a code chosen to differ from the issued one.
        type(R.id.reg_checkcode, "000000".equals(Member.smsCode(phone)) ? "111111" : "000000");
        tap(activity.findViewById(R.id.register));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No record exists for the phone, so neither refused attempt created a member.
        assertNull(Member.record(phone));

        type(R.id.reg_id, Member.PHONE);
        // A phone that is already registered is refused at the get-code tap itself.
        tap(activity.findViewById(R.id.reg_get));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }
}
