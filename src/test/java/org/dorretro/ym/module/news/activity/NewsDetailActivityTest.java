/*
 * Tests the article screen: loading its page, counting the visit and showing like and comment
 * counts, liking, the menu's collect, share and text size actions, the comment dialog, and the
 * signed-out like. opening builds a News from the stored record and starts it through IntentUtils
 * from a bare activity, returning the intent that was started; NewVideoDetailActivityTest uses it
 * too. count tallies matching store records, so shown counts are compared with what the server
 * holds, not with fixed numbers.
 */
package org.dorretro.ym.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /** A news row as the lists hold it, opened through IntentUtils as the lists open it. */
    static Intent opening(long id, String title, String detailType) throws Exception {
        // Address, share link, icons, summary, writer, video and time come from the store; title
        // and detail type are given by the caller, and the detail type picks the screen, as "1"
        // here and "3" in the video tests.
        JSONObject record = Backend.start().store.find("news", "id", id);
        News news = new News();
        news.setId(id);
        news.setTitle(title);
        news.setDetailType(detailType);
        news.setDetailUrl(record.getString("detailUrl"));
        news.setShareUrl(record.getString("shareUrl"));
        news.setIconUrls(record.getString("iconUrls"));
        news.setSummary(record.getString("summary"));
        news.setWriter(record.getString("writer"));
        news.setVideoUrl(record.getString("videoUrl"));
        news.setCreateTime(record.getLong("createTime"));
        // The article opens neither followed nor liked.
        news.setIsAttention("0");
        news.setIsLike("0");
        // The activity is built only to start from; its shadow gives back the intent IntentUtils
        // started, with 推荐 as the title the title bar later shows.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.showActivity(list, news, 1, "推荐");
        return shadowOf(list).getNextStartedActivity();
    }

    private static int count(String collection, String field, Object value) throws Exception {
        // Values go through String.valueOf so stored numbers and text both match.
        int n = 0;
        for (JSONObject item : Backend.start().store.list(collection)) {
            if (String.valueOf(value).equals(String.valueOf(item.get(field)))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void showsTheArticleWithItsCountsCountsTheVisitAndTakesALike() throws Exception {
        Reader.signIn(4301, "读者己");
        // Read before opening, so the visit's increment can be checked afterwards.
        int hints = Backend.start().store.find("news", "id", 2).getIntValue("hints");
        Intent intent = opening(2, "戈壁滩上的风电场又添新机组", "1");
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Reader.settle();

        assertEquals("推荐", ((TextView) activity.findViewById(R.id.titlebar_txt_title)).getText().toString());
        assertEquals(Backend.start().store.find("news", "id", 2).getString("detailUrl"),
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening the article adds exactly one hint.
        assertEquals(hints + 1, Backend.start().store.find("news", "id", 2).getIntValue("hints"));
        TextView likes = activity.findViewById(R.id.line_txt_praise);
        assertEquals(String.valueOf(count("newsLikes", "newsId", 2)), likes.getText().toString());
        assertEquals(String.valueOf(count("newsComments", "newsId", 2)),
                ((TextView) activity.findViewById(R.id.line_txt_commen)).getText().toString());

        Reader.tap(activity.findViewById(R.id.line_praise));

        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // After the like the shown count must still equal the stored likes, and a like by this
        // member must be stored.
        assertEquals(String.valueOf(count("newsLikes", "newsId", 2)), likes.getText().toString());
        assertTrue(activity.findViewById(R.id.line_img_praise).isSelected());
        assertNotNull(Backend.start().store.find("newsLikes", "memberId", 4301));
    }

    @Test
    public void theMenuCollectsTheArticleChangesTheTextSizeAndSharesThroughTheShareService() throws Exception {
        Reader.signIn(4302, "读者庚");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                opening(3, "玉门关外的春天：一场沙尘后的植树行动", "1")).setup().get();
        Reader.settle();

        // The menu opens the share popup, whose collect, share and size entries are tapped in
        // turn.
        activity.findViewById(R.id.titlebar_frame_menu).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Reader.tap(share.getContentView().findViewById(R.id.share_collect));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The collect is stored for this member with newsId "3".
        assertEquals("3", Backend.start().store.find("newsCollects", "memberId", 4302).getString("newsId"));
        assertTrue(share.getContentView().findViewById(R.id.share_collect_icon).isSelected());

        Reader.tap(share.getContentView().findViewById(R.id.share_weixin));
        // Sharing to WeChat is expected to end in the failure toast here.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        Reader.tap(share.getContentView().findViewById(R.id.share_size));
        PopupWindow size = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SeekBar) size.getContentView().findViewById(R.id.news_size)).setProgress(4);
        size.dismiss();
        assertEquals(4, activity.getSharedPreferences("news", Context.MODE_PRIVATE).getInt("size", 2));
        assertEquals(android.webkit.WebSettings.TextSize.LARGEST,
                ((WebView) activity.findViewById(R.id.webview)).getSettings().getTextSize());
    }

    @Test
    public void theCommentBarPostsAComment() throws Exception {
        Reader.signIn(4304, "读者壬");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                opening(6, "新华路夜市今晚开市", "1")).setup().get();
        Reader.settle();

        Reader.tap(activity.findViewById(R.id.line_message));
        // The article screen's comment dialog uses the tag newsComment; the video screen's uses
        // newsVideoComment.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("newsComment");
        ((EditText) dialog.getView().findViewById(R.id.et_sendmessage)).setText("周末带孩子去逛逛");
        dialog.getView().findViewById(R.id.tv_send_comment).performClick();
        Reader.settle();

        JSONObject comment = Backend.start().store.find("newsComments", "body", "周末带孩子去逛逛");
        assertEquals("6", String.valueOf(comment.get("newsId")));
        assertEquals("4304", String.valueOf(comment.get("memberId")));
        // As on the comment screen, a posted comment is answered with a points toast.
        assertEquals("积分+10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedOutReaderIsSentToSignInForALike() throws Exception {
        UserKeeper.clear(RuntimeEnvironment.getApplication());
        // Counted before opening, so the check at the end shows the like was never stored.
        int likes = count("newsLikes", "newsId", 8);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                opening(8, "市政务服务中心推出周末办事", "1")).setup().get();
        Reader.settle();

        Reader.tap(activity.findViewById(R.id.line_praise));

        // Signed out, the like tap starts the login and the stored like count stays as it was.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(likes, count("newsLikes", "newsId", 8));
    }
}
