package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 返回信息
 */
public class WeatherData implements Serializable {
    public String date;//当前日期
    public String pubdate;//发布日期
    public String pubtime;//发布时间
    /**
     * Stored as an int flag, not a boolean.
     */
    public int isForeign;//是否海外城市
    public RealTime realtime;//实时天气
    public List<WeekWeather> weather;//一周天气
}
