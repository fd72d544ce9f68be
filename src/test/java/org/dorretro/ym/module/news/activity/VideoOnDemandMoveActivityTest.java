/*
 * Tests the channel-reordering screen. open seeds the "on_demand_model" preferences under
 * "demand_data" with seven channels serialized by fastjson. drag fakes a long press on one grid
 * cell and a release over another. savedOrder parses back what the screen stored. Each test
 * presses back before reading the order, expecting the screen to have written it, and one test
 * also expects RESULT_OK. The second test expects drags that touch the first five channels to
 * leave the order unchanged.
 */
package org.dorretro.ym.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.entitiy.OnDemandItemEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoOnDemandMoveActivityTest {

    /**
     * Seven channels in their starting order; open gives them ids 1 to 7 in this order.
     */
    private static final String[] CHANNELS = {"玉门新闻", "专题", "纪录片", "文艺", "体育", "旅游", "美食"};

    /** The channels as VideoOnDemandActivity keeps them after loading the tabs, then the screen as it opens it. */
    private static ActivityController<VideoOnDemandMoveActivity> open() {
        List<OnDemandItemEntity> tabs = new ArrayList<>();
        for (int i = 0; i < CHANNELS.length; i++) {
            OnDemandItemEntity tab = new OnDemandItemEntity();
            tab.setId(i + 1);
            tab.setTypeName(CHANNELS[i]);
            tabs.add(tab);
        }
        // commit writes synchronously, so the list is stored before setup lets the activity read
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("on_demand_model", Context.MODE_PRIVATE).edit()
                .putString("demand_data", JSON.toJSONString(tabs)).commit();
        ActivityController<VideoOnDemandMoveActivity> controller = Robolectric.buildActivity(VideoOnDemandMoveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoOnDemandMoveActivity.class)).setup();
        // Runs posted main-looper work, such as layout, so the grid's children exist with
        // positions before any drag reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A long press on one channel, then the finger lifted on another. */
    private static void drag(GridView grid, int from, int to) {
        // getChildAt counts on-screen children, so from and to equal adapter positions only while
        // all seven cells are laid out from position 0.
        View source = grid.getChildAt(from);
        View target = grid.getChildAt(to);
        // Both events share this downTime, which makes them one gesture.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                source.getLeft() + source.getWidth() / 2f, source.getTop() + source.getHeight() / 2f, 0));
        // Advances the looper past the tap and long-press timeouts plus 100 ms, so the long press
        // has fired before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // No ACTION_MOVE is sent; the release point is the target cell's centre.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> savedOrder() {
        String data = RuntimeEnvironment.getApplication().getSharedPreferences("on_demand_model", Context.MODE_PRIVATE)
                .getString("demand_data", null);
        List<String> names = new ArrayList<>();
        for (OnDemandItemEntity tab : JSON.parseArray(data, OnDemandItemEntity.class)) {
            names.add(tab.getTypeName());
        }
        return names;
    }

    @Test
    public void aChannelDroppedOnAnotherTakesItsPlaceInTheSavedOrder() {
        ActivityController<VideoOnDemandMoveActivity> controller = open();
        GridView grid = controller.get().findViewById(R.id.drag_gridview);

        // Dropping cell 5 (旅游) on cell 6 (美食) is expected to swap them, so the saved order ends
        // 美食, 旅游.
        drag(grid, 5, 6);
        controller.get().onBackPressed();

        assertEquals(java.util.Arrays.asList("玉门新闻", "专题", "纪录片", "文艺", "体育", "美食", "旅游"), savedOrder());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void theFirstFiveChannelsStayWhereTheyAre() {
        ActivityController<VideoOnDemandMoveActivity> controller = open();
        GridView grid = controller.get().findViewById(R.id.drag_gridview);

        // Both drags involve a cell below index 5, moving 玉门新闻 to the end and then dropping on
        // 纪录片, so the saved order must equal CHANNELS unchanged.
        drag(grid, 0, 6);
        drag(grid, 6, 2);
        controller.get().onBackPressed();

        assertEquals(java.util.Arrays.asList(CHANNELS), savedOrder());
    }
}
