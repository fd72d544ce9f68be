/*
 * Opens LiveListActivity and checks that it lists both the play channels and the picture-and-text
 * lives. It also checks that each row starts the screen for its kind, and that the channel travels
 * as a LiveChannel extra. Rows are clicked by position, with 0 being the pull-down header.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

    @Test
    public void listsTheChannelsAndLivesAndEachOpensTheScreenOfItsKind() throws Exception {
        Backend.start();
        // as the home screen's YM-12 tile opens it
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        // The channels and lives load asynchronously and must be listed before they are read.
        Reader.settle();

        ListView list = activity.findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "玉门综合频道"));
        assertTrue(Reader.listed(list, "玉门人民广播电台"));
        assertTrue(Reader.listed(list, "融媒直播"));
        assertTrue(Reader.listed(list, "玉门戈壁马拉松图文直播"));

        // rows after the pull-down header: the play channels, then the picture-and-text lives
        String[] screens = {LiveTVActivity.class.getName(), LiveTVActivity.class.getName(),
                LiveRadioActivity.class.getName(), LiveVideoActivity.class.getName(), LivePicTextActivity.class.getName()};
        // Rows 1 to 5 map to screens[row - 1], because row 0 is the header; for example row 3
        // expects the radio screen.
        for (int row = 1; row <= screens.length; row++) {
            list.performItemClick(null, row, 0);
            // Each call consumes the intent of its own click, so the loop never reads an earlier
            // start.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[row - 1], next.getComponent().getClassName());
        }
        // Row 1 is clicked again only to read the channel extra, since the loop has already
        // consumed its earlier intent.
        list.performItemClick(null, 1, 0);
        assertEquals("玉门综合频道", ((LiveChannel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("channel")).channelName);
    }
}
