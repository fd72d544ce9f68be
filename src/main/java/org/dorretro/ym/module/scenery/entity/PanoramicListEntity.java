/*
 * Holds one list item as three plain strings with paired getters and setters, and implements
 * Serializable so the whole item can be written with Java serialization.
 */
package org.dorretro.ym.module.scenery.entity;

import java.io.Serializable;

/**
 * 全景视频或VR风景: its title, picture and the address of the video or VR page.
 */
public class PanoramicListEntity implements Serializable {

    private String title;
    private String picturePath;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    /**
     * Returned exactly as set, and null until set.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
