/*
 * Persists the logged-in user in the private preference file "user". writeUser stores every field
 * under its own name, readUser rebuilds a User with defaults for absent keys, and clear wipes the
 * file on logout. Nullable Long fields are removed rather than written, and BigDecimal amounts are
 * kept as text, so both read back as null instead of 0.
 */
package org.dorretro.ym.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;

import org.dorretro.ym.module.personal.entry.User;

/**
 * 登录用户的持久化: 用户的各项保存在 SharedPreferences 文件 "user" 中, 以字段名为键.
 * 未登录(或已清除)时 readUser 给出各项为空的用户, sid 为 "".
 */
public class UserKeeper {

    private static final String USER = "user";

    /**
     * 保存登录用户
     */
    public static void writeUser(Context tContext, User user) {
        if (tContext == null || user == null) {
            return;
        }
        // Nothing is cleared first, but every field is written, so each save replaces the whole
        // stored user.
        SharedPreferences.Editor editor = tContext.getSharedPreferences(USER, Context.MODE_PRIVATE).edit();
        editor.putInt("account", user.account);
        editor.putString("gradeName", user.gradeName);
        editor.putString("macAddr", user.macAddr);
        putLong(editor, "memberId", user.memberId);
        editor.putString("nickName", user.nickName);
        editor.putString("sid", user.sid);
        editor.putString("telephone", user.telephone);
        editor.putString("trueName", user.trueName);
        editor.putString("pushSignAddr", user.pushSignAddr);
        editor.putString("alabaoSid", user.alabaoSid);
        editor.putInt("epoints", user.epoints);
        // toPlainString avoids exponent form, so 1E+3 is stored as "1000". A null amount is stored
        // as null, which SharedPreferences treats as removing the key.
        editor.putString("availableMoney", user.availableMoney == null ? null : user.availableMoney.toPlainString());
        editor.putString("walletMoney", user.walletMoney == null ? null : user.walletMoney.toPlainString());
        editor.putString("isBind", user.isBind);
        editor.putString("isValidate", user.isValidate);
        editor.putString("imgPath", user.imgPath);
        putLong(editor, "loginStatus", user.loginStatus);
        editor.putString("loginName", user.loginName);
        // commit writes synchronously, so a readUser that follows sees the new values.
        editor.commit();
    }

    /**
     * 读取登录用户
     */
    public static User readUser(Context tContext) {
        if (tContext == null) {
            return null;
        }
        SharedPreferences pref = tContext.getSharedPreferences(USER, Context.MODE_PRIVATE);
        User user = new User();
        user.account = pref.getInt("account", 0);
        user.gradeName = pref.getString("gradeName", "");
        user.macAddr = pref.getString("macAddr", "");
        // contains tells a removed key apart from a stored 0, so a missing memberId reads back as
        // null.
        user.memberId = pref.contains("memberId") ? pref.getLong("memberId", 0) : null;
        user.nickName = pref.getString("nickName", "");
        // A missing sid reads as "", the not-logged-in state.
        user.sid = pref.getString("sid", "");
        user.telephone = pref.getString("telephone", "");
        user.trueName = pref.getString("trueName", "");
        user.pushSignAddr = pref.getString("pushSignAddr", "");
        user.alabaoSid = pref.getString("alabaoSid", "");
        user.epoints = pref.getInt("epoints", 0);
        user.availableMoney = readMoney(pref, "availableMoney");
        user.walletMoney = readMoney(pref, "walletMoney");
        user.isBind = pref.getString("isBind", "");
        user.isValidate = pref.getString("isValidate", "");
        user.imgPath = pref.getString("imgPath", "");
        user.loginStatus = pref.contains("loginStatus") ? pref.getLong("loginStatus", 0) : null;
        user.loginName = pref.getString("loginName", "");
        return user;
    }

    /**
     * 退出登录: 清空保存的用户
     */
    public static void clear(Context tContext) {
        if (tContext == null) {
            return;
        }
        tContext.getSharedPreferences(USER, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * An editor cannot store a null long, so null is expressed as an absent key.
     */
    private static void putLong(SharedPreferences.Editor editor, String key, Long value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putLong(key, value);
        }
    }

    private static BigDecimal readMoney(SharedPreferences pref, String key) {
        String value = pref.getString(key, null);
        // The text was written by toPlainString, so the BigDecimal constructor reads it back with
        // the same scale: "1.50" keeps two decimals.
        return value == null ? null : new BigDecimal(value);
    }
}
