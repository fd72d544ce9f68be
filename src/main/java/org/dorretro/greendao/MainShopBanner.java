/*
 * Data holder for one shop banner, with getters and setters only and no checks on any value.
 */
package org.dorretro.greendao;

//商城_广告
public class MainShopBanner {

	/**
	 * id is a Long, so a banner built with the no-argument constructor has a null id.
	 */
	private Long id;
	private String picturePath; // 图片地址


	private String url;   //点击图片跳转到 url 页面

	/**
	 * Height is stored as text, so any caller that needs a number must parse it.
	 */
	private String height; // 高度
	private String title; // 标题
	private Long autoTime; // 停留时间
	private String isAuto; // 是否自动跳转

	private String skipRuleCode;  //跳转规则
	/**
	 * Value paired with skipRuleCode; this class does not validate either one.
	 */
	private String skipRuleValue;

	public MainShopBanner() {
	}

	public MainShopBanner(Long id) {
		this.id = id;
	}

	/**
	 * Seven of the nine parameters are Strings, so passing two of them in the wrong order still
	 * compiles. Arguments follow field order, with id first and skipRuleValue last.
	 */
	public MainShopBanner(Long id, String picturePath, String url, String height, String title, Long autoTime, String isAuto, String skipRuleCode, String skipRuleValue) {
		this.id = id;
		this.picturePath = picturePath;
		this.url = url;
		this.height = height;
		this.title = title;
		this.autoTime = autoTime;
		this.isAuto = isAuto;
		this.skipRuleCode = skipRuleCode;
		this.skipRuleValue = skipRuleValue;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getAutoTime() {
		return autoTime;
	}

	public void setAutoTime(Long autoTime) {
		this.autoTime = autoTime;
	}

	public String getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(String isAuto) {
		this.isAuto = isAuto;
	}

	public String getSkipRuleCode() {
		return skipRuleCode;
	}

	public void setSkipRuleCode(String skipRuleCode) {
		this.skipRuleCode = skipRuleCode;
	}

	public String getSkipRuleValue() {
		return skipRuleValue;
	}

	public void setSkipRuleValue(String skipRuleValue) {
		this.skipRuleValue = skipRuleValue;
	}

}
