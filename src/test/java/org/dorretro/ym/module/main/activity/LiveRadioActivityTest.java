package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.main.fragment.LiveProgrammeListFragment;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveRadioActivityTest {

    @Test
    public void showsTheStationsProgrammesAndTheSwitchTurnsItOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRadioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", Live.channel("201", false));
        intent.putExtras(bundle);
        LiveRadioActivity activity = Robolectric.buildActivity(LiveRadioActivity.class, intent).setup().get();
        Reader.settle();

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
        assertEquals(R.drawable.icon_radio_off, shadowOf(radio.getDrawable()).getCreatedFromResId());
        Reader.tap(radio);
        assertEquals(R.drawable.icon_radio_on, shadowOf(radio.getDrawable()).getCreatedFromResId());
    }
}
