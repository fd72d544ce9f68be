/*
 * Picture-text detail: request time point, image and status strings, plus its LiveImageText
 * entries.
 */
package org.dorretro.ym.module.main.entity;

import java.util.List;

public class LivePicTextDetail {
	public String requestTimePoint;
	public String imagetextImage;
	public String imagetextStatus;
	public List<LiveImageText> liveImagetextExplainList;
}
