package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 空气质量包括
 */
public class WeatherAqiInfo implements Serializable {
    /**
     * Text fields describing the AQI category.
     */
    public String level;// 空气质量指数类别 级别
    public String color;// 空气质量指数类别颜色
    public String affect;// 对健康的影响
    public String measure;// 建议采取的措施
}
