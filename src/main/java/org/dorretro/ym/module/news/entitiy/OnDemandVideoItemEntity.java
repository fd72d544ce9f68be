/*
 * Holds one parsed page of on-demand videos: the server's response code, kept as a string, and the
 * list of videos. Both are read and written only through plain getters and setters.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of video/channelList and video/searchVideoChannelList: one page of videos.
 */
public class OnDemandVideoItemEntity implements Serializable {
    private String responseCode;
    private List<OnDemandVideo> data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public List<OnDemandVideo> getData() {
        return data;
    }

    public void setData(List<OnDemandVideo> data) {
        this.data = data;
    }
}
