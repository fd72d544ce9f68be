/*
 * Wraps a responseCode and a list of DataBean items, each describing one advisory record with
 * text, numeric codes and a creation time. Only the item class implements Serializable, so single
 * items can go through Java serialization while the wrapper cannot. Getters return stored
 * references without copying them.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

/** The answer the union screens read as LegalConsultation: only the fields they read. */
public class LegalConsultation {
    /**
     * Null until set, which is distinct from an empty list, so callers iterating it must handle
     * the null case.
     */
    private List<DataBean> data;
    private String responseCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class DataBean implements Serializable {
        /**
         * Held as one String; any splitting into separate entries is left to whoever reads this
         * field.
         */
        private String materialsUrls;
        /**
         * advisoryBizType, advisoryType, isReaded and status are int codes that read 0 when unset,
         * so 0 cannot be told apart from a missing value. Their meanings are not defined in this
         * class.
         */
        private int advisoryBizType;
        private String advisoryContent;
        private String advisoryTitle;
        private int advisoryType;
        private String createTime;
        /**
         * Plain text with no link to status in this class; nothing here clears it when status
         * changes.
         */
        private String failReason;
        private int id;
        private int isReaded;
        private int status;
        private String type;

        public String getMaterialsUrls() {
            return materialsUrls;
        }

        public void setMaterialsUrls(String materialsUrls) {
            this.materialsUrls = materialsUrls;
        }

        public int getAdvisoryBizType() {
            return advisoryBizType;
        }

        public void setAdvisoryBizType(int advisoryBizType) {
            this.advisoryBizType = advisoryBizType;
        }

        public String getAdvisoryContent() {
            return advisoryContent;
        }

        public void setAdvisoryContent(String advisoryContent) {
            this.advisoryContent = advisoryContent;
        }

        public String getAdvisoryTitle() {
            return advisoryTitle;
        }

        public void setAdvisoryTitle(String advisoryTitle) {
            this.advisoryTitle = advisoryTitle;
        }

        public int getAdvisoryType() {
            return advisoryType;
        }

        public void setAdvisoryType(int advisoryType) {
            this.advisoryType = advisoryType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsReaded() {
            return isReaded;
        }

        public void setIsReaded(int isReaded) {
            this.isReaded = isReaded;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
