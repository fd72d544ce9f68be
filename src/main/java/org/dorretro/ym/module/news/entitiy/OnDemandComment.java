/*
 * A parsed answer of the video comment request: a response code and a list of comment beans. Each
 * bean holds a commenter's nickname, avatar path, text and time, all as strings. Every level is
 * Serializable so a page can be passed as one object.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of video/channelCommentList: one page of a video's comments.
 */
public class OnDemandComment implements Serializable {
    private String responseCode;
    /**
     * Holds one page only; the next page comes from another request.
     */
    private List<OnDemandCommentList> data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public List<OnDemandCommentList> getData() {
        return data;
    }

    public void setData(List<OnDemandCommentList> data) {
        this.data = data;
    }

    public static class OnDemandCommentList implements Serializable {
        private String nickName;
        private String memberHeadImgPath;
        private String commentContent;
        /**
         * Shown as sent; no date parsing is done here.
         */
        private String createTime;// 已格式化的时间

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMemberHeadImgPath() {
            return memberHeadImgPath;
        }

        public void setMemberHeadImgPath(String memberHeadImgPath) {
            this.memberHeadImgPath = memberHeadImgPath;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
