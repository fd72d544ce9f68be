/*
 * Tests posting a job offer from the form screen, opened as MyRecruitmentFragment opens it with
 * type 1 and a title. The member signs in with PHONE, and fill writes every field except the
 * company summary and the code. The tests then drive the summary editor, the code request and the
 * post button. The first test posts with the code Member.smsCode gives for the phone and checks
 * the stored offer. The second checks the messages for a blank address, for a code not yet
 * requested and for a wrong code.
 */
package org.dorretro.ym.module.recruit.release;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.dorretro.ym.module.recruit.EditActivity;
import org.dorretro.ym.module.recruit.Rows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReleaseRecruitmentActivityTest {

    /**
     * Used both to sign in and as the form's contact number, and smsCode is asked for the code
     * sent to it.
     */
    private static final String PHONE = "13700000004";

    @Test
    public void postsAnOfferWithTheCodeTextedToItsPhone() throws Exception {
        Member.signIn(PHONE, "oilfield1939");
        ReleaseRecruitmentActivity activity = start();
        View form = activity.getWindow().getDecorView();
        fill(form, "戈壁电焊厂");

        // the company summary is written in EditActivity, which hands it back
        form.findViewById(R.id.company_summary).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("公司简介", edit.getStringExtra("title"));
        // The editor's answer is handed back directly, with RESULT_EDITED and the text under
        // "edit", and the stored offer's companySummary below shows the form took it.
        shadowOf(activity).receiveResult(edit, EditActivity.RESULT_EDITED, new Intent().putExtra("edit", "焊接钢结构。"));

        // The code is requested before it is typed in; settle lets that request be answered before
        // smsCode is read.
        form.findViewById(R.id.txt_getCode).performClick();
        settle();
        Rows.field(form, "验证码").setText(Member.smsCode(PHONE));
        form.findViewById(R.id.post).performClick();
        settle();

        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
        // A successful post closes the form.
        assertTrue(activity.isFinishing());
        JSONObject offer = Backend.start().store.find("recruits", "companyName", "戈壁电焊厂");
        assertEquals("焊接钢结构。", offer.getString("companySummary"));
        assertEquals("电焊工", offer.getString("position"));
        // peopleNumber is read back as the string "2", as fill typed it.
        assertEquals("2", offer.getString("peopleNumber"));
        // userId comes from the signed-in member, 1004, not from any field of the form.
        assertEquals("1004", offer.getString("userId"));
    }

    @Test
    public void anOfferIsNotPostedWithoutARequiredFieldOrWithAWrongCode() throws Exception {
        Member.signIn(PHONE, "oilfield1939");
        ReleaseRecruitmentActivity activity = start();
        View form = activity.getWindow().getDecorView();
        fill(form, "戈壁石材厂");
        ((TextView) form.findViewById(R.id.company_summary)).setText("开采和加工石材。");

        // A blank address stops the post before any request, so its message is read without
        // settle.
        Rows.field(form, "公司地址").setText("");
        form.findViewById(R.id.post).performClick();
        assertEquals("请填写公司地址", ShadowToast.getTextOfLatestToast());

        Rows.field(form, "公司地址").setText("玉门市老市区");
        form.findViewById(R.id.post).performClick();
        // With every field filled but no code requested, the code check is the one that refuses.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.txt_getCode).performClick();
        settle();
        String code = Member.smsCode(PHONE);
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        Rows.field(form, "验证码").setText(code.equals("000000") ? "111111" : "000000");
        form.findViewById(R.id.post).performClick();
        settle();

        // The wrong code fails only once the request is answered, hence the settle above, and the
        // offer is not stored.
        assertEquals("上传失败 .....", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.start().store.find("recruits", "companyName", "戈壁石材厂"));
    }

    /** As MyRecruitmentFragment opens it to post an offer. */
    private static ReleaseRecruitmentActivity start() throws Exception {
        // The extras type 1 and the title are the ones the form is opened with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseRecruitmentActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", "发布招聘");
        ReleaseRecruitmentActivity activity = Robolectric.buildActivity(ReleaseRecruitmentActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Fills the form but the company summary and the code; the pickers' choices are set as their dialogs set them. */
    private static void fill(View form, String company) {
        ((TextView) form.findViewById(R.id.company_name_val)).setText(company);
        // Text inputs without a lookup by id are found by their hint through Rows.field.
        Rows.field(form, "公司地址").setText("玉门市新市区");
        Rows.field(form, "招聘职位").setText("电焊工");
        ((TextView) form.findViewById(R.id.salary)).setText("4001-6000元/月");
        ((TextView) form.findViewById(R.id.education)).setText("中专");
        ((TextView) form.findViewById(R.id.work_year)).setText("1-3年");
        ((TextView) form.findViewById(R.id.people_num)).setText("2");
        Rows.field(form, "工作区域").setText("玉门市新市区");
        Rows.field(form, "详细地址").setText("建设路3号");
        ((TextView) form.findViewById(R.id.job_description)).setText("焊接钢结构件。");
        Rows.field(form, "联系人").setText("赵师傅");
        // PHONE is a well-formed number, so the contact phone does not stop the post.
        Rows.field(form, "联系电话").setText(PHONE);
    }
}
