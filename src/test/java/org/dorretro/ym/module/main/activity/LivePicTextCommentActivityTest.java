/*
 * Checks that a signed-in member's comment on a picture-and-text live is stored with the live's id
 * and then shown. The test signs in and opens LivePicTextCommentActivity with live_pic_id 401. It
 * confirms the comment is absent, types it into the dialog that the reply line opens, sends it,
 * then reads both the backend store and the list.
 */
package org.dorretro.ym.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivePicTextCommentActivityTest {

    @Test
    public void aPostedCommentIsKeptForTheLiveAndTheListShowsIt() throws Exception {
        Reader.signIn(4313, "跑友戊");
        // as the picture-and-text live's comment bar opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePicTextCommentActivity.class);
        intent.putExtra("live_pic_id", 401);
        LivePicTextCommentActivity activity = Robolectric.buildActivity(LivePicTextCommentActivity.class, intent).setup().get();
        Reader.settle();
        ListView list = activity.findViewById(R.id.listview);
        // Checking for absence first means the later listed check proves the send added the row,
        // not data that was already there.
        assertFalse(Reader.listed(list, "为选手们加油"));

        Reader.tap(activity.findViewById(R.id.reply_line));
        // The dialog is found by the tag liveCommentDialog only after the tap, so the tap must
        // come first. Any other tag would leave dialog null.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("liveCommentDialog");
        ((EditText) dialog.getView().findViewById(R.id.et_sendmessage)).setText("为选手们加油");
        dialog.getView().findViewById(R.id.tv_send_comment).performClick();
        Reader.settle();

        // String.valueOf lets the check pass whether the store keeps imageTextId as a number or as
        // a string.
        assertEquals("401", String.valueOf(Backend.start().store.find("liveComments", "commentContent", "为选手们加油").get("imageTextId")));
        assertTrue(Reader.listed(list, "为选手们加油"));
    }
}
