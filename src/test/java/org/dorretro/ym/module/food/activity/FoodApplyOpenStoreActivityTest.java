/*
 * Checks the screen where a member applies to open a food store: a full, valid form is sent to the
 * in-process Backend, and an incomplete form or a bad phone number is not sent. Each test signs
 * the member in first, opens the screen with no extras, fills the three fields with type() and
 * taps submit. The result is read from the latest toast and from the backend's store of
 * applications.
 */
package org.dorretro.ym.module.food.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.dorretro.ym.module.personal.Member.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.personal.Member;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodApplyOpenStoreActivityTest {

    /** As the food "mine" tab opens it: no extras. */
    private static FoodApplyOpenStoreActivity open() throws Exception {
        // An explicit intent with no extras matches how the food "mine" tab opens this screen.
        FoodApplyOpenStoreActivity activity = Robolectric.buildActivity(FoodApplyOpenStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodApplyOpenStoreActivity.class)).setup().get();
        // Lets any work started during setup() finish before the fields are filled.
        settle();
        return activity;
    }

    /**
     * Each call overwrites all three fields, so a second call replaces what the first one typed.
     */
    private static void type(FoodApplyOpenStoreActivity activity, String name, String contactor, String phone) {
        ((EditText) activity.findViewById(R.id.et_food_apply_store_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_food_apply_contactor)).setText(contactor);
        ((EditText) activity.findViewById(R.id.et_food_apply_phone)).setText(phone);
    }

    @Test
    public void sendsTheApplicationForTheMember() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        FoodApplyOpenStoreActivity activity = open();
        type(activity, "赤金小馆", "王小明", "13800000001");
        // The helper's tap is used here rather than a plain click.
        tap(activity.findViewById(R.id.btn_food_apply_submit));
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<JSONObject> applications = Backend.start().store.list("foodStoreApplications");
        // The newest application is the last one in the list, so earlier tests' entries in the
        // shared store do not matter.
        JSONObject application = applications.get(applications.size() - 1);
        assertEquals("赤金小馆", application.getString("storeName"));
        // 1001 is the member id on the stored application, showing it was sent for the signed-in
        // member.
        assertEquals(1001, application.getIntValue("memberId"));
    }

    @Test
    public void aMissingFieldOrAWrongPhoneIsNotSent() throws Exception {
        Member.signIn(Member.PHONE, Member.PASSWORD);
        // The count is taken before any attempt, so the last assertion shows that neither of the
        // two rejected attempts added an application.
        int before = Backend.start().store.list("foodStoreApplications").size();
        FoodApplyOpenStoreActivity activity = open();
        type(activity, "赤金小馆", "", "13800000001");
        tap(activity.findViewById(R.id.btn_food_apply_submit));
        assertEquals("请填写完整的开店信息", ShadowToast.getTextOfLatestToast());
        // Every field is filled this time, so only the phone number can cause this rejection:
        // 12345 is too short for a mobile number.
        type(activity, "赤金小馆", "王小明", "12345");
        tap(activity.findViewById(R.id.btn_food_apply_submit));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.start().store.list("foodStoreApplications").size());
    }
}
