/*
 * Opens an article from the union home list and likes it. The test climbs from the article's title
 * text to its RecyclerView row and taps that row. The started intent must name the V2 detail
 * activity, which is then built from it. The praise tap must show the success toast and store
 * exactly one like for news 101 by this member, and the page must show a count of 1.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.UnionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionDynamicDetailV2ActivityTest {

    @Test
    public void readsAUnionArticleFromTheHomeListAndLikesIt() throws Exception {
        User user = Member.signIn(Member.PHONE, Member.PASSWORD);
        UnionActivity union = Robolectric.buildActivity(UnionActivity.class).setup().get();
        settle();
        View row = text(union.findViewById(R.id.viewpager), "市总工会举办职工技能大赛");
        // Climbs from the title text up to the view whose parent is the RecyclerView, that is, the
        // whole row, so the tap lands where the row's click is handled.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row);
        Intent opened = shadowOf(union).getNextStartedActivity();
        assertEquals(UnionDynamicDetailV2Activity.class.getName(), opened.getComponent().getClassName());

        UnionDynamicDetailV2Activity article = Robolectric.buildActivity(UnionDynamicDetailV2Activity.class, opened).setup().get();
        settle();
        ViewGroup root = (ViewGroup) article.getWindow().getDecorView();
        tap(article.findViewById(R.id.line_praise));

        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Counts like records for news 101 by the signed-in member. Both ids are compared through
        // String.valueOf, so numbers and strings match alike, and exactly one like must exist.
        assertEquals(1, Backend.start().store.list("newsLikes").stream()
                .filter(like -> "101".equals(String.valueOf(like.get("newsId")))
                        && String.valueOf(user.memberId).equals(String.valueOf(like.get("memberId")))).count());
        // A view showing 1 must be somewhere on the page after the single like.
        assertNotNull(text(root, "1"));
    }
}
