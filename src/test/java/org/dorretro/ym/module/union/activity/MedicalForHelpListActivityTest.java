/*
 * Drives a medical-aid application from its list to the stored record under Robolectric, in the
 * same order as the life-aid flow. The list's menu icon starts the form for a result, and the form
 * is filled without the own-pay field. The first submit must be refused for that missing field.
 * The member then enters it, uploads the papers and submits again. The returned result must make
 * the list show the disease, allow a long-press edit, and leave a record whose kind is Medical
 * with one paper per YLJZ_NAME entry.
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
public class MedicalForHelpListActivityTest {

    @Test
    public void aMedicalAidApplicationIsListedWithItsDisease() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as ApplyForHelpActivity opens it
        MedicalForHelpListActivity list = Robolectric.buildActivity(MedicalForHelpListActivity.class).setup().get();
        settle();
        tap(list.findViewById(R.id.iv_menu));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        NewMedicalHelpApplyV2Activity form = Robolectric.buildActivity(NewMedicalHelpApplyV2Activity.class, started.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("赵建国");
        ((EditText) form.findViewById(R.id.et_population)).setText("4");
        ((EditText) form.findViewById(R.id.et_income)).setText("900");
        ((EditText) form.findViewById(R.id.et_company_name)).setText("玉门油田机械厂");
        ((EditText) form.findViewById(R.id.et_telephone)).setText("13900000012");
        ((EditText) form.findViewById(R.id.et_weak_name)).setText("慢性肾衰竭");
        ((EditText) form.findViewById(R.id.et_grades_bank_name)).setText("6228480000000000012");
        tap(text(form.getWindow().getDecorView(), "提交"));
        // The refusal here is for the empty own-pay field, which is checked before any papers are
        // asked for. No paper is uploaded yet when this toast appears.
        assertEquals("请输入自费情况", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_ownpay)).setText("自费四万元");
        // Papers are uploaded only after the own-pay field is filled, so the next submit meets
        // both requirements at once.
        AidPapers.upload(form);
        tap(text(form.getWindow().getDecorView(), "提交"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), null);
        settle();
        // The medical list is searched by the disease text rather than the applicant's name, so
        // its rows must display the disease.
        assertNotNull(text(list.findViewById(R.id.rv_medicalhelp_list), "慢性肾衰竭"));
        tapHolding(text(list.findViewById(R.id.rv_medicalhelp_list), "慢性肾衰竭"), R.id.ll_medical_help_item);
        assertTrue(shadowOf(list).getNextStartedActivityForResult().intent.getBooleanExtra("isUpdata", false));
        JSONObject stored = Backend.start().store.find("unionAid", "name", "赵建国");
        // The kind field tells this record apart from other aid types in the same unionAid
        // collection. The paper count is checked against YLJZ_NAME.
        assertEquals("Medical", stored.getString("kind"));
        assertEquals(UnionCommon.YLJZ_NAME.length, stored.getJSONArray("resMapList").size());
    }
}
