/*
 * Tests the comment screen of an article: listing comments with their replies, posting, replying,
 * deleting, and the empty-text and signed-out cases. open builds the screen with the extras the
 * article screens give it and settles its requests. send types into the input and fires the
 * keyboard's send action. act taps a listed comment and then the popup's first button. stored
 * reads the backend store, so each test can check both what the screen shows and what the server
 * kept. Every test signs a reader in, or clears the kept user, before opening the screen.
 */
package org.dorretro.ym.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /** As the article screens open it: the news id and the channel's title. */
    private static CommentActivity open(long newsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        // The id is put as an int, since a long extra would not be returned to a getIntExtra
        // reader.
        intent.putExtra("newsid", (int) newsId);
        intent.putExtra("title", "推荐");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        Reader.settle();
        return activity;
    }

    private static void send(CommentActivity activity, String text) throws Exception {
        EditText edit = activity.findViewById(R.id.et_sendmessage);
        edit.setText(text);
        // Fires the send action as the keyboard's send key would, instead of pressing a button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Reader.settle();
    }

    /** Taps a comment or reply in the list, then the first button of the popup it opens (回复 or 删除). */
    private static void act(CommentActivity activity, String shown, String button) throws Exception {
        Reader.text(activity.findViewById(R.id.listview), shown).performClick();
        // The popup opened by the tap is the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(Reader.text(popup.getContentView(), button));
        // pop_reply is clicked whatever the label; the check above decides whether that first
        // button is 回复 or 删除 for this comment.
        popup.getContentView().findViewById(R.id.pop_reply).performClick();
        Reader.settle();
    }

    private static JSONObject stored(String collection, String field, Object value) throws Exception {
        List<JSONObject> items = Backend.start().store.list(collection);
        // Scans from the end so the newest match is returned; both sides go through String.valueOf
        // so 1 and "1" match, and null means no record.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (String.valueOf(value).equals(String.valueOf(items.get(i).get(field)))) {
                return items.get(i);
            }
        }
        return null;
    }

    @Test
    public void listsTheCommentsWithTheirRepliesAndPostsANewOne() throws Exception {
        Reader.signIn(4001, "读者甲");
        CommentActivity activity = open(1);
        ListView list = activity.findViewById(R.id.listview);
        assertNotNull(Reader.text(list, "祖辈三代都在油田，为玉门骄傲！"));
        // A reply is listed as its author's name, a colon, then its body.
        assertNotNull(Reader.text(list, "戈壁骆驼:向老一辈石油人致敬"));

        send(activity, "油田精神代代相传");

        JSONObject comment = stored("newsComments", "body", "油田精神代代相传");
        // The stored id may be a number or text, so both are compared as text.
        assertEquals("1", String.valueOf(comment.get("newsId")));
        assertEquals("4001", String.valueOf(comment.get("memberId")));
        // A posted comment is answered with a points toast.
        assertEquals("积分+10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repliesToAnotherReadersComment() throws Exception {
        Reader.signIn(4002, "读者乙");
        CommentActivity activity = open(6);

        act(activity, "夜市的烤羊肉最好吃。", "回复");
        // Choosing 回复 puts the comment author's name into the input's hint.
        assertEquals("回复戈壁骆驼:", ((EditText) activity.findViewById(R.id.et_sendmessage)).getHint().toString());
        send(activity, "同意，还有面皮子");

        JSONObject reply = stored("newsReplies", "body", "同意，还有面皮子");
        // The reply hangs on comment 5003 and goes from the signed-in member 4002 to that
        // comment's author, 2002.
        assertEquals("5003", String.valueOf(reply.get("commentId")));
        assertEquals("4002", String.valueOf(reply.get("replyMemberId")));
        assertEquals("2002", String.valueOf(reply.get("tarMemberId")));
    }

    @Test
    public void deletesTheReadersOwnComment() throws Exception {
        Reader.signIn(4003, "读者丙");
        // The comment is stored directly with the signed-in member's id, so its popup offers 删除
        // instead of 回复.
        JSONObject mine = new JSONObject();
        mine.put("newsId", 7);
        mine.put("memberId", 4003);
        mine.put("memberName", "读者丙");
        mine.put("body", "祝毕业生前程似锦");
        mine.put("createTime", System.currentTimeMillis());
        Backend.start().store.add("newsComments", mine);
        CommentActivity activity = open(7);

        act(activity, "祝毕业生前程似锦", "删除");

        assertNull(stored("newsComments", "body", "祝毕业生前程似锦"));
        // Deleting removes the comment from the store and from the shown list.
        assertNull(Reader.text(activity.findViewById(R.id.listview), "祝毕业生前程似锦"));
    }

    @Test
    public void anEmptyCommentIsNotSentAndASignedOutReaderIsSentToSignIn() throws Exception {
        UserKeeper.clear(RuntimeEnvironment.getApplication());
        CommentActivity activity = open(3);

        // Empty text is refused with a toast before any sign-in check.
        send(activity, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        send(activity, "沙枣树要多浇水");
        // With text but no signed-in user, the screen starts the login and nothing is stored.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(stored("newsComments", "body", "沙枣树要多浇水"));
    }
}
