/*
 * Follows matchmaking across many screens: a news row, the personal profile, the hobby editor with
 * a three-level city picker, opting in to matching, the match list, and a member page where a
 * meeting is applied for. A second test takes a member without a profile through the prompt and
 * the details and mate-selection editors, then checks that the wished birth years narrow the list.
 * A third shows that a session ended on the server yields an empty list. Robolectric only records
 * started activities, so city builds each picker level by hand. handBack delivers a finished
 * screen's result to its caller, innermost screen first.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tapHolding;
import static org.dorretro.ym.module.news.Reader.text;
import static org.dorretro.ym.module.news.Reader.tapWord;
import static org.dorretro.ym.module.union.activity.UnionProtectRightsActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionMatchmakerActivityTest {

    @Test
    public void aMemberFillsInHobbiesAndCityAndAsksToMeetAMatch() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as the union home's 工会红娘 entry opens it
        ActivityData data = new ActivityData();
        data.setClassGroup("工会红娘");
        // The controller is kept, not just the activity, so the screen can be paused and resumed
        // later after the profile changes.
        ActivityController<UnionMatchmakerActivity> controller = Robolectric.buildActivity(UnionMatchmakerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionMatchmakerActivity.class).putExtra("open_activity", data)).setup();
        UnionMatchmakerActivity matchmaker = controller.get();
        settle();
        assertNotNull(text(matchmaker.findViewById(R.id.rv_new_list), "工会红娘联谊会报名开始"));
        tapHolding(text(matchmaker.findViewById(R.id.rv_new_list), "工会红娘联谊会报名开始"), R.id.ll_item_union_page);
        // The news row opens the detail screen; only the started class is checked, and that intent
        // is consumed here.
        assertEquals(UnionDynamicDetailV2Activity.class.getName(), shadowOf(matchmaker).getNextStartedActivity().getComponent().getClassName());

        matchmaker.findViewById(R.id.iv_image_gr_zl).performClick();
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class,
                shadowOf(matchmaker).getNextStartedActivity()).setup().get();
        settle();
        tapWord(profile.getWindow().getDecorView(), "编辑兴趣爱好");
        Intent toHobbies = shadowOf(profile).getNextStartedActivity();
        HobbyDataActivity hobbies = Robolectric.buildActivity(HobbyDataActivity.class, toHobbies).setup().get();
        assertEquals("王小明", ((EditText) hobbies.findViewById(R.id.et_name_view1)).getText().toString());
        text(hobbies.findViewById(R.id.id_bq_zotj_flow_layout), "旅游").performClick();
        ((EditText) hobbies.findViewById(R.id.et_csrq_view3)).setText("1990-05-20");

        // the home town: province, city, county, each level a screen of its own handing the choice back
        hobbies.findViewById(R.id.et_s_view5).performClick();
        Intent toProvinces = shadowOf(hobbies).getNextStartedActivity();
        // Each level is started by a row tap on the level before it, so the three intents are kept
        // to hand results back in reverse.
        Activity provinces = city(toProvinces);
        tapRow(provinces.findViewById(R.id.rv_employee_create_list), "甘肃省");
        Intent toCities = shadowOf(provinces).getNextStartedActivity();
        Activity cities = city(toCities);
        tapRow(cities.findViewById(R.id.rv_employee_create_list), "酒泉市");
        Intent toCounties = shadowOf(cities).getNextStartedActivity();
        Activity counties = city(toCounties);
        tapRow(counties.findViewById(R.id.rv_employee_create_list), "玉门市");
        // handBack asserts that each screen is finishing before passing on its result. So counties
        // go back to cities first, then cities to provinces, then provinces to hobbies. The county
        // field shows the chosen county only after the last of these.
        handBack(counties, cities, toCounties);
        handBack(cities, provinces, toCities);
        handBack(provinces, hobbies, toProvinces);
        assertEquals("玉门市", ((EditText) hobbies.findViewById(R.id.et_x_view6)).getText().toString());

        tapWord(hobbies.getWindow().getDecorView(), "提交");
        settle();
        // The record is looked up by memberId 1001. hkd joins city and county with a vertical bar
        // and leaves the province out: the chosen 甘肃省, 酒泉市 and 玉门市 give 酒泉市|玉门市.
        JSONObject saved = Backend.start().store.find("union_rights_workers", "memberId", 1001);
        assertEquals("2", saved.getString("xq"));
        assertEquals("酒泉市|玉门市", saved.getString("hkd"));
        // The hobby editor's result goes back to the profile before its flow layout is checked for
        // the chosen hobby.
        handBack(hobbies, profile, toHobbies);
        settle();
        assertNotNull(text(profile.findViewById(R.id.id_bq_flow_layout), "旅游"));
        // taking part in the matching
        tapWord(profile.getWindow().getDecorView(), "参与匹配");
        settle();
        assertEquals("1", saved.getString("pp"));

        // with a profile the matches open: the women taking part, not the one who keeps out of it
        controller.pause().resume();
        settle();
        matchmaker.findViewById(R.id.iv_lj_pd_view).performClick();
        UnionMatchingListActivity matches = Robolectric.buildActivity(UnionMatchingListActivity.class,
                shadowOf(matchmaker).getNextStartedActivity()).setup().get();
        settle();
        // text returns null when no view in the list shows the name, so assertNull states that the
        // non-participant is left out.
        assertNull(text(matches.findViewById(R.id.rv_news_list), "周敏"));
        tapRow(matches.findViewById(R.id.rv_news_list), "李娟");
        UnionMemberDetailsActivity member = Robolectric.buildActivity(UnionMemberDetailsActivity.class,
                shadowOf(matches).getNextStartedActivity()).setup().get();
        settle();
        tapWord(member.getWindow().getDecorView(), "立即申请");
        settle();
        assertEquals("申请成功!!", ShadowToast.getTextOfLatestToast());
        // The connection record keyed by workerId 2001 is how the application shows up in the
        // store.
        assertNotNull(Backend.start().store.find("union_rights_connections", "workerId", 2001));
    }

    @Test
    public void aMemberWithoutProfileIsAskedForItFirstAndTheWishedBirthYearsNarrowTheMatches() throws Exception {
        // a union member (approved) who has not filled in his matchmaking profile
        Reader.signIn(9101, "东子");
        JSONObject person = new JSONObject();
        person.put("memberId", 9101);
        person.put("name", "陈东");
        person.put("sex", 1);
        person.put("checkUp", 1);
        // The member is added to unionPersons by hand with checkUp 1. No union_rights_workers
        // record is written for him, which is what makes the matchmaker ask for a profile first.
        Backend.start().store.add("unionPersons", person);
        ActivityData data = new ActivityData();
        data.setClassGroup("工会红娘");
        UnionMatchmakerActivity matchmaker = Robolectric.buildActivity(UnionMatchmakerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionMatchmakerActivity.class).putExtra("open_activity", data)).setup().get();
        settle();
        matchmaker.findViewById(R.id.iv_lj_pd_view).performClick();
        // The toast is compared exactly as the screen shows it, so any change in its wording
        // breaks this line.
        assertEquals("请请填写个人资料", ShadowToast.getTextOfLatestToast());
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class,
                shadowOf(matchmaker).getNextStartedActivity()).setup().get();
        settle();

        tapWord(profile.getWindow().getDecorView(), "编辑个人资料");
        EditPersonalDataActivity details = Robolectric.buildActivity(EditPersonalDataActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) details.findViewById(R.id.et_sg_view)).setText("178");
        tapWord(details.getWindow().getDecorView(), "提交");
        settle();
        // The height is typed as text but read back with getIntValue as 178.
        assertEquals(178, Backend.start().store.find("union_rights_workers", "memberId", 9101).getIntValue("sg"));

        tapWord(profile.getWindow().getDecorView(), "编辑择偶条件");
        MateSelectionDataActivity wishes = Robolectric.buildActivity(MateSelectionDataActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) wishes.findViewById(R.id.view_1)).setText("1985-1992");
        tapWord(wishes.getWindow().getDecorView(), "提交");
        settle();
        // Only the result code is checked. The wishes screen is not handed back to the profile,
        // since the list below is opened fresh.
        assertEquals(Activity.RESULT_OK, shadowOf(wishes).getResultCode());

        // of the women taking part only 李娟 (1992) was born in those years, not 马丽 (1993) or 赵雪 (1975)
        data.setClassGroup("匹配列表");
        UnionMatchingListActivity matches = Robolectric.buildActivity(UnionMatchingListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionMatchingListActivity.class).putExtra("open_activity", data)).setup().get();
        settle();
        RecyclerView list = matches.findViewById(R.id.rv_news_list);
        // The 1985-1992 range keeps both ends: a 1992 birth year stays, while 1993, one past the
        // end, and 1975 are dropped, leaving exactly one row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(text(list, "李娟"));
    }

    @Test
    public void aMemberWhoseSessionHasEndedSeesAnEmptyMatchList() throws Exception {
        User member = Member.signIn(Member.PHONE, Member.PASSWORD);
        // the session ends elsewhere, while the phone keeps its sid
        Member.post("login/logout", "sid", member.sid);
        ActivityData data = new ActivityData();
        data.setClassGroup("匹配列表");
        UnionMatchingListActivity matches = Robolectric.buildActivity(UnionMatchingListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionMatchingListActivity.class).putExtra("open_activity", data)).setup().get();
        settle();
        // An ended session shows as an empty adapter and not as an error screen: zero rows after
        // settle().
        assertEquals(0, ((RecyclerView) matches.findViewById(R.id.rv_news_list)).getAdapter().getItemCount());
    }

    private static Activity city(Intent intent) throws InterruptedException {
        // One builder serves province, city and county alike, since every level is the same
        // CityDataActivity fed a different intent.
        Activity city = Robolectric.buildActivity(CityDataActivity.class, intent).setup().get();
        settle();
        return city;
    }

    /** What a finished screen hands back to the screen that started it. */
    private static void handBack(Activity finished, Activity caller, Intent started) {
        assertTrue(finished.isFinishing());
        // The result code and intent are read from the finished screen's shadow and delivered
        // against the original start intent, which pairs it with the caller's request.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
