/*
 * Shared keys and codes: most string values carry the takeataxi prefix, SID does not, and two
 * negative ints mark login states.
 */
package com.norravia.takeataxicustomer.utils;

public interface Constant {
    String LASTLOGINTIME = "takeataxilastLoginTime";//上次登录时间
    String NO_LIB = "takeataxiNoLib";
    int NO_LOGIN = -99;//未登录提醒
    int OTHER_LOGIN = -98;//被其他人登录强制退出
    String CITY = "takeataxicity";//当前用户所在的城市
    String COMMON_LOGIN_TAG = "takeataxiCommonLoginTag";//登入系统
    String USERID = "takeataxiuserid";
    String SID = "sid";
    String longitude = "takeataxilongitude";
    String latitude = "takeataxilatitude";
}
