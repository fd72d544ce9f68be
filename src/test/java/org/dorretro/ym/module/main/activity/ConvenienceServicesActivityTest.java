/*
 * Opens ConvenienceServicesActivity and checks that, once loaded, the service grid is shown and
 * the empty view is hidden. It then checks that services without a web page start the app screen
 * for their title, and that a service with a page starts the web screen with its address and
 * title. tile finds a tile by making and binding each grid item through the adapter, and opened
 * clicks that tile and returns the class of the screen it started.
 */
package org.dorretro.ym.module.main.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.MyExpressInfoActivity;
import org.dorretro.ym.module.yellowpage.activity.YellowPageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConvenienceServicesActivityTest {

    /** The grid's tile of this title, made and bound by the grid's adapter (the grid may not lay out every row). */
    private static View tile(RecyclerView grid, String title) {
        // The raw adapter is used, so any view holder type can be made and bound.
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item is made and bound directly through the adapter, so tiles the grid has not
            // laid out are still found; the search stops at the first title that matches.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (title.equals(((TextView) holder.itemView.findViewById(R.id.tv_service_name)).getText().toString())) {
                return holder.itemView;
            }
        }
        // A title that matches no tile fails the test with that title in the message.
        throw new AssertionError("no tile " + title);
    }

    private static String opened(ConvenienceServicesActivity activity, String title) {
        tile(activity.findViewById(R.id.rv_service), title).performClick();
        // This throws a NullPointerException if the click started nothing, because
        // getNextStartedActivity then returns null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsTheServicesAndOpensEachOnesScreen() throws Exception {
        // The backend must answer the service list request made when the screen is created.
        Backend.start();
        // as the home page opens it (YM-13): showActivity(mActivity, ConvenienceServicesActivity.class)
        ConvenienceServicesActivity activity = Robolectric.buildActivity(ConvenienceServicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConvenienceServicesActivity.class)).setup().get();
        // The services must load before the grid and the empty view are checked.
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_service).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        // the services without a web page open the app's screen of their title
        assertEquals(MyExpressInfoActivity.class.getName(), opened(activity, "我的快递"));
        // Each opened call consumes its own recorded intent, so the checks do not see one
        // another's starts.
        assertEquals(NearToiletActivity.class.getName(), opened(activity, "公厕查询"));
        assertEquals(YellowPageActivity.class.getName(), opened(activity, "电话黄页"));

        // a service with a web page opens it with its title
        tile(activity.findViewById(R.id.rv_service), "玉门文旅").performClick();
        // The web case is read out by hand, because opened returns only the class name and the
        // extras are needed too.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoBackWebviewActivity.class.getName(), web.getComponent().getClassName());
        // The address must match exactly, with nothing added.
        assertEquals("https://wap.example/aladingshop-wap/news/newsDetail?newsId=1", web.getStringExtra("url"));
        assertEquals("玉门文旅", web.getStringExtra("title"));
    }
}
