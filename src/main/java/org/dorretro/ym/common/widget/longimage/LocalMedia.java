/*
 * Holds one image's file path and, once known, the server's id; being Serializable lets lists of
 * it travel in Intent extras.
 */
package org.dorretro.ym.common.widget.longimage;

import java.io.Serializable;

/**
 * 一张本地(或已上传)图片：路径，以及上传后服务器给的id。随Intent以Serializable列表传递。
 */
public class LocalMedia implements Serializable {

    private String path;
    private int id;

    /**
     * Leaves id at its default of 0.
     */
    public LocalMedia(String path) {
        this.path = path;
    }

    public LocalMedia(String path, int id) {
        this.path = path;
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }
}
