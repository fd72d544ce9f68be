/*
 * Takes a refused education grade back through the add form. The grades screen opens on the page
 * at index 5, where the refused row and its fail reason are found. Tapping the row starts the form
 * for a result, with the certificate level prefilled. After a card is entered and submitted, the
 * stored grade with id 1 is back at status 1, has no fail reason, and keeps its earlier material
 * URL. The same page's list then shows it as under review.
 */
package org.dorretro.ym.module.union.activity;

import static org.dorretro.ym.module.news.Reader.settle;
import static org.dorretro.ym.module.news.Reader.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionMyGradesActivityTest {

    @Test
    public void aRefusedGradeIsSentAgainWithItsKeptPaper() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // as UnionIndustryOptimizationActivity's tv_union_industry_achievement opens it
        UnionMyGradesActivity grades = Robolectric.buildActivity(UnionMyGradesActivity.class).setup().get();
        settle();
        ((ViewPager) grades.findViewById(R.id.viewpager_legal)).setCurrentItem(5); // 学历提升
        settle();
        View refused = null;
        Fragment page = null;
        // Every fragment is scanned and those without a view are skipped. The last page showing
        // the row is kept, so that page's list can be read again later.
        for (Fragment each : grades.getSupportFragmentManager().getFragments()) {
            View row = each.getView() == null ? null
                    : UnionIndustryOptimizationActivityTest.row(each.getView().findViewById(R.id.rv_page_list), "学历证书: 大专");
            if (row != null) {
                refused = row;
                page = each;
            }
        }
        // If no page showed the row, refused is still null and this line fails with a
        // NullPointerException.
        assertEquals("失败原因：证书照片不清晰", ((TextView) refused.findViewById(R.id.tv_reject_reason)).getText().toString());

        refused.performClick();
        ShadowActivity.IntentForResult started = shadowOf(grades).getNextStartedActivityForResult();
        UnionMyGradesAddActivity form = Robolectric.buildActivity(UnionMyGradesAddActivity.class, started.intent).setup().get();
        settle();
        // Unlike the skill-certificate test, no picture is added to medias. The submit succeeds on
        // the material the refused grade already had, which materialsUrls still points to
        // afterwards.
        assertEquals("大专", ((EditText) form.findViewById(R.id.et_type_content)).getText().toString());
        ((EditText) form.findViewById(R.id.et_grades_bank_name)).setText("6228480000000000001");
        tap(form.findViewById(R.id.tv_subbmit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JSONObject grade = Backend.start().store.find("union_tasks_grades", "id", 1);
        assertEquals(1, grade.getIntValue("status"));
        assertNull(grade.get("failReason"));
        assertEquals("https://app.example:8089/fushionbaby-appnewGH/uploadFile/show?id=diploma", grade.getString("materialsUrls"));
        settle();
        // The page kept from the loop is searched again after settle(), so the status is read from
        // the same fragment's refreshed list.
        View again = UnionIndustryOptimizationActivityTest.row(page.getView().findViewById(R.id.rv_page_list), "学历证书: 大专");
        assertEquals("认证状态：审核中", ((TextView) again.findViewById(R.id.tv_status_text)).getText().toString());
    }
}
