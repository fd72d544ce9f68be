/*
 * Tests the video article screen, opened with the intent NewsDetailActivityTest.opening builds for
 * detail type "3". One test checks the title, brief and author lines and that tapping play hides
 * the play button without any toast. The other opens the comment dialog, recreates the activity,
 * then posts through the dialog the fragment manager restores under its tag, checking that the
 * comment still reaches the right article.
 */
package org.dorretro.ym.module.news.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewVideoDetailActivityTest {

    @Test
    public void showsTheVideoArticleAndPlaysItsVideo() throws Exception {
        Reader.signIn(4303, "读者辛");
        Intent intent = NewsDetailActivityTest.opening(5, "赤金峡水库的清晨", "3");
        // Detail type "3" must route to the video screen.
        assertEquals(NewVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewVideoDetailActivity activity = Robolectric.buildActivity(NewVideoDetailActivity.class, intent).setup().get();
        Reader.settle();

        assertEquals("赤金峡水库的清晨", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        assertEquals("赤金峡水库清晨的水鸟与雾。", ((TextView) activity.findViewById(R.id.video_brief)).getText().toString());
        // Only the start is fixed; further text follows the writer's name on the same line.
        assertEquals(true, ((TextView) activity.findViewById(R.id.video_author)).getText().toString().startsWith("作者:记者 王芳 "));

        Reader.tap(activity.findViewById(R.id.video_play));

        assertEquals(View.GONE, activity.findViewById(R.id.video_play).getVisibility());
        // No toast at all is expected from playing.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommentDialogStillPostsAfterTheScreenIsRecreated() throws Exception {
        Reader.signIn(4306, "读者癸");
        ActivityController<NewVideoDetailActivity> controller = Robolectric.buildActivity(NewVideoDetailActivity.class,
                NewsDetailActivityTest.opening(4, "航拍玉门：戈壁、油田与新城", "3")).setup();
        Reader.settle();
        Reader.tap(controller.get().findViewById(R.id.line_message));

        // recreate destroys and rebuilds the activity as a configuration change would; the dialog
        // is then looked up by its tag on the new activity.
        controller.recreate();
        Reader.settle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("newsVideoComment");
        ((EditText) dialog.getView().findViewById(R.id.et_sendmessage)).setText("航拍真美");
        dialog.getView().findViewById(R.id.tv_send_comment).performClick();
        Reader.settle();

        // The post made after recreation must still carry article 4's id.
        assertEquals("4", String.valueOf(Backend.start().store.find("newsComments", "body", "航拍真美").get("newsId")));
    }
}
