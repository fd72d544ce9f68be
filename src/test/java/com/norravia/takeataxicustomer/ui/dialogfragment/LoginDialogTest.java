/*
 * Tests the login dialog chain that appears when a drawer entry needs a guest. The phone dialog
 * leads to Verify and SetPsw for a new phone, or straight to InputPsw for a registered one. Each
 * step is a DialogFragment found by its tag in MainAppActivity's fragment manager, and type and
 * click act on views inside it; click settles after each tap so the next dialog is present. The
 * controller field keeps the activity's lifecycle, so leave() can pause, stop and destroy it after
 * each test.
 */
package com.norravia.takeataxicustomer.ui.dialogfragment;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.norravia.takeataxi.Guest;
import com.norravia.takeataxi.MainAppActivity;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.ui.XieYiWebActivity;
import com.norravia.takeataxicustomer.utils.CommontUtil;

import org.dorretro.ym.backend.Backend;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /**
     * Set by openLogin and used by leave() to close the activity after each test.
     */
    private ActivityController<MainAppActivity> controller;
    private MainAppActivity activity;

    @After
    public void leave() throws Exception {
        // the shared login dialog hears of its dismissal through the looper
        controller.pause().stop().destroy();
        settle();
    }

    /** The ride services without a guest: a drawer entry asks for the login dialog (checkLogin). */
    private void openLogin() throws Exception {
        Guest.device();
        Backend.start();
        controller = Robolectric.buildActivity(MainAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAppActivity.class)).setup();
        activity = controller.get();
        settle();
        // With no guest, checkLogin returns false and shows the login dialog tagged
        // takeataxiCommonLoginTag, which every test starts from.
        assertFalse(activity.checkLogin());
        settle();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Does not settle, so callers settle themselves when the typing should set work off, as the
     * Verify code does.
     */
    private void type(String tag, int id, String text) {
        ((EditText) dialog(tag).getView().findViewById(id)).setText(text);
    }

    private void click(String tag, int id) throws Exception {
        dialog(tag).getView().findViewById(id).performClick();
        settle();
    }

    @Test
    public void aNewPhoneRegistersWithItsTextedCodeSetsAPasswordAndIsSignedIn() throws Exception {
        String phone = "13700000031";
        openLogin();
        type("takeataxiCommonLoginTag", R.id.login_phone, phone);
        click("takeataxiCommonLoginTag", R.id.login_next);

        assertEquals("验证码将发送至 " + phone, ((android.widget.TextView) dialog("Verify").getView()
                .findViewById(R.id.verify_phone)).getText().toString());
        // Typing the full code is enough to move on: no button is pressed, and after settle() the
        // SetPsw dialog is open.
        type("Verify", R.id.verify_verify, Guest.code(phone));
        settle();

        type("SetPsw", R.id.set_psw_psw, "gobi-ride");
        ((CheckBox) dialog("SetPsw").getView().findViewById(R.id.set_psw_xieyi_cb)).setChecked(true);
        // With the agreement checked, the password is stored for the new phone and InputPsw opens
        // to sign in with it.
        click("SetPsw", R.id.set_psw_btn);
        JSONObject guest = Backend.start().store.find("taxiGuests", "guestPhone", phone);
        assertEquals("gobi-ride", guest.getString("password"));

        type("InputPsw", R.id.input_psw_psw, "gobi-ride");
        click("InputPsw", R.id.input_psw_btn);
        // Signing in stores the guest's id under takeataxiuserid and closes the phone dialog.
        assertEquals(guest.getString("id"), CommontUtil.get(activity, "takeataxiuserid"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(dialog("takeataxiCommonLoginTag"));
    }

    @Test
    public void aWrongCodeAShortPasswordOrNoAgreementGoNoFurther() throws Exception {
        String phone = "13700000032";
        openLogin();
        // Seven digits are refused as a phone number, so the chain stays at the phone dialog.
        type("takeataxiCommonLoginTag", R.id.login_phone, "1370000");
        click("takeataxiCommonLoginTag", R.id.login_next);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(dialog("Verify"));

        type("takeataxiCommonLoginTag", R.id.login_phone, phone);
        click("takeataxiCommonLoginTag", R.id.login_next);
        String code = Guest.code(phone);
        // The wrong code is whichever of 000000 and 111111 is not the real one, so it can never
        // match by chance.
        type("Verify", R.id.verify_verify, code.equals("000000") ? "111111" : "000000");
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(dialog("SetPsw"));

        type("Verify", R.id.verify_verify, code);
        settle();
        // Five characters fail the length check; 123456 gets past it and is stopped by the
        // unchecked agreement instead.
        type("SetPsw", R.id.set_psw_psw, "12345");
        ((CheckBox) dialog("SetPsw").getView().findViewById(R.id.set_psw_xieyi_cb)).setChecked(true);
        click("SetPsw", R.id.set_psw_btn);
        assertEquals("密码必须大于6位", ShadowToast.getTextOfLatestToast());
        type("SetPsw", R.id.set_psw_psw, "123456");
        ((CheckBox) dialog("SetPsw").getView().findViewById(R.id.set_psw_xieyi_cb)).setChecked(false);
        click("SetPsw", R.id.set_psw_btn);
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
        // Neither refusal registered the phone.
        assertNull(Backend.start().store.find("taxiGuests", "guestPhone", phone));

        // the agreement the box stands for
        click("SetPsw", R.id.set_psw_xieyi);
        Intent started = shadowOf(activity).getNextStartedActivity();
        XieYiWebActivity agreement = Robolectric.buildActivity(XieYiWebActivity.class, started).setup().get();
        settle();
        WebView page = agreement.findViewById(R.id.webView);
        // The agreement page is loaded as data rather than from a URL, so its text is read with
        // getLastLoadData.
        assertTrue(shadowOf(page).getLastLoadData().data.contains("用户协议"));
    }

    @Test
    public void aRegisteredPhoneEntersItsPasswordAndAWrongOneIsRefused() throws Exception {
        openLogin();
        type("takeataxiCommonLoginTag", R.id.login_phone, Guest.PHONE);
        click("takeataxiCommonLoginTag", R.id.login_next);
        // A registered phone skips the code and goes straight to InputPsw.
        assertNull(dialog("Verify"));
        type("InputPsw", R.id.input_psw_psw, "not-the-password");
        click("InputPsw", R.id.input_psw_btn);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CommontUtil.isLogin(activity));

        type("InputPsw", R.id.input_psw_psw, Guest.PASSWORD);
        click("InputPsw", R.id.input_psw_btn);
        assertTrue(CommontUtil.isLogin(activity));
        // A successful sign-in also records takeataxilastLoginTime.
        assertNotNull(CommontUtil.get(activity, "takeataxilastLoginTime"));
    }
}
