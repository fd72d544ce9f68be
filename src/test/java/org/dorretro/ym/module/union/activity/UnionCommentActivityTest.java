/*
 * Posts a comment on a union article and then finds it on that article's comments screen. The
 * article is opened with a News bean copied from stored record 102 and the class name 工会动态. The
 * comment goes through the newsComment dialog, whose send button must report that the comment
 * awaits review. The comment link then opens the comments screen, whose list must contain the
 * posted text.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.listed;
import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionCommentActivityTest {

    @Test
    public void aCommentOnAUnionArticleShowsInItsComments() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as UnionDynamicFragment opens an article of its class
        News news = JSON.parseObject(Backend.start().store.find("news", "id", 102).toJSONString(), News.class);
        // Record 102 is turned into a News bean by a JSON round trip and passed with its class
        // name, as the dynamic list passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionDynamicDetailV2Activity.class)
                .putExtra("className", "工会动态").putExtra("news", news);
        UnionDynamicDetailV2Activity article = Robolectric.buildActivity(UnionDynamicDetailV2Activity.class, intent).setup().get();
        settle();
        tap(article.findViewById(R.id.line_message));
        // The comment dialog is looked up by its newsComment tag, so the tap on line_message must
        // have added it with that tag.
        DialogFragment dialog = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("newsComment");
        ((EditText) dialog.getView().findViewById(R.id.et_sendmessage)).setText("绿豆汤送到了工地，谢谢工会");
        // The send button is clicked directly on the dialog's own view, and settle() lets the
        // request finish before the toast is read.
        dialog.getView().findViewById(R.id.tv_send_comment).performClick();
        settle();
        assertEquals("评论成功,等待审核", ShadowToast.getTextOfLatestToast());

        tap(article.findViewById(R.id.line_comment)); // the comment link under the article
        Intent opened = shadowOf(article).getNextStartedActivity();
        UnionCommentActivity comments = Robolectric.buildActivity(UnionCommentActivity.class, opened).setup().get();
        settle();
        // listed checks that some row of the comments ListView carries this exact text, so the
        // comment must be listed even while awaiting review.
        assertTrue(listed((ListView) comments.findViewById(R.id.listview), "绿豆汤送到了工地，谢谢工会"));
    }
}
