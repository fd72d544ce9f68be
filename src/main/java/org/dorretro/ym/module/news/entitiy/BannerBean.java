/*
 * Serializable banner record with title, picture path, auto-scroll setting, link, height and
 * skip-rule fields.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

public class BannerBean implements Serializable {
    public Long id;
    public String title;//标题
    public String picturePath;//图片路径

    /**
     * The auto-scroll flag is kept as a String, not a boolean.
     */
    public String isAuto; //是否自动轮播

    public Long autoTime;//自动时间

    public String url;//跳转地址

    public String height;//高

    public String skipRuleCode;//跳转规则代码

    public String skipRultValue;
}
