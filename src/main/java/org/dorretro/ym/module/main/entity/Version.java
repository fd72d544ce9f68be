/*
 * Version check data; isForce is a nullable Integer where 1 forces the update, while type is a
 * primitive int.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

public class Version implements Serializable {
	public String name;
	public String updateUrl;
	public String updateTime;
	public Integer version;
	public String content;
	public Integer isForce;//是否强制更新 1强制，0不强制
	public int type;//2的时候强制更新
}
