/*
 * Tests the home page shown as the first tab of MainNewActivity against the Backend test server,
 * whose store also supplies the expected forum topics and home buttons. Each test starts through
 * launch, which starts the backend, builds the activity and lets its requests settle. The tests
 * check the text blocks, the notice switcher after a reload broadcast, the banners' targets, and
 * the screen each home button starts. Sign-in-first buttons are checked both before and after a
 * sign-in.
 */
package org.dorretro.ym.module.main.fragment;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.MainNewActivity;
import org.dorretro.ym.R;
import org.dorretro.ym.YmCodes;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.news.activity.NewsDetailActivity;
import org.dorretro.ym.module.news.activity.NewsSearchActivity;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainNewFragmentV2Test {

    /** The main screen, whose first tab is the home page, its answers in. */
    private static MainNewActivity launch() throws Exception {
        // The backend is started before the screen is built, so the home page's first requests are
        // answered.
        Backend.start();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
        // This settle is Member.settle, statically imported, not Reader.settle.
        settle();
        return main;
    }

    /** The newest topic of the forum's class or group, as the app's home list gives it. */
    private static JSONObject newestTopic(String field, String value) throws Exception {
        // Walks every stored topic and keeps the one with the largest createTime among those whose
        // field matches; on equal times the first one seen stays, because the comparison is
        // strict.
        JSONObject newest = null;
        for (JSONObject topic : Backend.start().store.list("bbsTopics")) {
            // String.valueOf lets a stored number such as 2 match the text "2"; when nothing
            // matches, null is returned and a caller's getString on it throws.
            if (value.equals(String.valueOf(topic.get(field)))
                    && (newest == null || topic.getLongValue("createTime") > newest.getLongValue("createTime"))) {
                newest = topic;
            }
        }
        return newest;
    }

    @Test
    public void showsEachBlockOfTheHomeList() throws Exception {
        MainNewActivity main = launch();
        View page = main.findViewById(R.id.refreshLayout);
        // The group's newest topic is shown by its body and the class's newest by its title, so
        // the two lookups read different fields.
        String[] shown = {"系统维护通知", "新闻头条", "玉门油田迎来建矿八十五周年", "爆料", newestTopic("groupId", "2").getString("body"),
                "同城交易", newestTopic("classId", "3").getString("title"), "直播", "玉门综合频道", "影像玉门",
                "航拍玉门：戈壁、油田与新城", "文明实践", "新华路文明交通劝导", "商超推荐", "李广杏干", "美食推荐", "牛肉面"};
        for (String text : shown) {
            // The text doubles as the failure message; Reader.text only finds views that are
            // shown, so a hidden block fails too.
            assertNotNull(text, Reader.text(page, text));
        }
    }

    @Test
    public void theNoticesMoveOnOneEveryThreeSecondsAfterAReload() throws Exception {
        MainNewActivity main = launch();
        // The reload broadcast has the home page fetch again; after settling, the main looper's
        // clock is moved on by 3 s so the switcher advances one step, from the first notice to
        // 积分商城上新啦.
        main.sendBroadcast(new Intent("refresh_newslist"));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextSwitcher notices = main.findViewById(R.id.txt_switcher_message);
        assertEquals("积分商城上新啦", ((TextView) notices.getCurrentView()).getText().toString());
    }

    @Test
    public void aBannerOpensItsNewsOrItsSearch() throws Exception {
        MainNewActivity main = launch();
        // stubs/server/data/homeBanners.json: news 1 by id (YM-11-02), then a search for 风电 (YM-11-03)
        ViewPager banners = main.findViewById(R.id.viewpager_pic);
        // getChildAt takes the pager's child view, not its page number.
        banners.getChildAt(0).findViewById(R.id.main_banner).performClick();
        settle();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("玉门油田迎来建矿八十五周年", ((org.dorretro.greendao.News) news.getSerializableExtra("news")).getTitle());
        // No settle is needed here, since the search screen is expected to be started at once by
        // the click.
        banners.getChildAt(1).findViewById(R.id.main_banner).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("风电", search.getStringExtra("searchKey"));
    }

    @Test
    public void eachButtonOpensTheScreenItsCodeNamesSigningInFirstWhereAsked() throws Exception {
        MainNewActivity main = launch();
        ViewPager pager = main.findViewById(R.id.viewpager_button);
        Map<String, View> cells = new HashMap<>();
        // Every page is made current without animation and settled so its grid is laid out; each
        // pager child's grid cells are stored by their shown name, so cells seen on more than one
        // pass overwrite themselves instead of counting twice.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                GridView grid = pager.getChildAt(i).findViewById(R.id.gridview);
                for (int j = 0; j < grid.getChildCount(); j++) {
                    cells.put(((TextView) grid.getChildAt(j).findViewById(R.id.button_name)).getText().toString(), grid.getChildAt(j));
                }
            }
        }

        List<JSONObject> signInFirst = new ArrayList<>();
        List<JSONObject> buttons = Backend.start().store.list("homeButtons");
        // Holds only if every stored button is shown once and no two share a name.
        assertEquals(buttons.size(), cells.size());
        for (JSONObject button : buttons) {
            String code = button.getString("code");
            cells.get(button.getString("name")).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // A button whose code is in SIGN_IN_FIRST must start the login screen; the login is
            // answered with RESULT_CANCELED, as when the user backs out, before the next button is
            // tried.
            if (YmCodes.SIGN_IN_FIRST.contains(code)) {
                assertEquals(code, LoginActivity.class.getName(), started.getComponent().getClassName());
                signInFirst.add(button);
                shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
                continue;
            }
            // Any other button must start the screen YmCodes.SCREENS maps its code to; the code is
            // the failure message.
            assertEquals(code, YmCodes.SCREENS.get(code).getName(), started.getComponent().getClassName());
            // The started page's url is compared only when the stored button has a linkUrl.
            if (!button.getString("linkUrl").isEmpty()) {
                assertEquals(button.getString("linkUrl"), started.getStringExtra("url"));
            }
        }
        // Exactly three buttons are expected to ask for a sign-in.
        assertEquals(3, signInFirst.size());

        // signed in, the login's answer reaches the home page, and the same buttons open their screens
        User user = Member.signIn(Member.PHONE, Member.PASSWORD);
        cells.get(signInFirst.get(0).getString("name")).performClick();
        // One of them is clicked again and its login answered with RESULT_OK and an empty intent,
        // as a finished login returns, before the same buttons are tried signed in.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        for (JSONObject button : signInFirst) {
            String code = button.getString("code");
            cells.get(button.getString("name")).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(code, YmCodes.SCREENS.get(code).getName(), started.getComponent().getClassName());
            // YM-10-04 must receive the session id and phone as extras; YM-18 must receive a
            // lottery address ending with the sid.
            if (code.equals("YM-10-04")) {
                assertEquals(user.sid, started.getStringExtra("sid"));
                assertEquals(Member.PHONE, started.getStringExtra("telephone"));
            } else if (code.equals("YM-18")) {
                assertTrue(started.getStringExtra("url").endsWith("lottery/lotteryDetail?sid=" + user.sid));
            }
        }
    }
}
