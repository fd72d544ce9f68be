/*
 * Exercises the member's own rights-consultation list. One test opens a consultation, sees the
 * lawyer's reply, and answers it through the consultComment dialog. Another edits a refused
 * message back into review and then deletes it through the row's popup. A third pages past ten
 * items while one load-more request meets a removed session. Rows are opened with tapRow from the
 * protect-rights test and found with the local row helper. Outcomes are checked both on screen and
 * in the backend store's union_rights_* collections.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.dorretro.ym.module.union.activity.UnionProtectRightsActivityTest.tapRow;
import static org.dorretro.ym.module.union.activity.UnionStudyFormActivityTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.backend.Store;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionMyConsultationActivityTest {

    @Test
    public void theLawyersReplyShowsAndTheMemberAnswersIt() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as the union's 我的 tab (维权咨询) opens it
        UnionMyConsultationActivity mine = Robolectric.buildActivity(UnionMyConsultationActivity.class).setup().get();
        settle();
        tapRow(mine.findViewById(R.id.rv_union_my_consultation_list), "单位拖欠三个月工资");
        UnionConsultationDetailActivity detail = Robolectric.buildActivity(UnionConsultationDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        settle();
        assertNotNull(text(detail.findViewById(R.id.rv_consultation), "可以先向单位工会反映，也可以向劳动监察大队投诉。"));

        tap(detail.findViewById(R.id.rl_help_reply));
        // The reply dialog is a DialogFragment looked up by its tag, and its views are reached
        // through getDialog().
        DialogFragment reply = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("consultComment");
        ((EditText) reply.getDialog().findViewById(R.id.et_sendmessage)).setText("单位说下个月补发，可以等吗？");
        reply.getDialog().findViewById(R.id.tv_send_comment).performClick();
        settle();
        assertNotNull(text(detail.findViewById(R.id.rv_consultation), "单位说下个月补发，可以等吗？"));
        List<JSONObject> replies = Backend.start().store.list("union_rights_replies");
        // The last listed reply is taken as the one just sent, and its type must be 2.
        JSONObject last = replies.get(replies.size() - 1);
        assertEquals("单位说下个月补发，可以等吗？", last.getString("replyContent"));
        assertEquals(2, last.getIntValue("replyType"));
        // The detail screen is finished by hand at the end of the test.
        detail.finish();
    }

    @Test
    public void aRefusedMessageIsChangedAndSentForReviewAgainThenDeleted() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        UnionMyConsultationActivity mine = Robolectric.buildActivity(UnionMyConsultationActivity.class).setup().get();
        settle();
        View refused = row(mine.findViewById(R.id.rv_union_my_consultation_list), "食堂饭菜");
        assertEquals("已驳回", ((TextView) refused.findViewById(R.id.tv_help_status)).getText().toString());

        refused.findViewById(R.id.iv_help_edit).performClick();
        // The edit icon opens a popup window. Its pop_photo entry leads to the editor, and
        // pop_album, used further down, leads to deletion, whatever the ids suggest.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_photo).performClick();
        UnionAssistanceMessageActivity edit = Robolectric.buildActivity(UnionAssistanceMessageActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("食堂饭菜", ((EditText) edit.findViewById(R.id.tv_assistance_message_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.tv_assistance_message_body)).setText("夜班职工下班后食堂已关门，希望留一个窗口。");
        tap(edit.findViewById(R.id.tv_unit_apply_submit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject changed = Backend.start().store.find("union_rights_advisories", "advisoryTitle", "食堂饭菜");
        // After the edit the refused record is back at status 1, the same status the seeded open
        // advisories in the last test carry.
        assertEquals(1, changed.getIntValue("status"));
        assertEquals(2, changed.getIntValue("advisoryBizType"));
        assertEquals("夜班职工下班后食堂已关门，希望留一个窗口。", changed.getString("advisoryContent"));

        // The row captured before the edit is reused, so its edit icon still opens the popup after
        // the editor was built.
        refused.findViewById(R.id.iv_help_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_album).performClick();
        // The deletion waits for this confirmation; without the click the record stays.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_protocol_agree).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.start().store.find("union_rights_advisories", "advisoryTitle", "食堂饭菜"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMoreThatTheServerRefusesIsAskedForAgain() throws Exception {
        User user = Reader.signIn(2321, "咨询多");
        // Twelve open advisories for one member: the first load shows 10, and the load-more should
        // bring the other 2, giving 12.
        for (int i = 1; i <= 12; i++) {
            JSONObject advisory = JSONObject.parseObject("{\"advisoryTitle\": \"咨询" + i + "\", \"advisoryContent\": \"内容\", \"status\": 1, \"createTime\": \"2024-06-01 09:30\"}");
            advisory.put("memberId", user.memberId);
            Backend.start().store.add("union_rights_advisories", advisory);
        }
        UnionMyConsultationActivity mine = Robolectric.buildActivity(UnionMyConsultationActivity.class).setup().get();
        settle();
        RecyclerView list = mine.findViewById(R.id.rv_union_my_consultation_list);
        assertEquals(10, list.getAdapter().getItemCount());

        // the session is gone for one load-more, which the server answers "请先登录", then back
        Field field = Store.class.getDeclaredField("sessions");
        field.setAccessible(true);
        Map<String, JSONObject> sessions = (Map<String, JSONObject>) field.get(Backend.start().store);
        JSONObject member = sessions.remove(user.sid);
        pullUp(mine.findViewById(R.id.refreshLayout), list);
        // A refused load-more leaves the count at 10, neither adding nor clearing rows.
        assertEquals(10, list.getAdapter().getItemCount());
        sessions.put(user.sid, member);
        pullUp(mine.findViewById(R.id.refreshLayout), list);
        // After the session returns, the next pull still fetches the remaining 2. So a refused
        // page must not move the list on past the page it failed to load.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** The row of the list that shows this text. */
    private static View row(View list, String text) {
        // text returns null when nothing shows the label, and the next line then throws; otherwise
        // the loop climbs to the list's direct child.
        View row = text(list, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Unlike the adapter-binding row in UnionIndustryOptimizationActivityTest, this returns a
        // live child of the list, so clicks on it reach the list's own listeners.
        return row;
    }
}
