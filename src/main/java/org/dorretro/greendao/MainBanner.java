/*
 * Plain data holder for one row of the MAIN_BANNER table. MainBannerDao fills it from a cursor
 * through the full constructor or the setters, and reads it back through the getters when it binds
 * statements. Every field is a boxed type or a String, so any field may be null, and a null field
 * is written as SQL NULL.
 */
package org.dorretro.greendao;

public class MainBanner {

    /**
     * Row key. It stays null until MainBannerDao inserts the entity; updateKeyAfterInsert then
     * stores the row id that SQLite assigned.
     */
    private Long id;
    private String picturePath;
    private String url;
    private String height;
    private String title;
    private String remark;
    /**
     * Kept as a Long and stored in an INTEGER column, while height is a String stored as TEXT.
     */
    private Long autoTime;
    private String isAuto;
    private String skipRuleCode;
    private String skipRuleValue;
    private Integer type;

    public MainBanner() {
    }

    public MainBanner(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the column order 0 to 10 in MainBannerDao, whose readEntity passes
     * cursor values by position. Reordering these parameters without changing that call would
     * silently swap fields.
     */
    public MainBanner(Long id, String picturePath, String url, String height, String title, String remark, Long autoTime, String isAuto, String skipRuleCode, String skipRuleValue, Integer type) {
        this.id = id;
        this.picturePath = picturePath;
        this.url = url;
        this.height = height;
        this.title = title;
        this.remark = remark;
        this.autoTime = autoTime;
        this.isAuto = isAuto;
        this.skipRuleCode = skipRuleCode;
        this.skipRuleValue = skipRuleValue;
        this.type = type;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
