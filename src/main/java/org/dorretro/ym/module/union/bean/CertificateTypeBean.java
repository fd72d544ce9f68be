/*
 * Models a server answer listing certificate types: a responseCode string and a list of DataBean
 * entries, each with a code, a name, an int epoint and a type.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as CertificateTypeBean: only the fields they read. */
public class CertificateTypeBean {
    /**
     * Null until set, so an answer without a list leaves it null rather than empty.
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

    public static class DataBean {
        private String certificateCode;
        private String certificateName;
        /**
         * epoint is the only numeric field; a missing value stays 0.
         */
        private int epoint;
        /**
         * type is free text; no allowed values are checked here.
         */
        private String type;

        public String getCertificateCode() {
            return certificateCode;
        }

        public void setCertificateCode(String certificateCode) {
            this.certificateCode = certificateCode;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public int getEpoint() {
            return epoint;
        }

        public void setEpoint(int epoint) {
            this.epoint = epoint;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
