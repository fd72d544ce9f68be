/*
 * Weekly forecast details split into dawn, day and night lists of strings.
 */
package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一周信息
 */
public class WeekInfo implements Serializable {
    public List<String> dawn;//黎明
    public List<String> day;//白天
    public List<String> night;//晚上
}
