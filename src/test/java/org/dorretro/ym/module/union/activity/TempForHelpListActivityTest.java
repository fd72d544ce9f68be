/*
 * Drives a temporary-aid application from its list to the stored record under Robolectric. The
 * list's menu icon starts the form for a result. The form is filled, the papers are uploaded and a
 * single submit must succeed. The returned result must make the list show the applicant and allow
 * a long-press edit. The stored record must have kind Temp, the typed reason as mainReason, and
 * one paper per LSJZ_NAME entry.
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
public class TempForHelpListActivityTest {

    @Test
    public void aTemporaryAidApplicationIsListed() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as ApplyForHelpActivity opens it
        TempForHelpListActivity list = Robolectric.buildActivity(TempForHelpListActivity.class).setup().get();
        settle();
        tap(list.findViewById(R.id.iv_menu));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        NewTempHelpApplyV2Activity form = Robolectric.buildActivity(NewTempHelpApplyV2Activity.class, started.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("钱志强");
        ((EditText) form.findViewById(R.id.et_population)).setText("5");
        ((EditText) form.findViewById(R.id.et_income)).setText("600");
        ((EditText) form.findViewById(R.id.et_company_name)).setText("玉门东镇建材厂");
        ((EditText) form.findViewById(R.id.et_telephone)).setText("13900000014");
        ((EditText) form.findViewById(R.id.et_reason)).setText("房屋遭受火灾");
        ((EditText) form.findViewById(R.id.et_grades_bank_name)).setText("6228480000000000014");
        // The papers are uploaded before the only submit, so no refusal is checked in this flow.
        AidPapers.upload(form);
        tap(text(form.getWindow().getDecorView(), "提交"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), null);
        settle();
        // The temporary-aid list is read through the rv_lifehelp_list and ll_life_help_item ids,
        // the same ones the life-aid test uses.
        assertNotNull(text(list.findViewById(R.id.rv_lifehelp_list), "钱志强"));
        tapHolding(text(list.findViewById(R.id.rv_lifehelp_list), "钱志强"), R.id.ll_life_help_item);
        assertTrue(shadowOf(list).getNextStartedActivityForResult().intent.getBooleanExtra("isUpdata", false));
        JSONObject stored = Backend.start().store.find("unionAid", "name", "钱志强");
        assertEquals("Temp", stored.getString("kind"));
        // The text typed into et_reason must be stored under mainReason.
        assertEquals("房屋遭受火灾", stored.getString("mainReason"));
        assertEquals(UnionCommon.LSJZ_NAME.length, stored.getJSONArray("resMapList").size());
    }
}
