/*
 * One picture-text feed entry with ids, time strings, name, content, logo URL and start time; it
 * is not Serializable.
 */
package org.dorretro.ym.module.main.entity;

public class LiveImageText {
	public int id;
	public int imagetextId;
	public String createTime;
	public String updateTime;
	public String imagetextName;
	public String imagetextContent;
	public String imagetextLogoUrl;
	public String beginTime;
}
