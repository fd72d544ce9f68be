/*
 * Checks the services tab of the main screen. The grid must hold one tile per record in the
 * backend's "services" list. Tapping a tile while signed out starts LoginActivity when its code is
 * in YmCodes.SIGN_IN_FIRST, and otherwise starts the screen YmCodes.SCREENS maps the code to.
 * After signing in and answering the login a tile started with RESULT_OK, the tab opens the
 * express screen, and each sign-in-first tile then opens its own mapped screen. tapTile scrolls to
 * a tile, settles, checks its title and clicks it.
 */
package org.dorretro.ym.module.personal.fragment;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.dorretro.ym.MainNewActivity;
import org.dorretro.ym.R;
import org.dorretro.ym.YmCodes;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.MyExpressInfoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindServiceFragmentTest {

    @Test
    public void theServicesTabListsEachServiceAndOpensWhatItsCodeNames() throws Exception {
        Backend.start();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
        settle();
        tap(main.findViewById(R.id.tab_main_service));
        RecyclerView grid = main.findViewById(R.id.rv_service);
        List<JSONObject> services = Backend.start().store.list("services");
        assertEquals(services.size(), grid.getAdapter().getItemCount());

        for (int i = 0; i < services.size(); i++) {
            String code = code(services.get(i));
            Intent started = tapTile(main, grid, services, i);
            // The code is passed as the assertion message, so a failure names the tile that opened
            // the wrong screen.
            Class<?> expected = YmCodes.SIGN_IN_FIRST.contains(code) ? LoginActivity.class : YmCodes.SCREENS.get(code);
            assertEquals(code, expected.getName(), started.getComponent().getClassName());
            // Tiles coded "YM-20" and tiles without a code hand the service's url on as the "url"
            // extra.
            if (code.equals("YM-20") || code.isEmpty()) {
                assertEquals(services.get(i).getString("url"), started.getStringExtra("url"));
            }
        }

        // signed in through the login a tile asked for, the tab reads the member again (and opens the express screen)
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // indexOf locates the "YM-13-16" record in the listed services by equality, giving the
        // tile position to tap.
        int express = services.indexOf(Backend.start().store.find("services", "code", "YM-13-16"));
        // The login Intent that the tile started is answered with RESULT_OK, as if the login had
        // just succeeded.
        shadowOf(main).receiveResult(tapTile(main, grid, services, express), Activity.RESULT_OK, new Intent());
        assertEquals(MyExpressInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < services.size(); i++) {
            String code = code(services.get(i));
            if (YmCodes.SIGN_IN_FIRST.contains(code)) {
                assertEquals(code, YmCodes.SCREENS.get(code).getName(), tapTile(main, grid, services, i).getComponent().getClassName());
            }
        }
    }

    private static String code(JSONObject service) {
        // getString gives null when a service has no "code"; mapping that to "" lets the later
        // equals and contains calls run, and "" is the case the url check matches.
        return service.getString("code") == null ? "" : service.getString("code");
    }

    /** Taps the tile of the i-th service, as listed; answers what it starts. */
    private static Intent tapTile(MainNewActivity main, RecyclerView grid, List<JSONObject> services, int i) throws Exception {
        // Scrolling first lays out the tile at i, so findViewHolderForAdapterPosition returns a
        // holder instead of null for tiles that start off screen.
        grid.scrollToPosition(i);
        settle();
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(i);
        // The tile title must match the record's "title", so the grid shows the services in list
        // order.
        assertEquals(services.get(i).getString("title"), ((TextView) row.itemView.findViewById(R.id.tv_service_name)).getText().toString());
        row.itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
