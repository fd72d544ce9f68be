/*
 * Real-time wind data: direction, offset, power and speed, all held as strings.
 */
package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 实时风力
 */
public class RealWind implements Serializable{
	public String direct;//风向
	public String offset;
	public String power;//风力
	public String windspeed;//风速
}
