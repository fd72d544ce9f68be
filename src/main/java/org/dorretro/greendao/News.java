/*
 * Holds one row of the NEWS table: fourteen String fields, the Long id, three Long time values and
 * two Integer fields, each with a getter and setter. NewsDao builds instances through the
 * twenty-argument constructor when reading a cursor and reads the getters when binding a
 * statement. Serializable lets a whole instance go through Java serialization; every field is a
 * String, Long or Integer, which are serializable too.
 */
package org.dorretro.greendao;

import java.io.Serializable;

public class News implements Serializable {

    /**
     * Null until the row is stored; after an insert NewsDao.updateKeyAfterInsert fills in the new
     * row id, which is the key for later updates and deletes.
     */
    private Long id;
    private String title;
    private String summary;
    private String iconUrls;
    private String detailUrl;
    private String shareUrl;
    private String videoUrl;
    private String writer;
    private String hints;
    private String commens;
    /**
     * likes, isLike and isAttention are Strings, so any count or flag in them is read and written
     * as text, and NewsDao keeps them in TEXT columns.
     */
    private String likes;
    private String isLike;
    private String isAttention;
    private String detailType;
    private String viewType;
    /**
     * The three time fields are Long values stored in INTEGER columns; null means the column holds
     * NULL.
     */
    private Long createTime;
    private Long pubTime;
    private Long checkTime;
    /**
     * classId and showHome are Integers, which NewsDao binds with bindLong and reads back with
     * getInt.
     */
    private Integer classId;
    private Integer showHome;

    public News() {
    }

    public News(Long id) {
        this.id = id;
    }

    /**
     * The parameter order is the table's column order, ordinals 0 to 19, which NewsDao.readEntity
     * relies on when it passes cursor values by position; every argument may be null.
     */
    public News(Long id, String title, String summary, String iconUrls, String detailUrl, String shareUrl, String videoUrl, String writer, String hints, String commens, String likes, String isLike, String isAttention, String detailType, String viewType, Long createTime, Long pubTime, Long checkTime, Integer classId, Integer showHome) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.iconUrls = iconUrls;
        this.detailUrl = detailUrl;
        this.shareUrl = shareUrl;
        this.videoUrl = videoUrl;
        this.writer = writer;
        this.hints = hints;
        this.commens = commens;
        this.likes = likes;
        this.isLike = isLike;
        this.isAttention = isAttention;
        this.detailType = detailType;
        this.viewType = viewType;
        this.createTime = createTime;
        this.pubTime = pubTime;
        this.checkTime = checkTime;
        this.classId = classId;
        this.showHome = showHome;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIconUrls() {
        return iconUrls;
    }

    public void setIconUrls(String iconUrls) {
        this.iconUrls = iconUrls;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getHints() {
        return hints;
    }

    public void setHints(String hints) {
        this.hints = hints;
    }

    public String getCommens() {
        return commens;
    }

    public void setCommens(String commens) {
        this.commens = commens;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getPubTime() {
        return pubTime;
    }

    public void setPubTime(Long pubTime) {
        this.pubTime = pubTime;
    }

    public Long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Long checkTime) {
        this.checkTime = checkTime;
    }

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public Integer getShowHome() {
        return showHome;
    }

    public void setShowHome(Integer showHome) {
        this.showHome = showHome;
    }

    /**
     * A news item made for sharing a page that is no stored news.
     */
    public News(Long id, String title, String shareUrl, String isAttention) {
        // Fields this constructor does not take stay null, so if this object were saved through
        // NewsDao, those columns would be written as NULL.
        this.id = id;
        this.title = title;
        this.shareUrl = shareUrl;
        this.isAttention = isAttention;
    }
}
