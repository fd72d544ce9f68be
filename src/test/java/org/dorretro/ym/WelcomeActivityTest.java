/*
 * Checks the splash screen that opens from the launcher intent: its timed banners, the tap on a
 * banner's link, the skip path that first asks for permissions, and how it behaves with no banners
 * or more than two. Each test starts the in-process Backend and builds the activity through
 * launch(), which lets pending work run before returning. Time is moved forward only by idling the
 * main looper for a set number of milliseconds, so the banner timers fire at exact simulated
 * moments. The tests that change the backend's banner list put it back in a finally block, because
 * later tests read the same store.
 */
package org.dorretro.ym;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.List;

import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** The splash as the launcher starts it, its banner request answered. */
    private static WelcomeActivity launch() throws Exception {
        // The backend must be running before the activity is built, because the banner request
        // goes out during setup().
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The real launcher intent is used, so the activity starts the same way it does on a
        // device.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Lets the answered banner request reach the activity, so the first banner's timer has
        // started when launch() returns.
        settle();
        return welcome;
    }

    /**
     * Without this the splash asks for permissions, as the skip test shows, instead of running its
     * timers straight on.
     */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.WELCOME_PERMISSION);
    }

    private static void later(long millis) {
        // Runs every main-looper task due within the given span, which is how the banner timers
        // are made to fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsBothBannersForTheirTimeThenGoesOnToTheMainScreen() throws Exception {
        grantPermissions();
        WelcomeActivity welcome = launch();
        // stubs/server/data/welcomeBanners.json: the first for 3 s, the second for 2 s
        later(4900);
        // At 4.9 s the 5 s total of the two banners has not yet passed, so nothing may have
        // started.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // This brings the clock to 5.1 s, just past the end of the second banner.
        later(200);
        assertEquals(MainNewActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theFirstBannersLinkOpensItsPage() throws Exception {
        grantPermissions();
        WelcomeActivity welcome = launch();
        // A plain click is enough here because the link view is clicked directly and needs no
        // layout pass.
        welcome.findViewById(R.id.welcome_back).performClick();

        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WelcomeWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://wap.example/aladingshop-wap/news/newsDetail?newsId=1", page.getStringExtra("url"));
        assertTrue(welcome.isFinishing());
        // its timer no longer runs on to the main screen
        later(6000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void skipAsksForThePermissionsOnceExplainedThenGoesOn() throws Exception {
        // Permissions are deliberately not granted here, so that skipping has to go through the
        // explanation dialog first.
        WelcomeActivity welcome = launch();
        tap(welcome.findViewById(R.id.welcome_jump));
        // The dialog is shown a little after the tap, so the looper runs 200 ms before the latest
        // dialog is read.
        later(200);

        AlertDialog explained = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(welcome.getString(R.string.permission_explain_welcome), shadowOf(explained).getMessage().toString());
        explained.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // 101 is the request code the activity uses, and the test later answers the request with
        // it.
        assertEquals(101, shadowOf(welcome).getLastRequestedPermission().requestCode);
        grantPermissions();
        // A new int[2] holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED, so this
        // reports every permission as granted.
        welcome.onRequestPermissionsResult(101, PermissionUtil.WELCOME_PERMISSION, new int[2]);
        assertEquals(MainNewActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoBannersGoesStraightOn() throws Exception {
        grantPermissions();
        Backend backend = Backend.start();
        // The list is read before the removal, so the finally block can add the same banners back.
        List<JSONObject> banners = backend.store.list("welcomeBanners");
        backend.store.remove("welcomeBanners", "sourceCode", "1");
        try {
            WelcomeActivity welcome = launch();
            // No timer needs to run here: with no banners the main screen is already started by
            // the time launch() returns.
            assertEquals(MainNewActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        } finally {
            for (JSONObject banner : banners) {
                backend.store.add("welcomeBanners", banner);
            }
        }
    }

    @Test
    public void withThreeBannersShowsTheFirstTwoThenGoesOn() throws Exception {
        grantPermissions();
        Backend backend = Backend.start();
        // The copy is made from the second banner with its id removed, so that adding it to the
        // store creates a separate third entry.
        JSONObject third = backend.store.list("welcomeBanners").get(1).clone();
        third.remove("id");
        third.put("title", "第三张");
        backend.store.add("welcomeBanners", third);
        try {
            WelcomeActivity welcome = launch();
            // the first for 3 s, the second for 2 s; the third is not waited for
            later(5100);
            assertEquals(MainNewActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The id is read from the same object after it was added, so the cleanup removes
            // exactly the banner this test put in.
            backend.store.remove("welcomeBanners", "id", third.get("id"));
        }
    }
}
