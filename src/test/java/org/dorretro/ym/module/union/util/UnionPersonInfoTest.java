/*
 * Writes a union profile, parsed from a server reply, through UnionPersonInfo and reads it back
 * from the same context. It checks the fields match, including the full bank card number. After
 * clear, reading back gives a profile whose name is empty.
 */
package org.dorretro.ym.module.union.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionPersonInfoTest {

    @Test
    public void theUnionProfileFromTheServerIsKeptAndReadBackAndClearingForgetsIt() {
        Context context = RuntimeEnvironment.getApplication();
        PersonalUnionInfo info = JSON.parseObject("{\"responseCode\":\"0\",\"data\":{\"isUnionMember\":\"y\","
                + "\"name\":\"王芳\",\"tel\":\"13800000000\",\"unionName\":\"市总工会\",\"bankCardNumber\":\"6222020000001234\"}}",
                PersonalUnionInfo.class);

        // Only the reply's data part is written, not its responseCode.
        UnionPersonInfo.writeUser(context, info.getData());

        PersonalUnionInfo.DataBean read = UnionPersonInfo.readUser(context);
        // Each field comes back as the reply had it, the bank card number in full.
        assertEquals("y", read.getIsUnionMember());
        assertEquals("王芳", read.getName());
        assertEquals("市总工会", read.getUnionName());
        assertEquals("6222020000001234", read.getBankCardNumber());
        UnionPersonInfo.clear(context);
        // After clear, readUser still returns an object, with an empty name rather than null.
        assertEquals("", UnionPersonInfo.readUser(context).getName());
    }
}
