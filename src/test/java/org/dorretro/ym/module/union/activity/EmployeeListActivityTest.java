/*
 * Follows one worker original through its life. It is posted from the list's add form and then
 * shown at the head of the list with its category. It is liked, unliked and liked again, commented
 * on, and finally deleted from the member's own originals. Each backend effect is confirmed by
 * reading Backend.start().store, and each screen opened by a tap is built from the intent that tap
 * started. Rows are found by climbing from the matched text up to the ll_item view.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.dorretro.ym.module.news.Reader.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.news.Reader;
import org.dorretro.ym.module.personal.entry.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EmployeeListActivityTest {

    @Test
    public void anOriginalIsPostedLikedCommentedAndDeleted() throws Exception {
        // Signs in with a member number and nickname. The returned user's memberId is compared
        // later against the stored post.
        User user = Reader.signIn(2301, "油田小李");
        // as UnionHomeFragment's tv_union_drill opens it
        EmployeeListActivity list = Robolectric.buildActivity(EmployeeListActivity.class).setup().get();
        settle();
        assertNotNull(text(list.findViewById(R.id.rv_employee_create_list), "抽油机检修完毕，今天全部恢复运转。"));

        tap(list.findViewById(R.id.iv_menu));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        EmployeeAddActivity form = Robolectric.buildActivity(EmployeeAddActivity.class, started.intent).setup().get();
        settle();
        ((EditText) form.findViewById(R.id.et_activity_employee_add_content)).setText("班组完成了新井试采。");
        tap(form.findViewById(R.id.tv_activity_employee_add_subbmit));
        // Content alone is not enough: the first submit must stop at the missing category.
        assertEquals("请选择发布类型", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.et_activity_employee_add_class_name));
        ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.xListView);
        // Position 2 selects the category that the row check further down expects.
        classes.performItemClick(null, 2, 0); // row 0 is the list's header: 技术创新
        File picture = File.createTempFile("original", ".png");
        Files.write(picture.toPath(), new byte[]{7, 8, 9});
        // One picture is added to medias, so the stored post must end up with exactly one image
        // URL.
        form.medias.add(new LocalMedia(picture.getPath()));
        tap(form.findViewById(R.id.tv_activity_employee_add_subbmit));
        assertEquals("提交成功,等待审核后显示..", ShadowToast.getTextOfLatestToast());
        // Hands the form's result code to the list as the answer to its request, so the new post
        // can show after settle().
        shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), null);
        settle();

        // the new original heads the list; opened, it is liked and commented on
        View row = text(list.findViewById(R.id.rv_employee_create_list), "班组完成了新井试采。");
        // Climbs parent by parent to the ll_item ancestor, so the category lookup and the tap
        // cover the whole row rather than just the text view.
        while (row.getId() != R.id.ll_item) {
            row = (View) row.getParent();
        }
        assertNotNull(text(row, "技术创新"));
        tap(row);
        Intent opened = shadowOf(list).getNextStartedActivity();
        EmployeeCreateDetailActivity detail = Robolectric.buildActivity(EmployeeCreateDetailActivity.class, opened).setup().get();
        settle();
        // Over three taps the like count goes 0 to 1, back to 0, then 1 again, leaving the post
        // liked.
        tap(detail.findViewById(R.id.line_praise));
        assertEquals("1", ((TextView) detail.findViewById(R.id.line_txt_praise)).getText().toString());
        tap(detail.findViewById(R.id.line_praise)); // a second tap takes the like back
        assertEquals("0", ((TextView) detail.findViewById(R.id.line_txt_praise)).getText().toString());
        tap(detail.findViewById(R.id.line_praise));
        tap(detail.findViewById(R.id.line_message));
        // The comment popup is a DialogFragment added under the tag unionComment.
        DialogFragment popup = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("unionComment");
        ((EditText) popup.getView().findViewById(R.id.et_sendmessage)).setText("干得漂亮");
        tap(popup.getView().findViewById(R.id.tv_send_comment));
        assertEquals("评论成功,等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject topic = Backend.start().store.find("union_tasks_topics", "body", "班组完成了新井试采。");
        assertEquals(String.valueOf(user.memberId), topic.getString("memberId"));
        // bodyImageUrls holds comma-joined URLs, so one added picture gives one entry after the
        // split.
        assertEquals(1, topic.getString("bodyImageUrls").split(",").length);
        // A new detail screen built from the same intent must list the comment after settle().
        EmployeeCreateDetailActivity again = Robolectric.buildActivity(EmployeeCreateDetailActivity.class, opened).setup().get();
        settle();
        assertNotNull(text(again.findViewById(R.id.rv_employee_create_list), "干得漂亮"));

        // my originals: deleted there, it is gone
        UnionMyOriginalActivity mine = Robolectric.buildActivity(UnionMyOriginalActivity.class).setup().get();
        settle();
        View own = text(mine.findViewById(R.id.rv_employee_create_list), "班组完成了新井试采。");
        while (own.getId() != R.id.ll_item) {
            own = (View) own.getParent();
        }
        // Deleting takes three steps: the row's delete icon opens a popup window, its pop_photo
        // view opens a confirm dialog, and that dialog's agree view deletes the post.
        tap(own.findViewById(R.id.iv_delete_topic));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_photo).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol_agree));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // The post must be gone both from the screen's list and from the store.
        assertNull(text(mine.findViewById(R.id.rv_employee_create_list), "班组完成了新井试采。"));
        assertNull(Backend.start().store.find("union_tasks_topics", "body", "班组完成了新井试采。"));
    }
}
