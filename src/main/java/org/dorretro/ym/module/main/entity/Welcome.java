/*
 * Welcome screen entry; isAuto is a string flag and autoTime is a nullable Integer, so it may be
 * absent.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

public class Welcome implements Serializable {
	public String title; // 标题
	public String picturePath; // 图片
	public String isAuto; // 是否自动消失
	public Integer autoTime; // 自动消失时间
	public String url; // 活动连接
	public String height;
}
