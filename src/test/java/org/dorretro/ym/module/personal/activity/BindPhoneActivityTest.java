/*
 * Tests binding a phone number to a signed-in member. After sign-in through the backend, the test
 * requests an SMS code and first enters a code sure to be wrong, expecting the error toast. It
 * then enters the code the backend sent and expects the number stored on the server and in
 * UserKeeper's local copy, with RESULT_OK returned and the screen finishing.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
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
public class BindPhoneActivityTest {

    @Test
    public void bindsTheTextedPhoneToTheSignedInMember() throws Exception {
        // Signing in also writes the user through UserKeeper, the local copy checked again at the
        // end.
        User user = Member.signIn("13900000002", "gobi2024");
        // as LoginActivity opens it after a third-party sign-in: startActivityForResult(intent, 1)
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
        String phone = "13522220001";
        ((EditText) activity.findViewById(R.id.bind_id)).setText(phone);
        tap(activity.findViewById(R.id.bind_get));
        ((EditText) activity.findViewById(R.id.bind_checkcode)).setText("000000".equals(Member.smsCode(phone)) ? "111111" : "000000");
        tap(activity.findViewById(R.id.bind));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.bind_checkcode)).setText(Member.smsCode(phone));
        tap(activity.findViewById(R.id.bind));

        // The server's record for the member's sid must now hold the bound phone.
        assertEquals(phone, Backend.start().store.user(user.sid).getString("telephone"));
        assertEquals(phone, UserKeeper.readUser(activity).telephone);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // isFinishing together with RESULT_OK shows the screen closed itself after a successful
        // bind.
        assertTrue(activity.isFinishing());
    }
}
