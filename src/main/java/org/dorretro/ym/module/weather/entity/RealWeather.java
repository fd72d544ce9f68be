package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 实时天气
 */
public class RealWeather implements Serializable {
    /**
     * Every field here is kept as a string, temperature included.
     */
    public String humidity;//湿度
    public String img;//天气图标
    public String info;//天气状况
    public String temperature;//实时温度
}
