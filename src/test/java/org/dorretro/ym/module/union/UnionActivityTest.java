/*
 * Drives the union home screen under Robolectric as a signed-in member. It checks the news tabs on
 * the home tab, the title change between bottom tabs, the daily sign-in prompt, and that each
 * entry on the service and mine tabs starts the expected screen. Most tests sign in through
 * Member, build UnionActivity, call settle() before reading content, and then read the started
 * intent from the activity's shadow. The entry helper chains these steps and builds the started
 * screen from the captured intent, so the opened screen gets the same extras the home screen put
 * in.
 */
package org.dorretro.ym.module.union;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.tapWord;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.union.activity.ElectronicBookActivity;
import org.dorretro.ym.module.union.activity.UnionAnswerTestHtmlActivity;
import org.dorretro.ym.module.union.activity.UnionCardMarketDetailActivity;
import org.dorretro.ym.module.union.activity.UnionContactUsActivity;
import org.dorretro.ym.module.union.activity.UnionIndustryDailyTasksActivity;
import org.dorretro.ym.module.union.activity.UnionMyConsultationActivity;
import org.dorretro.ym.module.union.activity.UnionMyFileActivity;
import org.dorretro.ym.module.union.activity.UnionMyHelpActivity;
import org.dorretro.ym.module.union.activity.UnionMyMessageActivity;
import org.dorretro.ym.module.union.activity.UnionMyOriginalActivity;
import org.dorretro.ym.module.union.activity.UnionOfficialAccountsActivity;
import org.dorretro.ym.module.union.activity.UnionStudyFormActivity;
import org.dorretro.ym.module.union.activity.UnionTalentIncubationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnionActivityTest {

    @Test
    public void homeTabShowsTheUnionNewsByClassAndTheTabsSwitch() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as the home page opens it: showActivity(mActivity, UnionActivity.class)
        UnionActivity activity = Robolectric.buildActivity(UnionActivity.class).setup().get();
        settle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Exactly two tabs, news first and policies second. The order matters because the tabs are
        // checked by index 0 and 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals("工会动态", tabs.getTabAt(0).getText().toString());
        assertEquals("政策法规", tabs.getTabAt(1).getText().toString());
        // The pager must show a headline from the union news class. text returns null when no view
        // inside the pager holds those words, which fails the assertion.
        assertNotNull(text(activity.findViewById(R.id.viewpager), "市总工会举办职工技能大赛"));

        TextView title = activity.findViewById(R.id.title_txt);
        // All bottom tabs share one title view. Tapping the service button and then the mine
        // button must rewrite it to each tab's name in turn.
        tap(activity.findViewById(R.id.rb_union_service));
        assertEquals("服务窗", title.getText().toString());
        tap(activity.findViewById(R.id.rb_union_mine));
        assertEquals("我的", title.getText().toString());
    }

    @Test
    public void signInPromptFollowsTodaysSignIn() throws Exception {
        // A second member who is expected not to have signed in today, so opening the home screen
        // must show the sign-in reminder.
        Member.signIn("13900000002", "gobi2024");
        Robolectric.buildActivity(UnionActivity.class).setup();
        settle();
        Dialog prompt = null;
        // Scans every dialog Robolectric recorded and keeps the last one that is still showing the
        // not-yet-signed-in wording. prompt stays null if none matches, and the next assertion
        // then fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            prompt = dialog.isShowing() && text(dialog.getWindow().getDecorView(), "您今天还未签到") != null ? dialog : prompt;
        }
        assertNotNull(prompt);
        // Dismissed so it does not stay open into the second launch.
        prompt.dismiss();

        // The default member signs in, and the session id from that sign-in is posted to the
        // backend's sign-in call to record today's sign-in.
        String sid = Member.signIn(Member.PHONE, Member.PASSWORD).sid;
        Member.post("member/memberSignIn", "sid", sid);
        // Clears the dialogs recorded by the first launch, so the loop below sees only what the
        // second launch shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(UnionActivity.class).setup();
        settle();
        // No showing dialog may offer the go-to-sign-in action. Dialogs that are no longer showing
        // map to null and pass.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.isShowing() ? text(dialog.getWindow().getDecorView(), "去签到") : null);
        }
    }

    @Test
    public void theServiceWindowListsTheUnionsWechatAccounts() throws Exception {
        // The service tab's official accounts entry. Both the account name and its WeChat id must
        // appear in the page list.
        UnionOfficialAccountsActivity accounts = entry(R.id.rb_union_service, "公众号", UnionOfficialAccountsActivity.class);
        assertNotNull(text(accounts.findViewById(R.id.rv_page_list), "玉门职工之家"));
        assertNotNull(text(accounts.findViewById(R.id.rv_page_list), "微信号:ymzgh_wx"));
    }

    @Test
    public void theServiceWindowsBookShopOpensTheBookPage() throws Exception {
        ElectronicBookActivity books = entry(R.id.rb_union_service, "电子书屋", ElectronicBookActivity.class);
        // Robolectric's WebView shadow records the last URL passed to loadUrl. The book shop must
        // have loaded the union book index page from the static host.
        assertEquals("http://static.example:9000/img/userfiles/union/book/index.html",
                shadowOf((WebView) books.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void contactUsShowsTheUnionsNumbers() throws Exception {
        UnionContactUsActivity contact = entry(R.id.rb_union_mine, "联系我们", UnionContactUsActivity.class);
        // The landline field and the mobile field must each show the union's number exactly.
        assertEquals("0937-3221234", ((TextView) contact.findViewById(R.id.tv_union_contact_tel)).getText().toString());
        assertEquals("13893700001", ((TextView) contact.findViewById(R.id.tv_union_contact_phone)).getText().toString());
    }

    @Test
    public void eachEntryOfTheMineTabOpensByItsWord() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        UnionActivity union = Robolectric.buildActivity(UnionActivity.class).setup().get();
        settle();
        tap(union.findViewById(R.id.rb_union_mine));
        // Word-to-screen pairs for every entry on the mine tab. Two words, points and
        // certification, lead to the same screen, so each row is checked by its word rather than
        // by class.
        Object[][] entries = {{"我的消息", UnionMyMessageActivity.class}, {"我的文件", UnionMyFileActivity.class},
                {"我的积分", UnionTalentIncubationActivity.class}, {"工会卡详情", UnionCardMarketDetailActivity.class},
                {"工会认证", UnionTalentIncubationActivity.class}, {"每日任务", UnionIndustryDailyTasksActivity.class},
                {"答题", UnionAnswerTestHtmlActivity.class}, {"学习报表", UnionStudyFormActivity.class},
                {"我的维权", UnionMyConsultationActivity.class}, {"我的帮扶", UnionMyHelpActivity.class},
                {"我的发布", UnionMyOriginalActivity.class}, {"联系我们", UnionContactUsActivity.class}};
        for (Object[] entry : entries) {
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // screen its own tap started. The word is the assertion message, so a failure names
            // the entry.
            tapWord(union.getWindow().getDecorView(), (String) entry[0]);
            assertEquals((String) entry[0], ((Class<?>) entry[1]).getName(),
                    shadowOf(union).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The screen a member opens from a tab's entry by its word, once it has loaded. */
    private static <T extends Activity> T entry(int tab, String word, Class<T> screen) throws Exception {
        // Each call signs in again and builds a new home screen, so tests that use it do not reuse
        // one home activity.
        Member.signIn(Member.PHONE, Member.PASSWORD);
        UnionActivity union = Robolectric.buildActivity(UnionActivity.class).setup().get();
        settle();
        tap(union.findViewById(tab));
        tapWord(union.getWindow().getDecorView(), word);
        // The opened screen is built from the intent the tap started, so it sees the extras the
        // home screen set. settle() then runs before the caller asserts.
        T opened = Robolectric.buildActivity(screen, shadowOf(union).getNextStartedActivity()).setup().get();
        settle();
        return opened;
    }
}
