/*
 * Builds GovernmentOnlineWebActivity with a url extra and a title extra, as its opener passes
 * them. It checks that the title bar shows the name and that the web view's last loaded url is the
 * one passed in.
 */
package org.dorretro.ym.module.main.activity;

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
public class GovernmentOnlineWebActivityTest {

    @Test
    public void showsTheLinkedPageUnderItsName() throws Exception {
        // as the home screen's YM-20 button opens it, with the button's link and name
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovernmentOnlineWebActivity.class);
        intent.putExtra("url", "https://wap.example/aladingshop-wap/news/newsDetail?newsId=8");
        intent.putExtra("title", "政务网上办事大厅");
        // No settle is needed, because the title and address come from the intent.
        GovernmentOnlineWebActivity activity = Robolectric.buildActivity(GovernmentOnlineWebActivity.class, intent).setup().get();

        assertEquals("政务网上办事大厅", ((TextView) activity.findViewById(R.id.titlebar_txt_title)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view);
        // The shadow's last loaded url reflects the load call, since no page is actually fetched
        // under Robolectric.
        assertEquals("https://wap.example/aladingshop-wap/news/newsDetail?newsId=8", shadowOf(web).getLastLoadedUrl());
    }
}
