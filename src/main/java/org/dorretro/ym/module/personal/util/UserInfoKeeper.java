/*
 * Saves a user's profile as six string entries in one SharedPreferences file named "userinfo" and
 * reads them back into a UserInfo. Writing, reading and clearing all open that same file by the
 * same name, so whatever one method stores is what the others see. A null Context makes each
 * method do nothing, and readUser returns null in that case.
 */
package org.dorretro.ym.module.personal.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.dorretro.ym.module.personal.entry.UserInfo;

/**
 * 用户信息的持久化工具类
 */

public class UserInfoKeeper {

    // ###########################账户的基本信息###################################
    private static final String USERINFO = "userinfo";

    /**
     * These key strings are shared by writeUser and readUser. Renaming one leaves the values
     * already saved under the old key unreadable.
     */
    private static final String KEY_USERNAME = "name";
    private static final String KEY_NICKNAME = "nickName";
    private static final String KEY_SEX = "sex";
    private static final String KEY_HEADICON = "imgPath";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_CARD = "identityCard";

    /**
     * 保存用户对象属性的值到缓存中
     *
     * @param user 用户对象
     */
    public static void writeUser(Context tContext, UserInfo user) {
        if (tContext == null || user == null) {
            return;
        }
        SharedPreferences pref = tContext.getSharedPreferences(USERINFO,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // A null field in user is written as a null string, which SharedPreferences treats as
        // removing the key, so readUser later returns "" for that field.
        editor.putString(KEY_USERNAME, user.name);
        editor.putString(KEY_NICKNAME, user.nickName);
        editor.putString(KEY_SEX, user.sex);
        editor.putString(KEY_HEADICON, user.imgPath);
        editor.putString(KEY_BIRTHDAY, user.birthday);
        editor.putString(KEY_CARD, user.identityCard);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 读取用户信息
     */
    public static UserInfo readUser(Context tContext) {
        if (tContext == null) {
            return null;
        }
        // A new object is built on every call, and each missing key falls back to "". A store that
        // was never written or has been cleared therefore gives a UserInfo with all fields empty,
        // not null.
        UserInfo user = new UserInfo();
        SharedPreferences pref = tContext.getSharedPreferences(USERINFO,
                Context.MODE_APPEND);
        user.name = pref.getString(KEY_USERNAME, "");
        user.nickName = pref.getString(KEY_NICKNAME, "");
        user.sex = pref.getString(KEY_SEX, "");
        user.imgPath = pref.getString(KEY_HEADICON, "");
        user.birthday = pref.getString(KEY_BIRTHDAY, "");
        user.identityCard = pref.getString(KEY_CARD, "");
        return user;
    }

    /**
     * 清空删除数据
     */
    public static void clear(Context tContext) {
        if (tContext == null) {
            return;
        }
        SharedPreferences pref = tContext.getSharedPreferences(USERINFO,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // clear removes every entry in the "userinfo" file, not only the six keys above.
        editor.clear().commit();
    }

}
