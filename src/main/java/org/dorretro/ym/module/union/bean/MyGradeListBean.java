/*
 * Wraps a list answer made of a responseCode and a List of DataBean records, each holding
 * certificate, timing, points, review-outcome and material fields. The wrapper is not Serializable
 * but DataBean is, so single records can be serialized on their own while the whole answer cannot.
 * Fields are only set and read through plain accessors.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

/** The answer the union screens read as MyGradeListBean: only the fields they read. */
public class MyGradeListBean {
    /**
     * Stays null until setData runs, and readers have to handle a null list as well as an empty
     * one.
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
        private String certificateName;
        private String createTime;
        /**
         * epoint, id and status are ints that read 0 when never set, while type is a String, so
         * status is compared numerically and type with equals.
         */
        private int epoint;
        private String failReason;
        private int id;
        private String materialsUrls;
        private int status;
        private String type;

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getEpoint() {
            return epoint;
        }

        public void setEpoint(int epoint) {
            this.epoint = epoint;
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

        public String getMaterialsUrls() {
            return materialsUrls;
        }

        public void setMaterialsUrls(String materialsUrls) {
            this.materialsUrls = materialsUrls;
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
