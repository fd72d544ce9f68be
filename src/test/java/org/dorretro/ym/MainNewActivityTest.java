package org.dorretro.ym;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.bottombar.BottomBarItem;
import org.dorretro.ym.module.interact.activity.InteractPostActivity;
import org.dorretro.ym.module.news.activity.NewsSearchActivity;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.activity.PersonalCenterActivity;
import org.dorretro.ym.module.personal.activity.SetActivity;
import org.dorretro.ym.module.personal.video.VideoPlayListActivity;
import org.dorretro.ym.module.weather.activity.WeatherActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

    /** The main screen as the splash opens it, its first answers in. */
    static MainNewActivity launch() throws Exception {
        Backend.start();
        // setup() takes the activity through create, start and resume; the explicit intent names
        // MainNewActivity itself.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
        // settle() is called before returning so that callers read views the first answers have
        // already filled.
        settle();
        return main;
    }

    private static String title(MainNewActivity main) {
        return ((TextView) main.findViewById(R.id.titlebar_txt_title)).getText().toString();
    }

    private static int color(MainNewActivity main, int tab) {
        // Reads the colour the tab's text has now, which the tests compare with the colours set in
        // the menu record.
        return ((BottomBarItem) main.findViewById(tab)).getTextView().getCurrentTextColor();
    }

    private static String started(MainNewActivity main) {
        // A NullPointerException fails the test when nothing was started since the last read.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** The first shown view with this id inside the view, or null. */
    private static View shown(View view, int id) {
        // Pre-order search: the view itself is tested before its children, and a view counts only
        // when isShown() holds, which needs it and all its ancestors visible.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTabsTakeTheColoursOfTheLastMenuSetAndTheVideoTabPlaysAVideo() throws Exception {
        Backend backend = Backend.start();
        // Round-tripping the first stored menu through JSON gives a separate object, so the edits
        // below leave the stored record as it was.
        JSONObject menu = JSON.parseObject(backend.store.list("homeMenus").get(0).toJSONString());
        // The copied id is removed before add, and the finally block removes the record by the id
        // the object holds after add.
        menu.remove("id");
        // The first colour is the selected tab's and the second the others': home starts selected
        // in #1E88E5 with news in #444444, and tapping news swaps them.
        menu.put("mymenufontColorList", JSON.parseArray("[{\"iconvalue\": \"#1E88E5\"}, {\"iconvalue\": \"#444444\"}]"));
        backend.store.add("homeMenus", menu);
        try {
            MainNewActivity main = launch();
            assertEquals(Color.parseColor("#1E88E5"), color(main, R.id.tab_main_home));
            assertEquals(Color.parseColor("#444444"), color(main, R.id.tab_main_news));

            tap(main.findViewById(R.id.tab_main_news));
            assertEquals("新闻资讯", title(main));
            assertEquals(Color.parseColor("#1E88E5"), color(main, R.id.tab_main_news));
            assertEquals(Color.parseColor("#444444"), color(main, R.id.tab_main_home));
            tap(main.findViewById(R.id.tab_main_interact));
            assertEquals("互动", title(main));
            tap(main.findViewById(R.id.tab_main_service));
            assertEquals("服务", title(main));

            tap(main.findViewById(R.id.tab_main_mine));
            assertEquals("发现", title(main));
            assertEquals(Color.parseColor("#1E88E5"), color(main, R.id.tab_main_mine));
            // The list is looked up inside the pager with shown(), so only a video_list that is
            // shown counts.
            RecyclerView videos = (RecyclerView) shown(main.findViewById(R.id.main_viewpager), R.id.video_list);
            // Position 0 must be laid out, or findViewHolderForAdapterPosition returns null and
            // the test fails.
            tap(videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_video));
            assertEquals(VideoPlayListActivity.class.getName(), started(main));
        } finally {
            backend.store.remove("homeMenus", "id", menu.get("id"));
        }
    }

    @Test
    public void theTitleBarsEntries() throws Exception {
        MainNewActivity main = launch();
        // the home tab: the weather (for its answer) and the search; the personal centre on every tab
        assertEquals("18°C", ((TextView) main.findViewById(R.id.titlebar_txt_back)).getText().toString());
        tap(main.findViewById(R.id.titlebar_frame_back));
        ShadowActivity.IntentForResult weather = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WeatherActivity.class.getName(), weather.intent.getComponent().getClassName());
        // WeatherActivity is started for a result with request code 12, so its result reaches the
        // main screen under that code.
        assertEquals(12, weather.requestCode);
        tap(main.findViewById(R.id.titlebar_frame_menu));
        assertEquals(NewsSearchActivity.class.getName(), started(main));
        tap(main.findViewById(R.id.titlebar_txt_mine));
        assertEquals(PersonalCenterActivity.class.getName(), started(main));

        // posting on the forum tab and the settings on the video tab sign the guest in first
        tap(main.findViewById(R.id.tab_main_interact));
        // As a guest the menu slot opens LoginActivity on both tabs; after Member.signIn the
        // interact tab's slot opens InteractPostActivity and the video tab's opens SetActivity.
        tap(main.findViewById(R.id.titlebar_frame_menu));
        assertEquals(LoginActivity.class.getName(), started(main));
        tap(main.findViewById(R.id.tab_main_mine));
        tap(main.findViewById(R.id.titlebar_frame_menu));
        assertEquals(LoginActivity.class.getName(), started(main));

        Member.signIn(Member.PHONE, Member.PASSWORD);
        tap(main.findViewById(R.id.tab_main_interact));
        tap(main.findViewById(R.id.titlebar_frame_menu));
        assertEquals(InteractPostActivity.class.getName(), started(main));
        tap(main.findViewById(R.id.tab_main_mine));
        tap(main.findViewById(R.id.titlebar_frame_menu));
        assertEquals(SetActivity.class.getName(), started(main));
    }

    @Test
    public void offersTheDownloadOfANewerVersionOnly() throws Exception {
        // stubs/server/data/appVersions.json holds the app's own version: nothing is offered
        launch();
        // With only the app's own version stored, no popup window has been shown, so the latest
        // one is null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        Backend backend = Backend.start();
        // A record one version up with an update text, which the second launch must show in the
        // popup's message view.
        JSONObject newer = JSON.parseObject("{\"sourceCode\": \"1\", \"name\": \"1.1\", \"version\": 2, \"content\": \"爱玉门 1.1：新增同城交易\","
                + " \"updateUrl\": \"http://static-files.example:9000/apk/ai_ym_app_2.apk\", \"isForce\": 0, \"type\": 1}");
        backend.store.add("appVersions", newer);
        try {
            // A second launch in the same test reads the store again, now with the newer record in
            // it.
            launch();
            PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(offer.isShowing());
            assertEquals("爱玉门 1.1：新增同城交易",
                    ((TextView) offer.getContentView().findViewById(R.id.updata_message)).getText().toString());
            assertNotNull(offer.getContentView().findViewById(R.id.updata_ok));
        } finally {
            backend.store.remove("appVersions", "id", newer.get("id"));
        }
    }

    @Test
    public void keepsAVisitKeyAndRecordsTheActiveDevice() throws Exception {
        Backend backend = Backend.start();
        int active = backend.store.list("activeMembers").size();
        MainNewActivity main = launch();
        // The main screen keeps the visit key in the "cart" preferences as a JSON text whose
        // "data" field holds the key that the backend stored.
        String kept = main.getSharedPreferences("cart", 0).getString("visitkey", "");
        String key = JSON.parseObject(kept).getString("data");
        assertNotNull(backend.store.find("visitKeys", "visitKey", key));
        // One launch adds exactly one active-member record at index active; with 3 records before,
        // the new one is at index 3 and has deviceType "2".
        assertEquals(active + 1, backend.store.list("activeMembers").size());
        assertEquals("2", backend.store.list("activeMembers").get(active).getString("deviceType"));
    }

    @Test
    public void theBackKeyLeavesWhenPressedTwice() throws Exception {
        MainNewActivity main = launch();
        // Only key-down events are sent: the first shows the toast and keeps the activity, and the
        // second finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出爱玉门", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void signingInOrLeavingTheSignInWhileTheHomePageIsOpenKeepsOneCopyOfEachBanner() throws Exception {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // Dropping the database makes the banner count after launch come from this launch alone.
        db.drop(); // a new install: no banners stored
        launch();
        int banners = db.getBannerListByType(0).size();
        assertTrue(banners > 0);
        // each sign-in screen, left or signed in from, asks the home page again
        Robolectric.buildActivity(LoginActivity.class).setup().get().onBackPressed();
        settle();
        // The permission is granted first, so it is already held when the sign-in screen is set up
        // and used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to password sign-in, so the id and password fields below are the
        // ones the login button uses.
        tap(login.findViewById(R.id.tv_login_by_psw));
        ((EditText) login.findViewById(R.id.login_id)).setText(Member.PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText(Member.PASSWORD);
        tap(login.findViewById(R.id.login));
        assertTrue(login.isFinishing());
        // The two extra home-page requests, one after Back and one after signing in, leave the
        // banner count as the first launch stored it.
        assertEquals(banners, db.getBannerListByType(0).size());
    }
}
