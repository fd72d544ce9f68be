/*
 * Opens a guarantee-news article through the shared openFromGuaranteeNews helper, then builds its
 * HTML screen. The screen must carry the 互助保障 title and load the article's newsDetail address for
 * news 104. Opening it must raise the stored hints count of news 104 by exactly one.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionHtmlActivityTest {

    @Test
    public void anArticleOfTheGuaranteeNewsShowsItsPageAndCountsTheVisit() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // The visit count is read before the article is opened, so the later check measures only
        // this visit: for example, 7 before means 8 after.
        int hints = Backend.start().store.find("news", "id", 104).getIntValue("hints");
        Intent opened = UnionDynamicVideoDetailsActivityTest.openFromGuaranteeNews("职工互助保障计划开始续保");
        assertEquals(UnionHtmlActivity.class.getName(), opened.getComponent().getClassName());

        UnionHtmlActivity article = Robolectric.buildActivity(UnionHtmlActivity.class, opened).setup().get();
        settle();
        assertEquals("互助保障", ((TextView) article.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("https://wap.example/aladingshop-wap/news/newsDetail?newsId=104",
                shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Re-reads news 104 from the store, so the raised count must have been saved, not only
        // shown.
        assertEquals(hints + 1, Backend.start().store.find("news", "id", 104).getIntValue("hints"));
    }
}
