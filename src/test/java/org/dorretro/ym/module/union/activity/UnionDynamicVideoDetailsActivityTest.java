/*
 * Opens a video from the mutual-guarantee news list and plays it. openFromGuaranteeNews builds
 * that list, taps the row with the given title and returns the started intent. The test checks
 * that the intent names the video detail activity, then builds that activity. Its title and brief
 * must show, and its thumbnail must be visible. Tapping play must hide the play button and the
 * thumbnail without raising any toast.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionDynamicVideoDetailsActivityTest {

    @Test
    public void aVideoOfTheGuaranteeNewsShowsAndGoesToThePlayer() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // The title picks the row, and the intent that row starts decides which detail screen
        // opens.
        Intent opened = openFromGuaranteeNews("三分钟看懂互助保障理赔");
        assertEquals(UnionDynamicVideoDetailsActivity.class.getName(), opened.getComponent().getClassName());

        UnionDynamicVideoDetailsActivity video = Robolectric.buildActivity(UnionDynamicVideoDetailsActivity.class, opened).setup().get();
        settle();
        // Title and brief come from the news item the row was built from.
        assertEquals("三分钟看懂互助保障理赔", ((TextView) video.findViewById(R.id.video_title)).getText().toString());
        assertEquals("工会服务中心工作人员讲解住院医疗互助的理赔材料和流程。", ((TextView) video.findViewById(R.id.video_brief)).getText().toString());
        // the player stand-in's thumbnail fills its box until the video plays
        View thumbnail = ((ViewGroup) video.findViewById(R.id.simple_player_box)).getChildAt(0);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());

        // After the play tap, the play button and the thumbnail must both be gone, and no toast
        // may appear.
        tap(video.findViewById(R.id.video_play));
        assertEquals(View.GONE, video.findViewById(R.id.video_play).getVisibility());
        assertEquals(View.GONE, thumbnail.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row of the mutual guarantee news (DifficultHelpActivity, as the union home opens it) with this title. */
    static Intent openFromGuaranteeNews(String title) throws Exception {
        // The class group 困难帮扶 is carried in open_activity, the same way the union home passes it.
        ActivityData data = new ActivityData();
        data.setClassGroup("困难帮扶");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DifficultHelpActivity.class).putExtra("open_activity", data);
        DifficultHelpActivity help = Robolectric.buildActivity(DifficultHelpActivity.class, intent).setup().get();
        settle();
        RecyclerView list = help.findViewById(R.id.rv_service_list);
        // Walks every adapter position, using AidPapers.row to reach each row's view. The first
        // row whose tv_union_dynamic_title equals the title is clicked, and the intent it started
        // is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AidPapers.row(list, i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_union_dynamic_title)).getText().toString())) {
                row.performClick();
                return shadowOf(help).getNextStartedActivity();
            }
        }
        // null means no row had this title. Callers read the returned intent's component right
        // away.
        return null;
    }
}
