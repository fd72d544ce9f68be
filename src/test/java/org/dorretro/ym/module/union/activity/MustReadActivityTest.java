/*
 * Opens the notice screen directly with a title and a page address as extras, as the claim form
 * does. It then checks that the title bar shows the title and the web view loaded that exact
 * address.
 */
package org.dorretro.ym.module.union.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MustReadActivityTest {

    @Test
    public void showsTheNoticePageUnderItsTitle() {
        // as the claim form opens its instructions
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MustReadActivity.class)
                .putExtra("title", "申请理赔说明")
                .putExtra("url", "http://static.example:9000/img/userfiles/html/calim/calimInfo.html");
        // Both extras are read when the activity is set up, so the checks below need no settle().
        MustReadActivity activity = Robolectric.buildActivity(MustReadActivity.class, intent).setup().get();
        assertEquals("申请理赔说明", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        // Robolectric's WebView shadow records the last URL it was asked to load, and the address
        // must reach it unchanged.
        assertEquals("http://static.example:9000/img/userfiles/html/calim/calimInfo.html",
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
