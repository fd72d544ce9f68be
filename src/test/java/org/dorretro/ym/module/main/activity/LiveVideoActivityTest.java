/*
 * Opens LiveVideoActivity for channel 301 and checks, in order: the title, the introduction page
 * loaded in the WebView, playing a playback from the 精彩回顾 list, and the comment bar opening
 * LiveCommentActivity. Playing a playback replaces the title text, so the same TextView is read
 * before and after the tap.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.main.fragment.LiveVideoBackFragment;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {

    @Test
    public void showsTheIntroductionAndPlaysAPlaybackAndTheCommentBarOpensTheComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", Live.channel("301", false));
        intent.putExtras(bundle);
        LiveVideoActivity activity = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        Reader.settle();

        TextView title = activity.findViewById(R.id.tv_video_title);
        assertEquals("玉门融媒直播间", title.getText().toString());
        WebView introduction = activity.findViewById(R.id.wv_live_video);
        // Only the end of the last loaded URL is compared, so the check does not depend on the
        // host part of the address.
        assertTrue(shadowOf(introduction).getLastLoadedUrl().endsWith("live/introduce?channelId=301"));

        // 精彩回顾: a playback plays in the player
        RecyclerView playbacks = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveVideoBackFragment) {
                playbacks = fragment.getView().findViewById(R.id.rv_live_back);
            }
        }
        // Measuring and laying out by hand at 480 by 800 makes the RecyclerView create its view
        // holders. Without this, findViewHolderForAdapterPosition returns null.
        playbacks.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        playbacks.layout(0, 0, 480, 800);
        assertEquals(2, playbacks.getAdapter().getItemCount());
        // Position 0 is the first of the two playbacks, and its title replaces the live's title.
        playbacks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Reader.settle();
        assertEquals("五月要闻回顾", title.getText().toString());

        Reader.tap(activity.findViewById(R.id.comment));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        // Unlike the picture-and-text test, this checks only the target class of the started
        // intent, not its extras.
        assertEquals(LiveCommentActivity.class.getName(), comments.getComponent().getClassName());
    }
}
