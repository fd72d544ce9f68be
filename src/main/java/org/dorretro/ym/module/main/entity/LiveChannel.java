package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

/**
 * Live channel entry. type 1 means live and 2 means on-demand; runningStatus holds text codes, not
 * numbers.
 */
public class LiveChannel implements Serializable{
	public int id;//频道编号
	public Long channelId;//主键id
	public int type;//type 1、直播，2、点播
	public String name;
	public String channelName;//频道名称
	public String channelLogoUrl;//频道logo地址
	public String programName;//当前正在播放的节目名称
	public String programTime;//播放时间
	public String runningStatus;//WB滚动字幕,1|FB图文直播,2|TV电视直播,3
	public String imagetextName;//滚动字幕名称
	public String imagetextLogoUrl;//滚动字幕网页地址
	public String channelIntroduceImg;//直播加载图片
	public String channelUrl;//频道播放地址
	public String videoUrl;
	public String isApphomeTop;//首页是否置顶
	public String beginTime;//节目开始时间
	public int likeNum;//频道点赞数
}
