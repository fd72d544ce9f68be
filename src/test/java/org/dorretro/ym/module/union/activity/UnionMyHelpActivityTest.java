package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionMyHelpActivityTest {

    @Test
    public void aRefusedApplicationIsChangedAndSentForReviewAgain() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as UnionMineFragment opens it
        UnionMyHelpActivity mine = Robolectric.buildActivity(UnionMyHelpActivity.class).setup().get();
        settle();
        RecyclerView lifeAid = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_page_list);
        assertNotNull(text(lifeAid, "审核失败"));
        assertNotNull(text(lifeAid, "缺少收入证明"));

        tap(lifeAid.getChildAt(0).findViewById(R.id.ll_study_help_item));
        Intent started = shadowOf(mine).getNextStartedActivity();
        NewLifeHelpApplyV2Activity form = Robolectric.buildActivity(NewLifeHelpApplyV2Activity.class, started).setup().get();
        settle();
        assertEquals("王小明", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_income)).setText("");
        tap(form.findViewById(R.id.tv_commit));
        assertEquals("请输入人均收入", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_income)).setText("650");
        tap(form.findViewById(R.id.tv_commit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject application = Backend.start().store.find("unionAid", "id", 1);
        assertEquals("650", application.getString("income"));
        assertEquals(1, application.getIntValue("status"));
        assertEquals(6, application.getJSONArray("resMapList").size());
    }
}
