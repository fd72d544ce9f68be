/*
 * Walks a mutual-aid claim from the claims list through the new-claim form and back. The form
 * refuses to submit without a plan type, rejects a wrong texted code and accepts the real one. The
 * list then shows the new claim, and tapping its row opens the form again in update mode. The list
 * starts the form for a result, and the test hands the form's result code back through the list's
 * shadow before checking the list.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.tapHolding;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ApplyForSettlementListActivityTest {

    private static final String CONTACT = "13900000009";

    @Test
    public void aClaimSentWithTheTextedCodeIsListed() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as DifficultHelpActivity opens it
        ApplyForSettlementListActivity list = Robolectric.buildActivity(ApplyForSettlementListActivity.class).setup().get();
        settle();
        RecyclerView claims = list.findViewById(R.id.rv_settlement_list);
        // A claim already in the backend must be listed before anything is added.
        assertNotNull(text(claims, "住院医疗互助"));

        tap(list.findViewById(R.id.iv_menu));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        NewApplyForSettlementActivity form = Robolectric.buildActivity(NewApplyForSettlementActivity.class, started.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_company_name)).setText("玉门油田分公司");
        ((EditText) form.findViewById(R.id.et_bank_name)).setText("玉门农商银行");
        ((EditText) form.findViewById(R.id.et_card_number)).setText("6228480000000000002");
        ((TextView) form.findViewById(R.id.tv_start_time)).setText("2026-11-02");
        ((TextView) form.findViewById(R.id.tv_end_time)).setText("2026-11-20");
        // Everything except the plan type is filled in, so the first submit must stop at the plan
        // type check.
        tap(text(form.getWindow().getDecorView(), "提交"));
        assertEquals("请选择计划类别", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.et_plan_type)).setText("意外伤害互助");
        File picture = File.createTempFile("claim", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The form takes its pictures from its medias list. A three-byte temp file is added there
        // directly instead of going through a picker.
        form.medias.add(new LocalMedia(picture.getPath()));
        ((EditText) form.findViewById(R.id.et_phone_number)).setText(CONTACT);
        tap(text(form.getWindow().getDecorView(), "发送验证码"));
        String code = Member.smsCode(CONTACT);
        ((EditText) form.findViewById(R.id.et_encode_number)).setText("000000".equals(code) ? "111111" : "000000");
        tap(text(form.getWindow().getDecorView(), "提交"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_encode_number)).setText(code);
        tap(text(form.getWindow().getDecorView(), "提交"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Passes the form's result code to the list as the answer to the request it started, so
        // the new claim can appear in the list after settle().
        shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), null);
        settle();
        TextView row = text(claims, "意外伤害互助");
        assertNotNull(row);
        // tapHolding gets the claim's text and the item layout id, so the tap lands on that
        // claim's row. The form this starts must carry isUpdata set to true.
        tapHolding(row, R.id.ll_settlement_item);
        assertTrue(shadowOf(list).getNextStartedActivityForResult().intent.getBooleanExtra("isUpdata", false));
    }
}
