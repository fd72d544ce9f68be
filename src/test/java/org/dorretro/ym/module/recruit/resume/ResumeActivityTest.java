/*
 * Tests the resume list and its edit form. One test edits and deletes a resume the member added;
 * the other creates a resume through the empty form. Both reach fields by hint with Rows.field and
 * share fill, which sets every required field but the name and takes the phone, so a short number
 * can be tried. The form's checks answer before any request, so their toasts are read without
 * settle, while saves and deletes are read after it.
 */
package org.dorretro.ym.module.recruit.resume;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.recruit.Rows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResumeActivityTest {

    @Test
    public void theMembersResumeIsEditedAndDeleted() throws Exception {
        Member.signIn("13700000005", "shule-river");
        JSONObject mine = new JSONObject();
        mine.put("userId", 1005);
        mine.put("resumeType", 1);
        mine.put("name", "李疏勒");
        mine.put("position", "统计员");
        Backend.start().store.add("resumes", mine);
        // as RecruitFragment opens it: showActivity(ResumeActivity.class)
        ResumeActivity activity = Robolectric.buildActivity(ResumeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResumeActivity.class)).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.xListView);
        // The row is found by the position 统计员, shown in its view #job.
        View row = Rows.row(list, "统计员");

        row.findViewById(R.id.edit).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        EditResumeActivity edit = Robolectric.buildActivity(EditResumeActivity.class, opened).setup().get();
        settle();
        View form = edit.getWindow().getDecorView();
        // The edit form opens filled with the stored resume's name.
        assertEquals("李疏勒", ((TextView) form.findViewById(R.id.name)).getText().toString());
        // the form checks every required field before an edit too
        form.findViewById(R.id.post).performClick();
        // With the name already filled, the first field the check stops at is the sex.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        fill(form, "13700000005");
        Rows.field(form, "期望职位").setText("出纳");
        // fill set the position to 风电运维, so it is changed to 出纳 only after fill has run.
        form.findViewById(R.id.post).performClick();
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("出纳", mine.getString("position"));

        // The same row's delete button is used, so the resume deleted is the one just edited.
        row.findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // The resume is gone from the store, looked up by its id.
        assertNull(Backend.start().store.find("resumes", "id", mine.getString("id")));
    }

    @Test
    public void aResumeIsCreatedOnlyWithEveryRequiredFieldAndAPhoneNumber() throws Exception {
        Member.signIn("13900000002", "gobi2024");
        // as ResumeFragment's create button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditResumeActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", "创建简历");
        EditResumeActivity activity = Robolectric.buildActivity(EditResumeActivity.class, intent).setup().get();
        settle();
        View form = activity.getWindow().getDecorView();

        // An empty form is refused at the name first.
        form.findViewById(R.id.post).performClick();
        assertEquals("请填写名字", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.name)).setText("戈壁");
        // A seven-digit phone passes the required-field checks but fails the phone check.
        fill(form, "1390000");
        form.findViewById(R.id.post).performClick();
        assertEquals("请填写正确手机号码", ShadowToast.getTextOfLatestToast());

        Rows.field(form, "联系电话").setText("13900000002");
        form.findViewById(R.id.post).performClick();
        settle();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The new resume is found by the position fill set; userId 1002 belongs to the member who
        // signed in, and sex 1 comes from the rb_nan button.
        JSONObject resume = Backend.start().store.find("resumes", "position", "风电运维");
        assertEquals("1002", resume.getString("userId"));
        assertEquals("1", resume.getString("sex"));
        // A resume created with type 1 is stored with resumeType 1.
        assertEquals(1, resume.getIntValue("resumeType"));
    }

    /** Fills the form but the name; the pickers' choices are set as their dialogs set them. */
    private static void fill(View form, String phone) {
        // The radio button is clicked rather than set, so its own click handling records the sex.
        form.findViewById(R.id.rb_nan).performClick();
        Rows.field(form, "出生年份").setText("1998");
        Rows.field(form, "学历").setText("本科");
        Rows.field(form, "工作年限").setText("1-3年");
        Rows.field(form, "联系电话").setText(phone);
        Rows.field(form, "期望薪资").setText("面议");
        Rows.field(form, "期望职位").setText("风电运维");
        Rows.field(form, "求职区域").setText("玉门市");
        Rows.field(form, "工作经历").setText("风电场实习一年。");
        Rows.field(form, "个人亮点").setText("能吃苦。");
    }
}
