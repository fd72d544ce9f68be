/*
 * Drives the life-aid application from its list to the stored record under Robolectric. A
 * signed-in member opens the list and taps its menu icon, which starts the form for a result. The
 * member fills the form and submits it twice: first without papers, which must be refused, then
 * after AidPapers.upload, which must succeed. The form's result code is handed back to the list.
 * The list must then show the new row, reopen it for editing on a long press, and keep one stored
 * paper for each required name.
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

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LifeForHelpListActivityTest {

    @Test
    public void anApplicationWithItsPapersUploadedIsListed() throws Exception {
        // Every screen below is built after this sign-in, so the list and the submission act for
        // the member with these credentials.
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as ApplyForHelpActivity opens it
        LifeForHelpListActivity list = Robolectric.buildActivity(LifeForHelpListActivity.class).setup().get();
        settle();
        tap(list.findViewById(R.id.iv_menu));
        // The menu tap starts the form for a result, and this record keeps its intent so the
        // form's result can be routed back to the list afterwards.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        NewLifeHelpApplyV2Activity form = Robolectric.buildActivity(NewLifeHelpApplyV2Activity.class, started.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("李春花");
        ((EditText) form.findViewById(R.id.et_population)).setText("3");
        ((EditText) form.findViewById(R.id.et_income)).setText("750");
        ((EditText) form.findViewById(R.id.et_company_name)).setText("玉门炼油厂");
        ((EditText) form.findViewById(R.id.et_telephone)).setText("13900000011");
        ((EditText) form.findViewById(R.id.et_reason)).setText("下岗待业");
        ((EditText) form.findViewById(R.id.et_grades_bank_name)).setText("6228480000000000011");
        tap(text(form.getWindow().getDecorView(), "提交"));
        // With no papers uploaded, the refusal names the first entry of SHJZ_NAME. Building the
        // expected text from that entry keeps the check in step with the table.
        assertEquals("请上传：" + UnionCommon.SHJZ_NAME[0], ShadowToast.getTextOfLatestToast());

        AidPapers.upload(form);
        tap(text(form.getWindow().getDecorView(), "提交"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Hands the form's own result code to the list, as returning to it would. The new row is
        // looked for only after this delivery and a settle().
        shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), null);
        settle();
        assertNotNull(text(list.findViewById(R.id.rv_lifehelp_list), "李春花"));
        tapHolding(text(list.findViewById(R.id.rv_lifehelp_list), "李春花"), R.id.ll_life_help_item);
        // The false default means a missing isUpdata extra fails the check, just as a false one
        // does.
        assertTrue(shadowOf(list).getNextStartedActivityForResult().intent.getBooleanExtra("isUpdata", false));
        JSONObject stored = Backend.start().store.find("unionAid", "name", "李春花");
        // The record is found by the applicant's name, and it needs one resMapList entry per
        // SHJZ_NAME entry: a table of three names needs three papers.
        assertEquals(UnionCommon.SHJZ_NAME.length, stored.getJSONArray("resMapList").size());
    }
}
