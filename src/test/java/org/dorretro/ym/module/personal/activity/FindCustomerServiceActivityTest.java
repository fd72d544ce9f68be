/*
 * Checks that the customer service screen shows the first contacts entry held by the test backend.
 * Once the screen has opened and settled, its phone, WeChat and QQ fields must each match the
 * stored value.
 */
package org.dorretro.ym.module.personal.activity;

import static org.dorretro.ym.module.personal.Member.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.dorretro.ym.R;
import org.dorretro.ym.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindCustomerServiceActivityTest {

    @Test
    public void showsTheContactsTheServerHolds() throws Exception {
        // The expected values come from the backend store itself, so the test follows whatever the
        // seeded data holds instead of fixed strings.
        JSONObject contacts = Backend.start().store.list("contacts").get(0);
        // as PersonalCenterActivity opens it: showActivity(activity, FindCustomerServiceActivity.class)
        FindCustomerServiceActivity activity = Robolectric.buildActivity(FindCustomerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindCustomerServiceActivity.class)).setup().get();
        settle();

        assertEquals(contacts.getString("telephone"), ((TextView) activity.findViewById(R.id.tv_find_service_phone)).getText().toString());
        assertEquals(contacts.getString("weixin"), ((TextView) activity.findViewById(R.id.tv_find_service_wx)).getText().toString());
        assertEquals(contacts.getString("qq"), ((TextView) activity.findViewById(R.id.tv_find_service_qq)).getText().toString());
    }
}
