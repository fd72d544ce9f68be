/*
 * Checks individual union membership applications made from the membership screen. The full path
 * agrees to the terms dialog to open the form, picks a union in the chooser, and hands the
 * chooser's result back through the form's shadow. It then sends a wrong code and then the real
 * texted code, and finally finds the stored application pending review and the membership screen
 * showing that status. A second test shows that an empty name is caught before the submit opens
 * the agreement dialog. submitAndAgree joins the two taps every submit needs: the submit button,
 * then agree in the dialog it opens.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.dorretro.ym.module.news.Reader.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyJoinMembershipV2ActivityTest {

    private static final String PHONE = "13900000002";

    @Test
    public void appliesToTheChosenUnionWithTheTextedCode() throws Exception {
        // The returned user's memberId is used later to find the stored application.
        User user = Member.signIn(PHONE, "gobi2024");
        // MembershipActivity's 个人入会 opens it once the member agrees
        MembershipActivity entries = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        settle();
        tapWord(entries.getWindow().getDecorView(), "个人入会");
        // The entry opens a terms dialog first. Only agreeing to it starts the form for a result.
        tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        ApplyJoinMembershipV2Activity form = Robolectric.buildActivity(ApplyJoinMembershipV2Activity.class,
                shadowOf(entries).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) form.findViewById(R.id.et_join_union_name)).setText("张晓梅");
        ((TextView) form.findViewById(R.id.tv_join_union_sex)).setText("女");
        ((EditText) form.findViewById(R.id.et_join_union_id_card)).setText("620981199203150024");

        // the union is chosen in UnionListActivity, which hands back the tapped union
        tap(form.findViewById(R.id.tv_join_union_unit_add));
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        UnionListActivity list = Robolectric.buildActivity(UnionListActivity.class, chooser.intent).setup().get();
        settle();
        RecyclerView unions = list.findViewById(R.id.rv_union_list);
        assertNotNull(text(unions, "昌马风电场工会"));
        // Taps the second laid-out row, the union the assertions below expect. The form's unit
        // field shows the name without the union suffix, while the stored application keeps the
        // full union name.
        tap(unions.getChildAt(1));
        // Delivers the chooser's result code and intent to the form as the answer to its request.
        shadowOf(form).receiveResult(chooser.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("昌马风电场", ((TextView) form.findViewById(R.id.tv_join_union_unit)).getText().toString());

        ((EditText) form.findViewById(R.id.et_join_union_contact_tel)).setText(PHONE);
        tap(form.findViewById(R.id.tv_get_sms_code));
        String code = Member.smsCode(PHONE);
        ((EditText) form.findViewById(R.id.et_union_sms_code)).setText("000000".equals(code) ? "111111" : "000000");
        submitAndAgree(form);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_union_sms_code)).setText(code);
        submitAndAgree(form);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Reads Backend.start().store directly to confirm what the server kept: the name, the full
        // union name, and a checkUp of 0. The membership screen shows that checkUp value as under
        // review.
        JSONObject application = Backend.start().store.find("unionPersons", "memberId", user.memberId);
        assertEquals("张晓梅", application.getString("name"));
        assertEquals("昌马风电场工会", application.getString("unionName"));
        assertEquals(0, application.getIntValue("checkUp"));

        // the membership screen shows the application under review
        MembershipActivity membership = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        settle();
        assertEquals("状态：审核中", ((TextView) membership.findViewById(R.id.tv_personal_membership_status)).getText().toString());
    }

    @Test
    public void anEmptyNameStopsTheApplicationBeforeAnythingIsSent() throws Exception {
        Member.signIn(PHONE, "gobi2024");
        // Built straight from an intent with both personal edit and check flags set to false,
        // skipping the membership screen and the terms dialog.
        ApplyJoinMembershipV2Activity form = Robolectric.buildActivity(ApplyJoinMembershipV2Activity.class, new Intent(RuntimeEnvironment.getApplication(), ApplyJoinMembershipV2Activity.class)
                .putExtra("isPersonalEdit", false).putExtra("isPersonalCheck", false)).setup().get();
        // Dialogs from setup are cleared, so the null check below covers only what the submit tap
        // could open.
        ShadowDialog.reset();
        tap(form.findViewById(R.id.tv_unit_apply_submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // No agreement dialog means the name check ran before anything else the submit does.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Submits the form and agrees to the union's terms in the dialog that follows. */
    private static void submitAndAgree(ApplyJoinMembershipV2Activity form) throws Exception {
        tap(form.findViewById(R.id.tv_unit_apply_submit));
        // The agreement dialog is the latest one shown after the submit tap. Tapping its agree
        // view sends the application, and each submit is followed by the toast the caller checks.
        Dialog agreement = ShadowDialog.getLatestDialog();
        tap(agreement.findViewById(R.id.tv_protocol_agree));
    }
}
