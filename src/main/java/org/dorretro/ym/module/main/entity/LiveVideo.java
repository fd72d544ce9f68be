/*
 * Introduction path URL and introduction text for a live video.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

public class LiveVideo implements Serializable{
	public String liveIntroducePathUrl;//课程接口
	public String programIntroduce;
}
