package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.dorretro.ym.module.union.activity.UnionProtectRightsActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        DialogFragment reply = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("consultComment");
        ((EditText) reply.getDialog().findViewById(R.id.et_sendmessage)).setText("单位说下个月补发，可以等吗？");
        reply.getDialog().findViewById(R.id.tv_send_comment).performClick();
        settle();
        assertNotNull(text(detail.findViewById(R.id.rv_consultation), "单位说下个月补发，可以等吗？"));
        List<JSONObject> replies = Backend.start().store.list("union_rights_replies");
        JSONObject last = replies.get(replies.size() - 1);
        assertEquals("单位说下个月补发，可以等吗？", last.getString("replyContent"));
        assertEquals(2, last.getIntValue("replyType"));
        detail.finish();
    }
}
