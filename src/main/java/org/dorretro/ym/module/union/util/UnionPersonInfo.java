/*
 * Stores one union member profile as eight string entries in the private "union" SharedPreferences
 * file and reads it back into a PersonalUnionInfo.DataBean. writeUser copies the bean's getters
 * into fixed keys. readUser builds a fresh bean from the same keys and puts "" in any field that
 * was never written. clear wipes the whole file. That includes keys written elsewhere, such as the
 * "unionId" int that FindPersonUnionInfo stores in the same file.
 */
package org.dorretro.ym.module.union.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.dorretro.ym.module.union.bean.PersonalUnionInfo;

public class UnionPersonInfo {
    /**
     * 保存用户信息
     */
    private static final String USERINFO = "union";
    /**
     * Each key must match between writeUser and readUser, or that field will not round-trip.
     */
    private static final String KEY_USER_BANK_CARD_NUMBER = "bankCardNumber";
    private static final String KEY_USER_IS_UING_BANK = "issuingBank";
    private static final String KEY_USER_IS_JOIN = "isUnionMember";
    private static final String KEY_USERNAME = "name";
    private static final String KEY_WORK_UNIT = "workUnit";
    private static final String KEY_CARD = "identityCard";
    private static final String KEY_TEL = "tel";
    private static final String KEY_UNION_NAME = "unionName";

    /**
     * 存储用户信息
     *
     * @param user 需要存储的用户
     */
    public static void writeUser(Context tContext, PersonalUnionInfo.DataBean user) {
        // A null context or null user makes the call a no-op, and the values already stored stay
        // unchanged.
        if ((tContext == null) || (user == null)) {
            return;
        }

        SharedPreferences pref = tContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(KEY_USER_IS_JOIN, user.getIsUnionMember());
        editor.putString(KEY_USERNAME, user.getName());
        editor.putString(KEY_TEL, user.getTel());
        editor.putString(KEY_UNION_NAME, user.getUnionName());
        editor.putString(KEY_WORK_UNIT, user.getWorkUnit());
        editor.putString(KEY_CARD, user.getIdCard());
        editor.putString(KEY_USER_IS_UING_BANK, user.getIssuingBank());
        editor.putString(KEY_USER_BANK_CARD_NUMBER, user.getBankCardNumber());
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // readUser call made right after sees the new values.
        editor.apply();
    }

    /**
     * 读取用户信息
     *
     * @param tContext 上下文环境.
     * @return 返回用户或者null.
     */
    public static PersonalUnionInfo.DataBean readUser(Context tContext) {
        PersonalUnionInfo.DataBean user = null;

        // Null comes back only when the context is null; in every other case a bean is returned,
        // even if nothing was ever saved.
        if (tContext == null) {
            return user;
        }

        user = new PersonalUnionInfo.DataBean();
        /*
         * 获取user信息
         */
        SharedPreferences pref = tContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        // Fields are assigned directly rather than through setters, and an absent key yields ""
        // rather than null.
        user.isUnionMember = (pref.getString(KEY_USER_IS_JOIN, ""));
        user.name = (pref.getString(KEY_USERNAME, ""));
        user.tel = (pref.getString(KEY_TEL, ""));
        user.unionName = pref.getString(KEY_UNION_NAME, "");
        user.workUnit = (pref.getString(KEY_WORK_UNIT, ""));
        user.idCard = (pref.getString(KEY_CARD, ""));
        user.issuingBank = pref.getString(KEY_USER_IS_UING_BANK, "");
        user.bankCardNumber = (pref.getString(KEY_USER_BANK_CARD_NUMBER, ""));
        return user;
    }

    /**
     * 清空用户信息
     *
     * @param tContext 上下文环境.
     */
    public static void clear(Context tContext) {
        if (tContext != null) {
            SharedPreferences pref = tContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // commit writes synchronously, unlike the apply in writeUser, so the file is already
            // empty on disk when clear returns; it removes every key in the file, not only the
            // eight listed above.
            editor.clear().commit();
        }
    }
}
