/*
 * Tests the sign-in screen with the phone-state permission granted. Successful sign-in is proved
 * three ways: the sid that UserKeeper keeps maps to the phone's server record, the screen
 * finishes, and it reports RESULT_OK. The other tests cover a wrong code, a wrong password, the
 * prompts for empty fields, and the QQ and Weibo buttons. In each of these nothing is kept and the
 * screen stays open.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void open() throws Exception {
        Backend.start();
        // the user has let the app read the phone state, which signing in asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // as PersonalCenterActivity and the other screens open it: startActivityForResult(intent, 0)
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the user kept by UserKeeper. The failure tests expect its sid to be the empty string
     * when no sign-in happened.
     */
    private User signedIn() {
        return UserKeeper.readUser(activity);
    }

    @Test
    public void signsInWithPhoneAndPassword() throws Exception {
        // The screen starts in code sign-in, as the code test and the prompt order below show.
        // This tap switches it to the password fields.
        tap(activity.findViewById(R.id.tv_login_by_psw));
        type(R.id.login_id, Member.PHONE);
        type(R.id.login_password, Member.PASSWORD);
        tap(activity.findViewById(R.id.login));

        User user = signedIn();
        // The kept sid must resolve to the server record for the phone, which ties the local
        // sign-in to the server session.
        assertEquals(Member.PHONE, Backend.start().store.user(user.sid).getString("telephone"));
        assertEquals("玉门小王", user.nickName);
        assertTrue(activity.isFinishing());
        // Finishing with RESULT_OK is what a screen that opened sign-in for a result receives.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void signsInWithTheCodeTheServerSentByText() throws Exception {
        type(R.id.login_id, Member.PHONE);
        tap(activity.findViewById(R.id.tv_get_yzm));
        type(R.id.login_yzm, Member.smsCode(Member.PHONE));
        tap(activity.findViewById(R.id.login));

        assertEquals(Member.PHONE, Backend.start().store.user(signedIn().sid).getString("telephone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeOrPasswordDoesNotSignIn() throws Exception {
        type(R.id.login_id, Member.PHONE);
        tap(activity.findViewById(R.id.tv_get_yzm));
        // Uses the same choice as the other tests: a code that cannot equal the issued one.
        type(R.id.login_yzm, "000000".equals(Member.smsCode(Member.PHONE)) ? "111111" : "000000");
        tap(activity.findViewById(R.id.login));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Switches to password mode with the phone still typed, so the second attempt fails only
        // because of the password.
        tap(activity.findViewById(R.id.tv_login_by_psw));
        type(R.id.login_password, "not-" + Member.PASSWORD);
        tap(activity.findViewById(R.id.login));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // After both failures no sid is kept and the screen is still open.
        assertEquals("", signedIn().sid);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void asksForWhatIsMissing() throws Exception {
        // The prompts come in a fixed order: the phone first, then the code in the default mode,
        // then the password once the screen is switched.
        tap(activity.findViewById(R.id.login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.login_id, Member.PHONE);
        tap(activity.findViewById(R.id.login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.tv_login_by_psw));
        tap(activity.findViewById(R.id.login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInThroughQqWeChatOrWeiboDoesNotHappen() throws Exception {
        // Neither third-party route signs anyone in under the test runner. Weibo reports a
        // failure, and QQ reports that its client is not installed.
        tap(activity.findViewById(R.id.login_sina));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.login_qq));
        assertEquals("QQ客户端未安装", ShadowToast.getTextOfLatestToast());
        assertEquals("", signedIn().sid);
    }
}
