package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 返回说明
 */
public class Weather implements Serializable {
    /**
     * Status code is a string, not an int.
     */
    public String status;//返回码
    public String msg;//状态信息
    public int error_code;//错误码，0 为成功
    public WeatherResult result;//返回结果
}
