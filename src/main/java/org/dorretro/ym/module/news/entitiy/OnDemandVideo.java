/*
 * A plain Serializable bean of one on-demand video's fields with getters and setters. Counts are
 * ints, and the like flag, durations and dates stay strings as sent.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

/**
 * One on-demand video; isLike is "y" when the signed-in user likes it, else "n". It travels
 * between screens as the "itemVideo" extra.
 */
public class OnDemandVideo implements Serializable {
    /**
     * The id that identifies this video to the server.
     */
    private int videoId;
    private String title;
    private String icon;// 封面
    private String url;// 播放地址
    private String shareUrl;
    private String videoDuration;// 时长
    private String videoTime;// 发布时间
    /**
     * Used as the search word when listing related videos.
     */
    private String searchKeyword;// 相关视频的关键字
    /**
     * A plain counter that this bean does not tie to isLike; toggling a like means updating both.
     */
    private int likeNum;
    private int commentNum;
    /**
     * Compared as text: "y" means liked and anything else is treated as not liked.
     */
    private String isLike;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
