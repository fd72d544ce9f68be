/*
 * A parsed answer of the channel-list request: a response code and the list of OnDemandItemEntity
 * channels, one per tab.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of video/videoTypeList: the video-on-demand channels.
 */
public class OnDemandEntity implements Serializable {
    private String responseCode;
    private List<OnDemandItemEntity> data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public List<OnDemandItemEntity> getData() {
        return data;
    }

    public void setData(List<OnDemandItemEntity> data) {
        this.data = data;
    }
}
