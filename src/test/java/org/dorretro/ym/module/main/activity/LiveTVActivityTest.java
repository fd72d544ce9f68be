/*
 * Walks LiveTVActivity for channel 101 through its programme list, the talk tab's like counter and
 * the channel switcher, then leaves by the back button. tab returns the first fragment of a given
 * class, and open builds, settles and returns the activity for a channel id. The like count is
 * read from the backend store before and after. This checks that two taps made on channel 101
 * reach the store once the viewer has left, even though another channel is playing by then.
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
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.main.fragment.LiveProgrammeListFragment;
import org.dorretro.ym.module.main.fragment.LiveTalkFragment;
import org.dorretro.ym.module.main.fragment.LiveTvFragment;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveTVActivityTest {

    /**
     * Returns the first match in the fragment manager's list. When there is none it throws an
     * AssertionError that names the class, so a missing tab fails with that message instead of a
     * later NullPointerException.
     */
    static <T extends Fragment> T tab(LiveTVActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Unlike the open helpers in the other tests, this one is package-visible and takes the
     * channel id. It passes false to Live.channel.
     */
    static LiveTVActivity open(String channelId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTVActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", Live.channel(channelId, false));
        intent.putExtras(bundle);
        LiveTVActivity activity = Robolectric.buildActivity(LiveTVActivity.class, intent).setup().get();
        Reader.settle();
        return activity;
    }

    @Test
    public void showsTheProgrammesChangesTheChannelAndSendsTheLikesOnLeaving() throws Exception {
        LiveTVActivity activity = open("101");
        assertEquals("玉门综合频道", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // 节目单: today's programmes of the channel, the one playing now marked
        ListView programmes = tab(activity, LiveProgrammeListFragment.class).getView().findViewById(R.id.listview);
        assertTrue(Reader.listed(programmes, "玉门新闻早班车"));
        assertTrue(Reader.listed(programmes, "正在播放"));

        // 大家聊: the likes, counted from the stand-in's, are sent when the viewer leaves
        View talk = tab(activity, LiveTalkFragment.class).getView();
        // The starting count comes from the store rather than a fixed number, so the test does not
        // depend on the seeded value.
        int before = Backend.start().store.find("liveChannels", "channelId", "101").getIntValue("likeNum");
        assertEquals(String.valueOf(before), ((TextView) talk.findViewById(R.id.reply_points)).getText().toString());
        talk.findViewById(R.id.ll_talk_likes).performClick();
        talk.findViewById(R.id.ll_talk_likes).performClick();
        // Each click adds one to the shown count. For example, a start of 5 would read 7 after the
        // two clicks.
        assertEquals(String.valueOf(before + 2), ((TextView) talk.findViewById(R.id.reply_points)).getText().toString());

        // 换台: the TV channels; a tap changes what plays
        RecyclerView channels = tab(activity, LiveTvFragment.class).getView().findViewById(R.id.rv_live_back);
        // The RecyclerView is measured and laid out at 480 by 800 by hand so that view holders
        // exist. findViewHolderForAdapterPosition returns null for positions that have not been
        // laid out.
        channels.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 480, 800);
        assertEquals(2, channels.getAdapter().getItemCount());
        // Position 1 is the second of the two channels.
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        Reader.settle();
        assertEquals("玉门公共频道", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // the talk goes with the channel
        assertEquals("3", ((TextView) talk.findViewById(R.id.reply_points)).getText().toString());

        activity.findViewById(R.id.titlebar_frame_back).performClick();
        Reader.settle();
        // The stored count for 101 has risen by the two clicks made while 101 was playing,
        // although another channel was showing when the screen was left.
        assertEquals(before + 2, Backend.start().store.find("liveChannels", "channelId", "101").getIntValue("likeNum"));
        assertTrue(activity.isFinishing());
    }
}
