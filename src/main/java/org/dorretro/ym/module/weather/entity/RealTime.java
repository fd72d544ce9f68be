/*
 * Real-time weather snapshot: city name and code, date, time, lunar date, update timestamp,
 * weekday number, and nested weather and wind.
 */
package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 实时天气
 */
public class RealTime implements Serializable {
    public String city_name;
    public String city_code;
    public String date;
    public String time;
    public String moon;
    public long dataUptime;//更新时间
    public int week;//当前周几
    public RealWeather weather;
    public RealWind wind;
}
