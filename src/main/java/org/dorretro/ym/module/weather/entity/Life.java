/*
 * Life index entry pairing a date string with its LifeInfo details.
 */
package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 生活指数
 */
public class Life implements Serializable {
    public String date;
    public LifeInfo info;

}
