package org.dorretro.ym.module.union;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.personal.Member;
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
}
