// Replacement for ninegridview (stubs/: no registry serves it).
package com.lzy.ninegrid;

import java.io.Serializable;

/** Replacement for ninegridview's ImageInfo: one picture of a grid, as a thumbnail URL and a full-size URL. */
public class ImageInfo implements Serializable {
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
