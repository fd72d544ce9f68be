/*
 * Exercises LiveRadioActivity for channel 201: its title, the programme list, the on/off switch
 * and the talk tab picking up new comments. open builds the activity from a serialized channel,
 * settles it, and is the starting point for both tests. The second test posts one comment through
 * Member.post before opening and another afterwards. It then fires the talk's refresh by clicking
 * the talk's empty view and checks how the list grows.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.main.entity.LiveComment;
import org.dorretro.ym.module.main.fragment.LiveProgrammeListFragment;
import org.dorretro.ym.module.main.fragment.LiveTalkFragment;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveRadioActivityTest {

    /**
     * Both tests start here. Live.channel gets false, as in the TV and video tests.
     */
    private static LiveRadioActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRadioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", Live.channel("201", false));
        intent.putExtras(bundle);
        LiveRadioActivity activity = Robolectric.buildActivity(LiveRadioActivity.class, intent).setup().get();
        Reader.settle();
        return activity;
    }

    @Test
    public void showsTheStationsProgrammesAndTheSwitchTurnsItOff() throws Exception {
        LiveRadioActivity activity = open();

        assertEquals("玉门人民广播电台", ((TextView) activity.findViewById(R.id.tv_radio_title)).getText().toString());
        ListView programmes = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveProgrammeListFragment) {
                programmes = fragment.getView().findViewById(R.id.listview);
            }
        }
        assertTrue(Reader.listed(programmes, "夜间音乐"));
        assertTrue(Reader.listed(programmes, "早安玉门"));

        ImageView radio = activity.findViewById(R.id.iv_radio_on_or_off);
        Reader.tap(radio);
        // Robolectric records the resource a drawable was created from, so the check compares
        // resource ids rather than images. A second tap brings the icon back to on.
        assertEquals(R.drawable.icon_radio_off, shadowOf(radio.getDrawable()).getCreatedFromResId());
        Reader.tap(radio);
        assertEquals(R.drawable.icon_radio_on, shadowOf(radio.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theTalkAddsTheCommentsPostedSinceItsLastLoadOnTopOnce() throws Exception {
        // Signing in gives the sid that Member.post sends, so the first comment is posted as this
        // listener before the screen exists.
        User listener = Reader.signIn(4314, "听众己");
        Member.post("livenew/saveChannelComment", "sid", listener.sid, "channelId", "201", "channelContent", "早安玉门真好听");
        LiveRadioActivity activity = open();
        // the 大家聊 tab
        ((ViewPager) activity.findViewById(R.id.viewpager_radio)).setCurrentItem(2);
        Reader.settle();
        View talk = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveTalkFragment) {
                talk = fragment.getView();
            }
        }
        ListView comments = talk.findViewById(R.id.listview);
        // Two rows that are not comments are subtracted from the adapter count. With one comment
        // posted, the adapter reports 3, and 3 minus 2 is 1.
        assertEquals(1, comments.getAdapter().getCount() - 2);

        Member.post("livenew/saveChannelComment", "sid", listener.sid, "channelId", "201", "channelContent", "路况播报很及时");
        // what the talk's timer does every ten seconds
        talk.findViewById(R.id.empty).performClick();
        Reader.settle();
        // The count rises by exactly one, from 3 to 4, so the refresh does not add the already
        // shown comment a second time.
        assertEquals(2, comments.getAdapter().getCount() - 2);
        // newest on top, after the pull-down header
        assertTrue(Reader.listed(comments, "路况播报很及时"));
        // Position 0 is the header row, so position 1 holds the first comment. The cast requires
        // the adapter to hold LiveComment items.
        assertEquals("路况播报很及时", ((LiveComment) comments.getAdapter().getItem(1)).commentContent);
    }
}
