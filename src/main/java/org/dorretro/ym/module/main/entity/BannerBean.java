/*
 * Serializable banner: title, picture path, link and a page height stored as a string.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

public class BannerBean implements Serializable {
	public String title;// 名称
	public String picturePath;//图片地址
	public String url;//地址
	public String height;//网页高度
}
