/*
 * Maps each YM code found on the home page buttons and the services grid to the activity class
 * that code should open, for tests that tap a button and check which screen started. It also holds
 * the set of codes that send a guest to sign in first. Both collections are filled once, when the
 * class loads, and are only read afterwards. Several codes share one screen, and the empty code
 * stands for an entry that has no code and opens its link's page instead.
 */
package org.dorretro.ym;

import com.norravia.takeataxi.MainAppActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.dorretro.ym.module.food.activity.MainFoodActivity;
import org.dorretro.ym.module.main.activity.BroadcastActivity;
import org.dorretro.ym.module.main.activity.BusinessActivity;
import org.dorretro.ym.module.main.activity.ConvenienceServicesActivity;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.main.activity.GovernmentOnlineWebActivity;
import org.dorretro.ym.module.main.activity.LiveListActivity;
import org.dorretro.ym.module.main.activity.NearToiletActivity;
import org.dorretro.ym.module.main.activity.SearchListActivity;
import org.dorretro.ym.module.main.activity.TradeNoticeActivity;
import org.dorretro.ym.module.main.activity.VoteListActivity;
import org.dorretro.ym.module.news.activity.NewsActivity;
import org.dorretro.ym.module.news.activity.VideoOnDemandActivity;
import org.dorretro.ym.module.rebellion.activity.RebellionActivity;
import org.dorretro.ym.module.recruit.RecruitActivity;
import org.dorretro.ym.module.scenery.activity.SceneryActivity;
import org.dorretro.ym.module.shopmarket.common.base.activity.MainTabActivity;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.MyExpressInfoActivity;
import org.dorretro.ym.module.union.UnionActivity;
import org.dorretro.ym.module.volunteer.activity.VolunteerServiceActivity;
import org.dorretro.ym.module.weather.activity.WeatherActivity;
import org.dorretro.ym.module.yellowpage.activity.YellowPageActivity;

/** The YM codes of the home page's buttons and the services grid, and the screen each names. */
public final class YmCodes {

    /**
     * Looking up a code that is not in the map returns null from the HashMap. The map's iteration
     * order is not defined, so a test that walks all entries must not depend on their order.
     */
    public static final Map<String, Class<?>> SCREENS = new HashMap<>();
    /** The codes whose screen a guest reaches only after signing in. */
    public static final Set<String> SIGN_IN_FIRST = new HashSet<>(Arrays.asList("YM-18", "YM-04-04", "YM-10-04", "YM-13-16"));

    static {
        // YM-02 and YM-20 both open the same web activity, so a test cannot tell these two apart
        // by the class that starts.
        SCREENS.put("YM-02", GovernmentOnlineWebActivity.class);
        SCREENS.put("YM-20", GovernmentOnlineWebActivity.class);
        SCREENS.put("YM-03", BusinessActivity.class);
        SCREENS.put("YM-04-02", BroadcastActivity.class);
        // YM-04-04 and YM-13-16 share this screen, and both are also in SIGN_IN_FIRST.
        SCREENS.put("YM-04-04", MyExpressInfoActivity.class);
        SCREENS.put("YM-06", MainTabActivity.class);
        SCREENS.put("YM-07", MainFoodActivity.class);
        SCREENS.put("YM-10-04", MainAppActivity.class);
        SCREENS.put("YM-11", NewsActivity.class);
        SCREENS.put("YM-12", LiveListActivity.class);
        SCREENS.put("YM-12-03", VideoOnDemandActivity.class);
        SCREENS.put("YM-13", ConvenienceServicesActivity.class);
        SCREENS.put("YM-13-06", NearToiletActivity.class);
        SCREENS.put("YM-13-12", YellowPageActivity.class);
        SCREENS.put("YM-13-13", WeatherActivity.class);
        SCREENS.put("YM-13-16", MyExpressInfoActivity.class);
        SCREENS.put("YM-14", TradeNoticeActivity.class); // the first time
        SCREENS.put("YM-16", RecruitActivity.class);
        SCREENS.put("YM-17-01", RebellionActivity.class);
        SCREENS.put("YM-17-02", VoteListActivity.class);
        SCREENS.put("YM-17-03", SearchListActivity.class);
        SCREENS.put("YM-18", GoBackWebviewActivity.class); // the lottery page
        SCREENS.put("YM-19", SceneryActivity.class);
        SCREENS.put("YM-50", UnionActivity.class);
        SCREENS.put("YM-51", VolunteerServiceActivity.class);
        // The empty string is a real key, so a lookup with "" for an entry without a code finds
        // this screen rather than null.
        SCREENS.put("", GoBackWebviewActivity.class); // no code: the link's page
    }

    /**
     * The private constructor means the class is used only through its static fields.
     */
    private YmCodes() {
    }
}
