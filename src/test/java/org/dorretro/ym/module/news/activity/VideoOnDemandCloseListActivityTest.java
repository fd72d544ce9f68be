/*
 * Checks that the related-videos list, opened with a "searchKey" extra as a video's "more" button
 * opens it, shows only the signed-in viewer's matching videos. Two titles must appear, and a third
 * from another key word must not.
 */
package org.dorretro.ym.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoOnDemandCloseListActivityTest {

    @Test
    public void listsTheVideosOfTheKeyWordItIsOpenedWith() throws Exception {
        Reader.signIn(4103, "观众丙");
        // as a video's "more" button opens it: with that video's search key word
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoOnDemandCloseListActivity.class);
        intent.putExtra("searchKey", "油田");
        VideoOnDemandCloseListActivity activity = Robolectric.buildActivity(VideoOnDemandCloseListActivity.class, intent).setup().get();
        Reader.settle();

        ListView list = activity.findViewById(R.id.listview);
        assertNotNull(Reader.text(list, "走进玉门油田"));
        assertNotNull(Reader.text(list, "石油河"));
        // A video of another key word must be absent, which shows the list is filtered by "油田" and
        // not simply showing every video.
        assertNull(Reader.text(list, "戈壁上的风"));
    }
}
