/*
 * Holds one report as parsed from the server: id, title, text, category, author, timestamps, pin
 * time, media urls and two reply lists, each with a plain getter and setter. It is serializable,
 * and so are its AdminReplysBean and ReplysBean elements, so a whole report can be written out as
 * one object. Getters return the fields unchanged, so any field never set reads as null, or 0 for
 * the longs.
 */
package org.dorretro.ym.module.rebellion.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一条爆料：内容、图片视频、作者和回复
 */
public class ResultBean implements Serializable {

    private long topicId;//话题 id
    private String title;
    private String body;//内容
    private String className;//爆料类别
    private String memberName;//作者
    private String memberIcon;//作者头像
    /**
     * createTime and updateTime are longs, while topTime below is a string.
     */
    private long createTime;
    private long updateTime;
    private String topTime;//置顶时间，空为不置顶
    private String imageUrl;//封面
    /**
     * Callers must split this string to get separate pictures; for example, "a.jpg,b.jpg" yields
     * two urls.
     */
    private String bodyImageUrls;//正文图片，逗号分隔
    private String videoUrl;
    private String shareUrl;
    /**
     * Admin replies and user replies come as two separate lists. Either one reads as null if it
     * was never set.
     */
    private List<AdminReplysBean> adminReplys;//管理员回复
    private List<ReplysBean> replys;//网友回复

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTopTime() {
        return topTime;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBodyImageUrls() {
        return bodyImageUrls;
    }

    public void setBodyImageUrls(String bodyImageUrls) {
        this.bodyImageUrls = bodyImageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<AdminReplysBean> getAdminReplys() {
        return adminReplys;
    }

    public void setAdminReplys(List<AdminReplysBean> adminReplys) {
        this.adminReplys = adminReplys;
    }

    public List<ReplysBean> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplysBean> replys) {
        this.replys = replys;
    }
}
