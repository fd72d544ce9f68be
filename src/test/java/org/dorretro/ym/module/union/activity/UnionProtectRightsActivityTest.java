/*
 * Follows the rights-protection flow from the union home. A member reads a labour-contract article
 * through the legal advice tabs, asks a question from it, and the stored advisory is checked for
 * its type, business type and company. A second test signs in with an account that is not in the
 * union and expects to be sent to the membership screen. It then signs in as a member and shows
 * that a question without a title is not stored. Each next screen is built from the intent the
 * current one started, and tapRow is shared with other tests in the package.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
public class UnionProtectRightsActivityTest {

    @Test
    public void aMemberReadsTheLabourLawAndAsksALawyer() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as the union home's 我要维权 entry opens it
        UnionProtectRightsActivity rights = Robolectric.buildActivity(UnionProtectRightsActivity.class).setup().get();
        settle();
        // The legal article's title must already be listed on the rights screen before the legal
        // advice entry is tapped.
        assertNotNull(text(rights.findViewById(R.id.rv_news_list), "签订劳动合同要注意哪些条款"));

        tap(rights.findViewById(R.id.tv_union_legal_advice));
        UnionLegalAdviceActivity laws = Robolectric.buildActivity(UnionLegalAdviceActivity.class,
                shadowOf(rights).getNextStartedActivity()).setup().get();
        settle();
        // the first tab, 劳动合同, lists its news
        tapRow(laws.findViewById(R.id.viewpager_legal), "签订劳动合同要注意哪些条款");
        Intent started = shadowOf(laws).getNextStartedActivity();
        UnionLegalAdviceDetailActivity article = Robolectric.buildActivity(UnionLegalAdviceDetailActivity.class, started).setup().get();
        settle();

        tap(article.findViewById(R.id.tv_legal_question));
        UnionAssistanceMessageActivity ask = Robolectric.buildActivity(UnionAssistanceMessageActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        // The form is expected to carry the article's tab as its type and the member's name
        // already filled in.
        assertEquals("劳动合同", ((TextView) ask.findViewById(R.id.tv_assistance_type)).getText().toString());
        assertEquals("王小明", ((TextView) ask.findViewById(R.id.tv_assistance_name)).getText().toString());
        ((EditText) ask.findViewById(R.id.tv_assistance_message_title)).setText("合同到期单位不续签");
        ((EditText) ask.findViewById(R.id.tv_assistance_message_body)).setText("合同到期单位不续签，有没有经济补偿？");
        tap(ask.findViewById(R.id.tv_unit_apply_submit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit also sets RESULT_OK on the form for the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        JSONObject advisory = Backend.start().store.find("union_rights_advisories", "advisoryTitle", "合同到期单位不续签");
        // Both type fields are expected to be 1 for a question asked from a labour-contract
        // article.
        assertEquals(1, advisory.getIntValue("advisoryType"));
        assertEquals(1, advisory.getIntValue("advisoryBizType"));
        // The company name is expected to come with the signed-in member's record, not from
        // anything typed on the form.
        assertEquals("玉门油田分公司", advisory.getString("companyName"));
    }

    @Test
    public void aNonMemberIsLedToJoinTheUnionAndAQuestionWithoutTitleIsNotSent() throws Exception {
        // A second account, signed in by phone and password, that the rights screen treats as not
        // in the union.
        Member.signIn("13900000002", "gobi2024");
        UnionProtectRightsActivity rights = Robolectric.buildActivity(UnionProtectRightsActivity.class).setup().get();
        settle();
        tap(rights.findViewById(R.id.tv_union_leave_message));
        assertEquals("请先加入工会", ShadowToast.getTextOfLatestToast());
        // The refusal both shows a toast and starts MembershipActivity, checked by the class name
        // the started intent carries.
        assertEquals(MembershipActivity.class.getName(), shadowOf(rights).getNextStartedActivity().getComponent().getClassName());

        Member.signIn(Member.PHONE, Member.PASSWORD);
        // The question form is opened directly with a title and advisoryType 0 as extras, without
        // going through the rights screen's button.
        Intent online = new Intent(rights, UnionAssistanceMessageActivity.class).putExtra("title", "律师在线").putExtra("advisoryType", 0);
        UnionAssistanceMessageActivity ask = Robolectric.buildActivity(UnionAssistanceMessageActivity.class, online).setup().get();
        ((EditText) ask.findViewById(R.id.tv_assistance_message_body)).setText("没有标题的留言");
        tap(ask.findViewById(R.id.tv_unit_apply_submit));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // find returns null when no advisory has that content, which shows the untitled question
        // was not stored.
        assertEquals(null, Backend.start().store.find("union_rights_advisories", "advisoryContent", "没有标题的留言"));
    }

    /** Taps the row (the nearest view that takes taps) that shows this text below the view. */
    static void tapRow(View view, String text) throws InterruptedException {
        View row = text(view, text);
        // Climbs parents until a view has a click listener, so a text inside a row taps the row;
        // if text found nothing, row is null and this line throws.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The settle after the click lets what the click started run before the caller reads the
        // next started activity.
        settle();
    }
}
