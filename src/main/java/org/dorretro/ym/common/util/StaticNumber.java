/*
 * Groups shared int constants: request codes 0 to 9 and 12, a refresh interval of 10, and NEWS1 to
 * NEWS5 valued 1 to 5.
 */
package org.dorretro.ym.common.util;

public class StaticNumber {

    // 登录的请求码
    public static final int LOGINREQUEST = 0;

    // 注销的请求码
    public static final int LOGOUTREQUEST = 1;

    // 图片的请求码
    public static final int PICTUREREQUEST = 2;

    // 按钮的请求码
    public static final int BUTTONREQUEST = 3;
    //数据请求码
    public static final int DATAREQUEST = 4;
    //安装请求码
    public static final int INSTALLREQUEST = 5;

    //wifi请求码
    public static final int WIFIREQUEST = 6;

    // 积分请求码
    public static final int SCOREREQUEST = 7;

    // 照片请求码
    public static final int PHOTOREQUEST = 8;

    // 公告请求码
    public static final int NOTICEREQUEST = 9;


    //刷新的时间间隔
    public static final int REFRESHLENGTH=10;

    /**
     * NEWS1 to NEWS5 reuse the values 1 to 5 of LOGOUTREQUEST through INSTALLREQUEST, so one
     * switch or comparison cannot tell them apart from those codes.
     */
    public static final int NEWS1 = 1;
    public static final int NEWS2 = 2;
    public static final int NEWS3 = 3;
    public static final int NEWS4 = 4;
    public static final int NEWS5 = 5;

    //天气请求码
    public static final int WEATHER_REQUEST=12;
}
