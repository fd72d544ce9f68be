/*
 * A parsed answer of one poll of the live room's chat: a response code, a message and a data bean.
 * The data bean pairs a batch of LiveComment items with the time point for the next poll.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间"大家聊"的评论: the comments newer than the time point sent, and the time point to send next.
 */
public class LiveCommentBean implements Serializable {

    private String responseCode;
    private String msg;
    private DataBean data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Kept as the string the server sent so it can be sent back unchanged on the next poll
         * without any parsing.
         */
        private String requestTimePoint;
        /**
         * Only the comments newer than the time point that was sent; an empty batch still carries
         * a time point.
         */
        private List<LiveComment> liveChannelCommentDtoList;

        public String getRequestTimePoint() {
            return requestTimePoint;
        }

        public void setRequestTimePoint(String requestTimePoint) {
            this.requestTimePoint = requestTimePoint;
        }

        public List<LiveComment> getLiveChannelCommentDtoList() {
            return liveChannelCommentDtoList;
        }

        public void setLiveChannelCommentDtoList(List<LiveComment> liveChannelCommentDtoList) {
            this.liveChannelCommentDtoList = liveChannelCommentDtoList;
        }
    }
}
