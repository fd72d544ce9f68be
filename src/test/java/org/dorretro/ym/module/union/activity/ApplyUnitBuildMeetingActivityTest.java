/*
 * Checks the company union setup application. A complete form with the real texted code is stored
 * pending review, shows as under review on the membership screen, and is not yet found by the
 * company union search. A short phone number gets a toast, and no code is stored for it. open()
 * reaches the form the way a member does, through the membership screen's entry and its agreement
 * dialog, and builds the form from the intent started for a result.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tapWord;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyUnitBuildMeetingActivityTest {

    private static final String PHONE = "13900000002";

    @Test
    public void appliesToSetUpACompanyUnionWithTheTextedCode() throws Exception {
        User user = Member.signIn(PHONE, "gobi2024");
        ApplyUnitBuildMeetingActivity form = open();
        ((EditText) form.findViewById(R.id.et_union_company_name)).setText("玉门光热电站");
        ((EditText) form.findViewById(R.id.et_union_name)).setText("玉门光热电站工会");
        ((EditText) form.findViewById(R.id.et_union_credit_code)).setText("91620981000000009X");
        ((EditText) form.findViewById(R.id.et_union_contact_name)).setText("孙工");
        ((EditText) form.findViewById(R.id.et_union_contact_tel)).setText(PHONE);
        tap(form.findViewById(R.id.tv_get_sms_code));
        ((EditText) form.findViewById(R.id.et_union_sms_code)).setText(Member.smsCode(PHONE));
        tap(form.findViewById(R.id.tv_unit_apply_submit));

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The stored application is found by its credit code. Both sides of the memberId check go
        // through String.valueOf, so it holds whether the store keeps the id as a number or as
        // text.
        JSONObject application = Backend.start().store.find("unionCompanies", "creditCode", "91620981000000009X");
        assertEquals(String.valueOf(user.memberId), String.valueOf(application.get("memberId")));
        assertEquals(0, application.getIntValue("checkUp"));

        // under review it is shown to the member, and not yet offered to others to join
        MembershipActivity membership = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        settle();
        assertEquals("状态：审核中", ((TextView) membership.findViewById(R.id.tv_union_company_status)).getText().toString());
        // While checkUp is 0, a search on a key word of the company name must return an empty
        // union list.
        assertEquals(0, Member.post("union/findCompanyUnion", "keyWord", "光热").getJSONObject("data")
                .getJSONArray("workerCompanyUnionList").size());
    }

    @Test
    public void aWrongPhoneGetsNoCode() throws Exception {
        Member.signIn(PHONE, "gobi2024");
        ApplyUnitBuildMeetingActivity form = open();
        ((EditText) form.findViewById(R.id.et_union_contact_tel)).setText("1390000");
        tap(form.findViewById(R.id.tv_get_sms_code));
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // Every stored code record is checked. Any record for the short number fails the
        // assertion.
        for (JSONObject code : Backend.start().store.list("smsCodes")) {
            assertNull(code.getString("phone").equals("1390000") ? code : null);
        }
    }

    /** Opened from MembershipActivity's 单位建会, once the member agrees. */
    private static ApplyUnitBuildMeetingActivity open() throws Exception {
        MembershipActivity membership = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        settle();
        tapWord(membership.getWindow().getDecorView(), "单位建会");
        tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        // The form is started for a result, and its intent is taken from the membership screen's
        // shadow.
        Intent intent = shadowOf(membership).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ApplyUnitBuildMeetingActivity.class, intent).setup().get();
    }
}
