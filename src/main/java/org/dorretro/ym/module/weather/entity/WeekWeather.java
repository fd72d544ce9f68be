package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 一周天气
 */
public class WeekWeather implements Serializable {
    /**
     * Nongli holds the lunar date as text.
     */
    public String date;//日期
    public String week;//星期
    public String nongli;//农历
    public WeekInfo info;//天气信息
}
