/*
 * One live comment, made of avatar path, nickname, creation time and text, all strings.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

public class LiveComment implements Serializable{
	public String memberHeadImgPath;
	public String nickName;
	public String createTime;
	public String commentContent;
}
