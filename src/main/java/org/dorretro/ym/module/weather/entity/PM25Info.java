/*
 * PM2.5 and PM10 readings with an integer level, a quality label and a description.
 */
package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

public class PM25Info implements Serializable{
	public String curPm;
	public String pm25;
	public String pm10;
    public int level;// 等级
	public String quality;
	public String des;
}
