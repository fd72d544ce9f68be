/*
 * Tests the video search screen from the keyword through to commenting. The search helper types a
 * keyword and taps 搜索. The first test opens a found video through its started intent, checks its
 * title and existing comments, and sends a comment through the dialog. It then finds the new
 * comment in the backend's store with the signed-in member and video, and expects the moderation
 * toast. The second test expects a blank keyword to be refused with a toast.
 */
package org.dorretro.ym.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoOnDemandSearchActivityTest {

    /** Searches as a user does: the key word typed, then 搜索 (the keyboard comes after about a second). */
    private static VideoOnDemandSearchActivity search(String key) throws Exception {
        VideoOnDemandSearchActivity activity = Robolectric.buildActivity(VideoOnDemandSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoOnDemandSearchActivity.class)).setup().get();
        // A real 1100 ms sleep, just over the one-second delay noted above, passes before the key
        // word is typed.
        Thread.sleep(1100);
        ((EditText) activity.findViewById(R.id.search_edit_data)).setText(key);
        Reader.tap(activity.findViewById(R.id.search_txt_ok));
        return activity;
    }

    @Test
    public void findsTheVideosOfAKeyWordAndOpensOneToCommentOnIt() throws Exception {
        Reader.signIn(4102, "观众乙");
        VideoOnDemandSearchActivity search = search("戈壁");
        ListView list = search.findViewById(R.id.lv_on_demand_search);
        assertNotNull(Reader.text(list, "戈壁上的风"));
        assertNotNull(Reader.text(list, "玉门关下"));

        // a found video opens its screen with the video
        list.performItemClick(Reader.text(list, "戈壁上的风"), 1, 1);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(5, ((OnDemandVideo) intent.getSerializableExtra("itemVideo")).getVideoId());
        VideoOnDemandCommentActivity video = Robolectric.buildActivity(VideoOnDemandCommentActivity.class, intent).setup().get();
        // Settling lets the video's comments load before the comment list is read.
        Reader.settle();
        assertEquals("戈壁上的风", ((TextView) video.findViewById(R.id.tv_video_title)).getText().toString());
        assertTrue(Reader.listed(video.findViewById(R.id.lv_video_comment), "拍得真好，戈壁的风声都听得见。"));

        Reader.tap(video.findViewById(R.id.line_message));
        // The comment dialog is looked up by its fragment tag, "onDemandVideoComment", after the
        // tap has settled.
        DialogFragment dialog = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("onDemandVideoComment");
        ((EditText) dialog.getView().findViewById(R.id.et_sendmessage)).setText("风电场也很壮观");
        dialog.getView().findViewById(R.id.tv_send_comment).performClick();
        Reader.settle();

        // The comment is found by its text; memberId and videoId go through String.valueOf, so the
        // check holds whether the store keeps them as numbers or strings.
        assertEquals("4102", String.valueOf(Backend.start().store.find("videoComments", "commentContent", "风电场也很壮观").get("memberId")));
        assertEquals("5", String.valueOf(Backend.start().store.find("videoComments", "commentContent", "风电场也很壮观").get("videoId")));
        assertEquals("评论成功,等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyKeyWordIsNotSearched() throws Exception {
        // Two spaces, not an empty string, so the toast shows that whitespace alone also counts as
        // no key word.
        search("  ");
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
    }
}
