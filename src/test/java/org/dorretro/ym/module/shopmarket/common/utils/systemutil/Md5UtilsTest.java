/*
 * Checks that JsonUtil writes a RegistBean's fields in name order (macAddr, phone, sourceCode) and
 * that Md5Utils.getMac gives the expected digest of that exact text, so a change in field order or
 * spacing changes the MAC.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

import static org.junit.Assert.assertEquals;

import org.dorretro.ym.module.personal.entry.RegistBean;
import org.junit.Test;

public class Md5UtilsTest {

    /** RegistActivity and ReleaseRecruitmentPresenter send the JSON as originalJsonData and this MAC as encryptData. */
    @Test
    public void theMacOfTheRegistrationRequestIsTheLowercaseHexMd5OfItsJson() {
        String data = JsonUtil.entityToJson(new RegistBean("13800000000", "1", "860000000000001"));

        assertEquals("{\"macAddr\":\"860000000000001\",\"phone\":\"13800000000\",\"sourceCode\":\"1\"}", data);
        assertEquals("43138a5ac9dea3a54c1c412245858bd2", Md5Utils.getMac(data));
    }
}
