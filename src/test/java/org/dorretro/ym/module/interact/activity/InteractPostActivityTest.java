/*
 * Posts forum topics through InteractPostActivity under Robolectric and checks what the backend's
 * bbsTopics store holds afterwards. open caches four channels in the local database and builds the
 * screen with a title extra. choosePicture puts a small bitmap into the album helper's checked
 * items, and the stored topic's image urls then point at uploaded files. Each test signs in its
 * own member, fills the fields, taps send, settles, and looks the topic up by title or body.
 */
package org.dorretro.ym.module.interact.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.greendao.InteractChannel;
import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InteractPostActivityTest {

    /** The post screen as the main screen's "发帖" opens it, with the forum's channels cached by the forum tab. */
    private InteractPostActivity open() {
        // The cache must be filled before the activity is built, because the channel the first
        // test expects to see picked comes from these four entries.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertInteractChannelList(Arrays.asList(
                new InteractChannel(1L, "玉门论坛", 1), new InteractChannel(2L, "爆料", 2),
                new InteractChannel(11L, "油城生活", 3), new InteractChannel(12L, "求助问答", 4)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractPostActivity.class);
        // The title extra is passed the way the opener passes it.
        intent.putExtra("title", "玉门论坛");
        return Robolectric.buildActivity(InteractPostActivity.class, intent).setup().get();
    }

    /** A picture chosen in the album. */
    private static void choosePicture() {
        LocalImageHelper.LocalFile picture = new LocalImageHelper.LocalFile();
        // A 4 by 4 ARGB bitmap gives the picture content without needing a real image file.
        picture.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // No album screen is opened: the picture goes straight into the checked items that the
        // post screen reads.
        LocalImageHelper.getInstance().getCheckedItems().add(picture);
    }

    @Test
    public void postsATopicWithAPictureIntoTheFirstChannelOfferedAndTheMembersPosts() throws Exception {
        // Each test uses its own member id, 4311, 4312 or 4313, so a stored topic can be tied to
        // the test that posted it through memberId.
        Reader.signIn(4311, "发帖人");
        InteractPostActivity activity = open();
        ((EditText) activity.findViewById(R.id.post_title)).setText("北湖的荷花开了");
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("周末去看看");
        choosePicture();
        Reader.tap(activity.findViewById(R.id.post_send));
        // settle lets the picture upload and the post request finish before the store is read.
        settle();

        // The topic is found by the exact title typed above; find returns null on no match, and
        // the next line would then fail with a NullPointerException rather than an assertion
        // message.
        JSONObject topic = Backend.start().store.find("bbsTopics", "title", "北湖的荷花开了");
        assertEquals("周末去看看", topic.getString("body"));
        // the first two channels (the whole forum, the tip-offs) are not offered
        assertEquals("油城生活", topic.getString("className"));
        assertEquals(1, topic.getIntValue("groupId"));
        // memberId must equal the id passed to Reader.signIn above.
        assertEquals(4311, topic.getIntValue("memberId"));
        // Only a substring is checked, so the upload id itself can be anything.
        assertTrue(topic.getString("bodyImageUrls").contains("uploadFile/show?id="));
        // A screen that is finishing shows it closed itself after the post succeeded.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyTitleIsAskedForAndNothingIsPosted() throws Exception {
        Reader.signIn(4312, "空标题");
        InteractPostActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("没有标题的帖子");
        Reader.tap(activity.findViewById(R.id.post_send));

        // The toast is read without settling, because the empty title is caught on the tap itself.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // A null result shows that no topic with this body reached the store.
        assertNull(Backend.start().store.find("bbsTopics", "body", "没有标题的帖子"));
    }

    @Test
    public void postsATopicWithAPictureAndNoText() throws Exception {
        Reader.signIn(4313, "只发图");
        InteractPostActivity activity = open();
        ((EditText) activity.findViewById(R.id.post_title)).setText("雪后的祁连山");
        // nothing written
        choosePicture();
        Reader.tap(activity.findViewById(R.id.post_send));
        // The upload and post must finish before the topic is looked up.
        settle();

        JSONObject topic = Backend.start().store.find("bbsTopics", "title", "雪后的祁连山");
        // With no body text written, only the topic's existence and its picture url are checked.
        assertNotNull(topic);
        assertTrue(topic.getString("bodyImageUrls").contains("uploadFile/show?id="));
        assertTrue(activity.isFinishing());
    }
}
