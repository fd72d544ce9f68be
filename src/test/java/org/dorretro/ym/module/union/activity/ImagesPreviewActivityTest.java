/*
 * Opens the picture preview with three pictures and start position 1 in its extras. It checks that
 * the preview starts on that picture, that the title counts pages from one, and that tapping a
 * page finishes the screen.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagesPreviewActivityTest {

    @Test
    public void opensOnTheTappedPictureAndClosesOnATap() throws Exception {
        // as a worker's post hands on its pictures and the tapped one
        List<LocalMedia> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            images.add(new LocalMedia("http://static-files.example:9000/img/userfiles/union/" + i + ".jpg"));
        }
        Bundle bundle = new Bundle();
        // The list goes in as a Serializable under images, next to the start position under
        // position.
        bundle.putSerializable("images", (Serializable) images);
        bundle.putInt("position", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesPreviewActivity.class).putExtras(bundle);
        ImagesPreviewActivity activity = Robolectric.buildActivity(ImagesPreviewActivity.class, intent).setup().get();
        settle();

        ViewPager pager = activity.findViewById(R.id.preview_pager);
        assertEquals(1, pager.getCurrentItem());
        // The title is one-based: page index 1 of 3 shows 2/3, and moving the pager to index 2
        // shows 3/3.
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_preview_title)).getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.tv_preview_title)).getText().toString());
        // Tapping the first laid-out page view must finish the activity.
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
