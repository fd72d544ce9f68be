/*
 * Computes a hex MD5 digest of a string.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求数据的校验码：对原始JSON(UTF-8)做MD5，得到32位小写十六进制串，随请求作为encryptData发送。
 */
public class Md5Utils {

    public static String getMac(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // UTF-8 is named explicitly so the digest does not depend on the device's default
            // charset. A null data throws NullPointerException here.
            byte[] digest = md5.digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder mac = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns the signed byte into 0 to 255, so -1 prints as "ff" and 10 as
                // "0a". Sixteen bytes give 32 characters.
                mac.append(String.format("%02x", b & 0xff));
            }
            return mac.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5. Wrapping the exception unchecked keeps
            // getMac's signature free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
