package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 未来24小时信息
 */
public class WeatherHourly implements Serializable{
	/**
	 * Time of day only, with no date.
	 */
	public String time;// 例: "05:00"
	public String temp;// 气温
	public String img;// 天气图标编号
	public String weather;// 天气描述

}
