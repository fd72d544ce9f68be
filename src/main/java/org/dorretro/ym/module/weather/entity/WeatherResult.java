package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 返回结果
 */
public class WeatherResult implements Serializable {
    /**
     * Top-level current conditions, with aqi, hourly, daily and index lists below.
     */
    public String city;// 城市名
    public String cityid;// 城市编号
    public String citycode;// 地区编号
    public String date;// 日期
    public String week;// 星期
    public String temp;// 当前温度
    public String temphigh;// 最高气温
    public String templow;// 最低气温
    public String img;// 天气图标编号
    public String weather;// 天气情况(晴、雨等)
    public String humidity;// 湿度
    public String pressure;// 气压
    public String windspeed;// 风速
    public String winddirect;// 风向
    public String windpower;// 风力描述
    /**
     * Timestamp kept as a string.
     */
    public String updatetime;// 更新时间

    public WeatherAqi aqi;// 空气质量包括
    public List<WeatherHourly> hourly;// 未来24小时天气
    public List<WeatherDaily> daily;// 未来几天天气
    public List<WeatherIndex> index; // 指数
    public WeatherData data;// 实时和一周天气

}
