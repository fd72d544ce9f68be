/*
 * Drives the life-aid list of the member's help applications through Robolectric. It finds the
 * refused row whose reason is the missing income proof, holds on its status to open the edit form,
 * and submits that form twice: once with an empty income, then with 650. The list row is found by
 * binding every adapter position into a new holder rather than by reading laid-out children, so
 * rows off the screen are searched too. The last asserts read the stored application back from the
 * backend to check the saved income, status and attachment count.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.tapHolding;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
        // The list lives in the activity's first fragment, whose view exists once setup and settle
        // have run.
        RecyclerView lifeAid = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_page_list);
        View refused = refusedRow(lifeAid);
        assertEquals("审核失败", ((TextView) refused.findViewById(R.id.tv_status)).getText().toString());

        // Holding on the refused row's status is what starts the edit form, and the intent it
        // starts is then used to build the form activity.
        tapHolding(refused.findViewById(R.id.tv_status), R.id.ll_study_help_item);
        Intent started = shadowOf(mine).getNextStartedActivity();
        NewLifeHelpApplyV2Activity form = Robolectric.buildActivity(NewLifeHelpApplyV2Activity.class, started).setup().get();
        settle();
        assertEquals("王小明", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_income)).setText("");
        tap(text(form.getWindow().getDecorView(), "提交"));
        assertEquals("请输入人均收入", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_income)).setText("650");
        tap(text(form.getWindow().getDecorView(), "提交"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject application = Backend.start().store.find("unionAid", "id", 1);
        assertEquals("650", application.getString("income"));
        // After resubmission the status is expected to be 1, not the refused state the list
        // showed.
        assertEquals(1, application.getIntValue("status"));
        assertEquals(6, application.getJSONArray("resMapList").size());
    }

    /** The row the list's adapter binds for the application refused for want of an income proof (seed), or null. */
    @SuppressWarnings("unchecked")
    private static View refusedRow(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Each position gets its own new holder, bound at that position, so the search does not
        // depend on what the RecyclerView has laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView reason = holder.itemView.findViewById(R.id.tv_quit_reason);
            // The match is on the quit-reason text; if no row carries it, the loop ends and null
            // is returned, and the caller's findViewById then throws.
            if ("缺少收入证明".equals(reason.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }
}
