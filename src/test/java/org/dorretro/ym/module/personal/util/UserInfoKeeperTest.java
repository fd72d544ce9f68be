/*
 * Round-trips a UserInfo through UserInfoKeeper: the fields written come back, a field never set
 * reads as an empty string, and after clear the name reads as empty.
 */
package org.dorretro.ym.module.personal.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.dorretro.ym.module.personal.entry.UserInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoKeeperTest {

    @Test
    public void whatIsWrittenIsReadBackAndClearingEmptiesIt() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.name = "13800000000";
        user.nickName = "Lin";
        UserInfoKeeper.writeUser(context, user);

        UserInfo read = UserInfoKeeper.readUser(context);
        assertEquals("13800000000", read.name);
        assertEquals("Lin", read.nickName);
        // sex was never set and reads back as "", not null.
        assertEquals("", read.sex);

        UserInfoKeeper.clear(context);
        assertEquals("", UserInfoKeeper.readUser(context).name);
    }
}
