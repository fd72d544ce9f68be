/*
 * Covers posting a trade item: a post with a picture succeeds, leaving or confirming twice during
 * the post stores no extra item, and a post without a picture is refused. fill opens the trade
 * list, taps its post button, builds TradePostActivity from the started intent, and fills in the
 * title, description, price and phone. The caller must sign in before fill, because a guest's tap
 * starts LoginActivity instead. choosePicture adds a 4 by 4 bitmap to LocalImageHelper's checked
 * items. Every outcome is checked against the bbsTopics table in the backend store.
 */
package org.dorretro.ym.module.main.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradePostActivityTest {

    /** The post screen as a signed-in member opens it from the trade list, filled in. */
    private static TradePostActivity fill(String title) throws Exception {
        // This needs a signed-in member. For a guest, the same tap starts LoginActivity, and the
        // build below would receive that intent.
        TradeListActivity list = TradeListActivityTest.open();
        Reader.tap(list.findViewById(R.id.titlebar_txt_menu_serach));
        TradePostActivity activity = Robolectric.buildActivity(TradePostActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.post_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("九成新，可折叠");
        ((EditText) activity.findViewById(R.id.post_price)).setText("350");
        ((EditText) activity.findViewById(R.id.post_phone)).setText("13700000009");
        return activity;
    }

    @Test
    public void postsAnItemWithAPictureThatTheListThenShows() throws Exception {
        Reader.signIn(4341, "卖家");
        TradePostActivity activity = fill("出闲置婴儿车");
        choosePicture();
        // Unlike the two tests below, which act again before settling, this confirm is left alone
        // to complete.
        Reader.tap(activity.findViewById(R.id.titlebar_frame_menu));

        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JSONObject topic = Backend.start().store.find("bbsTopics", "title", "出闲置婴儿车");
        // The stored topic has classId 3 and a memberId equal to the signed-in seller's 4341.
        assertEquals(3, topic.getIntValue("classId"));
        assertEquals(4341, topic.getIntValue("memberId"));
        assertEquals("350", topic.getString("price"));
        assertEquals("13700000009", topic.getString("contact"));
        // Only the fixed part of the image URL is compared.
        assertTrue(topic.getString("imageUrl").contains("uploadFile/show?id="));
        // A freshly opened list must include the new item.
        assertTrue(Reader.listed(TradeListActivityTest.open().findViewById(R.id.listview), "出闲置婴儿车"));
    }

    @Test
    public void leavingWhileThePicturesAreEncodedPostsNothing() throws Exception {
        Reader.signIn(4343, "反悔的卖家");
        TradePostActivity activity = fill("不卖了的书桌");
        choosePicture();
        // The confirm and the back press follow each other with no settle between them, so the
        // back press comes while the pictures are still being encoded. Nothing may be stored
        // afterwards.
        activity.findViewById(R.id.titlebar_frame_menu).performClick();
        activity.findViewById(R.id.titlebar_frame_back).performClick();
        settle();

        assertTrue(activity.isFinishing());
        assertNull(Backend.start().store.find("bbsTopics", "title", "不卖了的书桌"));
    }

    @Test
    public void aSecondConfirmWhileSendingPostsNoSecondItem() throws Exception {
        Reader.signIn(4344, "手快的卖家");
        TradePostActivity activity = fill("只卖一次的台灯");
        choosePicture();
        activity.findViewById(R.id.titlebar_frame_menu).performClick();
        // Two confirms before settling mean the second one arrives while the first is still
        // sending.
        activity.findViewById(R.id.titlebar_frame_menu).performClick();
        settle();

        int posted = 0;
        // Every row with the title is counted rather than using find, which returns only one row
        // and so could not show a duplicate.
        for (JSONObject topic : Backend.start().store.list("bbsTopics")) {
            posted += "只卖一次的台灯".equals(topic.getString("title")) ? 1 : 0;
        }
        assertEquals(1, posted);
    }

    @Test
    public void anItemWithoutAPictureIsNotPosted() throws Exception {
        Reader.signIn(4342, "没图的卖家");
        TradePostActivity activity = fill("没有图片的旧沙发");
        Reader.tap(activity.findViewById(R.id.titlebar_frame_menu));

        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.start().store.find("bbsTopics", "title", "没有图片的旧沙发"));
    }

    /** A picture chosen in the album. */
    private static void choosePicture() {
        // The bitmap is set on the file object directly, so no image file on disk is needed.
        LocalImageHelper.LocalFile picture = new LocalImageHelper.LocalFile();
        picture.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The picture is added to the singleton's existing checked list rather than replacing that
        // list.
        LocalImageHelper.getInstance().getCheckedItems().add(picture);
    }
}
