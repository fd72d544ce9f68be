/*
 * Checks LiveCommentActivity for a seeded play channel. The screen lists that channel's comments,
 * and a comment posted through the comment dialog is stored with the channel and member ids and
 * appears in the same list. A blank comment disables send and shows a toast, and a viewer signed
 * out while the dialog is open is sent to sign in with nothing stored. open passes the channel the
 * way the live hall does, and write opens the dialog, types into it, sends, settles and returns
 * the dialog so a test can reuse it.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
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
public class LiveCommentActivityTest {

    private static LiveCommentActivity open(String channelId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommentActivity.class);
        Bundle bundle = new Bundle();
        // Live.channel with false returns a play channel rather than picture-and-text, carried
        // under the "channel" key as the live hall passes it.
        bundle.putSerializable("channel", Live.channel(channelId, false));
        intent.putExtras(bundle);
        LiveCommentActivity activity = Robolectric.buildActivity(LiveCommentActivity.class, intent).setup().get();
        Reader.settle();
        return activity;
    }

    private static DialogFragment write(LiveCommentActivity activity, String text) throws Exception {
        // Tapping the reply line shows the dialog fragment that the next line looks up by tag.
        Reader.tap(activity.findViewById(R.id.replyline));
        // findFragmentByTag returns null if the tap showed no dialog, and the following getView
        // would then throw.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("liveCommentDialog");
        ((EditText) dialog.getView().findViewById(R.id.et_sendmessage)).setText(text);
        dialog.getView().findViewById(R.id.tv_send_comment).performClick();
        // The send request must finish before the store or the list is checked.
        Reader.settle();
        return dialog;
    }

    @Test
    public void listsTheChannelsCommentsAndAPostedCommentIsKeptAndListed() throws Exception {
        Reader.signIn(4311, "观众丙");
        LiveCommentActivity activity = open("101");
        ListView list = activity.findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "新闻做得真好"));

        write(activity, "玉门新闻越办越好");
        JSONObject comment = Backend.start().store.find("liveComments", "commentContent", "玉门新闻越办越好");
        // String.valueOf lets the id match whether it is stored as a number or as text.
        assertEquals("101", String.valueOf(comment.get("channelId")));
        assertEquals("4311", String.valueOf(comment.get("memberId")));
        // This is the same list object read before posting, so the new comment shows up without
        // reopening the screen.
        assertTrue(Reader.listed(list, "玉门新闻越办越好"));
    }

    @Test
    public void aBlankCommentCannotBeSentAndASignedOutViewerIsSentToSignIn() throws Exception {
        Reader.signIn(4312, "观众丁");
        LiveCommentActivity activity = open("102");
        // Three spaces count as blank.
        DialogFragment dialog = write(activity, "   ");
        // The send view ends up disabled after a blank attempt.
        assertFalse(dialog.getView().findViewById(R.id.tv_send_comment).isEnabled());
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Any stored comment for channel 102 would fail this, so the check relies on no such
        // comment existing beforehand.
        assertNull(Backend.start().store.find("liveComments", "channelId", "102"));

        // Clearing the kept user signs the viewer out while the screen and dialog stay open.
        UserKeeper.clear(RuntimeEnvironment.getApplication());
        // the dialog is still open
        ((EditText) dialog.getView().findViewById(R.id.et_sendmessage)).setText("没登录也想说两句");
        dialog.getView().findViewById(R.id.tv_send_comment).performClick();
        Reader.settle();
        // The sign-in screen is started with a plain start here, so it is read with
        // getNextStartedActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A null result shows the signed-out comment never reached the store.
        assertNull(Backend.start().store.find("liveComments", "commentContent", "没登录也想说两句"));
    }
}
