/*
 * One Robolectric scenario walks the video-on-demand home screen as a signed-in viewer. The tab
 * strip must mirror the backend's "videoTypes". The first channel's fragment must list its videos.
 * A like on the first row must reach both the store and the row's counter. The row's comment
 * button must start the comment screen with the video as a serializable extra. Reader.settle
 * follows each step that waits on the backend, so answers reach the views before they are read.
 */
package org.dorretro.ym.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoOnDemandActivityTest {

    @Test
    public void showsTheChannelsAndTheVideosOfTheFirstAndLikesOne() throws Exception {
        Reader.signIn(4101, "观众甲");
        // as the home screen opens it (YM-12-03)
        VideoOnDemandActivity activity = Robolectric.buildActivity(VideoOnDemandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoOnDemandActivity.class)).setup().get();
        Reader.settle();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tab count comes from the store's "videoTypes" list rather than a fixed number, so it
        // follows whatever types the backend holds.
        assertEquals(Backend.start().store.list("videoTypes").size(), tabs.getTabCount());
        assertEquals("玉门新闻", tabs.getTabAt(0).getText().toString());
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView videos = first.getView().findViewById(R.id.video_list);
        // Three videos are expected for the first channel; its row at adapter position 0 is the
        // one liked and commented on below.
        assertEquals(3, videos.getAdapter().getItemCount());
        android.view.View row = videos.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(Reader.text(row, "玉门新闻 6月1日"));

        row.findViewById(R.id.line_praise).performClick();
        Reader.settle();

        // The like is checked on both sides: a "videoLikes" record for member 4101 naming video
        // "1", and the same row's praise counter now reading "1".
        assertNotNull(Backend.start().store.find("videoLikes", "memberId", 4101));
        assertEquals("1", Backend.start().store.find("videoLikes", "memberId", 4101).getString("videoId"));
        assertEquals("1", ((TextView) row.findViewById(R.id.line_txt_praise)).getText().toString());

        // the comment button opens the video's own screen with the video
        row.findViewById(R.id.line_comment).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoOnDemandCommentActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the row's video under "itemVideo", so its id must match the
        // liked video, 1.
        assertEquals(1, ((OnDemandVideo) next.getSerializableExtra("itemVideo")).getVideoId());
    }
}
