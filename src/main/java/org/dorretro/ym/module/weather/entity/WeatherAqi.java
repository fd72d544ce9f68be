package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 空气质量
 */
public class WeatherAqi implements Serializable {
    /**
     * A name ending in 24 is the 24-hour value and 8 the 8-hour value; a leading i marks the
     * sub-index of that pollutant.
     */
    public String so2;// 二氧化硫实时值
    public String so224;// 二氧化硫24小时值
    public String no2;// 二氧化氮实时值
    public String no224;// 二氧化氮24小时值
    public String pm10;// PM10实时值
    public String pm1024;// PM10的24小时值
    public String co;// 一氧化碳实时值
    public String co24;// 一氧化碳24小时值
    public String o3;// 臭氧实时值
    public String o38;// 臭氧8小时值
    public String o324;// 臭氧24小时值
    public String pm2_5;// PM2.5实时值
    public String pm2_524;// PM2.5的24小时值

    public String iso2;// 二氧化硫空气质量分指数
    public String ino2;// 二氧化氮空气质量分指数
    public String ipm10;// PM10空气质量分指数
    public String ico;// 一氧化碳空气质量分指数
    public String io3;// 臭氧空气质量分指数
    public String io38;// 臭氧8小时值空气质量分指数
    public String ipm2_5;// PM2.5空气质量分指数

    /**
     * Every reading and index is kept as a string, so converting for any arithmetic is up to the
     * caller.
     */
    public String aqi;// 空气质量指数
    public String primarypollutant;// 主要污染物
    public String quality;// 空气质量指数类别 级别

    public WeatherAqiInfo aqiinfo;

    public String timepoint;// 数据发布时间

}
