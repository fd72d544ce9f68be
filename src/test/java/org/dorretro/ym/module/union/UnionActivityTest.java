package org.dorretro.ym.module.union;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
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
import org.dorretro.ym.module.union.activity.UnionContactUsActivity;
import org.dorretro.ym.module.union.activity.UnionOfficialAccountsActivity;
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
        assertEquals(2, tabs.getTabCount());
        assertEquals("工会动态", tabs.getTabAt(0).getText().toString());
        assertEquals("政策法规", tabs.getTabAt(1).getText().toString());
        assertNotNull(text(activity.findViewById(R.id.viewpager), "市总工会举办职工技能大赛"));

        TextView title = activity.findViewById(R.id.title_txt);
        tap(activity.findViewById(R.id.rb_union_service));
        assertEquals("服务窗", title.getText().toString());
        tap(activity.findViewById(R.id.rb_union_mine));
        assertEquals("我的", title.getText().toString());
    }

    @Test
    public void signInPromptFollowsTodaysSignIn() throws Exception {
        Member.signIn("13900000002", "gobi2024");
        Robolectric.buildActivity(UnionActivity.class).setup();
        settle();
        Dialog prompt = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            prompt = dialog.isShowing() && text(dialog.getWindow().getDecorView(), "您今天还未签到") != null ? dialog : prompt;
        }
        assertNotNull(prompt);
        prompt.dismiss();

        String sid = Member.signIn(Member.PHONE, Member.PASSWORD).sid;
        Member.post("member/memberSignIn", "sid", sid);
        ShadowDialog.reset();
        Robolectric.buildActivity(UnionActivity.class).setup();
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.isShowing() ? text(dialog.getWindow().getDecorView(), "去签到") : null);
        }
    }

    @Test
    public void theServiceWindowListsTheUnionsWechatAccounts() throws Exception {
        UnionOfficialAccountsActivity accounts = entry(R.id.rb_union_service, R.id.iv_gz_h, UnionOfficialAccountsActivity.class);
        assertNotNull(text(accounts.findViewById(R.id.rv_page_list), "玉门职工之家"));
        assertNotNull(text(accounts.findViewById(R.id.rv_page_list), "微信号:ymzgh_wx"));
    }

    @Test
    public void theServiceWindowsBookShopOpensTheBookPage() throws Exception {
        ElectronicBookActivity books = entry(R.id.rb_union_service, R.id.iv_dz_sw, ElectronicBookActivity.class);
        assertEquals("http://static.example:9000/img/userfiles/union/book/index.html",
                shadowOf((WebView) books.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void contactUsShowsTheUnionsNumbers() throws Exception {
        UnionContactUsActivity contact = entry(R.id.rb_union_mine, R.id.rl_union_contact, UnionContactUsActivity.class);
        assertEquals("0937-3221234", ((TextView) contact.findViewById(R.id.tv_union_contact_tel)).getText().toString());
        assertEquals("13893700001", ((TextView) contact.findViewById(R.id.tv_union_contact_phone)).getText().toString());
    }

    /** The screen a member opens from a tab's entry, once it has loaded. */
    private static <T extends Activity> T entry(int tab, int entry, Class<T> screen) throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        UnionActivity union = Robolectric.buildActivity(UnionActivity.class).setup().get();
        settle();
        tap(union.findViewById(tab));
        tap(union.findViewById(entry));
        T opened = Robolectric.buildActivity(screen, shadowOf(union).getNextStartedActivity()).setup().get();
        settle();
        return opened;
    }
}
