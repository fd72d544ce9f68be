/*
 * One half of a daily forecast, day or night: icon number, condition, temperatures and wind.
 */
package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

public class WeatherDailyDayOrNight implements Serializable{
	public String img;// 天气图标编号
	public String weather;// 天气情况(晴、雨等)
	public String templow;// 最低气温
	public String temphigh;// 最高气温
	public String windpower;// 风力描述
	public String winddirect;// 风向

}
