package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 每日天气
 */
public class WeatherDaily implements Serializable{
	public String date;// 日期
	public String week;// 星期
	public String sunrise;// 日出
	public String sunset;// 日落
	/**
	 * The same type holds both the daytime and night forecast.
	 */
	public WeatherDailyDayOrNight day;// 白天天气信息
	public WeatherDailyDayOrNight night;// 夜间天气信息

}
