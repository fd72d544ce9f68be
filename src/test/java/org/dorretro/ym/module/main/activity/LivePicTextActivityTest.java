/*
 * Drives the picture-and-text live screen under Robolectric. The test opens LivePicTextActivity
 * with channel 401 serialized in its extras and checks the title and the posts shown by its
 * LivePicTextFragment. It then taps the comment bar and checks that the comment screen is started
 * for the same live.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.main.fragment.LivePicTextFragment;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivePicTextActivityTest {

    @Test
    public void showsTheLivesPostsAndTheCommentBarOpensItsComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePicTextActivity.class);
        Bundle bundle = new Bundle();
        // The second argument to Live.channel is true here, while the radio, TV and video tests
        // pass false. The bundle key is channel.
        bundle.putSerializable("channel", Live.channel("401", true));
        intent.putExtras(bundle);
        LivePicTextActivity activity = Robolectric.buildActivity(LivePicTextActivity.class, intent).setup().get();
        Reader.settle();

        assertEquals("玉门戈壁马拉松图文直播", ((TextView) activity.findViewById(R.id.tv_live_title)).getText().toString());
        ListView posts = null;
        // Every fragment the activity holds is scanned instead of being looked up by tag. If none
        // is a LivePicTextFragment, posts stays null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LivePicTextFragment) {
                posts = fragment.getView().findViewById(R.id.listview);
            }
        }
        assertTrue(Reader.listed(posts, "领跑选手已通过十公里补给站。"));
        assertTrue(Reader.listed(posts, "八点整，三千名选手从人民广场出发。"));

        Reader.tap(activity.findViewById(R.id.comment));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePicTextCommentActivity.class.getName(), comments.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check. 401 matches the
        // channel id that was given as a string at setup.
        assertEquals(401, comments.getIntExtra("live_pic_id", 0));
    }
}
