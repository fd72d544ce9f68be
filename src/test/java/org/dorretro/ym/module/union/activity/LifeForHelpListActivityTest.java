package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LifeForHelpListActivityTest {

    @Test
    public void anApplicationWithItsPapersUploadedIsListed() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as ApplyForHelpActivity opens it
        LifeForHelpListActivity list = Robolectric.buildActivity(LifeForHelpListActivity.class).setup().get();
        settle();
        tap(list.findViewById(R.id.iv_menu));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        NewLifeHelpApplyV2Activity form = Robolectric.buildActivity(NewLifeHelpApplyV2Activity.class, started.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("李春花");
        ((EditText) form.findViewById(R.id.et_population)).setText("3");
        ((EditText) form.findViewById(R.id.et_income)).setText("750");
        ((EditText) form.findViewById(R.id.et_company_name)).setText("玉门炼油厂");
        ((EditText) form.findViewById(R.id.et_telephone)).setText("13900000011");
        ((EditText) form.findViewById(R.id.et_reason)).setText("下岗待业");
        ((EditText) form.findViewById(R.id.et_grades_bank_name)).setText("6228480000000000011");
        tap(form.findViewById(R.id.tv_commit));
        assertEquals("请上传：" + UnionCommon.SHJZ_NAME[0], ShadowToast.getTextOfLatestToast());

        // each paper is uploaded on its own screen, opened from its row
        RecyclerView papers = form.findViewById(R.id.rv_create_list);
        File picture = File.createTempFile("paper", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        for (int i = 0; i < UnionCommon.SHJZ_NAME.length; i++) {
            row(papers, i).findViewById(R.id.tv_name_st_view).performClick();
            ShadowActivity.IntentForResult upload = shadowOf(form).getNextStartedActivityForResult();
            UploadLifeHelpApplyActivity uploader = Robolectric.buildActivity(UploadLifeHelpApplyActivity.class, upload.intent).setup().get();
            uploader.medias.add(new LocalMedia(picture.getPath()));
            tap(uploader.findViewById(R.id.tv_commit));
            shadowOf(form).receiveResult(upload.intent, shadowOf(uploader).getResultCode(), shadowOf(uploader).getResultIntent());
        }
        tap(form.findViewById(R.id.tv_commit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), null);
        settle();
        assertNotNull(text(list.findViewById(R.id.rv_lifehelp_list), "李春花"));
        JSONObject stored = Backend.start().store.find("unionAid", "name", "李春花");
        assertEquals(UnionCommon.SHJZ_NAME.length, stored.getJSONArray("resMapList").size());
    }

    /** The row the list's adapter binds at a position (the short test window lays out only the first rows). */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
