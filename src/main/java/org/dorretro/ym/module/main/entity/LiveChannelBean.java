/*
 * A parsed answer of the live hall request: a response code, a message and a data bean with two
 * lists of LiveChannel. Every level is Serializable so the whole answer can be passed as one
 * object.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播大厅的频道列表: the play channels (TV, radio, video) and the picture-and-text lives.
 */
public class LiveChannelBean implements Serializable {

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
         * The playable channels; they share the LiveChannel type with the picture-and-text list,
         * so one item type serves both.
         */
        private List<LiveChannel> livePlayChannelDtoList;
        /**
         * Serializing this bean also needs LiveChannel to be serializable, since both lists hold
         * it.
         */
        private List<LiveChannel> liveImagetextDtoList;

        public List<LiveChannel> getLivePlayChannelDtoList() {
            return livePlayChannelDtoList;
        }

        public void setLivePlayChannelDtoList(List<LiveChannel> livePlayChannelDtoList) {
            this.livePlayChannelDtoList = livePlayChannelDtoList;
        }

        public List<LiveChannel> getLiveImagetextDtoList() {
            return liveImagetextDtoList;
        }

        public void setLiveImagetextDtoList(List<LiveChannel> liveImagetextDtoList) {
            this.liveImagetextDtoList = liveImagetextDtoList;
        }
    }
}
