/*
 * One life index entry: its name, value and explanatory detail.
 */
package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 生活指数
 */
public class WeatherIndex implements Serializable{
	public String iname;// 名称
	public String ivalue;// 值
	public String detail;// 说明
}
