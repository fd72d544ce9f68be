/*
 * Adds a claim notice for a signed-in user to the backend's messages and follows it through the
 * message screens. The notice must show on the message-kinds screen with its red point, open
 * through its kind's list into the detail screen, and, once read, lower the unread claim count so
 * the point is gone when the kinds screen opens again. The count is read through the
 * worker/homeCenterList call before and after reading. Each screen is built from the intent the
 * one before it started, so the steps must run in this order.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tapWord;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionMyMessageActivityTest {

    @Test
    public void aClaimNoticeIsReadFromItsKindAndItsRedPointGoes() throws Exception {
        User user = Reader.signIn(2303, "理赔人");
        JSONObject notice = new JSONObject();
        notice.put("id", 9301);
        notice.put("type", 3);
        // memberId ties the notice to the signed-in user, so it is listed for that user only if
        // the ids match.
        notice.put("memberId", user.memberId);
        notice.put("title", "您的理赔申请已受理");
        notice.put("body", "请保持电话畅通，工作人员将与您联系。");
        notice.put("time", System.currentTimeMillis());
        Backend.start().store.add("messages", notice);
        // With this notice added, claimMessageRead reads 2 before anything is opened; after the
        // detail is shown it is expected to read 1, so the count follows reading, not adding.
        assertEquals(2, Member.post("worker/homeCenterList", "sid", user.sid).getJSONObject("data").getIntValue("claimMessageRead"));

        // as UnionMineFragment's rl_union_news opens it
        UnionMyMessageActivity kinds = Robolectric.buildActivity(UnionMyMessageActivity.class).setup().get();
        settle();
        assertEquals("您的理赔申请已受理", ((TextView) kinds.findViewById(R.id.tv_notice_settlement_of_claims_content)).getText().toString());
        assertEquals(View.VISIBLE, kinds.findViewById(R.id.iv_union_notice_settlement_of_claims_point).getVisibility());
        tapWord(kinds.getWindow().getDecorView(), "理赔通知");
        Intent opened = shadowOf(kinds).getNextStartedActivity();
        UnionMessageListActivity list = Robolectric.buildActivity(UnionMessageListActivity.class, opened).setup().get();
        settle();
        // The row is found by its title with the row helper from the industry-optimization test,
        // and clicking it starts the detail screen.
        View row = UnionIndustryOptimizationActivityTest.row(list.findViewById(R.id.rv_union_my_consultation_list), "您的理赔申请已受理");
        row.performClick();
        UnionMessageDetailsActivity detail = Robolectric.buildActivity(UnionMessageDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("请保持电话畅通，工作人员将与您联系。", ((TextView) detail.findViewById(R.id.tv_notice_body)).getText().toString());

        assertEquals(1, Member.post("worker/homeCenterList", "sid", user.sid).getJSONObject("data").getIntValue("claimMessageRead"));
        // A new kinds screen is built so that the point's visibility comes from a fresh load after
        // the read.
        UnionMyMessageActivity again = Robolectric.buildActivity(UnionMyMessageActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.iv_union_notice_settlement_of_claims_point).getVisibility());
    }
}
