/*
 * PM2.5 record holding key, city, time, a display flag and nested readings.
 */
package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * PM2.5气体质量
 */
public class PM25 implements Serializable {
    public String key;
    public String cityName;
    public String dateTime;
    public int show_desc;
    public PM25Info pm25;
}
