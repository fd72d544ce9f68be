/*
 * Wraps the upload answer's payload in data. The outer bean and DataBean are plain holders with
 * getters and setters and no checks, so any field may be null.
 */
package org.dorretro.ym.bean;

import java.io.Serializable;

/**
 * Answer of a file upload: which slot (tag) the files belong to, their ids and image addresses
 * (comma separated) and the local path.
 */
public class FileResponseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean must itself be Serializable, because serializing a FileResponseBean also writes
     * this nested object, and a non-Serializable type here would make that fail.
     */
    public static class DataBean implements Serializable {
        private String ids;
        private String imgs;
        private String name;
        private String path;
        private String tag;

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
